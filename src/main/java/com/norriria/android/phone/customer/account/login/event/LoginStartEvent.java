/*
 * Marker event carrying no data; only its class distinguishes it from other events.
 */
package com.norriria.android.phone.customer.account.login.event;

public class LoginStartEvent {
}
