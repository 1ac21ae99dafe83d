/*
 * Rewrites image URLs so they ask for a given square size by replacing or adding a _WxH suffix.
 * picUrlProcess does this with a regex on URLs containing "taobao" or "alicdn". picUrlProcessXz
 * and picUrlProcessXc first cut the "|" webp part from any URL containing ".webp". Other URLs go
 * to changeURLToSize, which parses the URL into an ImageUrlInfo with parseImageUrl and rebuilds it
 * with fullURL. Nothing is stored between calls.
 */
package android.taobao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * URL相关操作的工具类 包括取特定分辨率的URL
 * 
 * 
 */
public class ImageUrlHelper {

    /**
     * Crop flags passed as cjFlag to changeURLToSize. There, XZ and XC become the "xz" and "xc"
     * suffixes only when parsing fails; any other value adds no suffix.
     */
    public final static int NO_CJ   = 0;
    public final static int XZ      = 1;
    public final static int XC      = 2;

    /*
     * 将|之后的部分去掉 将"_410x410.jpg" 中的size改为指定size
     */
    public static String picUrlProcess(final String picUrl, int size) {

        if (picUrl == null)
            return picUrl;
        // URLs without either word are returned untouched, spaces included.
        if (!picUrl.contains("taobao") && !picUrl.contains("alicdn"))
            return picUrl;

        int i = picUrl.indexOf('|');
        String url = picUrl;
        // A '|' at index 0 is left in place because the test is i > 0.
        if (i > 0) {
            url = url.substring(0, i);
        }
        url = url.replace(" ", "");

        String regx = "_\\d+x\\d+\\.jpg";
        Pattern pat = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pat.matcher(url);
        String sizeSuffix = "_" + size + "x" + size + ".jpg";
        // With size 200, "a.taobao.com/x_410x410.jpg|q" becomes "a.taobao.com/x_200x200.jpg". With
        // no match, "a.taobao.com/x.png" becomes "a.taobao.com/x.png_200x200.jpg". Every match is
        // replaced, not only the last.
        if (matcher.find()) {
            url = matcher.replaceAll(sizeSuffix);
        } else {
            url += sizeSuffix;
        }
        return url;
    }


    /**
     * 如果是.webp, 就逻辑返回
     * 
     * @param url
     * @param size
     */
    public static String picUrlProcessXz(final String url, int size) {
        // A webp URL ignores both size and the crop mode.
        if (hasWebpUrl(url)) {
            return getWebpPicUrl(url);
        }

        return changeURLToSize(url, size, XZ);
    }

    /**
     * 如果是.webp, 就逻辑返回
     * 
     * @param url
     * @param size
     */
    public static String picUrlProcessXc(final String url, int size) {
        if (hasWebpUrl(url)) {
            return getWebpPicUrl(url);
        }

        return changeURLToSize(url, size, XC);
    }


    /**
     * 判断是否有webp扩展名的url
     * 
     * @param picUrl
     */
    public static boolean hasWebpUrl(final String picUrl) {
        if (null == picUrl) {
            TaoLog.Loge("WEBP", "url is empty, sure?");
            return false;
        }

        // The check ignores case and finds ".webp" anywhere, not only at the end.
        if (-1 == picUrl.toLowerCase().lastIndexOf(".webp")) {
            return false;
        }

        return true;
    }

    /**
     * 获取去掉webp信息后的图片地址
     * 
     * @param url
     */
    public static String getWebpPicUrl(final String url) {
        String webpUrl = "";
        // A null input returns the empty string, not null.
        if (null == url) {
            TaoLog.Loge("WEBP", "url is empty, sure?");
            return webpUrl;
        }

        String lowerUrl = url.toLowerCase();
        // Only "taobao" is accepted here, so an "alicdn" URL is returned unchanged.
        if (-1 == lowerUrl.indexOf("taobao")) {
            return url; // 连淘宝的url都不是，啥都不做。原样返回
        }

        // 检测是否有.webp字串
        int webpIndex = lowerUrl.lastIndexOf(".webp");
        if (-1 == webpIndex) {
            TaoLog.Logv("WEBP", "Can not find the webp info. url is " + url);
            return url;
        }

        // 查找webp前面“|”的位置，webp信息从这个位置分开
        int separatorIndex = url.lastIndexOf("|", webpIndex);
        if (-1 == separatorIndex) {
            TaoLog.Loge("WEBP", "Can not find the separator. url is " + url);
            return url;
        }

        try {
            webpUrl = url.substring(0, separatorIndex);
        } catch (java.lang.IndexOutOfBoundsException e) {
            webpUrl = ""; // 崩溃防护，不Coredump
            TaoLog.Loge("WEBP", "Webp not support. Url format is error. url is " + url);
            return webpUrl;
        }

        return webpUrl;
    }


