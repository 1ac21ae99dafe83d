package android.taobao.apirequest;

/**
 * One synchronous API call: its URL and how its answer bytes become a result object.
 */
public interface ConnectorHelper {
    String getApiUrl();

    Object syncPaser(byte[] responseBytes);
}
