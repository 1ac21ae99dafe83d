/*
 * Declares an empty public base class with no members; CommonResult extends it.
 */
package com.norriria.mrpc.util;

public class ToString {
}
