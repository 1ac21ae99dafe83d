/*
 * Callback through which a widget reports an error by integer code.
 */
package com.alipay.mobile.security.q.faceauth.widget;

public interface WidgetListener {
	 void notifyError(int errorNo);
}
