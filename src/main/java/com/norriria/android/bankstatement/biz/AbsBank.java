/*
 * Base class for each bank's statement-collection flow. Subclasses supply the bank name and code,
 * start collection, and open the bank's own app. It acts as its own request callback, with empty
 * handlers that subclasses override as needed, and sends RPCs through a per-instance Request
 * helper. It also offers a main-thread toast and an upload-failure tracking event.
 */
package com.norriria.android.bankstatement.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.bankstatement.utils.Constant;
import com.norriria.android.bankstatement.utils.Request;
import com.norriria.android.bankstatement.utils.TrackUtil;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.component.custom.IRequestCallback;

import java.util.HashMap;

public abstract class AbsBank implements IRequestCallback {
    private String TAG = this.getClass().getSimpleName();
    /**
     * The dialog texts default to the ABC wording; subclasses can replace these public fields.
     */
    public String destDialogTitle = "即将打开农业银行APP";
    public String destDialogContent = "请在农行APP首页点击【导出交易明细】登录后导出数据并上传提额后续操作由你本人进行，请勿中途离开";
    public String packageName = "";
    public String mainActivity = "";

    protected IRequest mRequest = new Request();

    /**
     * Posts to the main looper, so the toast can be requested from a background thread; it uses
     * the application context from Utils.
     */
    public static void backgroundOriginToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onDataSuccess(int requestCode, Object data) {

    }

    public void onRequestBegin(int requestCode) {

    }

    public void onRequestEnd(int requestCode) {

    }

    public void onDataArrival(int requestCode, Object data) {

    }

    public void onDataError(int requestCode, Object data) {

    }

    public void onRpcException(int requestCode, RpcException e) {

    }

    /**
     * Forwards all arguments unchanged to the Request helper held in mRequest.
     */
    protected void requestDataEx(int requestCode, Class<?> operation, String methodName, boolean inputObjectsFlag, Object... reqObjectArray) {
        mRequest.requestDataEx(requestCode, operation, methodName, inputObjectsFlag, reqObjectArray);
    }


    /**
     * 每个银行都会需要
     * @return
     */
    abstract public String getBankName();

    abstract public String getBankCode();

    abstract public void startColletion(Context context);

    abstract public void onOpenDestApp(Context mActivity);

    /**
     * Any exception while building or sending the event is caught and printed, so a tracking
     * problem never reaches the caller.
     */
    public void trackUploadFail(int dataType, Object data) {
        try {
            HashMap<String, String> args = new HashMap();
            args.put("requestParams", Constant.getRequestParams(dataType));
            args.put("response", Constant.getResponse(data));
            TrackUtil.click(this, "a95.b18210.c48671.d100093", args);
        } catch (Exception e) {
            // 埋点异常不影响主流程
            e.printStackTrace();
        }
    }
}
