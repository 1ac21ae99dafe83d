/* Stand-in for android.net.http.AndroidHttpClient (removed from the platform; the app's HttpPostUtils still names it):
   runs an Apache-style request over HttpURLConnection and answers with an Apache-style response. */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class AndroidHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod(request.getMethod());
        conn.setRequestProperty("User-Agent", userAgent);
        for (Header h : request.getAllHeaders()) {
            conn.setRequestProperty(h.getName(), h.getValue());
        }
        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            ((HttpEntityEnclosingRequest) request).getEntity().writeTo(os);
            os.close();
        }
        int code = conn.getResponseCode();
        InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (is != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            is.close();
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
        response.setEntity(new ByteArrayEntity(body.toByteArray()));
        conn.disconnect();
        return response;
    }

    public void close() {
    }
}
