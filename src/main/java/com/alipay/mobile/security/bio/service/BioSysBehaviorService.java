/*
 * Service that receives BioSysBehavior records and also offers a no-argument recordMethod call.
 */
package com.alipay.mobile.security.bio.service;

public interface BioSysBehaviorService extends BioService {

    public void recordMethod();

    public void recordBehavior(BioSysBehavior sysBehavior);
}
