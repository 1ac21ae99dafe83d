/*
 * Rewrites image URLs for display. A URL containing ".webp" is cut at the last "|" before that
 * match. Which side is kept depends on BitmapHelperFactory.isSupport. Any other URL containing
 * "taobao" gets a "_WxH.ext" size suffix: parseImageUrl splits off an existing suffix and
 * composeImgURL writes the new one. URLs that match neither case come back unchanged.
 */
package android.taobao.util;

import com.taobao.tao.imagepool.utility.BitmapHelperFactory;

public class TaoPicUrlProcesser {
	
	private static final String ISTAOBAOCDNPIC = "taobao";
	
	/**
	 * 按照指定尺寸从url中返回图片地址，当前支持淘宝cdn图片的转换
	 * @param url
	 * @param width
	 * @param height
	 */
	public static String changeURLToSize(String url,int width,int height){
		// The webp check runs first, so width and height are ignored for any URL with ".webp" in
		// it.
		if (hasWebpUrl(url)){
			return getWebpPicUrl(url);
		}
		return changeURLToSizeInner(url, width, height);
	}
	
	private static String changeURLToSizeInner(String baseurl,int width,int height){
		// A width or height of -1 means the caller wants the URL as given.
		if(-1==width||height==-1) 
			return baseurl; 
		if(baseurl==null)
			return baseurl;
		// This check is case-sensitive, while getWebpPicUrl lowercases the URL before the same
		// test.
		if(baseurl.indexOf(ISTAOBAOCDNPIC)==-1){
			return baseurl;
		}
		
		ImageUrlInfo imageInfo=parseImageUrl(baseurl);
		// If no "_WxH.ext" suffix parses, the whole URL becomes the base and ".jpg" is appended.
		// For example, "img.taobao.com/p.png" at 100x100 becomes
		// "img.taobao.com/p.png_100x100.jpg".
		if(imageInfo==null){
			imageInfo=new ImageUrlInfo();
			int pos = baseurl.lastIndexOf('.');
			if(pos<0){
				return baseurl;
			}
			imageInfo.ext=".jpg";
			imageInfo.baseurl=baseurl;
			imageInfo.width=width;
			imageInfo.height=height;
		}else {
			imageInfo.width=width;
			imageInfo.height=height;
		}
		
		return composeImgURL(imageInfo);
	}
	
	private static String composeImgURL(ImageUrlInfo info){
		StringBuffer buffer=new StringBuffer();
		buffer.append(info.baseurl);
		buffer.append("_");
		buffer.append(info.width);
		buffer.append("x");
		buffer.append(info.height);
		buffer.append(info.ext);
		return buffer.toString();
	}
	
	/**
	 * Reads the suffix from the right. For "a/p.jpg_60x40.jpg", ext is ".jpg", the digits after
	 * the last 'x' give height 40, the digits after the preceding '_' give width 60, and the base
	 * is "a/p.jpg". It returns null if any of those markers is missing or the digit runs contain
	 * another character.
	 */
	private static ImageUrlInfo parseImageUrl(String imgurl){
		ImageUrlInfo info=new ImageUrlInfo();
		int pos = imgurl.lastIndexOf('.');
		if (pos < 0) 
			return null;
		
		String ext = imgurl.substring(pos);
		
		int tmppos=imgurl.lastIndexOf('x',pos-1);
		if(tmppos<0)
			return null;
		int height=0;
		for(int i=tmppos+1;i<pos;i++){
			char c = imgurl.charAt(i);
			if(c<'0'||c>'9'){
				return null;
			}
			height = 10*height + (int)(c-'0');
		}
		int xpos=tmppos;
		tmppos=imgurl.lastIndexOf('_',tmppos-1);
		if(tmppos<0)
			return null;
			
		String basestr=imgurl.substring(0, tmppos);
		int width=0;
		for(int i=tmppos+1;i<xpos;i++){
			char c = imgurl.charAt(i);
			if(c<'0'||c>'9'){
				return null;
			}
			width = 10*width + (int)(c-'0');
		}
		
		info.baseurl=basestr;
		info.width=width;
		info.height=height;
		info.ext=ext;
		
		return info;
	}
	
	
	/**
	 * Holds the parts of a sized image URL between parsing and rebuilding.
	 */
	static class ImageUrlInfo{
		String baseurl;
		int width;
		int height;
		String ext;
	}

	/**
	 * Matches ".webp" anywhere, case-insensitively; a null URL is logged and gives false.
	 */
	private static boolean hasWebpUrl(String url){
		boolean result = false;
		
		if (url == null) {
			TaoLog.Loge("WEBP", "url is empty, sure?");
		}
		else{
			url = url.toLowerCase();
			int index = url.indexOf(".webp");
			if (-1 != index){
				result = true;
			}
			else{
				result = false;
			}
		}
		
		return result;
	}
	
	private static final String PicSeparator = "|";
	/**
	 * A null URL returns an empty string, not null.
	 */
	private static String getWebpPicUrl(String url){
		String result = "";
		
		if (url == null) {
			TaoLog.Loge("WEBP", "url is empty, sure?");
			return result;
		}
		
		String lowerUrl = url.toLowerCase();
		if(lowerUrl.indexOf(ISTAOBAOCDNPIC)==-1){
			return url;
		}
		
		int index = lowerUrl.indexOf(".webp");
		if (-1 == index){
			TaoLog.Logv("WEBP", "Can not find the webp info. url is " + url);
			return url;
		}
		
		int sperator_index = lowerUrl.lastIndexOf(PicSeparator, index);
		if (-1 == sperator_index){
			TaoLog.Loge("WEBP", "Can not find the separator. url is " + url);
			return url;
		}
		
		boolean isSupport = BitmapHelperFactory.isSupport(null, "a.webp");
		if (isSupport){
			try {
				// The end index index + 5 keeps the five characters of ".webp".
				result = url.substring(sperator_index + 1, index + 5);
			} catch (IndexOutOfBoundsException e) {
				TaoLog.Loge("WEBP", "Url format is error. url is " + url);
			}
		}
		else{
			//如果不需要webp格式，直接去掉|以后的数据
			try {
				result = url.substring(0, sperator_index);
			} catch (IndexOutOfBoundsException e) {
				TaoLog.Loge("WEBP", "Webp not support. Url format is error. url is " + url);
			}
		}
		
		return result;
	}
}
