/*
 * Draws a random private scalar in [1, N-1], multiplies the base point G by it, and packs the
 * scalar and the point's coordinates into an SM2KeyPair as 32-byte big-endian arrays. The loop
 * retries until it gets a nonzero scalar and a point that is not at infinity.
 */
package com.norriria.gm.algorithm;

import com.norriria.org.bouncycastle.math.ec.BigIntegers;
import com.norriria.org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SM2KeyPairGenerator {
	public static SM2KeyPair generate() {
		byte[] xBuffer = new byte[32];
		byte[] yBuffer = new byte[32];
		byte[] sBuffer = new byte[32];
		BigInteger s;
		int n = SM2Constant.SM2_N.bitLength();
		while (true) {
			// The value has N's bit length, so it can exceed N. The mod folds it into [0, N-1],
			// and zero is rejected below. Each attempt obtains a fresh generator from getRandom.
			s = new BigInteger(n, getRandom());
			s = s.mod(SM2Constant.SM2_N);
			if (s.compareTo(BigInteger.ZERO) <= 0) {
				continue;
			}
			ECPoint p = SM2Constant.SM2_G.multiply(s);
			if (p.isInfinity()) {
				continue;
			}
			byte[] s0 = BigIntegers.asUnsignedByteArray(s);
			// asUnsignedByteArray drops leading zero bytes, so shorter values are left-padded with
			// zeros. For example, a 30-byte scalar lands at offset 2.
			System.arraycopy(s0, 0, sBuffer, 32 - s0.length, s0.length);
			
			byte[] x0 = BigIntegers.asUnsignedByteArray(p.getX().toBigInteger());
			System.arraycopy(x0, 0, xBuffer, 32 - x0.length, x0.length);
			
			byte[] y0 = BigIntegers.asUnsignedByteArray(p.getY().toBigInteger());
			System.arraycopy(y0, 0, yBuffer, 32 - y0.length, y0.length);
			break;
		}
		return new SM2KeyPair(xBuffer, yBuffer, sBuffer);
	}
	
	private static SecureRandom getRandom() {
		SecureRandom random;
		try {
			// If SHA1PRNG cannot be obtained, the default SecureRandom is used instead.
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (Exception e) {
			random = new SecureRandom();
		}
		return random;
	}
}
