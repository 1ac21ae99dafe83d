/*
 * Converts a reverse-geocoding result into a serializable model with public fields, and converts
 * the model back. Strings and flags are assigned directly, while the point, the street number and
 * the road, crossroad and POI lists go through the static clone helpers, which pass null through
 * and drop null list elements. clone() builds on Object.clone for the flat fields and then
 * replaces the nested ones the same way. mReGeoCodeTime records when the model was built from a
 * result and is not written back.
 */
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.Crossroad;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.RegeocodeRoad;
import com.alipay.mobile.map.model.geocode.StreetNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码结果模型
 */
public class ReGeocodeModel implements Serializable, Cloneable{
	/** the Log tag */
	private static final String TAG = "ReGeocodeModel";
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
	 * stays compatible; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 5794635953658207215L; 
	
	/**
	 * Leaves every field at its default: null references, false flags and a creation time of 0.
	 */
	public ReGeocodeModel() {
		
	}
	
	public ReGeocodeModel(ReGeocodeResult reGeocodeResult) {
		// A null result yields the same empty model as the no-arg constructor, including an
		// mReGeoCodeTime of 0.
		if (reGeocodeResult == null) {
			return;
		}
		
		mPoint			= cloneLatLonPoint(reGeocodeResult.getLatlonPoint());  //坐标点
		mAdCode			= reGeocodeResult.getAdcode();  //区域编码
		mCountry		= reGeocodeResult.getCountry(); //国家/地区
		mCountryAdCode	= reGeocodeResult.getCountryCode(); //国家/地区代码
		mProvince		= reGeocodeResult.getProvince(); //省
		mCityName		= reGeocodeResult.getCity(); //城市/地区
		mCitySimpleName	= reGeocodeResult.getCitySimpleName(); //城市简称
		mCityCode		= reGeocodeResult.getCityCode(); //城市代码
		mCityAdCode		= reGeocodeResult.getCityAdcode(); //地区代码
		mDistrictName	= reGeocodeResult.getDistrict(); //区县
		mDistrictAdCode	= reGeocodeResult.getDistrictAdcode(); //区县代码
		mTownName		= reGeocodeResult.getTownship(); //乡镇
		mNeighborhood	= reGeocodeResult.getNeighborhood(); //社区
		mFormatAddress	= reGeocodeResult.getFormatAddress(); //格式化的地址
		mBuildingName	= reGeocodeResult.getBuilding(); //楼号
		mStreetNumber	= cloneStreetNumber(reGeocodeResult.getStreetNumber()); //门牌信息
		mRoadList		= cloneRegeocodeRoadList(reGeocodeResult.getRoads()); //道路信息
		mCrossroadList	= cloneCrossroadList(reGeocodeResult.getCrossroads()); //道路交汇点信息
		mPoiItemList	= clonePoiItemList(reGeocodeResult.getPois()); //获取周围POI
		isChina			= reGeocodeResult.isChina(); //是否为中国国内
		isChineseMainLand= reGeocodeResult.isChineseMainLand(); //是否为中国大陆，不包含港澳台
		isMunicipality	= reGeocodeResult.isMunicipality(); //是否为直辖市
		
		// Stamped with the local clock at conversion time, not taken from the result.
		mReGeoCodeTime	= System.currentTimeMillis(); // 创建时间
	}
	
