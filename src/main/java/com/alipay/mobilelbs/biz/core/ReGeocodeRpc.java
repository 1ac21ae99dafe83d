/*
 * Turns a coordinate into an address through the geocode RPC. It fills a ReGeocodeRequest from a
 * GeocodeQuery, calls the service, rejects empty responses, and copies the returned region, street
 * and POI fields into a ReGeocodeResult. Failures before conversion reach the caller as the
 * original exception, rethrown unchecked. Errors during conversion are logged and a partly filled
 * result is returned.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.StreetNumber;
import com.alipay.mobilelbs.rpc.geo.GeocodeService;
import com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequest;
import com.alipay.mobilelbs.rpc.geo.resp.POI;
import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodeResponse;

import java.util.ArrayList;
import java.util.List;

public final class ReGeocodeRpc {
	
	/**
	 * Mutable input holder. getReGeocodeByRpc writes a default areaLevel back into it.
	 */
	public static final class GeocodeQuery{
		public LatLonPoint point;
		public String appKey;
		public float radius;
		public int areaLevel;
	}
	
	private GeocodeQuery query;
	
	public ReGeocodeRpc(GeocodeQuery query) {
		this.query = query;
	}
	
	public final ReGeocodeResult getReGeocodeByRpc() {
		try {
			LoggerFactory.getTraceLogger().error("LBSReGeocode", "getReGeocodeByRpc, point=" + query.point);
			
			// A missing point fails early, so createGeocodeRequest can read the point without a
			// check.
			if (query.point == null) {
				throw new GeocodeException();
			}

			GeocodeService geocodeService = generateRpcService();
			// Zero means unset and becomes 4. createGeocodeRequest then raises it, so the request
			// sends 6.
			if (query.areaLevel == 0) {
				query.areaLevel = 4;
			}
			
			ReGeocodeRequest req = createGeocodeRequest();
			ReGeocodeResponse resp = null;
			try {
				resp = geocodeService.reverse(req);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("LBSReGeocode", "getReGeocodeByRpc, error=" + e);
				// Wraps the transport error so the caller gets a GeocodeException carrying the
				// cause.
				throw new GeocodeException(e);
			}
			// A status of 0 counts as failure, the same as no response.
			if (resp == null || resp.status == 0) {
				LoggerFactory.getTraceLogger().info("LBSReGeocode", "getReGeocodeByRpc resp=null || resp.status=0");
				throw new GeocodeException("resp is null");
			}
			if (resp.regeocode == null) {
				LoggerFactory.getTraceLogger().info("LBSReGeocode", "getReGeocodeByRpc resp.regeocode == null");
				throw new GeocodeException("resp.regeocode == null");
			}
			return convertToReGeocodeResult(resp);
		} catch (Throwable e) {
			// Catches the GeocodeExceptions thrown above as well and rethrows the same object
			// without wrapping, so callers see it unchanged.
			throw ReGeocodeRpc.<RuntimeException>sneakyThrow(e);
		}
	}
	
	private ReGeocodeRequest createGeocodeRequest() {
		ReGeocodeRequest req = new ReGeocodeRequest();
		req.appKey = query.appKey;
		req.latitude = query.point.getLatitude();
		req.longitude = query.point.getLongitude();
		// The radius is truncated, not rounded: 150.9 becomes 150.
		req.radius = (int) query.radius;
		// 区域级别最小为6
		req.areaLevel = query.areaLevel < 6 ? 6 : query.areaLevel;
		return req;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static ReGeocodeResult convertToReGeocodeResult(ReGeocodeResponse resp) {
		LoggerFactory.getTraceLogger().info("LBSReGeocode", "initReGeocodeResult,resp.regeocode " + resp.regeocode.toString());
		ReGeocodeResult regeoResult = new ReGeocodeResult();
		// Setters run in order. If one throws, the fields set before it are kept and the rest stay
		// unset.
		try {
			regeoResult.setCity(resp.regeocode.city);
			regeoResult.setCityCode(resp.regeocode.cityCode);
			regeoResult.setDistrict(resp.regeocode.district);
			regeoResult.setFormatAddress(resp.regeocode.address);
			regeoResult.setProvince(resp.regeocode.province);
			regeoResult.setTownship(resp.regeocode.township);
			regeoResult.setAdcode(resp.regeocode.adcode);
			regeoResult.setChineseMainLand(resp.regeocode.chineseMainLand);
			regeoResult.setCountryCode(resp.regeocode.countryCode);
			regeoResult.setCountry(resp.regeocode.country);
			regeoResult.setCitySimpleName(resp.regeocode.citySimpleName);

			StreetNumber streetNumber = new StreetNumber();
			streetNumber.setStreet(resp.regeocode.street);
			streetNumber.setNumber(resp.regeocode.number);
			regeoResult.setStreetNumber(streetNumber);

			regeoResult.setChina(resp.regeocode.china);
			regeoResult.setMunicipality(resp.regeocode.isMunicipality);

			if (resp.pois != null) {
				List<PoiItem> poiItems = new ArrayList<PoiItem>();
				// The raw cast lets the response list be read as POI entries. Null entries are
				// dropped, so the list can be shorter than resp.pois.
				for (POI poi : (List<POI>) (List) resp.pois) {
					if (poi != null) {
						PoiItem poiItem = convertToPoiItem(poi);
						poiItems.add(poiItem);
					}
				}
				// When resp.pois is null, no POI list is set at all.
				regeoResult.setPois(poiItems);
			}

			regeoResult.setCityAdcode(resp.regeocode.cityAdcode);
			regeoResult.setDistrictAdcode(resp.regeocode.districtAdcode);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("LBSReGeocode", "initReGeocodeResult,error=" + e);
		}
		return regeoResult;
	}
	
    private static PoiItem convertToPoiItem(POI poi) {
    	PoiItem poiItem = new PoiItem();
        try {
        	// The address goes into the snippet and the name into the title.
        	poiItem.setSnippet(poi.address);
        	poiItem.setTitle(poi.name);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error("LBSReGeocode", "convertToMyPoiItemFromRegeoRpc, error=" + e);
        }
        return poiItem;
    }
    
	private static GeocodeService generateRpcService() {
		RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
		// Uses the plain RPC proxy, not the protobuf proxy used by LocateOptimizeRpc.
		return rpcService.getRpcProxy(GeocodeService.class);
	}

	// 以非受检方式重新抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
