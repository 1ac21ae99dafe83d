/*
 * Provides a device ID, looking first in memory, then in a JSON string in SharedPreferences, and
 * last asking a server using hardware identifiers. getDeviceID runs that lookup on a new
 * single-thread executor and returns a Future, or the pending one while a lookup still runs. A
 * server answer is saved along with a created flag that makes later server requests send
 * new_device as false. clear empties memory and the stored JSON but keeps that flag, and
 * getLocalDeviceID reads only memory and preferences, never the network.
 */
package android.taobao.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.common.i.IDeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mtop.sys.newDeviceId.Data;
import mtop.sys.newDeviceId.Request;
import mtop.sys.newDeviceId.Response;

import org.json.JSONObject;

public class DeviceIDManager implements IDeviceIDManager {


    private static final String TAG = "DeviceIdManager";

    /**
     * Preferences file name, followed by the keys for the JSON holding the ID and for the created
     * flag.
     */
    private static final String DEVICEID_STORE = "deviceId_store";

    private static final String DEVICEID = "deviceId";

    private static final String DEVICEID_JSONINFO = "deviceId_jsoniInfo";
    private static final String DEVICEID_CREATED = "deviceId_created";

    /**
     * Written by the worker thread, by saveDeviceID and by getLocalDeviceID; null or empty means
     * not known yet.
     */
    private String mDeviceId;


    private static DeviceIDManager sInstance;

    /**
     * Lazily created; synchronized so two first callers still share one instance.
     */
    public synchronized static DeviceIDManager getInstance() {
		if (null == sInstance) {
			sInstance = new DeviceIDManager();
		}
		return sInstance;
	}

    private DeviceIDManager() {

    }
    @Override
    public void clear(Context mContext, String ttid) {
    	mDeviceId = null;
    	deleteDeviceID(mContext);
    }

    private Future<String> mLastFuture;
    @Override
    public synchronized Future<String> getDeviceID(final Context context, String ttid) {
    	ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
    	if (mLastFuture != null && !mLastFuture.isDone()) {
    		TaoLog.Logi(TAG, "getDeviceID return last");
    		return mLastFuture;
    	}
    	TaoLog.Logi(TAG, "getDeviceID work");
    	FutureTask<String> task = new FutureTask<String>(new Callable<String>(){

			@Override
			public String call() {
				// Memory first, then preferences, then network; the preferences read also sets
				// mCreated, which the network request depends on.
				if (TextUtils.isEmpty(mDeviceId)) {
		    		mDeviceId = getSharePreferenceDeviceID(context);
		    	}
		    	if (TextUtils.isEmpty(mDeviceId)) {
		    		mDeviceId = getRemoteDeviceID(context);
		    	}
		    	return mDeviceId;
			} });
    	newSingleThreadExecutor.execute(task);
    	// shutdown lets the executor's thread end once the task finishes, while the task already
    	// handed over still runs.
    	newSingleThreadExecutor.shutdown();
    	mLastFuture = task;
    	return task;
    }
    /**
     * Set to true only when the stored created flag is "1"; nothing here sets it back to false.
     */
    private boolean mCreated = false;
    /**
     * 发送请求获取，联网
     * @param context
     * @return
     */
    private String getRemoteDeviceID(Context context){
    	Request request = new Request();
        String uuid = null;
        Device device = DeviceInfo.getDevice(context);
        uuid = nullToEmpty(device.getUdid()) + nullToEmpty(device.getImei()) + nullToEmpty(device.getImsi());
        // If UDID, IMEI and IMSI are all null or empty, no request is sent and the lookup yields
        // null.
        if (TextUtils.isEmpty(uuid)) {
        	return null;
        }
        request.setDevice_global_id(uuid);
        boolean createDeviceId = true;
        if (mCreated) {
             createDeviceId = false;

        }
        request.setNew_device(createDeviceId);

        request.setC0(Build.BRAND);
        request.setC1(Build.MODEL);
        request.setC2(PhoneInfo.getOriginalImei(context));
        request.setC3(PhoneInfo.getOriginalImsi(context));
        request.setC4(PhoneInfo.getLocalMacAddress(context));
        request.setC5(PhoneInfo.getSerialNum());
        request.setC6(PhoneInfo.getAndroidId(context));


        MTOPConnectorHelper mtopConnectorHelper = new MTOPConnectorHelper(Response.class);
        mtopConnectorHelper.setInputObj(request);

        String result = null;
        // Blocks the worker thread; an ID is taken only when the result is an ApiResult and both
        // success checks pass, otherwise null is returned.
        Object obj = ApiRequestMgr.getInstance().syncConnect(mtopConnectorHelper, null);
        if (obj != null && obj instanceof ApiResult) {
            ApiResult apiResult = (ApiResult)obj;
            if(apiResult.isSuccess() && apiResult.isApiSuccess()){
                result = ((Data) ((Response) apiResult.data).getData()).getDevice_id();
                saveDeviceID(context, result);
            }
        }

    	return result;

    }

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private String getSharePreferenceDeviceID(Context context) {
		if (null != context) {
			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences preferences = context.getSharedPreferences(DEVICEID_STORE, 0);
			String deviceInfo = preferences.getString(DEVICEID_JSONINFO, "");
			String checktag = preferences.getString(DEVICEID_CREATED, "0");
			if (TextUtils.equals(checktag, "1")) {
				mCreated = true;
			}
			TaoLog.Logi(TAG, "mydeviceId  getSharedPreferences  deviceInfo:" + deviceInfo);
			if (!TextUtils.isEmpty(deviceInfo)) {
				try {
					JSONObject jsonObject = new JSONObject(deviceInfo);
					// optString gives an empty string when the key is absent, which getDeviceID
					// treats as missing and goes on to the network.
					String deviceId = jsonObject.optString(DEVICEID);
					return deviceId;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


    private void saveDeviceID(Context context,String deviceID) {
		// Empty IDs are not stored, so a failed reply leaves the saved preferences and mDeviceId
		// as they were.
		if (TextUtils.isEmpty(deviceID)) {
			return ;
		}
		mDeviceId = deviceID;
		Map<String,String> maps = new HashMap<String, String>();
		maps.put(DEVICEID, deviceID);
		SharedPreferences preferences = context.getSharedPreferences(DEVICEID_STORE,  0);
		SharedPreferences.Editor editor = preferences.edit();
		JSONObject obj = new JSONObject(maps);
		TaoLog.Logi(TAG, "mydeviceId savejson:" + obj.toString());
		editor.putString(DEVICEID_JSONINFO, obj.toString());
		editor.putString(DEVICEID_CREATED, "1");
		editor.commit();
	}

    private void deleteDeviceID(Context context){
    	TaoLog.Logi(TAG, "deleteSharePreferenceId");
		SharedPreferences preferences = context.getSharedPreferences(DEVICEID_STORE,  0);
		SharedPreferences.Editor editor = preferences.edit();
		// Only the JSON is blanked; DEVICEID_CREATED stays "1", so after clear the next lookup
		// finds no ID, sets mCreated and asks the server with new_device false.
		editor.putString(DEVICEID_JSONINFO, "");
		editor.commit();
    }


	@Override
	public String getLocalDeviceID(Context context, String ttid) {
		// Runs on the caller's thread and can return null or empty when no ID has been saved yet.
		if (TextUtils.isEmpty(mDeviceId)) {
			mDeviceId = getSharePreferenceDeviceID(context);
    	}
    	return mDeviceId;
	}
}
