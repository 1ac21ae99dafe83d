/*
 * Defers all recording work to a RecordServiceImpl that onCreate builds and initialises with the
 * same BioServiceManager, so the inner service fetches its own BioRecordService. The wrapper keeps
 * no recording state of its own apart from the application context read in onCreate.
 */
package com.alipay.mobile.security.faceauth.extservice;

import android.content.Context;

import com.alipay.mobile.security.bio.service.BioServiceManager;

import java.util.Map;

/**
 * Forwards every call except isPreparing and loadingResource to the RecordServiceImpl built in
 * onCreate. Calling any of those before onCreate throws NullPointerException.
 */
public class RecordExtServiceImpl implements RecordExtService {
    RecordExtService mRecordService;
    private Context mContext;
    @Override
    public void write(RecordExtAction action) {
        mRecordService.write(action);
    }

    @Override
    public void write(RecordExtAction action, Map<String, String> param4) {
        mRecordService.write(action,param4);
    }

    @Override
    public String getUniqueID() {
        return mRecordService.getUniqueID();
    }

    @Override
    public void setUniqueID(String id) {
        mRecordService.setUniqueID(id);
    }

    @Override
    public String getRetryID() {
        return mRecordService.getRetryID();
    }

    @Override
    public void setRetryID(String retryID) {
       mRecordService.setRetryID(retryID);
    }

    @Override
    public void setExtProperty(Map<String, String> data) {
        mRecordService.setExtProperty(data);
    }

    @Override
    public void onCreate(BioServiceManager manager) {
        mContext = manager.getBioApplicationContext();
        mRecordService = new RecordServiceImpl();
        // Passing the manager on is what lets the inner service look up BioRecordService; skipping
        // it leaves every delegated write to fail.
        mRecordService.onCreate(manager);
    }

    @Override
    public void onDestroy() {
        mRecordService.onDestroy();
    }

    @Override
    public boolean isPreparing() {
        // Reports preparing unconditionally, whether or not onCreate has run.
        return true;
    }

    @Override
    public void loadingResource() {
    }
}
