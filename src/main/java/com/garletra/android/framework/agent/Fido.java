/*
 * Wraps a bound remote service, reached through IFidoService, in a shared singleton that is
 * created lazily and turns requests into JSON commands and replies into result objects. init
 * checks the installed service's API version and then binds. The connection callback fills in the
 * service reference and signals a Handler. Every command goes through fido(), which rebinds and
 * waits when the binding is gone. Connection.sendXmlCommand then sends a list whose first string
 * is the request, and the service appends its reply as the second string. validate maps the
 * returned integer onto ResultType, and a Response or MfacOut is parsed from the reply.
 */
package com.garletra.android.framework.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.garletra.android.framework.Version;
import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.MfacOut;
import com.garletra.android.framework.agent.api.NotifyResultIn;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.OstpOut;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.service.IFidoService;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Fido {
	
	/**
	 * Holds one parsed service reply: the status comes from the validated command code, and
	 * everything else comes from the reply's Out field.
	 */
	public static class Response {
		private ResultType mStatus;
		private List<String> mRegisteredUsers;
		private List<String> mSyncedRegTokens;
		private String mResponseParams; // response from fidoservice
		private String mRegistrationID;
		private String mMessage;

		/**
		 * Parses jsonOut as AgentAPI and, when its Out string is present, parses that as OstpOut.
		 * Without Out, the message stays empty, both lists stay empty, and the registration ID and
		 * response params stay null. A null or malformed jsonOut, or any other parse failure, is
		 * logged and rethrown as ServiceException.
		 */
		private Response(ResultType statusCode, String jsonOut) throws ServiceException {
			mMessage = "";
			mRegisteredUsers = new ArrayList<String>();
			mSyncedRegTokens = new ArrayList<String>();
			mRegistrationID = null;
			
			mStatus = statusCode;

			try {
				Gson parser = JsonObjectAdapter.GsonBuilder().create();

				AgentAPI agentApi = parser.fromJson(jsonOut, AgentAPI.class);

				if (agentApi.Out != null) {
					OstpOut ostpOut = parser.fromJson(agentApi.Out, OstpOut.class);
					mMessage = ostpOut.response;
					mRegisteredUsers = ostpOut.registeredUsers;
					mSyncedRegTokens = ostpOut.syncedRegTokens;
					mResponseParams = ostpOut.responseParams;
					mRegistrationID = ostpOut.registrationID;

				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServiceException("Failed to parse response");
			}
		}

		public ResultType status() {
			return mStatus;
		}

		public String message() {
			return mMessage;
		}

		public List<String> registeredUserList() {
			return mRegisteredUsers;
		}

		public List<String> syncedRegTokens() { return mSyncedRegTokens; }

		/**
		 * True only when the list is non-null and has at least one entry, so a null list and an
		 * empty one both mean not registered.
		 */
		public boolean isRegistered() {
			return (mRegisteredUsers != null && mRegisteredUsers.size() != 0);
		}

		public String getResponseParams() {
			return mResponseParams;
		}

		public void setResponseParams(String mResponseParams) {
			this.mResponseParams = mResponseParams;
		}

		public String getRegistrationID() {
			return mRegistrationID;
		}
	}

	public static class ServiceException extends Exception {
		private static final long serialVersionUID = 1L; // supress warning. will not serialize any instance

		private ServiceException(String message) {
			super(message);
		}
	}

	/**
	 * Thrown by validate when the service returns the code one past the last ResultType ordinal,
	 * which keeps a rejected request apart from service failures.
	 */
	public static class RequestException extends Exception {
		private static final long serialVersionUID = 1L;

		private RequestException(String message) {
			super(message);
		}
	}

	/**
	 * Static, so the context outlives each call and fido() can reuse it when it rebinds.
	 */
	private static Context mContext = null;
	private Fido() {
	}

	/**
	 * Created on the first Instance() call and shared by every caller after that.
	 */
	private static Fido mFido = null;
	/**
	 * Read once so validate can look up codes by ordinal without fetching the values array on each
	 * call.
	 */
	private static ResultType[] mResultTypeValues = ResultType.values();
	
	public static Fido Instance() {
		if (mFido == null) {
			mFido = new Fido();
		}
		return mFido;
	}

	/**
	 * Set as soon as bindService succeeds, while the service reference inside it only arrives
	 * later through onServiceConnected.
	 */
	private Connection mFidoConnection = null;
	/**
	 * Monitor shared by fido(), which waits on it after rebinding, and mFidoReconnectedHandler,
	 * which notifies it.
	 */
	private Object mLock = new Object();

	// Connect to fido service. Once connected return will be sent to handler with ResultType.SUCCESS
	// if failure occured mContext is still saved but new instance of mServiceConnection is created
	public ResultType init(Context context, Handler servConnHandler) {
		ResultType result = null;

		// A different context first drops the existing binding, so the new binding is made under
		// the new context.
		if (null == mContext) {
			mContext = context;
		} else if (false == mContext.equals(context)) {
			uninit();
			mContext = context;
		}
		if (mFidoConnection == null) {
			try {
				// checkServiceVersion yields -1 when the service's API cannot be read, 0 when it
				// is at least this agent's API, and 1 when it is older.
				switch (Version.checkServiceVersion(context)) {
				case -1:  
					// there is no fido client on the device. this is allowed with this agent but tm will be limited.
					// just return failure
					result = ResultType.NOT_INSTALLED;
					break;
					
				case 0: {
					Connection connection = new Connection(mContext, servConnHandler);
					// A true result only means the bind was accepted, and the handler hears of the
					// connection once onServiceConnected runs.
					if (connection.bindService()) {
						mFidoConnection = connection;
						result = ResultType.SUCCESS;
					} else {
						result = ResultType.NOT_INSTALLED;
					}
					break;
				}
					
				case 1:
					// service is older than agent
					result = ResultType.NOT_COMPATIBLE;
					break;
					
				default:
					// Reached only if checkServiceVersion returns a value other than -1, 0 or 1.
					throw new EnumConstantNotPresentException(null, "service version returned illegal state");
				}

			} catch (ServiceException e) {
				// The Connection constructor throws when the handler or context is null, so the
				// binding is dropped and the result is reported as NOT_INSTALLED.
				mFido.uninit();
				result = ResultType.NOT_INSTALLED;
			}
		} else {
			// Already bound: the handler is signalled at once with what 0, the same value the
			// connection callback sends, so callers wait the same way in both cases.
			servConnHandler.sendEmptyMessage(0);
			result = ResultType.SUCCESS;
		}

		return result;
	}

	/**
	 * With no binding this only clears the field, so it can be called repeatedly.
	 */
	public void uninit() {
		if (mFidoConnection != null) {
			mFidoConnection.unbindService();
		}
		mFidoConnection = null;
	}

	/**
	 * Builds an OSTP AgentAPI command that wraps a copy of in (all defaults when in is null),
	 * sends it and parses the appended reply. Transport and service failures surface as
	 * ServiceException, and a rejected request surfaces as RequestException.
	 */
	public Response process(OstpIn in, String origin, String tifsMetadata) throws RequestException, ServiceException {
		Gson parser = JsonObjectAdapter.GsonBuilder().create();
		ResultType result = null;

		AgentAPI agentAPI = new AgentAPI();
		agentAPI.Op = AgentAPI.OpType.OSTP.name();
		agentAPI.Origin = origin;

		OstpIn ostpInput = new OstpIn();
		if (in != null) {
			// do validation and conversion in case we have to change the API and validation
			ostpInput.request = in.request;
			ostpInput.checkPolicyOnly = in.checkPolicyOnly;
			ostpInput.requestParams = in.requestParams;
			ostpInput.deferredCommit = in.deferredCommit;
		}
		agentAPI.ServerInfo = tifsMetadata;
		agentAPI.In = (JsonObject) parser.toJsonTree(ostpInput);

		// the service appends its response to the list
		List<String> params = new ArrayList<String>();
		// Index 0 holds the request, and the service is expected to add its reply at index 1,
		// which Response parses below.
		params.add(parser.toJson(agentAPI));

		result = fido().sendXmlCommand(params);

		Response res = new Response(result, params.get(1));

		return res;
	}

	/**
	 * A null regID returns at once, and callback is never invoked.
	 */
	public void NotifyResponse(String regID, ProcessCallbacks callback) {
		if (regID == null)
			return;

		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// is named to let notifications run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new NotifyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, regID, callback);
		} else {
			new NotifyTask().execute(regID, callback);
		}
	}
	
	/**
	 * Background notification whose params are read by position: the registration ID first, then
	 * the optional callback.
	 */
	private class NotifyTask extends AsyncTask<Object, Void, ResultType> {
		ProcessCallbacks CallBack = null;

		protected ResultType doInBackground(Object... params) {

			String regId = null;
			if (params.length > 0) {
				regId = (String)params[0];
			}
			if (params.length > 1) {
				CallBack = (ProcessCallbacks)params[1];
			}
			// Any failure, including a missing or unparsable reply, ends as FAILURE instead of an
			// exception, so the callback still receives a status.
			ResultType status = ResultType.FAILURE;

			try {
				Gson parser = JsonObjectAdapter.GsonBuilder().create();
				NotifyResultIn in = new NotifyResultIn();
				in.regId = regId;

				AgentAPI agentAPI = new AgentAPI();
				agentAPI.Op = AgentAPI.OpType.NotifyResult.name();
				agentAPI.In = (JsonObject) parser.toJsonTree(in);
				// the service appends its response to the list
				List<String> outParam = new ArrayList<String>();
				outParam.add(parser.toJson(agentAPI));
				status = fido().sendXmlCommand(outParam);
				Response res = new Response(status, outParam.get(1));
				// Response keeps the status it was given, so this is the validated command result.
				status = res.status();
			} catch (Exception e) {
				status = ResultType.FAILURE;
			}

			return status;
		}

		@Override
		protected void onPostExecute(ResultType status) {
			// Runs on the main thread after doInBackground, and with no callback the status is
			// dropped.
			if (CallBack != null)
				CallBack.NotifyResponseCompleted(status);
		}
	}

	/**
	 * Sends an MFAC command and returns its parsed Out, or null when the status is not SUCCESS or
	 * the reply has no Out.
	 */
	public MfacOut getMFACInfo() throws RequestException, ServiceException {

		Gson parser = JsonObjectAdapter.GsonBuilder().create();
		ResultType result = null;
		MfacOut mfacOut = null;
		AgentAPI agentAPI = new AgentAPI();
		agentAPI.Op = AgentAPI.OpType.MFAC.name();

		// the service appends its response to the list
		List<String> params = new ArrayList<String>();
		params.add(parser.toJson(agentAPI));

		result = fido().sendXmlCommand(params);
		if (result == ResultType.SUCCESS) {
			AgentAPI agentApi = parser.fromJson(params.get(1), AgentAPI.class);
			if (agentApi.Out != null) {
				mfacOut = parser.fromJson(agentApi.Out, MfacOut.class);
			}
		}
		return mfacOut;
	}

	/**
	 * Drops a binding whose service was disconnected or whose binder no longer answers a ping,
	 * then rebinds and blocks until mFidoReconnectedHandler signals, or at most 5 seconds. On the
	 * looper thread that owns that handler the signal never arrives, so the wait runs out and the
	 * command fails with ServiceException, as it does when the service never connects.
	 */
	private Connection fido() throws ServiceException {
		/*If the service was killed by the system it is reconnected*/
		if (mFidoConnection != null && this.mFidoConnection.mFidoService == null
				|| mFidoConnection != null && !this.mFidoConnection.mFidoService.asBinder().pingBinder()) {
			mFido.uninit();
		}
		
		if (mFidoConnection == null) {
			synchronized (mLock) {
			    try {
			    	
			    	if(!mFido.init(mContext, mFidoReconnectedHandler).equals(ResultType.SUCCESS))
			    		throw new InterruptedException();
			    	
					mLock.wait(5000);
					
				} catch (InterruptedException e) {
					throw new ServiceException("Fido not connected");
				}
			}
			if (mFidoConnection == null){				
				throw new ServiceException("Fido not connected");
			}
		}

		return mFidoConnection;
	}

	/**
	 * A Handler built without a looper argument binds to the looper of the thread that creates the
	 * first Fido instance. Every message it receives only wakes the waiter in fido().
	 */
	private Handler mFidoReconnectedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized(mLock) {
				mLock.notify();
			}
		}
	};

	/**
	 * Owns one binding: the context it was made with, the connection callback, and the service
	 * reference that the callback fills in.
	 */
	private static class Connection {
		private IFidoService mFidoService = null;
		private ServiceConnection mServiceConnection = null;
		private Context mContext = null;

		private Connection(final Context context, final Handler servConnHandler) throws ServiceException {
			if (servConnHandler == null || context == null) {
				throw new ServiceException("Invalid parameter exception");
			}

			mContext = context;

			mFidoService = null;
			// Only a service from the expected package is kept, and any other is unbound. The
			// handler is signalled in both cases, so a waiter also wakes for a rejected service.
			mServiceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName componentName, IBinder service) {
					if (componentName.getPackageName().equals(Version.MFAC_PACKAGE_NAME)) {
						mFidoService = IFidoService.Stub.asInterface(service);
					} else {
						mContext.unbindService(this);
					}
					servConnHandler.sendEmptyMessage(0);
				}

				public void onServiceDisconnected(ComponentName componentName) {
					// The binding itself is kept, and fido() notices the null reference on the
					// next command and rebinds.
					mFidoService = null;

				}
			};
		}

		 private boolean bindService(){		
				// The intent is implicit and named after the interface, so any service answering
				// that action may connect, and onServiceConnected filters by package.
				Intent intent = new Intent(IFidoService.class.getName());
				return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		 }
		 
		 private void unbindService(){
				try {
					// Unbinding a connection that is not bound throws IllegalArgumentException,
					// which is logged and ignored so teardown still clears the reference.
					mContext.unbindService(mServiceConnection);
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}
				mFidoService = null;
		 }

		private ResultType sendXmlCommand(List<String> params) throws RequestException, ServiceException {

			try {
				// Passes the reply string at index 1 when the service added one, so validate can
				// require it.
				return validate(mFidoService.processXmlCommand(params), (params.size() > 1) ? params.get(1) : null);
	
			} catch (RemoteException e) {
				mFido.uninit();
				throw new ServiceException("Remote exception");
				
			} catch (NullPointerException npe) {
				// Reached when mFidoService is still null, for example when bound but not yet
				// connected, so the binding is dropped and the next call rebinds.
				mFido.uninit();
				throw new ServiceException("Null pointer exception");
			}
			
		}

		/**
		 * Codes from 0 to the last ordinal map to that ResultType but also need a reply string. A
		 * code equal to the number of ResultType values means a rejected request, and any other
		 * negative or larger code is a service failure. If ResultType had five values, code 5
		 * would give RequestException, and 6 or -1 would give ServiceException.
		 */
		private ResultType validate(int orginalType, String responceStr) throws RequestException, ServiceException {
			
			String validateMessage = (responceStr != null ? responceStr : "Validate string is null");

			if (orginalType >= 0 && orginalType < mResultTypeValues.length) {
				ResultType statusCode = mResultTypeValues[orginalType];
				if(null == responceStr)				
					throw new ServiceException(validateMessage);
				
				return statusCode;
			
			} else if (orginalType == mResultTypeValues.length) {
				
				throw new RequestException(validateMessage);
				
			} else {
				
				throw new ServiceException(validateMessage);
				
			}
		}

	}
}
