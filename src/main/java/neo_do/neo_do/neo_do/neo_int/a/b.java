/*
 * Downloads ad videos into the cache folder from a.a() and clears that folder. One loader exists;
 * a(url, callBack) runs the download on an AsyncTask, naming the file after the URL's hash, and
 * answers on the main thread with the path or the message kept in failure. c deletes the files in
 * the folder.
 */
package neo_do.neo_do.neo_do.neo_int.a;

import android.content.Context;
import android.os.AsyncTask;

import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The video loader: downloads an ad's video into the cache folder of a.a().
 */
public class b {

    private static final b loader = new b();

    public static b a(Context context) {
        return loader;
    }

    /** Downloads the video, then answers its path, or the failure, on the main thread. */
    public void a(final String url, final LoadVideoCallBack callBack) {
        new AsyncTask<Void, Void, String>() {
            private String failure;

            @Override
            protected String doInBackground(Void... voids) {
                File dir = new File(a.a());
                // The name is the URL's hashCode in hex, so one URL always maps to one file: hash
                // 255 gives ff.mp4, and a negative hash such as -1 gives ffffffff.mp4.
                File file = new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // On a non-200 answer nothing has been written yet, so there is no file to
                        // delete.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            failure = "视频下载失败 HTTP " + connection.getResponseCode();
                            return null;
                        }
                        dir.mkdirs();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            neo_do.neo_do.neo_do.b.b.a(connection.getInputStream(), out);
                        } finally {
                            out.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    // Removes a partly written file so that a broken download is not left behind
                    // as a cached video.
                    file.delete();
                    failure = "视频下载失败 " + e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String path) {
                if (path != null) {
                    callBack.onSuccess(path);
                } else {
                    callBack.onFailure(failure);
                }
            }
        }.execute();
    }

    /** Deletes the cached videos. */
    public void c() {
        // listFiles gives null when the folder does not exist, which the check covers.
        File[] files = new File(a.a()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
