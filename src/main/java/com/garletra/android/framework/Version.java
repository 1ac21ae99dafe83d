package com.garletra.android.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public final class Version {
	public static final String COMPANY_NAME = "Acme Corp";
	public static final String MFAC_PACKAGE_NAME = "com.noknok.android.framework.service";
	
	private static final int NO_API_FOUND = -1;
	private static final int DEFAULT_API_VERSION = 1;
	private static final int AGENT_API = 1; // agent api version of current build
	private static final int TM_API = 1; // tm api version of current build
	
	private static final String agentVersionName = "1.3.3.";
	private static final int agentVersionCode = 1;
	private static final String serviceVersionName = "1.3.3.";
	private static final int serviceVersionCode = 1;
	private static final String tmVersionName = "1.3.3.";
	private static final int tmVersionCode = 1;
	
	/**
	 * Returns 0 when the service API is at least AGENT_API, -1 when the service cannot be read,
	 * and 1 otherwise.
	 */
	public static int checkServiceVersion(Context ctx) {
		int serviceApi = readVersion(ctx, new ComponentName(MFAC_PACKAGE_NAME, "com.garletra.android.framework.service.FidoService"));
		if(AGENT_API <= serviceApi) return 0; // agent api is equal or newer then service api
		if(serviceApi == NO_API_FOUND) return -1; // service was not installed
		return 1; // service is too old
	}
	
	public static int checkTmVersion(Context ctx, ComponentName tmServiceComponent) {
		// An unreadable TM service reads as -1 and so also returns 0.
		if(readVersion(ctx, tmServiceComponent) <= TM_API) return 0; // tm api is not newer than the supported tm api
		return 1; // tm api is newer than supported
	}
	
	/**
	 * Any failure, such as a missing service or absent metadata, maps to NO_API_FOUND. A missing
	 * or non-positive "API" value is raised to DEFAULT_API_VERSION, so 0 reads as 1.
	 */
	private static int readVersion(Context ctx, ComponentName service) {
		try {
			PackageManager packageManager = ctx.getPackageManager();
			ServiceInfo serviceInfo = packageManager.getServiceInfo(service, PackageManager.GET_META_DATA);
			int fidoServiceApi = serviceInfo.metaData.getInt("API");
			if(fidoServiceApi < DEFAULT_API_VERSION) return DEFAULT_API_VERSION;
			return fidoServiceApi;
		} catch(Exception e) {
			return NO_API_FOUND;
		}
	}
	

	private Version() { }

}
