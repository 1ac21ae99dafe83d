/*
 * Serves DataSource requests by running an MTOP helper synchronously through ApiRequestMgr with a
 * per-page cache key. Keys of PageDataObject results are recorded in a shared cache group when one
 * was supplied with an ApiProperty, otherwise in a private group that clearCache invalidates.
 */
package android.taobao.datalogic;

import android.app.Application;
import android.taobao.apirequest.ApiCacheGroup;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.MTOPListConnectorHelper;
import android.taobao.cache.Cache;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

/**
 * 
 * DataSource的Android Mtop的实现版本
 * 
 */
public class MtopDataSourceImpl implements DataSource{
	protected MTOPListConnectorHelper helper;
	/**
	 * Static counter that gives each instance its own temporary key prefix.
	 */
	static int tempKeyIndex=0;
	private int mTempKeyIndex;
	private ApiCacheGroup apiCacheGroup; // 当前DATASOURCE需要缓存数据组信息
	private ApiProperty apiProxy;
	private ApiCacheGroup mApiCacheGroup;

	public MtopDataSourceImpl(MTOPListConnectorHelper help,Application context,ApiCacheGroup acg,ApiProperty ap) {

		helper = help;
		Cache.init(context);
		apiCacheGroup = acg;
		apiProxy = ap;
		mApiCacheGroup = new ApiCacheGroup("");
		mTempKeyIndex = tempKeyIndex++;
	}

	/**
	 * 获取远程数据
	 * 
	 * @param parameter
	 * @return
	 */
	protected Object getRemoteData(Parameter parameter) {
		// The helper is shared per instance, so its parameter is set before every request.
		helper.setParam(parameter);
		ApiProperty ap = new ApiProperty();
		String key = null;
		if (parameter != null) {
			int policy ;
			// With a group and property the key and policy come from the property; otherwise a
			// per-instance key and policy 8 are used. A null parameter sets neither.
			if (apiCacheGroup != null && apiProxy != null) {
				key = apiProxy.getCacheKey() + " page:" + parameter.toString();
				ap.setCacheKey(key);
				policy = apiProxy.getCachePolicy();
			} else {
				key = "listTempKey:index=" + mTempKeyIndex+ " page:" + parameter.toString();
				ap.setCacheKey(key);
				policy = 8;
			}
			ap.setCachePolicy(policy);
		}
		Object res = ApiRequestMgr.getInstance().syncConnect(helper, ap);
		// Only PageDataObject results with a key are recorded, so errors or other result types are
		// not invalidated later.
		if (res != null && res.getClass() == PageDataObject.class && key != null) {
			if (apiCacheGroup != null && apiProxy != null) {
				apiCacheGroup.addApiCache(key);
			} else {
				mApiCacheGroup.addApiCache(key);
			}
		}
		return res;
	}

	@Override
	public void clearCache() {
		// Invalidates only the private group's keys; keys recorded in the shared group are kept.
		mApiCacheGroup.invalidAllCache();
	}

	@Override
	public Object getData(Parameter parameter) {
		return getRemoteData(parameter);
	}

	@Override
	public Object getCacheData(Parameter parameter) {
		if (parameter == null) {
			return null;
		}
		return getRemoteData(parameter);
	}

	@Override
	public boolean putCacheData(Parameter parameter, Object data) {
		return true;
	}

	@Override
	public int getCachePolicyFlag() {
		// With no 0x40 bit, ListDataLogic never uses its persisted cache with this source.
		return 0;
	}

	@Override
	public int getCacheType() {
		return -1;
	}

	@Override
	public void setCachePolicyFlag(int cachePolicyFlag) {
	}

}
