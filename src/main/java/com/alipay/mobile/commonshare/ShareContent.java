package com.alipay.mobile.commonshare;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What one share carries to a channel: texts, link, image (bytes or URL) and extra values.
 */
public class ShareContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String url;
	private String iconUrl;
	private String imgUrl;
	private String localImageUrl;
	private String contentType;
	private String extData;
	private byte[] image;
	private HashMap<String, Object> extraInfo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLocalImageUrl() {
		return localImageUrl;
	}

	public void setLocalImageUrl(String localImageUrl) {
		this.localImageUrl = localImageUrl;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public HashMap<String, Object> getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(HashMap<String, Object> extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public String toString() {
		return "ShareContent{title=" + title + ", url=" + url + ", contentType=" + contentType + "}";
	}
}
