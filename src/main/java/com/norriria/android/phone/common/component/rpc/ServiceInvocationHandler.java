/*
 * Forwards every call on an RPC proxy to RpcService's own proxy for the same interface. It applies
 * the cache policy from the method's Cache annotation, or from a BaseRequest first argument when
 * there is one. Results that isDataSuccess accepts are written through RpcServiceHelper.put, and
 * cached values are read back using the method's return type. Exceptions from the underlying call
 * are turned into RpcException by the private invoke.
 */
package com.norriria.android.phone.common.component.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mrpc.result.CommonResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ServiceInvocationHandler implements InvocationHandler {

	private final Class<?> targetClass;
	private final Object targetService;
	
	public ServiceInvocationHandler(Class<?> targetClass) {
		RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
		// The underlying RPC proxy is fetched once, when the handler is created.
		targetService = rpcService.getRpcProxy(targetClass);
		this.targetClass = targetClass;
	}

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Cache cache = method.getAnnotation(Cache.class);
		String cachePolicy = null;
		if(cache != null) {
			cachePolicy = cache.cachePolicy();
		}
		// A BaseRequest first argument always wins, and when its cachePolicy is null the call
		// becomes a plain network call.
		if(args != null && args.length > 0) {
			Object o = args[0];
			if(o instanceof BaseRequest) {
				BaseRequest baseRequest = (BaseRequest)o;
				cachePolicy = baseRequest.cachePolicy;
			}
		}
		if(TextUtils.isEmpty(cachePolicy)) {
			return invoke(method, targetService, args);
		} else if(CachePolicy.LOAD_NETWORK_FAILD_LOAD_CACHE.equals(cachePolicy)) {
			String cacheKey = RpcServiceHelper.toCacheKey(targetClass,method, args);
			Object result = null;
			Throwable throwable = null;
			try {
				result = invoke(method, targetService, args);
				if(isDataSuccess(result)) {
					RpcServiceHelper.put(cacheKey, result);
				} else {
					result = getCache(cacheKey,method,result);
				}
			} catch (Throwable t) {
				throwable = t;
				result = getCache(cacheKey,method,result);
			}
			if(throwable != null && result == null) {
				throw throwable;
			}
			return result;
		} else if(CachePolicy.LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE.equals(cachePolicy)) {
			// Successful results are cached but the cache is never read, so exceptions from the
			// call propagate.
			Object result = invoke(method, targetService, args);
			if(isDataSuccess(result)) {
				RpcServiceHelper.put(RpcServiceHelper.toCacheKey(targetClass,method,args), result);
			}
			return result;
		} else if(CachePolicy.ONLY_LOAD_CACHE.equals(cachePolicy)) {
			// The network is never touched, and whatever get finds is returned, possibly null.
			return RpcServiceHelper.get(RpcServiceHelper.toCacheKey(targetClass,method,args), method.getReturnType());
		} else {
			return invoke(method, targetService, args);
		}
    }

	/**
	 * Null counts as failure, a CommonResult counts by its success field, and any other non-null
	 * object counts as success.
	 */
	private boolean isDataSuccess(Object result) {
		if(result == null) {
			return false;
		}
		boolean isSuccess = true;
		if(result instanceof CommonResult) {
			CommonResult commonResult = (CommonResult)result;
			isSuccess = commonResult.success;
		}
		return isSuccess;
	}

	private Object getCache(String cacheKey,Method method,Object result) {
		Object object = RpcServiceHelper.get(cacheKey, method.getReturnType());
		if(object != null) {
			return object;
		} else {
			return result;
		}
	}

	/**
	 * Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so the
	 * cause is checked. An RpcException cause is rethrown unwrapped, and anything else is wrapped
	 * in a new RpcException with code -512.
	 */
	private Object invoke(final Method method, final Object target, final Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (Throwable t) {
			if(t instanceof RpcException) {
				throw t;
			}
			// 非RpcException的异常统一包装为RpcException抛出
			Throwable throwable = t;
			if(!(throwable instanceof RpcException) && !(throwable.getCause() instanceof RpcException)) {
				throwable = new RpcException(-512, t);
			} else {
				throwable = (RpcException) (throwable instanceof RpcException ? throwable : throwable.getCause());
			}
			
			throw throwable;
		}
	}

}
