/*
 * Runs one JSON POST per task: execute takes the URL and the body, doInBackground sends them,
 * reads the UTF-8 answer and parses it with c, and onPostExecute calls back on the main thread.
 * Failures are recorded in errorCode and errorMessage; a set errorMessage selects onFailure, else
 * neo_do gets the parsed object, null when the answer did not parse.
 */
package neo_do.neo_do.neo_do.b;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fentalix.mobiadsdk.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import neo_do.neo_do.neo_do.neo_int.b.c;

/**
 * POSTs params[1] as JSON to params[0], parses the answer with the parser and hands the result
 * to the callback on the main thread.
 */
public class b<T> extends AsyncTask<String, Void, T> {

    private final c<T> parser;
    private final a<T> callback;
    /**
     * HTTP status, or -1 for I/O errors; read only when errorMessage is set.
     */
    private int errorCode;
    private String errorMessage;

    public b(Context context, c<T> parser, a<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            if (Constants.HTTP_DEBUG == 1) {
                Log.d("MobiAdSdk", "POST " + params[0] + " " + params[1]);
            }
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // Each limit is 10 s; a timeout surfaces as an IOException and ends up in the catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(params[1].getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Only 200 counts: a 404 stores errorCode 404 and "HTTP 404", and even a 204 is a
            // failure.
            if (code != HttpURLConnection.HTTP_OK) {
                errorCode = code;
                errorMessage = "HTTP " + code;
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            a(connection.getInputStream(), bytes);
            String answer = bytes.toString("UTF-8");
            if (Constants.HTTP_DEBUG == 1) {
                Log.d("MobiAdSdk", "answer " + answer);
            }
            // errorMessage stays null here, so an unparsable answer reaches neo_do as null rather
            // than onFailure.
            return parser.a(answer);
        } catch (IOException e) {
            errorCode = neo_do.neo_do.neo_do.a.a.a;
            errorMessage = e.toString();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (errorMessage != null) {
            callback.onFailure(errorCode, errorMessage);
        } else {
            callback.neo_do(result);
        }
    }

    /** Copies in to out and closes in. */
    public static void a(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input is closed even when a read or write fails; out stays open for its caller
            // to close.
            in.close();
        }
    }
}
