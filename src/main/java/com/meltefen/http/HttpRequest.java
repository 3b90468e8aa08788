package com.meltefen.http;

import android.content.Context;

import neo_do.neo_do.neo_do.b.a;
import neo_do.neo_do.neo_do.b.b;
import neo_do.neo_do.neo_do.neo_int.b.c;

/**
 * POSTs params[1] as JSON to params[0] through the ad SDK's HTTP task. An answer that does not
 * parse is a failure here.
 */
public class HttpRequest<T> extends b<T> {

    public HttpRequest(Context context, c<T> parser, final HttpCallback<T> callback) {
        super(context, parser, new a<T>() {
            @Override
            public void neo_do(T object) {
                if (object == null) {
                    callback.onFailure(-1, "answer does not parse");
                } else {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