	/**
	 * 使用 ReGeocodeModel 初始化 ReGeocodeResult
	 * 
	 * @return
	 */
	public ReGeocodeResult initReGeoResultFromReGeocodeModel() {
		// Produces a new result on each call, and the nested objects are passed through their
		// clone() rather than handed over by reference; mReGeoCodeTime has no counterpart here and
		// is dropped.
		ReGeocodeResult reGeocodeResult	= new ReGeocodeResult();
		reGeocodeResult.setLatlonPoint(cloneLatLonPoint(mPoint));  //坐标点
		reGeocodeResult.setAdcode(mAdCode);  //区域编码
		reGeocodeResult.setCountry(mCountry); //国家/地区
		reGeocodeResult.setCountryCode(mCountryAdCode); //国家/地区代码
		reGeocodeResult.setProvince(mProvince); //省
		reGeocodeResult.setCity(mCityName); //城市/地区
		reGeocodeResult.setCitySimpleName(mCitySimpleName); //城市简称
		reGeocodeResult.setCityCode(mCityCode); //城市代码
		reGeocodeResult.setCityAdcode(mCityAdCode); //地区代码
		reGeocodeResult.setDistrict(mDistrictName); //区县
		reGeocodeResult.setDistrictAdcode(mDistrictAdCode); //区县代码
		reGeocodeResult.setTownship(mTownName); //乡镇
		reGeocodeResult.setNeighborhood(mNeighborhood); //社区
		reGeocodeResult.setFormatAddress(mFormatAddress); //格式化的地址
		reGeocodeResult.setBuilding(mBuildingName); //楼号
		reGeocodeResult.setStreetNumber(cloneStreetNumber(mStreetNumber)); //门牌信息
		reGeocodeResult.setRoads(cloneRegeocodeRoadList(mRoadList)); //道路信息
		reGeocodeResult.setCrossroads(cloneCrossroadList(mCrossroadList)); //道路交汇点信息
		reGeocodeResult.setPois(clonePoiItemList(mPoiItemList)); //获取周围POI
		reGeocodeResult.setChina(isChina); //是否为中国国内
		reGeocodeResult.setChineseMainLand(isChineseMainLand); //是否为中国大陆，不包含港澳台
		reGeocodeResult.setMunicipality(isMunicipality); //是否为直辖市  
		
		return reGeocodeResult;
	}
	
	/**
	 * clone LatLonPoint
	 * 
	 * @param point
	 * @return
	 */
	private static LatLonPoint cloneLatLonPoint(LatLonPoint point) {
		// Null-safe wrapper so optional nested fields can be copied without a check at each call
		// site; the other single-object helpers follow the same pattern.
		if (point == null) {
			return null;
		}
		return point.clone();
	}
	
	/**
	 * clone StreetNumber
	 * 
	 * @param streetNumber
	 * @return
	 */
	private static StreetNumber cloneStreetNumber(StreetNumber streetNumber) {
		if (streetNumber == null) {
			return null;
		}
		return streetNumber.clone();
	}
	
	/**
	 * clone List<RegeocodeRoad>
	 * 
	 * @param regeocodeRoads
	 * @return
	 */
	private static List<RegeocodeRoad> cloneRegeocodeRoadList(List<RegeocodeRoad> regeocodeRoads) {
		// A null list stays null rather than becoming empty, so the absence of road data survives
		// the round trip; an empty input gives a new empty list.
		if (regeocodeRoads == null) {
			return null;
		}
		List<RegeocodeRoad> result = new ArrayList<RegeocodeRoad>(); 
		for (RegeocodeRoad road : regeocodeRoads) {
			RegeocodeRoad regeocodeRoad = cloneRegeocodeRoad(road);
			// Null elements are skipped, so the copy can be shorter than the input: [road, null,
			// road] becomes a two-element list.
			if (regeocodeRoad != null) {
				result.add(regeocodeRoad);
			}
		}
		return result;
	}
	
	/**
	 * clone RegeocodeRoad
	 * 
	 * @param road
	 * @return
	 */
	private static RegeocodeRoad cloneRegeocodeRoad(RegeocodeRoad road) {
		if (road == null) {
			return null;
		}
		return road.clone();
	}
	
	/**
	 * clone List<Crossroad>
	 * 
	 * @param crossroads
	 * @return
	 */
	private static List<Crossroad> cloneCrossroadList(List<Crossroad> crossroads) {
		// Follows the same rules as the road list: null in gives null out, null elements are
		// dropped, and each kept element is copied through its clone().
		if (crossroads == null) {
			return null;
		}
		List<Crossroad> result = new ArrayList<Crossroad>(); 
		for (Crossroad crossroad : crossroads) {
			Crossroad tmpCrossroad = cloneCrossroad(crossroad);
			if (tmpCrossroad != null) {
				result.add(tmpCrossroad);
			}
		}
		return result;
	}
	
	/**
	 * clone Crossroad
	 * 
	 * @param crossroad
	 * @return
	 */
	private static Crossroad cloneCrossroad(Crossroad crossroad) {
		if (crossroad == null) {
			return null;
		}
		return crossroad.clone();
	}
	