    // 从通配格式中解析出图片的规格
    public static ImageUrlInfo parseImageUrl(String imgUrl) {
        // The scan runs backwards. For "p_60x40.jpg", ext is ".jpg", height is 40, baseurl is "p"
        // and width is 60. Digit scans stop at the first non-digit, so "40q" still reads 40. A
        // missing marker or a zero value returns null, and cj keeps its empty default.
        ImageUrlInfo info = new ImageUrlInfo();
        int index1 = imgUrl.lastIndexOf('.');
        if (index1 < 0)
            return null;
        info.ext = imgUrl.substring(index1); // ext

        int index2 = imgUrl.lastIndexOf('x', index1 - 1);// getHeight
        if (index2 < 0)
            return null;
        int height = 0;
        for (int i = index2 + 1; i < index1; i++) {

            char c = imgUrl.charAt(i);
            if (c < '0' || c > '9')
                break;
            height = height * 10 + c - '0';

        }
        if (height <= 0)
            return null;

        int index3 = imgUrl.lastIndexOf('_', index2 - 1);
        if (index3 < 0)
            return null;
        info.baseurl = imgUrl.substring(0, index3); // baseurl

        int width = 0;
        for (int i = index3 + 1; i < index2; i++) {

            char c = imgUrl.charAt(i);
            if (c < '0' || c > '9')
                break;
            width = width * 10 + c - '0';

        }
        if (width <= 0)
            return null;
        info.width = width;
        info.height = height;
        return info;
    }

    public static String changeURLToSize(String url, int size, int cjFlag) {
        // A size of -1 returns the input as is, even null.
        if (-1 == size) {
            return url;
        }

        String localUrl = url;

        if (null != url) {
            int urlIndex = localUrl.indexOf("taobao");
            if (-1 == urlIndex) {
                return localUrl;
            }
            localUrl = localUrl.replace(" ", "");
            ImageUrlInfo info = parseImageUrl(localUrl);
            // If parsing fails, the whole URL becomes baseurl. For example, "a.taobao.com/p.png"
            // with size 100 and XZ gives "a.taobao.com/p.png_100x100xz.jpg".
            if (info == null) { // 如果匹配不上,当作一般图片处理
                info = new ImageUrlInfo(); // 构建info
                int pos = localUrl.lastIndexOf('.');
                if (pos < 0) // 连后缀名也没有，说明是错的的url，不处理
                    return localUrl;

                info.ext = ".jpg";
                info.baseurl = localUrl;
                info.width = size;
                info.height = size;
                info.cj = cjFlag == XZ ? "xz" : (cjFlag == XC ? "xc" : "");
            } else {
                // If parsing succeeds, cjFlag is not applied, so "p_60x40.jpg" with size 100
                // becomes "p_100x100.jpg".
                info.height = size;// 替换为指定尺寸
                info.width = size;
            }

            localUrl = fullURL(info);
        }
        return localUrl;
    }

    public static String fullURL(ImageUrlInfo info) {
        // This changes the caller's info object itself.
        if (info.cj == null) {
            info.cj = "";
        }
        return info.baseurl + "_" + info.width + "x" + info.height + info.cj + info.ext;
    }

    // Image URL info
    public static class ImageUrlInfo {
        public int    width;
        public int    height;
        public String baseurl;
        public String ext;
        public String quality;
        /**
         * Starts empty so that fullURL adds no crop suffix unless cj is set.
         */
        public String cj = "";
    }

}
