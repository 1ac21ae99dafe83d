package android.taobao.apirequest;

/**
 * Outcome of one HTTP call: status code (200 = ok, negative = client-side failure), the body and
 * an error text.
 */
public class ApiResult {
    public static final ApiResult Cancelled = new ApiResult(-1, "cancelled", null);
    public static final ApiResult BadParam = new ApiResult(-3, "bad param", null);

    public int resultCode;
    public String errCode;
    public String errDescription;
    public byte[] bytedata;
    public Object data;

    public ApiResult() {
    }

    public ApiResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public ApiResult(int resultCode, String errDescription, byte[] bytedata) {
        this.resultCode = resultCode;
        this.errDescription = errDescription;
        this.bytedata = bytedata;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }

    /** The API's own verdict: its ret code is "SUCCESS". */
    public boolean isApiSuccess() {
        return ApiResponse.SUCCESS.equals(errCode);
    }

    public String getDescription() {
        return errDescription;
    }
}
