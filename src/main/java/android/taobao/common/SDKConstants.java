package android.taobao.common;

/**
 * Event ids the MTOP client reports.
 */
public class SDKConstants {
    public static final int ID_PAGE_JSON_EXCEPTION = 65101;
    public static final int ID_PAGE_APROXY_ERROR = 65102;
}
