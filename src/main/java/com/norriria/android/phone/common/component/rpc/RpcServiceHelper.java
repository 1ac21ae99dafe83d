/*
 * Builds caching RPC proxies and the cache helpers they use. getRpcProxy wraps an interface in a
 * ServiceInvocationHandler, and toCacheKey turns the class, method name, arguments and current
 * account into an MD5 key. get and put store values in the SecurityCacheService under the current
 * role id, or under "none" when no one is logged in or the role id is null. remove takes only the
 * key.
 */
package com.norriria.android.phone.common.component.rpc;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.service.api.SecurityCacheService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.mobile.commonui.iconfont.util.MD5Util;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RpcServiceHelper {

	@SuppressWarnings("unchecked")
	public static <T> T getRpcProxy(Class<T> targetClass) {
		// Proxy.newProxyInstance requires targetClass to be an interface, and every call on the
		// returned object goes to ServiceInvocationHandler.invoke.
		return (T) Proxy.newProxyInstance(targetClass.getClassLoader(),new Class<?>[] { targetClass },
				new ServiceInvocationHandler(targetClass));
	}
	
	public static Object get(String key, Class<?> returnType) {
		SecurityCacheService securityCacheService = (SecurityCacheService) ServiceManager.findServiceByInterface(SecurityCacheService.class.getName());
		AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
		String userId = "none";	//未登录
		AccountInfo accountInfo = accountService.getAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getRoleId();
			if (userId == null) {
				userId = "none";
			}
		}
		return securityCacheService.get(userId, key, returnType, true);
	}
	
	public static void remove(String key) {
		SecurityCacheService securityCacheService = (SecurityCacheService) ServiceManager.findServiceByInterface(SecurityCacheService.class.getName());
		securityCacheService.remove(key);
    }	

	public static void put(String key, Object object) {
		SecurityCacheService securityCacheService = (SecurityCacheService) ServiceManager.findServiceByInterface(SecurityCacheService.class.getName());
		AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
		String userId = "none";	//未登录
		AccountInfo accountInfo = accountService.getAccountInfo();
		if (accountInfo != null) {
			userId = accountInfo.getRoleId();
			if (userId == null) {
				userId = "none";
			}
		}
		// The lifetime argument 30 * 24 * 60 * 60 = 2592000 is the number of seconds in thirty
		// days, and the current time is passed as the entry's timestamp.
		securityCacheService.set(userId, null, key, object, System.currentTimeMillis(), 30 * 24 * 60 * 60L, "txt", true);
	}

	/**
	 * 根据接口类，方法名，参数转为一个key
	 * @param targetClass 接口类
	 * @param methodName 方法名
	 * @param args 参数
	 * @return key
	 */
	public static String toCacheKey(Class<?> targetClass, String methodName, Object... args) {
		StringBuilder builder = new StringBuilder(targetClass.getName());
		builder.append("@");
		builder.append(methodName);
		builder.append("@");
		// Null arguments are skipped entirely, so f(null, "x") and f("x", null) both produce
		// "...@f@\"x\"&" and share one cache entry.
		if(args != null) {
			for(Object o : args) {
				if(o != null) {
					builder.append(JSON.toJSONString(o));
					builder.append("&");
				}
			}
		}
		AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
		AccountInfo accountInfo = accountService.getAccountInfo();
		// Keys are per account: a logged-in account appends "?account=" and its role id, while
		// missing account info appends nothing.
		if (accountInfo != null) {
			builder.append("?account=");
			builder.append(accountInfo.getRoleId());
		}
		return MD5Util.genObjectMd5sum(builder);
	}

	/**
	 * 根据接口方法，参数转为一个key
	 * @param targetClass 接口类
	 * @param method 方法
	 * @param args 参数
	 * @return key
	 */
	public static String toCacheKey(Class<?> targetClass, Method method, Object... args) {
		// Overloads of one method share keys, since only the name and the arguments go into the
		// key.
		return toCacheKey(targetClass,method.getName(),args);
	}

}
