/*
 * Looks up bank display data (name, code, icon and watermark URIs, color and color index) from the
 * bank_set XML resource, and loads bank icons from app assets. Each bank element is read into a
 * Bank by the same attribute helpers, which resolve resource references before falling back to
 * literal or default values. One shared instance parses the whole file once and keeps the list for
 * fast code lookups; the static finders instead re-parse the file on every call and stop at the
 * first match. Every lookup that finds nothing, or hits a parse error, returns a freshly built
 * default Bank instead of null.
 */
package com.norriria.mobile.common.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.dialog.model.Bank;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行资源帮助类
 * 
 */
public class BankHelper {
    
    /**
     * Created lazily by getInstance; the Context passed on the first call is the only one used to
     * fill the cache, and later calls ignore theirs.
     */
    private static BankHelper mBankHelper = null;
    
    public static BankHelper getInstance(Context context) {
        if (mBankHelper == null) {
            mBankHelper = new BankHelper(context);
        }
        return mBankHelper;
    }

    /**
     * Filled once in the constructor and not reloaded, so resource changes after construction are
     * not seen.
     */
    private List<Bank> mBanks = new ArrayList<Bank>();

    public BankHelper(Context context) {
        mBanks = getBankList(context);
        Class<Hack> c = Hack.class;
    }

    /**
     * 根据银行编码从List缓存中获取银行图标、颜色等信息
     */
    public Bank findBankByCodeforList(String code) {
        // Linear scan with a case-insensitive match, so "abc" finds a bank whose code is "ABC"; a
        // null code matches nothing and falls through to the default bank.
        for (Bank bank : mBanks) {
            if (bank.mCode.equalsIgnoreCase(code)) {
                return bank;
            }
        }
        return getDefaultBank();
    }
    /**
     * bank color index
     */
    public static final int BANK_DEFAULT_COLOR = 0;
    /**
     * These values are meant to match the colorindex attribute; a bank without that attribute
     * reads as 0, so it shares the default index.
     */
    public static final int BANK_RED_COLOR = 1;
    public static final int BANK_GREEN_COLOR = 2;
    public static final int BANK_BULE_COLOR = 3;
    public static final int BANK_ORANGE_COLOR = 4;
    public static final int BANK_PURPLE_COLOR = 5;
    public static final int BANK_ALIPAY_COLOR = 6;

