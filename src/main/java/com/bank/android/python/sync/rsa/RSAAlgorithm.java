/*
 * Declares an empty class with no fields or methods.
 */
package com.bank.android.python.sync.rsa;

public class RSAAlgorithm {
}
