/*
 * Turns a JSON API reply into public fields. parseResult reads api, v, the ret string array and
 * the optional data object, then hands ret to parserRet. parserRet splits each KEY::VALUE entry
 * and sets success, errCode and errInfo from one or two such entries. Both methods write into this
 * instance, so one object holds the last reply parsed.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConstants;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 返回，可根据解析api的返回数据
 */
public class ApiResponse{
	public boolean success;
	public String api;
	public String v;
	public JSONObject data;
	public String errCode = "";
	public String errInfo = "";
	public static final String SUCCESS = "SUCCESS";
	public static final String FAIL = "FAIL";
	public static final String ERR_CODE = "ERR_CODE";
	public static final String KEY = "KEY";
	public static final String VALUE = "VALUE";

	/**
	 * 解析接口返回数据json
	 * @param json
	 * @return
	 */
	public ApiResponse parseResult(String json){
	    TaoLog.Logv("TaoSdk.ImgPool", "TTTTTTTT parseResult!");
		// Reset first, so a reply that fails to parse or has no usable ret entry reads as
		// unsuccessful.
		this.success = false;
		try {
			JSONObject jso = new JSONObject(json);
			// getString and getJSONArray throw JSONException when api, v or ret is missing, which
			// leads to the catch below. Only data is optional, and it becomes null when absent.
			this.api 		= jso.getString("api");
			this.v    		= jso.getString("v");
			JSONArray retArray	= jso.getJSONArray("ret");
			int len = retArray.length(); 
			List<String> list = new ArrayList<String>();
			for(int i = 0; i < len; i++){
				list.add(retArray.getString(i));
			}
			parserRet(list.toArray(new String[list.size()]));
			this.data = jso.optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
            TBS.Adv.onCaughException(e);
            TBS.Ext.commitEvent(SDKConstants.ID_PAGE_JSON_EXCEPTION,json,e.toString());
            // On a parse failure the error fields are cleared, so callers see success false with
            // empty errCode and errInfo.
            this.success = false;
            this.errCode = "";
            this.errInfo = "";		
		}
		return this;
	}
	
	/**
	 * Each entry is split at its first "::", and entries without it are dropped. Only one or two
	 * surviving entries change the fields. For example, SUCCESS::ok gives success true, errCode
	 * SUCCESS and errInfo ok, while FAIL::bad followed by ERR_CODE::E1 gives success false,
	 * errCode E1 and errInfo bad. Any other count leaves the fields as they were.
	 */
	public void parserRet(String[] ret){
		if(ret == null || ret.length <= 0) return;
		int len = ret.length;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for(int pos=0; pos < len; pos++){
			String keyValuePair = ret[pos];
			Map<String, String> retMap = new HashMap<String, String>();
			int p = keyValuePair.indexOf("::");
			if(p >= 0) {
				String key = new String(keyValuePair.substring(0, p));
				String value = new String(keyValuePair.substring(p + "::".length()));
				retMap.put(KEY, key);
				retMap.put(VALUE, value);
				list.add(retMap);
			}
		}
		
		if(list.size() == 1) {
			Map<String, String> retMap = list.get(0);
			if(SUCCESS.equals(retMap.get(KEY))){
				this.success = true;
				this.errCode   = retMap.get(KEY);
			}else {
				this.success = false;
				this.errCode   = retMap.get(KEY);
			}
			this.errInfo	 =  retMap.get(VALUE);
		} else if(list.size() == 2) {
			Map<String, String> retMap1 = list.get(0);
			Map<String, String> retMap2 = list.get(1);
			if(FAIL.equals(retMap1.get(KEY)) && ERR_CODE.equals(retMap2.get(KEY))){
				this.success    = false;
				this.errCode   = retMap2.get(VALUE);
				this.errInfo	  = retMap1.get(VALUE);
			} else {
				// Two entries in any other shape take both code and text from the second entry, so
				// A::x, B::y yields errCode B and errInfo y.
				this.success = false;
				this.errCode   = retMap2.get(KEY);
				this.errInfo	  = retMap2.get(VALUE);
			}
		}
		// Codes that ErrorConstant treats as system errors get their text from ErrorConstant and
		// are reported as SYSTEM_ERROR. A null or empty ret returns earlier and skips this step.
		if(ErrorConstant.isSystemError(errCode)){
	    	errInfo  = ErrorConstant.getErrInfoByErrorCode(errCode);
			errCode  = "SYSTEM_ERROR";
	    }
	}

}
