/*
 * Builds a concrete BioRPCService through the nested Builder: give it an RPCServiceType through
 * the constructor or setServiceType, then call create with a URL.
 */
package com.alipay.mobile.security.bio.common.rpc;

import com.alipay.mobile.security.bio.config.RPCServiceType;
import com.alipay.mobile.security.bio.service.BioRPCService;

import java.util.Map;

public class RPCFactory {

	public static class Builder {
		
		private RPCServiceType serviceType = null;
		private String url = null;
		private Map<String, String> extProperties = null;

		public Builder(){
		}
		
		public Builder(RPCServiceType serviceType){ 
			this.serviceType = serviceType; 
		}
		
		public Builder setServiceType(RPCServiceType rpcType){ 
			this.serviceType = rpcType; 
			return this; 
		}
	
		public BioRPCService create(String url){
			BaseRPCService rpc = null;
			// create throws rather than picking a default type when none was set.
			if(serviceType == null){
				throw new IllegalArgumentException("ServiceType must be setted");
			} 
			// VERIFY gives VerifyRPCSerice, while INDEPEND and every other value, such as
			// UNVERIFY, give NormalRPCService holding the URL.
			switch (serviceType) { 
				case INDEPEND:
					rpc = new NormalRPCService(url);
					break;
					
				case VERIFY:
					rpc = new VerifyRPCSerice(url);
					break; 
					
				default:
					rpc = new NormalRPCService(url);
					break;
			}
			return rpc;
		}
	} 

}
