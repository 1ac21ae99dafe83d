/*
 * Spring system whose only construction path, create(), supplies the looper from
 * AndroidSpringLooperFactory.
 */
package com.alipay.mobile.security.q.faceauth.rebound;

public class SpringSystem extends BaseSpringSystem {
	
	public static SpringSystem create(){
		return new SpringSystem(AndroidSpringLooperFactory.createSpringLooper());
	}
	
	private SpringSystem(SpringLooper springLooper){
		super(springLooper);
	}

}
