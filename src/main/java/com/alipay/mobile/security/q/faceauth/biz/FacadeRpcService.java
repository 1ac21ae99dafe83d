/*
 * Contract for a host-supplied provider of the two gateway facades UploadServiceImpl uses, one for
 * image and log upload and one for client configuration, located by this interface's fully
 * qualified name.
 */
package com.alipay.mobile.security.q.faceauth.biz;

import com.alipay.bid.common.service.q.facade.gw.alive.AliveImgAndBehavLogUploadFacade;
import com.alipay.bid.common.service.q.facade.gw.config.FaceClientConfigGwFacade;

public interface FacadeRpcService {
	/**
	 * 活体图片上传的RPC服务.</br>
	 * 网银的客户端请继承这个接口,实现里面的方法,返回相应的RPC服务.</br>
	 * @return 相应的RPC服务接口.
	 */
	public AliveImgAndBehavLogUploadFacade getBehavLogRpcService();
	
	/**
	 * 客户端配置的RPC服务.</br>
	 * 网银的客户端请继承这个接口,实现里面的方法,返回相应的RPC服务.</br>
	 * @return 相应的RPC服务接口.
	 */
	public FaceClientConfigGwFacade getClientConfigGwRpcService();
	
}
