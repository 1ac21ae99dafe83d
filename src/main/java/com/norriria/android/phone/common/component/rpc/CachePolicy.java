/*
 * Policy strings compared by ServiceInvocationHandler. Any value it does not handle, including the
 * default first one, results in a plain network call.
 */
package com.norriria.android.phone.common.component.rpc;

public interface CachePolicy {
	public final static String	LOAD_NETWORK_NONE_PUT_NONE_LOAD_CACHE	= "LOAD_NETWORK_NONE_PUT_NONE_LOAD_CACHE";	// 不读取缓存，不存入缓存，默认策略
	public final static String	LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE	= "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE";	// 不读取缓存，存入缓存，若网络加载失败不读取缓存
	public final static String	LOAD_NETWORK_FAILD_LOAD_CACHE			= "LOAD_NETWORK_FAILD_LOAD_CACHE";			// 存入缓存，且仅当网络失败读取缓存
	public final static String	ONLY_LOAD_CACHE							= "ONLY_LOAD_CACHE";			            // 仅仅读取缓存
}
