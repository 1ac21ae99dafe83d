package com.alipay.mm.sdk;

/**
 * Bundle keys of the share SDK's request objects.
 */
public final class Constant {
    public static final String EXTRA_COMMAND_TYPE = "_alipay_sdk_command_type";
    public static final String EXTRA_BASEREQ_TRANSACTION = "_alipay_sdk_basereq_transaction";
    public static final String EXTRA_TEXT_OBJECT_TEXT = "_alipay_sdk_textobject_text";
    public static final String EXTRA_WEB_PAGE_OBJECT_URL = "_alipay_sdk_webpageobject_url";

    private Constant() {
    }
}
