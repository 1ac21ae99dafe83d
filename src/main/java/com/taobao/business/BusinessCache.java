/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.business;

public class BusinessCache{
}
