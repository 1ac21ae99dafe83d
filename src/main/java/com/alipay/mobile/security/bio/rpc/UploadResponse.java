/*
 * Upload result that adds nothing to BioFragmentResponse, whose errorCode, suggest, isSucess and
 * token fields UploadGwServiceImpl fills.
 */
package com.alipay.mobile.security.bio.rpc;

import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.norriria.android.hotspot.Hack;

public class UploadResponse extends BioFragmentResponse {
    public UploadResponse() {
        Class<Hack> hackClass = Hack.class;
    }
}
