/*
 * Builds an RSA public key from text, and encrypts or decrypts byte data block by block through
 * the BC provider. generateRSAPublicKey(String) stores its key in the static pubKey, which
 * encrypt(String) reads, so it must run first. encrypt splits its input into chunks of the
 * cipher's block size and writes each result at a fixed output stride; decrypt reads ciphertext in
 * fixed blocks and concatenates the plaintexts.
 */
package android.taobao.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import com.alipay.mobile.security.utils.Utils;

public class RSAUtil {

	public static final int KEY_SIZE = 512;

	public static RSAPublicKey pubKey;

	public static RSAPublicKey generateRSAPublicKey(BigInteger modulus,
			BigInteger publicExponent) throws Exception {
		try {
			KeyFactory keyFac = KeyFactory.getInstance("RSA",
					"BC");
			return (RSAPublicKey) keyFac.generatePublic(new RSAPublicKeySpec(
					modulus, publicExponent));
		} catch (NoSuchAlgorithmException e) {
			// Only NoSuchAlgorithmException is rewrapped; other failures propagate through the
			// declared throws clause.
			throw new Exception(e.getMessage());
		}
	}
	/**
	 * The text holds the modulus on its first line and the public exponent on its second, both in
	 * decimal. A null or empty key leaves pubKey as it was, and a parse failure sets it to null.
	 */
	public static RSAPublicKey generateRSAPublicKey(String key) {
		if (key != null && !key.equals("")) {
			BufferedReader in = new BufferedReader(new StringReader(key));
			try {
				BigInteger modulus = new BigInteger(in.readLine());
				BigInteger publicExponent = new BigInteger(in.readLine());
				pubKey = generateRSAPublicKey(modulus, publicExponent);
			} catch (Exception e) {
				e.printStackTrace();
				pubKey = null;
			}
		}
		return pubKey;
	}
	public static String encrypt(String clair) throws Exception {
		// The bytes come from the platform default charset.
		return Utils.bytesToHexString(encrypt(pubKey, clair.getBytes()));
	}
	public static byte[] encrypt(PublicKey publicKey, byte[] data)
			throws Exception {
		try {
			SecureRandom random= new SecureRandom();
			Cipher cipher = Cipher.getInstance("RSA", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey, random);
			int blockSize = cipher.getBlockSize();
			int outputSize = cipher.getOutputSize(data.length);
			// For example, with a 53-byte block and 120 bytes of data, leavedSize is 14 and
			// blocksSize is 3, giving chunks of 53, 53 and 14 bytes.
			int leavedSize = data.length % blockSize;
			int blocksSize = leavedSize != 0 ? data.length / blockSize + 1
					: data.length / blockSize;
			// Each chunk's ciphertext is written at offset i * outputSize.
			byte[] raw = new byte[outputSize * blocksSize];
			int i = 0;
			while (data.length - i * blockSize > 0) {
				if (data.length - i * blockSize > blockSize)
					cipher.doFinal(data, i * blockSize, blockSize, raw,i * outputSize);
				else
					cipher.doFinal(data, i * blockSize,
							data.length - i * blockSize, raw, i * outputSize);
				i++;
			}
			return raw;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	public static byte[] decrypt(PrivateKey privateKey, byte[] raw)
			throws Exception {
		try {
			Cipher cipher = Cipher.getInstance("RSA", "BC");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			int blockSize = cipher.getBlockSize();
			ByteArrayOutputStream bout = new ByteArrayOutputStream(64);

			int j = 0;

			// The loop reads raw in whole blocks of blockSize bytes and appends each decrypted
			// block to bout.
			while (raw.length - j * blockSize > 0) {
				bout.write(cipher.doFinal(raw, j * blockSize, blockSize));
				j++;
			}
			return bout.toByteArray();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

}