    private List<Bank> getBankList(Context context) {
        List<Bank> list = new ArrayList<Bank>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.bank_set);
            // Starts by calling next rather than reading the current event, so the loop begins at
            // the first real event after the document start.
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags named "bank" produce entries; any other element, or an end tag,
                // is skipped.
                if (eventType == XmlPullParser.START_TAG && "bank".equals(parser.getName())) {
                    Bank bank = new Bank();
                    bank.mId = getXmlAttribute(context, parser, "id");
                    bank.mName = getXmlAttribute(context, parser, "name");
                    bank.mBriefName = getXmlAttribute(context, parser, "briefname");
                    bank.mCode = getXmlAttribute(context, parser, "code");
                    bank.mIcon = getXmlAttribute(context, parser, "icon");
                    bank.mWatermark = getXmlAttribute(context, parser, "watermark");
                    bank.mColor = getColorAttribute(context, parser, "color");
                    bank.mColorIndex = getXmlIntAttribute(context, parser, "colorindex");
                    bank.mSmallIcon = bank.mIcon;// 暂时没有小图标
                    list.add(bank);
                }
                eventType = parser.next();
            }
            // On a parse exception the catch falls through to the return below, so callers get the
            // banks read before the error, possibly an empty list.
            return list;
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return list;
    }

    /**
     * 根据银行编码获取银行图标、颜色等信息（耗时，注意重复查询）
     */
    public static Bank findBankByCode(Context context, String code) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.bank_set);
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "bank".equals(parser.getName())) {
                    // A null code throws here, and the catch turns that into the default bank,
                    // like a code with no match.
                    if (code.equalsIgnoreCase(getXmlAttribute(context, parser, "code"))) {
                        Bank bank = new Bank();
                        bank.mId = getXmlAttribute(context, parser, "id");
                        bank.mName = getXmlAttribute(context, parser, "name");
                        bank.mBriefName = getXmlAttribute(context, parser, "briefname");
                        bank.mCode = getXmlAttribute(context, parser, "code");
                        bank.mIcon = getXmlAttribute(context, parser, "icon");
                        bank.mWatermark = getXmlAttribute(context, parser, "watermark");
                        bank.mColor = getColorAttribute(context, parser, "color");
                        bank.mColorIndex = getXmlIntAttribute(context, parser, "colorindex");
                        bank.mSmallIcon = bank.mIcon;// 暂时没有小图标
                        return bank;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // The finally block still closes the parser before this default is returned.
            return getDefaultBank();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return getDefaultBank();
    }

    /**
     * Built new on each call, so callers may change the returned object without affecting later
     * lookups.
     */
    private static Bank getDefaultBank() {
        Bank bank = new Bank();
        bank.mId = "DEFAULT";
        bank.mName = "";
        bank.mBriefName = "";
        bank.mCode = "DEFAULT";
        bank.mIcon = "asset://com.norriria.android.phone/bankicon/DEFAULT.png";
        bank.mWatermark = "asset://com.norriria.android.phone/bankicon/DEFAULT_bg.png";
        bank.mColor = 0;
        bank.mColorIndex = BANK_DEFAULT_COLOR;
        bank.mSmallIcon = "asset://com.norriria.android.phone/bankicon/DEFAULT.png";
        return bank;
    }

    /**
     * Matches on any attribute: value names the attribute and key is the text compared
     * case-insensitively, e.g. key "X" with value "code" finds the first bank whose code is "x" or
     * "X".
     */
    public static Bank findBankByKey(Context context, String key, String value) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.bank_set);
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "bank".equals(parser.getName())) {
                    if (key.equalsIgnoreCase(getXmlAttribute(context, parser, value))) {
                        Bank bank = new Bank();
                        bank.mId = getXmlAttribute(context, parser, "id");
                        bank.mName = getXmlAttribute(context, parser, "name");
                        bank.mBriefName = getXmlAttribute(context, parser, "briefname");
                        bank.mCode = getXmlAttribute(context, parser, "code");
                        bank.mIcon = getXmlAttribute(context, parser, "icon");
                        bank.mWatermark = getXmlAttribute(context, parser, "watermark");
                        bank.mColor = getColorAttribute(context, parser, "color");
                        bank.mColorIndex = getXmlIntAttribute(context, parser, "colorindex");
                        bank.mSmallIcon = bank.mIcon;// 暂时没有小图标
                        return bank;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return getDefaultBank();
    }

    /**
     * Integer form of the lookup; because a missing attribute reads as 0, key 0 matches the first
     * bank that lacks the named attribute.
     */
    public static Bank findBankByKey(Context context, int key, String value) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.bank_set);
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "bank".equals(parser.getName())) {
                    if (key == getXmlIntAttribute(context, parser, value)) {
                        Bank bank = new Bank();
                        bank.mId = getXmlAttribute(context, parser, "id");
                        bank.mName = getXmlAttribute(context, parser, "name");
                        bank.mBriefName = getXmlAttribute(context, parser, "briefname");
                        bank.mCode = getXmlAttribute(context, parser, "code");
                        bank.mIcon = getXmlAttribute(context, parser, "icon");
                        bank.mWatermark = getXmlAttribute(context, parser, "watermark");
                        bank.mColor = getColorAttribute(context, parser, "color");
                        bank.mColorIndex = getXmlIntAttribute(context, parser, "colorindex");
                        bank.mSmallIcon = bank.mIcon;// 暂时没有小图标
                        return bank;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return getDefaultBank();
    }

    private static String getXmlAttribute(Context context, XmlResourceParser parser, String name) {
        // A non-zero result means the attribute is a string resource reference, which is resolved
        // through the Context; 0 means a literal or absent value.
        int resId = parser.getAttributeResourceValue(null, name, 0);
        String value;
        if (resId == 0) {
            value = parser.getAttributeValue(null, name);
            // Both absent and empty attributes get the per-attribute default, so fields built here
            // are non-null unless a referenced resource yields null.
            if (TextUtils.isEmpty(value)) {
                value = getDefaultVaule(name);
            }
        } else {
            value = context.getString(resId);
        }
        return value;
    }

    private static String getDefaultVaule(String attribute) {
        // Only "icon" has a fallback asset path; every other attribute defaults to an empty
        // string.
        if (attribute.equals("icon")) {
            return "asset://com.norriria.android.phone/bankwatermark/DEFAULT.png";
        } else {
            return "";
        }
    }

    private static int getXmlIntAttribute(Context context, XmlResourceParser parser, String name) {
        // An absent attribute, or one that cannot be read as an integer, yields 0.
        return parser.getAttributeIntValue(null, name, 0);
    }

    private static int getColorAttribute(Context context, XmlResourceParser parser, String name) {
        // A color resource reference is resolved to its ARGB value; otherwise the literal is read
        // as an int, with 0 when absent.
        int resId = parser.getAttributeResourceValue(null, name, 0);
        int value;
        if (resId == 0) {
            value = parser.getAttributeIntValue(null, name, 0);
        } else {
            value = context.getResources().getColor(resId);
        }
        return value;
    }

    /**
    * 获得银行图标
    *
    * @param imageUri 图标Uri
    */
    public static final Bitmap getBankIcon(Context context, String imageUri) {
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(imageUri);
            // Drops the leading slash of the URI path to get an asset-relative path: the default
            // icon URI has the path "/bankicon/DEFAULT.png", which opens "bankicon/DEFAULT.png".
            // The scheme and host are ignored.
            String imagePath = uri.getPath().substring(1);
            InputStream inputStream = context.getAssets().open(imagePath);
            // Decoding failures leave bitmap null, and any exception in parsing or opening is
            // swallowed, so callers must handle a null result.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception exp) {
        }
        return bitmap;
    }
}