	/**
	 * clone List<PoiItem>
	 * 
	 * @param poiItems
	 * @return
	 */
	private static List<PoiItem> clonePoiItemList(List<PoiItem> poiItems) {
		// The same rules apply to POIs: a list of 20 POIs with 2 null entries yields 18 copies in
		// a new ArrayList.
		if (poiItems == null) {
			return null;
		}
		List<PoiItem> result = new ArrayList<PoiItem>(); 
		for (PoiItem poiItem : poiItems) {
			PoiItem tmpPoiItem = clonePoiItem(poiItem);
			if (tmpPoiItem != null) {
				result.add(tmpPoiItem);
			}
		}
		return result;
	}
	
	/**
	 * clone PoiItem
	 * 
	 * @param poiItem
	 * @return
	 */
	private static PoiItem clonePoiItem(PoiItem poiItem) {
		if (poiItem == null) {
			return null;
		}
		return poiItem.clone();
	}
	
	/**
	 * 实现深拷贝
	 */
	@Override
	public ReGeocodeModel clone() {		
		// Stays null if super.clone() throws, and then the error is only logged and null goes back
		// to the caller; if a helper throws afterwards, the partly rebuilt copy is returned.
		ReGeocodeModel regeoModel = null;
		try {
			// Object.clone carries over the strings, flags and mReGeoCodeTime; the five nested
			// fields below are then replaced with the helpers' output instead of keeping the same
			// references.
			regeoModel 		= (ReGeocodeModel) super.clone();
			regeoModel.mPoint			= cloneLatLonPoint(mPoint);  //坐标点
			regeoModel.mStreetNumber	= cloneStreetNumber(mStreetNumber); //门牌信息
			regeoModel.mRoadList		= cloneRegeocodeRoadList(mRoadList); //道路信息
			regeoModel.mCrossroadList	= cloneCrossroadList(mCrossroadList); //道路交汇点信息
			regeoModel.mPoiItemList		= clonePoiItemList(mPoiItemList); //获取周围POI
		}catch (Exception exception) {
			LoggerFactory.getTraceLogger().error(TAG, "clone exceptin, msg=" + exception);
		}
		
		return regeoModel;
	}
	
	/**
	 * 坐标点
	 */
	public LatLonPoint mPoint;  
	/**
	 * 区域编码
	 */
	public String mAdCode; 
	/**
	 * 国家/地区
	 */
	public String mCountry; 
	/**
	 * 国家/地区编码
	 */
	public String mCountryAdCode; 
	/**
	 * 省
	 */
	public String mProvince; 
	/**
	 * 城市/地区
	 */
	public String mCityName; 
	/**
	 * 城市简称
	 */
	public String mCitySimpleName; 
	/**
	 * 城市编码
	 */
	public String mCityCode; 
	/**
	 * 城市编码/地区编码
	 */
	public String mCityAdCode; 
	/**
	 * 区县
	 */
	public String mDistrictName; 
	/**
	 * 区县编码
	 */
	public String mDistrictAdCode; 
	/**
	 * 乡镇
	 */
	public String mTownName; 
	/**
	 * 社区名称
	 */
	public String mNeighborhood; 
	/**
	 * 格式化的地址
	 */
	public String mFormatAddress; 
	/**
	 * 楼号
	 */
	public String mBuildingName;
	/**
	 * 门牌信息
	 */
	public StreetNumber mStreetNumber;  //门牌信息
	/**
	 * 道路信息
	 */
	public List<RegeocodeRoad> mRoadList;  
	/**
	 * 道路交汇点信息
	 */
	public List<Crossroad> mCrossroadList;  
	/**
	 * 获取周围POI
	 */
	public List<PoiItem> mPoiItemList;  
	/**
	 *  是否为中国国内
	 */
	public boolean isChina; 
	/**
	 * 是否为中国大陆，不包含港澳台
	 */
	public boolean isChineseMainLand; 
	/**
	 * 是否为直辖市
	 */
	public boolean isMunicipality; 
	
	/**
	 * Creation time in milliseconds, set only by the result-converting constructor; clone() keeps
	 * it, while the no-arg and null-input paths leave it at 0.
	 */
	public long mReGeoCodeTime;
}
