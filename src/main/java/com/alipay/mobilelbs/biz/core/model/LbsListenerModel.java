package com.alipay.mobilelbs.biz.core.model;

/**
 * A location listener that carries the name of whoever asked (for the logs) and receives whole results:
 * updates through onLocationUpdate, failures through onLocationError.
 */
public abstract class LbsListenerModel extends LocationListenerWrapper {

	public LbsListenerModel(String listenerName) {
		super(listenerName);
	}

	public final String getListenerName() {
		return getInvoker();
	}

	public abstract void onLocationUpdate(LocationResult result);

	public abstract void onLocationError(LocationResult result);

	@Override
	public void dispatchLocationUpdate(LocationResult aResult) {
		onLocationUpdate(aResult);
	}

	@Override
	public void dispatchLocationFailed(LocationResult aResult) {
		onLocationError(aResult);
	}
}
