/*
 * Describes the outcome of a barcode lookup: the barcode itself, a product info id, a keyword and
 * the data source. Unlike the BaseResult subclasses beside it, it carries its own status fields:
 * resultCode, resultMessage and success. Every field is a plain serializable property with a
 * getter and setter that do no checking.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class CodeInfoResult implements Serializable {
    private static final long serialVersionUID = 1363363316078965171L;
    private String barcode;//条形码
    private String epid;     //商品信息Id
    private String keyword;  //关键字
    private String dataSource; //数据来源
    /**
     * resultCode and success are stored separately, and nothing here keeps them consistent with
     * each other.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * Defaults to false, so an instance whose success flag was never set reads as a failure.
     */
    private boolean success;

    public CodeInfoResult() {
	Class<Hack> c = Hack.class;
    }

    public String getBarcode() {
	return barcode;
    }

    public void setBarcode(String barcode) {
	this.barcode = barcode;
    }

    public String getEpid() {
	return epid;
    }

    public void setEpid(String epid) {
	this.epid = epid;
    }

    public String getKeyword() {
	return keyword;
    }

    public void setKeyword(String keyword) {
	this.keyword = keyword;
    }

    public String getDataSource() {
	return dataSource;
    }

    public void setDataSource(String dataSource) {
	this.dataSource = dataSource;
    }

    public boolean isSuccess() {
	return success;
    }

    public void setSuccess(boolean success) {
	this.success = success;
    }

    public String getResultCode() {
	return resultCode;
    }

    public void setResultCode(String resultCode) {
	this.resultCode = resultCode;
    }

    public String getResultMessage() {
	return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
	this.resultMessage = resultMessage;
    }

}
