/*
 * Implements ARService, and its main flow resets the AR password. It sends a freshly constructed
 * ArUploadImageRequest with no fields set, passes the returned security token to
 * SecurityCheckService, and on success navigates to the AR scan page with that token and the
 * autoGoARHome flag. It also holds one ResetPasswordCallback, which setResetPasswordCallback
 * stores and doResetPasswordCallback fires once and then clears. The reset flow and the callback
 * share no state in this class, so whatever reports the reset result must call
 * doResetPasswordCallback itself.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.app.Activity;
import android.content.Context;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.component.util.Nav;
import com.norriria.android.phone.common.service.api.ARService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.ExceptionUtils;
import com.norriria.bkmcode.facade.ArApiFacade;
import com.norriria.bkmcode.request.ArUploadImageRequest;
import com.norriria.bkmcode.result.ArDoResetResult;
import com.nortenix.dex2jar2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ARServiceImpl extends ARService {
    /**
     * Holds at most one pending listener; each set call replaces it, and it is cleared once
     * notified.
     */
    private ResetPasswordCallback callback;

    public ARServiceImpl(Context context) {
        super(context);
        Hack.class.getName();
    }

    @Override
    public void doResetArPassword(final String autoGoARHome, final DialogHelper dialogHelper, final Activity activity) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        RXRequest rXRequest = new RXRequest();
        // The dialog is dismissed when the upload result arrives and also in the error handler.
        dialogHelper.showProgressDialog("");
        rXRequest.request(ArApiFacade.class, "doResetUploadImage", true, new ArUploadImageRequest()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            {
                Hack.class.getName();
            }

            @Override // rx.functions.Action1
            public void call(Object result) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                dialogHelper.dismissProgressDialog();
                // The same token is passed to the security check and later placed in the
                // navigation query.
                String securityToken = ((ArDoResetResult) result).securityToken;
                ((SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName())).checkSecurity(dialogHelper, activity, securityToken, new SecurityCheckCallback() {
                    {
                        Hack.class.getName();
                    }

                    @Override
                    public void checkFinish(int resultCode, String message) {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        // Only success and face mismatch are handled; any other result code does
                        // nothing and leaves the user on the current screen.
                        if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                            // The token and flag are joined into the query unencoded, e.g. token
                            // abc and flag true give token=abc and autoGoARHome=true.
                            Nav.to(activity, "mybank://scancode/index?mode=ar&token=" + securityToken + "&autoGoARHome=" + autoGoARHome);
                        } else if (resultCode == SecurityCheckCallback.ResultCode.RESULT_FAILED_FACE) {
                            // A face mismatch shows an alert with a single dismiss button and no
                            // listeners.
                            dialogHelper.alert("当前识别的人脸与注册照片不匹配", "若有疑问请联系12345转3", "我知道了", null, null, null);
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            {
                Hack.class.getName();
            }

            @Override // rx.functions.Action1
            public void call(Throwable throwable) {
                dialogHelper.dismissProgressDialog();
                ExceptionUtils.handleRpcException(activity, throwable);
            }
        });
    }

    @Override
    public void doResetPasswordCallback(boolean isSuccess) {
        // The null check turns a second call, or a call before any listener is set, into a no-op.
        if (this.callback != null) {
            this.callback.result(isSuccess);
            // Clearing after notifying means each registered listener hears at most one result.
            this.callback = null;
        }
    }

    @Override
    public void setResetPasswordCallback(ResetPasswordCallback resetPasswordCallback) {
        this.callback = resetPasswordCallback;
    }
}
