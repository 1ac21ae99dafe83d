package com.alipay.mobile.security.bio.service;

/**
 * 密钥协商服务，通过 e-dek ,k-dek方式。
 *
 */
public interface BioStoreService extends BioService {


    /**
     * 获取随机数据，用于加密内容加密使用。
     *
     * @return
     */
    public byte[] getRandom();


    /**
     * 使用指定的seed与KEK加密。
     *
     * @param plainText
     * @param kek
     * @param seed
     * @return
     */
    public byte[] encryptWithRandom(byte[] plainText, String kek,  byte[] seed);

    public BioStoreResult encryptWithRandom(BioStoreParameter parameter);

    /**
     * 使用seed加密内容
     *
     * @param plainText
     * @param seed
     * @return
     */
    public String encrypt(String plainText, String seed);


    /**
     * 数据存储接口。
     *
     * @param key
     * @param value
     * @return
     */
    public int store(String key, String value);

    /**
     * 根据Key找到对应的value。
     *
     * @param key
     * @return
     */
    public String getValue(String key);
}
