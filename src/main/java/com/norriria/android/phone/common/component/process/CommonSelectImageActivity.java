/*
 * Concrete image picker that uses the base gallery and camera flow unchanged.
 */
package com.norriria.android.phone.common.component.process;

public class CommonSelectImageActivity extends AbsSelectImageActivity{
}
