package android.taobao.util;

/**
 * Base64 of the MTOP client (standard alphabet, no line breaks).
 */
public class Base64 {
    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
