package android.taobao.apirequest;

import java.util.Map;

/**
 * How an API call is made: GET or POST with a body, extra headers, retries.
 */
public class ApiProperty {
    private boolean post;
    private byte[] postData;
    private Map<String, String> connectionHeader;
    private int retryTimes = 0;

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public Map<String, String> getConnectionHeader() {
        return connectionHeader;
    }

    public void setConnectionHeader(Map<String, String> connectionHeader) {
        this.connectionHeader = connectionHeader;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}
