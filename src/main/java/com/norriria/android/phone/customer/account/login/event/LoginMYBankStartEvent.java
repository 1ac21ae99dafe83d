/*
 * Marker event with no fields; receivers tell it apart by its type alone.
 */
package com.norriria.android.phone.customer.account.login.event;

public class LoginMYBankStartEvent {
}
