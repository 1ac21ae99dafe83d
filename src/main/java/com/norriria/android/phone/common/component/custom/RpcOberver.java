/*
 * Declares an empty class with no fields or methods.
 */
package com.norriria.android.phone.common.component.custom;

public class RpcOberver {
}
