/*
 * Extends the single-call helper to parse paged list responses into a PageDataObject. The payload
 * is parsed into outDOClass and checked through object2ApiResult. On success, items and a total
 * count are pulled out by reflection. When the input object has no API_NAME field they come from
 * "itemsArray" and "totalResults" on the output object; otherwise a set restructor builds the
 * page, or they come from "list" and "num" under its "data" field. The setDataListKey and
 * setTotalNumKey keys override those names, and API failures or extraction errors give null data
 * with totalnum -1.
 */
package android.taobao.apirequest;

import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MTOPListConnectorHelper extends MTOPConnectorHelper {

	public void setDataRestructor(IDataRestructor dataRestructor) {
		this.dataRestructor = dataRestructor;
	}

	private IDataRestructor dataRestructor;
	
	private String mDataListKey;
	public void setDataListKey(String dataListKey){
		mDataListKey = dataListKey;
	}
	
	public String getDataListKey() {
		return mDataListKey;
	}

	public void setTotalNumKey(String totalNumKey) {
		this.mTotalNumKey = totalNumKey;
	}

	public String getTotalNumKey() {
		return mTotalNumKey;
	}

	private String mTotalNumKey;
	
	private List<String> mExtKey;

	public List<String> getmExtKey() {
		return mExtKey;
	}

	public void setmExtKey(List<String> mExtKey) {
		this.mExtKey = mExtKey;
	}

	private final static String TAG = "MTOPListConnectorHelper";
	public MTOPListConnectorHelper(Class<?> outPutDOClass, String baseUrl) {
		super(outPutDOClass, baseUrl);
	}

	@Override
	public Object syncPaser(byte[] input) {
		PageDataObject mPageDataRe = new PageDataObject();// 新建一个分页返回对象
		// Empty input returns before any parsing, so totalnum keeps its default here.
		if (input == null || input.length <= 0) {
			TaoLog.Loge(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0---");
			mPageDataRe.errorCode = String.valueOf(-1000);
			mPageDataRe.errStr = "服务端返回数据格式不正确!";
			return mPageDataRe;
		}
		TaoLog.Logv(TAG, "tag:"+new String(input)+"length:"+input.length);
		Object outObj = null;
		try {
			// On a parse failure outObj stays null and is still passed to object2ApiResult, whose
			// error code and text replace the ones set here.
			outObj = JSON.parseObject(input, outDOClass);
		} catch (Exception e) {
			TaoLog.Loge(TAG, "PARSE EXCEPTION");
			mPageDataRe.errorCode = String.valueOf(-1000);
			mPageDataRe.errStr = "服务端返回数据格式不正确";
			outObj = null;
		} 
		ApiResult apiresult = object2ApiResult(outObj);
		mPageDataRe.errorCode = apiresult.errCode;
		mPageDataRe.errStr = apiresult.errDescription;
		mPageDataRe.result = apiresult;
		if(mPageDataRe.result.isApiSuccess()){
			try {
				// A missing API_NAME field on the input object selects the legacy response layout.
				if (ReflectUtil.getPublicFieldValueByName(
						"API_NAME", inputObj) == null) {
					// 老版本返回数据
					String itemsArray = getDataListKey() == null ? "itemsArray" : getDataListKey();
					String totalResults = getTotalNumKey() == null ? "totalResults" : getTotalNumKey();
					// 列表信息
					Object itemsArrayObj = ReflectUtil.getFieldValueByName(
							itemsArray, outObj);
					// The field must hold an ItemDataObject[]; any other type throws, and the
					// catch below clears data and sets totalnum -1.
					ItemDataObject[] items = (ItemDataObject[]) itemsArrayObj;
					mPageDataRe.data = items;
					// 总条数
					Object totalResultsObj = ReflectUtil.getFieldValueByName(
							totalResults, outObj);
					// A missing total returns the page with its items but the default totalnum.
					if (totalResultsObj == null)
						return mPageDataRe;
					mPageDataRe.totalnum = Integer.valueOf(totalResultsObj
							.toString()).intValue();
				} else {
					// 新版本返回数据
					if(dataRestructor != null)
					{
						// A restructor skips the default extraction; its result replaces the page
						// only when it is a PageDataObject, otherwise the partly filled page is
						// returned.
						Object restruct = dataRestructor.restruct(outObj);
						if(restruct instanceof PageDataObject)
							mPageDataRe = (PageDataObject)restruct;
						return mPageDataRe;
					}
					String dataStr = getDataListKey() == null ? "list" : getDataListKey();
					String numStr = getTotalNumKey() == null ? "num" : getTotalNumKey();
					Object dataOb = ReflectUtil.getFieldValueByName("data",
							outObj);
					
					if(dataOb == null)
					{
						mPageDataRe.data = null;
						return mPageDataRe;
					}
					// 列表信息
					Object itemsObj = ReflectUtil.getFieldValueByName(
							dataStr, dataOb);
					List<?> items = null;
					items = (List<?>) itemsObj;
					// Each raw list element is wrapped in its own ItemDataObject; an empty or
					// missing list gives null data.
					if (items != null && items.size() > 0) {
						ItemDataObject[] dataArray = new ItemDataObject[items
								.size()];
						for (int i = 0; i < items.size(); i++) {
							 dataArray[i] = new ItemDataObject();
							 dataArray[i].setData(items.get(i));
						}
						mPageDataRe.data = dataArray;
					}else{
						mPageDataRe.data = null;
					}
						
					// 总条数
					Object totalNumObj = ReflectUtil.getFieldValueByName(
							numStr, dataOb);
					if (totalNumObj == null)
						return mPageDataRe;
					int  num =  Integer.valueOf(totalNumObj.toString()).intValue();
					// Example: 20 items with num 15 gives totalnum -2, marking a count smaller
					// than the page itself; with num 100, totalnum is 100.
					if(mPageDataRe.data != null && num<mPageDataRe.data.length){
						mPageDataRe.totalnum = -2;
					}else{
						mPageDataRe.totalnum = num;
					}
					
				}
			} catch (Exception e) {
				// Covers failed casts and a total that is not an integer string.
				mPageDataRe.data = null;
				mPageDataRe.totalnum = -1;
			}
		} else {
			// Failures are reported under the output class name, or an empty name when no class
			// was given.
			ApiResMonitor.report(apiresult, outDOClass != null ? outDOClass.getName() : "");
			mPageDataRe.data = null;
			mPageDataRe.totalnum = -1;
		}
		return mPageDataRe;
	}
}
