/*
 * Receives a request's parsed answer, or a failure type and message.
 */
package com.meltefen.http;

public interface HttpCallback<T> {

    void onFailure(int type, String msg);

    void onSuccess(T object);
}
