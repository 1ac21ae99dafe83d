/*
 * Front for gateway uploads that creates an UploadGwServiceImpl in onCreate with the manager's
 * application context and forwards upload, URL and lifecycle calls to it. upload refuses to run
 * before onCreate, while setRemoteURL quietly does nothing then; the remaining methods assume
 * onCreate has already run.
 */
package com.alipay.mobile.security.bio.rpc.biz;

import android.content.Context;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.extservice.UploadGwService;
import com.alipay.mobile.security.bio.rpc.UploadRequest;
import com.alipay.mobile.security.bio.rpc.UploadResponse;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.norriria.android.hotspot.Hack;

public class UploadGwExtServiceImpl implements UploadGwService {

	private Context context;
	private UploadGwService uploadGwService;

	public UploadGwExtServiceImpl() {
		Class<Hack> hackClass = Hack.class;
	}
	
	@Override
	public UploadResponse upload(UploadRequest uploadRequest) {
		// Before onCreate the inner service is null, so upload throws BioIllegalArgumentException
		// rather than forwarding; the message names setRemoteURL, but only onCreate sets this
		// field.
		if (uploadGwService == null) {
			throw new BioIllegalArgumentException("setRemoteURL first");
		}
		return uploadGwService.upload(uploadRequest);
	}

	@Override
	public void setRemoteURL(String remoteUrl) {
		// A URL given before onCreate is dropped, not saved for later.
		if (uploadGwService != null)
			uploadGwService.setRemoteURL(remoteUrl);
	}

    @Override
    public void onCreate(BioServiceManager manager) {
        context = manager.getBioAplicationContext();
        // Each onCreate builds a fresh inner service and initializes it with the same manager.
        uploadGwService = new UploadGwServiceImpl(context);
        uploadGwService.onCreate(manager);
    }

    @Override
    public void onDestroy() {
        uploadGwService.onDestroy();
    }

    @Override
    public boolean isPreparing() {
        return uploadGwService.isPreparing();
    }

    @Override
    public void loadingResource() {
        uploadGwService.loadingResource();
    }

}
