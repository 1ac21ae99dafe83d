package com.alipay.android.phone.falcon.idcard;

import android.util.Log;

import com.alipay.android.phone.falcon.upload.IDCardError;
import com.alipay.android.phone.falcon.upload.UploadCallback;
import com.nortenix.dex2jar0;

/**
 * Upload callback for the album screen. The progress dialog is dismissed and uploadCode is stored
 * on every outcome, before any message is sent.
 */
class FalconAlbumImageActivity$2 implements UploadCallback
{
    final FalconAlbumImageActivity this$0;
    
    FalconAlbumImageActivity$2(final FalconAlbumImageActivity this$0) {
        super();
        
        this.this$0 = this$0;
    }
    
    public void onResult(final IDCardError idCardError, final String uploadCode) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        this.this$0.mHelper.dismissProgressDialog();
        Log.i("zpf", idCardError + uploadCode + this.this$0.base64ImgString);
        this.this$0.uploadCode = uploadCode;
        // Success posts 1806 and any other error posts 1805. With no rpcHandler, the result is
        // dropped without notice.
        if (idCardError == IDCardError.RESULT_SUCCESS) {
            if (this.this$0.rpcHandler != null) {
                this.this$0.rpcHandler.sendEmptyMessage(1806);
                return;
            }
        }
        else if (this.this$0.rpcHandler != null) {
            this.this$0.rpcHandler.sendEmptyMessage(1805);
        }
    }
}
