/*
 * Abstract driver holding the spring system it runs; subclasses define start and stop.
 */
package com.alipay.mobile.security.q.faceauth.rebound;

public abstract class SpringLooper {

	protected BaseSpringSystem mSpringSystem;

	public void setSpringSystem(BaseSpringSystem springSystem){
		this.mSpringSystem = springSystem;
	}
	
	public abstract void start();
	
	public abstract void stop();
}
