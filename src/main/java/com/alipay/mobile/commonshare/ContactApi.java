/*
 * Converts a ShareContent into an SDK media message and sends it through IAPApi, choosing the
 * message kind from getContentType: url builds a web page, stock builds a stock card from
 * extra-info keys, and image builds a bitmap message. share has to run first, because it creates
 * api from APP_ID, which initAlipayContact sets. Any other or null content type sends nothing.
 */
package com.alipay.mobile.commonshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mm.sdk.openapi.APAPIFactory;
import com.alipay.mm.sdk.openapi.APImageObject;
import com.alipay.mm.sdk.openapi.APMediaMessage;
import com.alipay.mm.sdk.openapi.APStockObject;
import com.alipay.mm.sdk.openapi.APWebPageObject;
import com.alipay.mm.sdk.openapi.IAPApi;
import com.alipay.mm.sdk.openapi.SendMessageToZFB;

import java.util.HashMap;

/**
 * 联系人控件入口
 */
public class ContactApi{
	/**
	 * Set through CommonShareService.initAlipayContact and read on each share.
	 */
	public static String APP_ID = "";
	private IAPApi api;
	private ShareActionListener mCallback;
	private int mShareType;

	/**
	 * Creates a new api on every call and keeps the listener and type on this instance.
	 */
	public void share(Context context, ShareContent shareContent, ShareActionListener actionListener, int type) {
		mShareType = type;
		mCallback = actionListener;
		api = APAPIFactory.createZFBApi(context, APP_ID, false);
		request(context, shareContent);
	}

	protected void request(Context context, ShareContent shareContent) {
		if (shareContent.getContentType() != null) {
			if (shareContent.getContentType().equals("url")) {
				doUrlRequest(shareContent);
			} else if (shareContent.getContentType().equals("stock")) {
				doStockRequest(shareContent);
			} else if (shareContent.getContentType().equals("image")) {
				doByteImageRequest(shareContent);
			}
		}
	}
	
	/**
	 * getImage must not be null, since its length is read. Bytes that fail to decode give a null
	 * bitmap, which is still wrapped and sent.
	 */
	private void doByteImageRequest(ShareContent shareContent){
		byte[] imageData = shareContent.getImage();
		Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		APImageObject imgObj = new APImageObject(bmp);
		if (bmp != null) {
			bmp.recycle();
		}
		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = imgObj;

		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("image");
		
		api.sendReq(req);
		
	}

	/**
	 * Passes along both the thumbnail URL and the thumbnail bytes from ShareContent.
	 */
	private void doUrlRequest(ShareContent shareContent){
		APWebPageObject webPage = new APWebPageObject();
		String url = shareContent.getUrl();
		webPage.webpageUrl = url;

		APMediaMessage mediaMessage = new APMediaMessage();
		mediaMessage.title = shareContent.getTitle();
		mediaMessage.description = shareContent.getContent();
		mediaMessage.mediaObject = webPage;

		mediaMessage.thumbUrl = shareContent.getIconUrl();
		mediaMessage.thumbData = shareContent.getImage();

		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = mediaMessage;
		req.transaction = buildTransaction("webpage");

		api.sendReq(req);
	}
	
	/**
	 * Without extra info nothing is sent. Each key is optional, but a value of the wrong type
	 * throws ClassCastException, which the catch swallows, so nothing is sent then either.
	 */
	private void doStockRequest(ShareContent shareContent){
		HashMap<String, Object> extraMap = shareContent.getExtraInfo();
		if(extraMap == null){
			return;
		}

		try {
			APStockObject webPage = new APStockObject();

			//股票名称
			if(extraMap.get("stockName") != null){
				webPage.stockName = (String) extraMap.get("stockName");
			}

			//股票代码
			if(extraMap.get("stockCode") != null){
				webPage.stockCode = (String) extraMap.get("stockCode");
			}

			//股票价格
			if(extraMap.get("stockPrice") != null){
				webPage.stockPrice = (String) extraMap.get("stockPrice");
			}

			//股票涨跌额
			if(extraMap.get("stockPriceChange") != null){
				webPage.stockPriceChange = (String) extraMap.get("stockPriceChange");
			}

			//股票涨跌幅
			if(extraMap.get("stockPriceChangeRatio") != null){
				webPage.stockPriceChangeRatio = (String) extraMap.get("stockPriceChangeRatio");
			}

			//状态
			if(extraMap.get("status") != null){
				webPage.status = (Integer) extraMap.get("status");
			}

			//跳转链接
			webPage.webUrl = shareContent.getUrl();
			
			APMediaMessage mediaMessage = new APMediaMessage();
			mediaMessage.mediaObject = webPage;

			mediaMessage.thumbUrl = shareContent.getIconUrl();
			mediaMessage.thumbData = shareContent.getImage();

			SendMessageToZFB.Req req = new SendMessageToZFB.Req();
			req.message = mediaMessage;
			req.transaction = buildTransaction("stock");
			
			api.sendReq(req);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Appends the current time in milliseconds to the type, so image at 42 ms gives image42; a
	 * null type yields the time alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
}
