/*
 * Holds SM2 key material as three byte arrays: the X and Y coordinates of the public point and the
 * private scalar. The 65-byte constructor parses the uncompressed point form, and getPublicKey
 * rebuilds that form from X and Y. The other constructors and the setters store the given array
 * references as they are, with no length check.
 */
package com.norriria.gm.algorithm;

public class SM2KeyPair {
	private byte[] publicXKey;
	private byte[] publicYKey;
	private byte[] privateKey;
	
	public SM2KeyPair() {
		publicXKey = new byte[32];
		publicYKey = new byte[32];
		privateKey = new byte[32];
	}
	
	public SM2KeyPair(byte[] publicKey) {
		this.publicXKey = new byte[32];
		this.publicYKey = new byte[32];
		this.privateKey = new byte[32];
		// Only the length is checked. The leading byte at index 0 is skipped without being read,
		// and X and Y are taken as the next two 32-byte blocks.
		if (publicKey.length != 65) {
			throw new IllegalArgumentException("Invalid PublicKey Data");
		}
		System.arraycopy(publicKey, 1, this.publicXKey, 0, 32);
		System.arraycopy(publicKey, 33, this.publicYKey, 0, 32);
	}
	
	public SM2KeyPair(byte[] publicXKey, byte[] publicYKey) {
		// With only the public coordinates given, the private key stays 32 zero bytes.
		this.privateKey = new byte[32];
		this.publicXKey = publicXKey;
		this.publicYKey = publicYKey;
	}
	
	public SM2KeyPair(byte[] publicXKey, byte[] publicYKey, byte[] privateKey) {
		this.publicXKey = publicXKey;
		this.publicYKey = publicYKey;
		this.privateKey = privateKey;
	}
	
	
	public byte[] getPublicXKey() {
		return publicXKey;
	}

	public void setPublicXKey(byte[] publicXKey) {
		this.publicXKey = publicXKey;
	}

	public byte[] getPublicYKey() {
		return publicYKey;
	}

	public void setPublicYKey(byte[] publicYKey) {
		this.publicYKey = publicYKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}

	// Uncompressed point encoding: 0x04 || X || Y
	public byte[] getPublicKey() {
		byte[] publicKey = new byte[65];
		publicKey[0] = 0x04;
		// Each coordinate is right-aligned in its 32-byte slot. For example, a 31-byte X is copied
		// to offset 33 - 31 = 2, which leaves byte 1 zero.
		System.arraycopy(publicXKey, 0, publicKey, 33 - publicXKey.length, publicXKey.length);
		System.arraycopy(publicYKey, 0, publicKey, 65 - publicYKey.length, publicYKey.length);
		return publicKey;
	}
}
