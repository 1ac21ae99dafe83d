/*
 * Declares no fields or methods and has no behaviour of its own.
 */
package com.norriria.gm.algorithm;

public class Base64Util {
}
