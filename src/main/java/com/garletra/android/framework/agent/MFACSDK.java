/*
 * Gives a page-facing API over the Fido singleton. The constructor starts a looper thread that
 * initializes the service connection and reports the outcome to the request's connected handler.
 * The connection result and each later call's outcome are stored in mLastError, which process
 * reads to skip work when the service is missing or incompatible. Requests combine RequestParams
 * settings with per-call options, and asynchronous notification results are handed back as a
 * JavaScript call through an optional evaluator.
 */
package com.garletra.android.framework.agent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garletra.android.framework.agent.api.MfacOut;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.ResultType;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class MFACSDK {
	/**
	 * Written by the looper thread during init and by the request methods, and read by
	 * getLastError, getNoMatch and process.
	 */
	private ResultType mLastError;
	private RequestParams mRequest;
	private String mRegistrationID;
	private Fido mFido;
	private boolean mIsReady;
	private Context mContext;
	private Handler mFidoConnectedHandler;
	private IJSEvaluator mJSEvaulator;

	/**
	 * Accepts a dotted chain of identifiers made of letters, digits, underscore and dollar, none
	 * starting with a digit, for example app.fido.onDone. Brackets, quotes or spaces make it fail.
	 */
	private static final Pattern JS_FUNCTION_NAME =
			Pattern.compile("[\\p{L}_$][\\p{L}\\p{Nd}_$]*(\\.[\\p{L}_$][\\p{L}\\p{Nd}_$]*)*");
	
	public MFACSDK(Context context, RequestParams request) {
		mJSEvaulator = null;
		mFidoConnectedHandler = null;
		mRegistrationID = "";
		mLastError = ResultType.SUCCESS;
		mContext = null;
		mFido = null;
		
		mIsReady = false;
		mRequest = request;
		mFido = Fido.Instance();
		mIsReady = false;
		mContext = context;
		
		MfacSdkHandlerThread();
	}
	
	/**
	 * The handler and its looper live only until the first message, which carries the connection
	 * outcome, and then the looper quits and the thread ends.
	 */
	private void MfacSdkHandlerThread() {
		new Thread(new Runnable() {
            public void run() {				
                Looper.prepare();
                mFidoConnectedHandler = new Handler() {
                    public void handleMessage(final Message msg) {
                    	// Ready only when the message's what equals SUCCESS's ordinal, and that
                    	// value is forwarded unchanged to the caller's handler.
                    	mIsReady = (msg.what == ResultType.SUCCESS.ordinal()) ? true : false;
                        Handler h = mRequest.getConnectedHandler();
                        if(h != null) {
                        	h.sendEmptyMessage(msg.what);
                        }
                        Looper.myLooper().quit();
                    }
                };
                
                
                // On failure no connection callback will come, so the outcome's ordinal is sent
                // here to run the same path and end the thread.
                mLastError = mFido.init(mContext, mFidoConnectedHandler);                
                if(mLastError != ResultType.SUCCESS)
                {
                	mFidoConnectedHandler.sendEmptyMessage(mLastError.ordinal());
                }

                Looper.loop();
            }
        }).start();
	}
	
	/**
	 * Returns the service message, or an empty string when the service was found missing or
	 * incompatible or when any step throws. mRegistrationID is cleared first, so it never keeps a
	 * previous call's value.
	 */
	public String process(String tifsRequest, String request, String tifsMetadata, String options) {
		String result = "";
		mRegistrationID = "";
		if(mLastError != ResultType.NOT_INSTALLED && mLastError != ResultType.NOT_COMPATIBLE) {
			try {
				Fido.Response res;
				OstpIn in = new OstpIn();
				in.request = tifsRequest;
				in.requestParams = request;
				in.checkPolicyOnly = mRequest.getCheckPolicyOnly();
				in.deferredCommit = false;
				// options may override the RequestParams policy flag and the default false
				// deferredCommit, and malformed JSON throws and ends as FAILURE.
				if(options != null){
					JSONObject json = new JSONObject(options);
					if(json != null){
						if(json.has("checkPolicyOnly"))
							in.checkPolicyOnly = json.getBoolean("checkPolicyOnly");
						if(json.has("deferredCommit"))
							in.deferredCommit = json.getBoolean("deferredCommit");
					}
				}
				res = mFido.process(in, mRequest.getOrigin(), tifsMetadata);
				mLastError = res.status();
				result = res.message();
				mRegistrationID = res.getRegistrationID();
			} catch (Exception e) {
				mLastError = ResultType.FAILURE;
				e.printStackTrace();
			}
		}
		return result;
	}

	public String getLastError() { 
		String error = mLastError.name();
			//default behaviour is to treat "no match" as a success, need to propagate this to FIDO API
		if(mLastError == ResultType.NO_MATCH)
			error = ResultType.SUCCESS.name();
		return error;	
	};
	
	public String getRegistrationID() { return mRegistrationID; };
	
	public boolean getNoMatch() {
		return mLastError == ResultType.NO_MATCH;
	}
	
	public boolean isReady() { return mIsReady; }
	
	/**
	 * Sends an empty request with the policy flag to ask whether users are registered for the
	 * origin, and any exception yields false.
	 */
	public boolean isReged(String tifsMetadata) {
		boolean ret = false;
		try {
			
			Fido.Response res;
			OstpIn in = new OstpIn();
			in.request = "";
			in.checkPolicyOnly = mRequest.getCheckPolicyOnly();
			
			res = mFido.process(in, mRequest.getOrigin(), tifsMetadata);
			if(res == null)
				return false;
			ret = res.isRegistered();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the low end of the service's version range, or an empty string. A missing reply sets
	 * FAILURE, and a thrown error sets NOT_INSTALLED.
	 */
	public final String getVerRangeStart()
	{	
		try {
			MfacOut mfacOut = mFido.getMFACInfo();
			if(mfacOut != null)
				return mfacOut.VersionLowRange;
			else
				mLastError = ResultType.FAILURE;
		} catch (Fido.RequestException | Fido.ServiceException e) {
			mLastError = ResultType.NOT_INSTALLED;
		}
		return "";
	}
	
	/**
	 * Same as getVerRangeStart but returns the high end of the range.
	 */
	public final String getVerRangeHigh()
	{
		try {
			MfacOut mfacOut = mFido.getMFACInfo();
			if(mfacOut != null)
				return mfacOut.VersionHighRange;
			else
				mLastError = ResultType.FAILURE;
		} catch (Fido.RequestException | Fido.ServiceException e) {
			mLastError = ResultType.NOT_INSTALLED;
		}
		return "";
	}
	
	public void NotifyResultAsync(String regID, final String callBack) {
		// Returns here only when both are null. A null regID with a callback still ends inside
		// Fido.NotifyResponse without a callback.
		if (regID == null && callBack == null)
			return; 

		mFido.NotifyResponse(regID, new ProcessCallbacks(){
			@Override
			public void NotifyResponseCompleted(ResultType status) {
				// The name check keeps the callback a plain function reference before it is
				// spliced into script. For example, app.onDone with FAILURE gives
				// javascript:app.onDone("FAILURE").
				if(mJSEvaulator != null && callBack != null && JS_FUNCTION_NAME.matcher(callBack).matches()) {
					String call = "javascript:" + callBack + "(" + "\"" + status.name() + "\")";

					mJSEvaulator.evaluate(call);				
				}
			}
		});
	}
    
    public void setJSEvaluator(IJSEvaluator jsEvaluator) {
    	mJSEvaulator = jsEvaluator;
    }
}
