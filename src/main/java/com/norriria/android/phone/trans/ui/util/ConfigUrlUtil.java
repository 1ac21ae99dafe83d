/*
 * Looks up the transfer-in or transfer-out help page in ConfigService and opens it in the H5
 * container. getTransHelpPage reads "trans_in_help_url" or "trans_out_help_url" and uses a fixed
 * built-in string when the value is empty or is the text "null". goTransHelpPage passes the result
 * as the "url" parameter of the navigation URI.
 */
package com.norriria.android.phone.trans.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class ConfigUrlUtil {

    /**
     * 转入/转出帮助页面地址
     * @return 未配置时返回默认地址
     */
    public static String getTransHelpPage(Context context, boolean isTransIn){
        String url = "";
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        if(isTransIn){
            url = configService.getConfig("trans_in_help_url");
            if(TextUtils.isEmpty(url) || "null".equals(url)){
                // The fallback is returned exactly as stored, with no decoding; the two branches
                // differ only in their config key and fallback.
                url = "https%3a%2f%2fhelp.example%2fhall%2fknowledgeDetail.htm%3fknowledgeId%3d194";
            }
        }else{
            url = configService.getConfig("trans_out_help_url");
            if(TextUtils.isEmpty(url) || "null".equals(url)){
                url = "https%3a%2f%2fhelp.example%2fhall%2fknowledgeDetail.htm%3fknowledgeId%3d193";
            }
        }

        return url;
    }

    public static void goTransHelpPage(Context context, boolean isTransIn){
        String transHelpPage = getTransHelpPage(context, isTransIn);
        Nav.from(context).toUri(
                NavUri.scheme("mybank").host("h5container").path("index")
                        .param("url", transHelpPage));

    }

}
