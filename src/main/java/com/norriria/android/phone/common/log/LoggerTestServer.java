/*
 * Uploads a block of log text to a fixed HTTP endpoint as a form POST. sendToServer logs the given
 * path, then hands the text to an AsyncTask so uploadLogContent runs off the calling thread;
 * failures are logged and never reach the caller.
 */
package com.norriria.android.phone.common.log;

import android.os.AsyncTask;
import android.util.Log;

import com.norriria.android.hotspot.Hack;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LoggerTestServer {
    static final String TAG = "LoggerTestServer";
    static final String TEST_SERVER = "http://logs.example/api/applog.php";

    public LoggerTestServer() {
        Class<Hack> c = Hack.class;
    }

    /**
     * Only begin is uploaded; logPath appears in the log line alone.
     */
    public static void sendToServer(String logPath, String begin) {
        Log.i(TAG, "sendToServer bebgin:" + logPath);
        new AsyncTask<String, Void, String>() {
            {
                Class<Hack> c = Hack.class;
            }

            protected String doInBackground(String... text) {
                try {
                    LoggerTestServer.uploadLogContent(text[0]);
                } catch (Exception e) {
                    Log.i(LoggerTestServer.TAG, "uploadLogContent doInBackground error:" + e);
                }
                return null;
            }
        }.execute(new String[]{begin});
    }

    private static void uploadLogContent(String content) {
        try {
            Log.i(TAG, "uploadLogContent begin:" + content.length());
            String url = TEST_SERVER;
            // The text is URL-encoded as UTF-8 under the field name data, so the body is ASCII and
            // its byte count equals its length; e.g. "a b" becomes data=a+b, 8 bytes.
            String data = "data=" + URLEncoder.encode(content, "utf-8");
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // Connection attempts give up after 5000 ms.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Length", new StringBuilder(String.valueOf(data.getBytes().length)).toString());
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            // The nested finally blocks close the output stream and disconnect even when writing
            // or reading the response code throws; the outer catch then logs the error.
            try {
                httpURLConnection.connect();
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    outputStream.write(data.getBytes());
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                // Reading the response code waits for the server's reply; the body is never read.
                Log.i(TAG, "uploadLogContent getResponseCode:" + httpURLConnection.getResponseCode());
            } finally {
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "uploadLogContent getResponseCode error:" + e);
        }
    }
}
