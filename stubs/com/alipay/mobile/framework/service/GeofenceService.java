// Stand-in for the mPaaS framework service type GeofenceService (outside SDK, no registry serves it): the base of
// GeofenceServiceImpl, a MicroService with no calls of its own.
package com.alipay.mobile.framework.service;

public abstract class GeofenceService extends MicroService {
}
