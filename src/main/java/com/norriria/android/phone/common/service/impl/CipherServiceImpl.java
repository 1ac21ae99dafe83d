/*
 * Turns passwords and other strings into Base64 ciphertext for the app, using SHA-256 then RSA,
 * SM3 then SM2, a hand-built 256-byte RSA block with no padding, or DES with a caller-supplied
 * key, and it also decrypts RSA and DES. The entry points pick a public key constant from the
 * current AppEnv environment, load it through getPublicKeyFromX509, and run it through a JCE
 * Cipher. The mutable CipherType field is state shared across calls: getRsaKey and
 * getTransformation both read it, so whichever value it holds decides both the key and the RSA
 * padding. Most failures are logged and reported as null or an empty string instead of being
 * thrown.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.common.config.AppEnv;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.gm.algorithm.SM2;
import com.norriria.gm.algorithm.SM3;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher服务实现
 */
public class CipherServiceImpl extends CipherService {

    /**
     * Used as the log tag for most messages here; the RSA helpers log exceptions under a separate
     * tag instead.
     */
    private static final String TAG = "CipherServiceImpl";
    /**
     * 随机数边界，填充字节取值范围为 -RND_BOUND 到 -1
     */
    private static final int RND_BOUND=128;

    /**
     * 拼接密码时，是否转成hex密码
     */
    private static boolean isNeedHex=false;

    /**
     * 加密密码时拼接的时间戳
     */
    private String rsaTSData;
    /**
     * 加密密码类型 软加密
     */
    private final String CipherTypeSoft = "SOFT";
    /**
     * 加密密码类型 硬加密
     */
    private final String CipherTypeHard = "HARD";
    
    /**
     * Read by getRsaKey and getTransformation; encrypt_Soft_SHA256_RSA_Base64 resets it to the
     * soft value before encrypting, so the PKCS1 padding path is used.
     */
    private String CipherType=CipherTypeSoft;

    /**
     * The Context is passed to the parent, and the key getters below read it back as mContext to
     * look up the environment.
     */
    public CipherServiceImpl(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle param) {

    }

    @Override
    protected void onDestroy(Bundle param) {

    }

    /**
     * 适用移动端 SHA256签名密码Hex，RSA公钥加密，Base64加密 算法密码加密
     */
    @Override
    public String encrypt_SHA256_RSA_Base64(String plainText,boolean needTs) {
        // When needTs is true, the timestamp field is appended to the plaintext before hashing, so
        // the server must hash the same concatenation to compare.
        byte[] encryptSHA256 = encrypt_SHA256(needTs?plainText+rsaTSData:plainText);
        // The soft key is used here whatever CipherType holds, but the padding still comes from
        // getTransformation. With isNeedHex false, the raw 32-byte digest is encrypted; otherwise
        // its 64-character hex text is encrypted as UTF-8.
        String encryptPwd = isNeedHex?encrypt_RSA_Base64_ByRSAPublicKey(bytes2Hex(encryptSHA256),getRsaPkSoft()):encrypt_RSA_Base64_ByRSAPublicKey(encryptSHA256,getRsaPkSoft());// 软加密
        LoggerFactory.getTraceLogger().debug(TAG, "获取rsa公钥成功，进行密码加密 encryptCurrentPwd=" + encryptPwd);
        return encryptPwd;
    }

