package com.alipay.mobile.security.bio.config;

/**
 * RPCFactory has no case for UNVERIFY, so it builds the same NormalRPCService as INDEPEND.
 */
public enum RPCServiceType {
	
	INDEPEND, //独立调用
	VERIFY, //通过verifyidentity module调用
	UNVERIFY;
	    
	
}