    /**
     * 适用移动端 RSA公钥加密,Base64加密 明文rsa加密
     */
    @Override
    public String encrypt_RSA_Base64(String plainText,boolean needTs) {
        // The key follows CipherType, but the String overload also takes its padding from
        // CipherType, so the key and the padding always switch together.
        String rsaPk = getRsaKey();
        String encryptPwd = null;
        if (rsaPk != null) {
             encryptPwd = encrypt_RSA_Base64_ByRSAPublicKey(needTs?plainText+rsaTSData:plainText, rsaPk);
            LoggerFactory.getTraceLogger().debug(TAG, "获取rsa公钥成功，进行密码加密 encryptCurrentPwd=" + encryptPwd);
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "获取rsa公钥失败");
        }
        return encryptPwd;
    }

    /**
     * 获取加密公钥
     * @return
     */
    public String getRsaKey() {
        // The comparison ignores case, so "hard" also selects the hardware key.
        if(CipherTypeHard.equalsIgnoreCase(CipherType)){//硬加密
            return getRsaPkHard();
        }else{//软加密
            return getRsaPkSoft();
        }
    }

    /**
     * 获取加密签名时间戳
     * @return
     */
    public String getRsaTS() {
        return this.rsaTSData!=null?this.rsaTSData:this.rsaTSData;
    }

    /**
     * SHA256加密算法签名
     */
    public static byte[] encrypt_SHA256(String data) {
        // Stays null if SHA-256 is unavailable, and callers then get an empty string from the
        // byte[] RSA overload.
        byte[] sha256 = null;
        try {
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // hashes differently from a UTF-8 encoding.
            byte[] encryptwork = data.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(encryptwork);
            sha256 = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return sha256;
    }
    /**
     * 将byte数组转成Hex字符串
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, and single digits get a leading
            // zero. For example, {0x0A, -1} gives "0a" then "ff", which is "0aff".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }
    /**
     * RSA算法重载方法 字节数组作为参数 公钥加密，Base64加密
     * @param sourceBytes
     * @param publicKey
     * @return
     */
      public  String encrypt_RSA_Base64_ByRSAPublicKey(byte[] sourceBytes, String publicKey) {
            String result = null;
            // A null digest becomes an empty result, unlike a key or cipher failure, which leaves
            // the result null.
            if (sourceBytes == null) {
                result = "";
            }
            else{
              try {
                    // The key string must be Base64 of an X.509 SubjectPublicKeyInfo; a bad string
                    // gives null here rather than an exception.
                    PublicKey pk = getPublicKeyFromX509("RSA", publicKey);  //  Base64 编码后的 Key，需 Base64 解码
                    if (pk ==null) {
                    	LoggerFactory.getTraceLogger().error(TAG, "生成公钥实例PublicKey失败");
                    } else {
                        Cipher cipher = Cipher.getInstance(getTransformation());
                        cipher.init(Cipher.ENCRYPT_MODE, pk);
                        byte[] clearByte = cipher.doFinal(sourceBytes);
                        // NO_WRAP keeps the output on one line with no trailing newline.
                        result = new String(Base64.encode(clearByte, Base64.NO_WRAP));
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("RSAHelper", "", e);
                }
            }

            return result;
        }
    /** 使用 RSA 算法的公钥加密
     * RSA算法 公钥加密，Base64加密
     * @param source 要加密的数据
     * @param publicKey base64 编码的 RSA 公钥串
     * @return 加密后 base64 编码过的字符串
     */
    @Override
    public  String encrypt_RSA_Base64_ByRSAPublicKey(String source, String publicKey) {

        // An empty source short-circuits to "", while a null source fails inside the try and
        // returns null.
        if ("".equals(source)) {
            return "";
        }
        String result = null;
        try {
            PublicKey pk = getPublicKeyFromX509("RSA", publicKey);  //  Base64 编码后的 Key，需 Base64 解码
            if (pk ==null) {
            	LoggerFactory.getTraceLogger().error(TAG, "生成公钥实例PublicKey失败");
            } else {
                Cipher cipher = Cipher.getInstance(getTransformation());
                cipher.init(Cipher.ENCRYPT_MODE, pk);
                // Unlike the SHA-256 path, the plaintext is encrypted as UTF-8 bytes.
                byte[] clearByte = cipher.doFinal(source.getBytes("UTF-8"));
                result = new String(Base64.encode(clearByte, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("RSAHelper", "", e);
        }
        return result;
    }

    /**
     * RSA算法 私钥解密
     */
    @Override
    public String decrypt_Base64_RSA_ByRSAPublicKey(String source, String privateKey) {
        String decryptResult = null;
        try {
            // The key must be a Base64 PKCS#8 private key; parse errors throw and are logged
            // below, giving a null result.
            PrivateKey pk = getPrivateKey("RSA",
        	privateKey);

            // The padding follows CipherType, so it must match the mode the ciphertext was
            // produced under or doFinal fails.
            Cipher cipher = Cipher.getInstance(getTransformation());
            cipher.init(Cipher.DECRYPT_MODE, pk);
            byte[] output = cipher.doFinal(Base64.decode(source,
        	    Base64.NO_WRAP));
            // The decrypted bytes are decoded with the platform default charset.
            decryptResult = new String(output);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(getClass().getSimpleName(), e);
        }

        return decryptResult;
    }
    /**
     * Returns null on any failure instead of throwing, so every caller checks for null before
     * building a Cipher.
     */
    private static PublicKey getPublicKeyFromX509(String pkAlgorithm, String keyStr)
    {
        try {
            // 生成公钥实例
            byte[] keyBytes = Base64.decode(keyStr, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(pkAlgorithm);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            return null;
        }
    }

/**
 * 获取私钥实例
 * @param pkAlgorithm
 * @param keyStr
 * @return
 * @throws NoSuchAlgorithmException
 * @throws InvalidKeySpecException
 */
private static PrivateKey getPrivateKey(String pkAlgorithm,
	String keyStr) throws NoSuchAlgorithmException,
	    InvalidKeySpecException {
	// 获取私钥实例
	byte[] keyBytes = Base64
		.decode(keyStr, Base64.NO_WRAP);
	// Unlike the public-key loader, this one lets its exceptions propagate to the caller.
	PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
	KeyFactory keyFactory = KeyFactory.getInstance(pkAlgorithm);
	return keyFactory.generatePrivate(keySpec);

    }

    /**
     * 硬件硬加密接口
     * 
     * 数据区组成：明文长度的十进制字符串（小于10时前面补0）+ 明文密码，
     * 剩余空位填充随机负数，数据区共256字节，
     * 再用硬加密公钥以 RSA/ECB/NoPadding 加密并 Base64 编码。
     * 
     * @param src
     * @return 加密结果；公钥生成失败返回null，异常返回空串
     */
    @Override
    public String encrypt_Hard_RSA_Base64(String src){
    	try {

	    	// The length counts bytes in the default charset, not characters, and it is also used
	    	// as the copy length below.
	    	int nLength = src.getBytes().length;
	    	
	    	// 256 bytes is the full block handed to RSA with NoPadding, so the block itself must
	    	// be exactly the key's modulus size.
	    	byte[] btArry = new byte[256];

	    	//填充伪随机数（只能是负数）
			Random rand = new SecureRandom();
			for(int i = 0;i <btArry.length; i++){
				// nextInt(128) yields 0..127, and subtracting 128 gives -128..-1, so every filler
				// byte is negative. For example, 5 becomes -123.
				btArry[i] = (Integer.valueOf(rand.nextInt(RND_BOUND) - RND_BOUND)).byteValue();
			}
				    	
	    	StringBuilder strBuilder = new StringBuilder();	    	
			// The length prefix is padded to at least two digits: "abc123" has length 6 and gives
			// "06abc123".
			if(nLength < 10){
				strBuilder.append("0");
				strBuilder.append(nLength);
			}
			else{
				strBuilder.append(nLength);
			}
			strBuilder.append(src);
			// nLength+2 bytes are copied from the start of the block, covering the two-digit
			// prefix and the text, so the random filler stays only in the tail. If this exceeds
			// 256 bytes, arraycopy throws and the method returns "".
			System.arraycopy(strBuilder.toString().getBytes(), 0, btArry, 0, nLength+2);
	
			LoggerFactory.getTraceLogger().info("Cipher", "[hard build]"+
					"[length]:" + btArry.length);
			           
	        // The hardware key is always used here, independent of CipherType.
	        PublicKey pk = getPublicKeyFromX509("RSA", getRsaPkHard());
	        if (pk == null){
	        	LoggerFactory.getTraceLogger().error(TAG, "生成公钥实例PublicKey失败");
	        	return null;
	        }  
	        else{ 
	            // The padding is fixed here rather than taken from getTransformation, because the
	            // block above already fills the whole RSA input.
	            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/NoPadding");
	            rsaCipher.init(Cipher.ENCRYPT_MODE, pk);
	            byte[] clearByte = rsaCipher.doFinal(btArry);

	            return new String(Base64.encode(clearByte, Base64.NO_WRAP));     
	        }
    	} catch (Exception e){
            LoggerFactory.getTraceLogger().error("RSAHelper", "", e);
        }
        return "";
    }
    /**
     * 适用移动端 SHA256签名密码Hex，RSA公钥加密，Base64加密 算法密码加密
     */
    @Override
    public String encrypt_Soft_SHA256_RSA_Base64(String plainText) {
    	// This has a side effect: it sets the shared CipherType, which later calls to getRsaKey,
    	// getTransformation and decryption also see.
    	CipherType=CipherTypeSoft;
    	return encrypt_SHA256_RSA_Base64(plainText,false);
    }
    
    /**
     * 适用移动端 SM3签名密码Hex，SM2公钥加密，Base64加密 算法密码加密接口
     */
    @Override
    public String encrypt_Soft_SM3_SM2_Base64(String plainText){
        byte[] encryptSM3 ;
        String encryptPwd = "";
        long backTime;
        // Null or empty input skips hashing and returns "" instead of ciphertext.
        if (!TextUtils.isEmpty(plainText)) {
            backTime = System.currentTimeMillis();
            encryptSM3 = SM3.newInstance().update(plainText.getBytes()).digest();
            LoggerFactory.getTraceLogger().debug(TAG, "sm3 cost time : " + (System.currentTimeMillis() - backTime));
            backTime = System.currentTimeMillis();
            // The SM2 key constant is Base64-decoded to raw bytes before use, and the SM3 digest
            // is what gets encrypted, not the plaintext.
            byte[] encryptedBytes = SM2.encrypt(Base64.decode(getSm2PubKeySoft(), Base64.NO_WRAP), encryptSM3);
            LoggerFactory.getTraceLogger().debug(TAG, "sm2 base64 cost time : " + (System.currentTimeMillis() - backTime));
            encryptPwd = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP));
        }
        return encryptPwd;
    };
    /**
     * 加密算法规范模式
     */
    private String getTransformation(){
        // Hard mode uses no padding and expects callers to supply full-size blocks; every other
        // value falls back to PKCS#1 v1.5.
        if (CipherTypeHard.equalsIgnoreCase(CipherType)) {//硬加密
            return "RSA/ECB/NoPadding";
        }
        return "RSA/ECB/PKCS1Padding";
    }
    
    /**
     * DES加密算法
     *@param info 明文字符串
     *@param key 密钥字符串
      */
  	@Override
  	public String encrypt_DES(String info,String key){
  		// Empty or null info returns "" without touching the key, while a failure inside
  		// doFinalDES returns null.
  		return TextUtils.isEmpty(info) ? "":doFinalDES(Cipher.ENCRYPT_MODE, info, key);
  	}
  	/**
     * DES解密算法
     *@param info 密文字符串
     *@param key 密钥字符串
      */
  	@Override
  	public String decrypt_DES(String  info,String key){
  		return TextUtils.isEmpty(info) ? "":doFinalDES(Cipher.DECRYPT_MODE, info, key);
  	}
	public String doFinalDES(int opmode,String info,String key){
        try {
            // The key string's default-charset bytes are used directly as the DES key.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(opmode, secretKey);
            // Decryption expects Base64 input, and encryption takes the UTF-8 bytes of the text.
            byte encryptedData[] = cipher.doFinal(opmode == Cipher.DECRYPT_MODE ? Base64.decode(info, Base64.DEFAULT) : info.getBytes("UTF-8"));
            // Base64.DEFAULT wraps long output and ends with a newline, unlike the NO_WRAP
            // encoding used by the RSA methods.
            return opmode == Cipher.DECRYPT_MODE ? new String(encryptedData) : Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().warn(TAG,e);
        	return null;
        }
	}
    /**
     * 默认RSA软加密公钥，环境1、2使用测试公钥
     */
    private String getRsaPkSoft() {
        // Only SIT and TEST get the test key; every other environment value, including unknown
        // ones, falls through to the online key.
        if (AppEnv.getEnv(mContext) != AppEnv.SIT && AppEnv.getEnv(mContext) != AppEnv.TEST) {
            return RSA_PUB_KEY_SOFT_ONLINE;
        } else {
            return RSA_PUB_KEY_SOFT_TEST;
        }

    }

    /**
     * 默认RSA硬加密公钥，环境1、2使用测试公钥
     */
    private String getRsaPkHard() {
        // The same environment rule as getRsaPkSoft applies, choosing between the
        // hardware-encryption keys.
        if (AppEnv.getEnv(mContext) != AppEnv.SIT && AppEnv.getEnv(mContext) != AppEnv.TEST) {
            return RSA_PUB_KEY_HARD_ONLINE;
        } else {
            return RSA_PUB_KEY_HARD_TEST;
        }
    }

    /**
     * 默认SM2软加密公钥，环境1、2使用测试公钥
     */
    private String getSm2PubKeySoft() {
        // The same environment rule applies again; the chosen string is Base64 and is decoded by
        // the SM2 caller.
        if (AppEnv.getEnv(mContext) != AppEnv.SIT && AppEnv.getEnv(mContext) != AppEnv.TEST) {
            return SM2_PUB_KEY_ONLINE;
        } else {
            return SM2_PUB_KEY_TEST;
        }
    }

    /**RSA 软加密测试公钥*/
    private static final String RSA_PUB_KEY_SOFT_TEST = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx+r6XJa5xOTCEe02rV1bgPP1tZHWIaP1R1t4bPgI3Zpy6uy9dvIe6Mxr4oz+FmO4LZxBYavXm4sOTbokbRPLn55BJveoMWDz8WDwZE+9KI/jAM53GRfLqlTrWEeNPHE5ft+M4DzlaZvXi6304ISpSUJlhLV2X2rPIPzWcmSEe/+l+6tUfl3D6bfzjHcbl8SwfhQIzzJNWywnpKIvrHf1Gf8A9RplaZaC+iBjLZBGzyW8dKtcflZPnVZgli/Y2Rszksi2BRD1QvJFI6AzABsreyMSjGCyPKMvE1fQa+fh0S4rShUWncLeL2/TZUSJekYV6cXlZSxT3ZHYFTYFQX3WxwIDAQAB";
    
    /**RSA 软加密正式公钥*/
    private static final String RSA_PUB_KEY_SOFT_ONLINE = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAieksG5gvYwl4FU2SrV+loQHN9G6BcF4yKSsTMOSuQMJ+FyL2xz5ruYwp2WOyWvVGIBAJTHP3zm2i0KWyVx1U1P5hVuSAat56QSaxX3hT8gXb1hFMLtXkc51EBSvvubhbYW4KZWgdzUrnLz9lCSz2Nk1Qs4C8Goa/n4tTMnuYOdNGse7atAbXA2YRmKaPzFYrd7dyIGwbxcA5KGleEnoFZbTCL4TB/Zzlv/kR22c7SB9Ygcwn1PKbw7ZJP1VcBQdkayzlL4//yOusUEmyoUTcTHdDPRGqJOx7jqIbhyFUHgLi7L2S+rGJoTVtrR6QfwcSWaTCa1xbA+E+oTW6odn4VwIDAQAB";
    
    /**RSA 硬加密测试公钥*/
    private static final String RSA_PUB_KEY_HARD_TEST = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA+u3dJpvadxMqVJH4uEfhmY9+yjJJaplnd9iL9aX4nKty1yuRTSSDUWCaSXMF+RR/LWc1Wkt5lLWbXTZ2Bcv3vUTORrOyfRd5b3IGTJVERrcEDEJVbKN+CdX53CS18hAV3ugCUOHzI53VT4TLWh0P9OtqBXpOkBzsRvCl36Yc+L5whiBy64cTfcp+GAcRBLaUl2ZvVojg6WKwcTBinkEsGIcUdv/whftnXIWAK4jeOX7NddKcaZO7aehEq2XO1IryzgAUnRr9Og515VpRBvBYMxKBvHcXFpCGWfg8xWIalU4BiwY6etKsYyAOz9JOnt8kLMR0POyVVwRWGn20xUOuKwIDAQAB";
  
    /**RSA 硬加密正式公钥*/
    private static final String RSA_PUB_KEY_HARD_ONLINE = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv+8ILqsASxulyk44beo/JJeMs4l1JcrkQI6LAfxBsSVFFm0/RkRGjd9pLT0Y4VcPU/CfKvXesp2PcYOkdj+E74gZ49ePRtohCfvJmeIvNFcwT5etvDLcqxX04+MbwtrQt7gvluQaPmCoRIXXTTAZf9cSvDYoRKQZ9A64Rqrse/YpImurI1yuT8vGw5vf22/7P87C5qTT/lpqsPx9kVdDZ/pY1O72SON25VDrjEK7R5rwRxMQOY9TxCmgPJzj3uUXtYf1ZObZVlbIjpZ20rtPTmh48lyjYSToIWwJa6UzvF0NcwXWMI3DrgKLUVCUpktWqWeYgV7JGc9E8LZmMNLmYwIDAQAB";
    
    /**SM2公钥 测试*/
    private static final String SM2_PUB_KEY_TEST = "BJY2w6HD7KwyyJM92jIpqZ8f8hOXxhorwUZzoj7HBFSID1jPR9At++JmbHZpFADRa1/2ClhSQ/npcEUZ7oiD8ms=";

    /**SM2公钥 正式*/
    private static final String SM2_PUB_KEY_ONLINE = "BH1uqHN3/kdhbxqXjn0CHXFY/Vesnu5v69L1dc8MVceCCdM0SjJ7F7UE4nEm22kwO9i2SxDs8dmz9RHg/HELAz4=";
}
