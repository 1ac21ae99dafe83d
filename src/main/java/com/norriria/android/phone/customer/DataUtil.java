package com.norriria.android.phone.customer;

import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * Description: the data tool type, you can unify management of data access in here.
 */
public class DataUtil {
    /**
     * read the safe center domain from the config, falling back to the default one
     */
    private static String getSafeCenterDomain() {
        // The service lookup runs during class initialization, so ConfigService must be registered
        // before anything first touches DataUtil.
        ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String safeCenterDomain = configService.getConfig("safe_center_h5_domain");
        // The literal text "null" is treated the same as a missing value and falls back to the
        // default domain.
        if (StringUtils.isEmpty(safeCenterDomain) || "null".equals(safeCenterDomain)) {
            safeCenterDomain = "https://safecenter.example";
        }
        return safeCenterDomain;
    }

    /**
     * This is computed once when the class loads, so later config changes are not seen. It must
     * stay above the URL constants, which read it in their own initializers.
     */
    private static final String BASE_URL_SECURITY = getSafeCenterDomain() + "/account/process.htm?";

    /**
     * the address of change your login password
     */
    public static final String CHANGE_LOGIN_PWD = BASE_URL_SECURITY + "service_name=modify_logon_password";

    /**
     * the address of reset your login password for user
     */
    public static final String RESET_LOGIN_PWD_USER = BASE_URL_SECURITY + "service_name=reset_logon_password&userType=individual";

    /**
     * the address of reset your login password for company
     */
    public static final String RESET_LOGIN_PWD_COMPANY = BASE_URL_SECURITY + "service_name=reset_logon_password&userType=enterprise";

    /**
     * the address of change your transaction password
     */
    public static final String CHANGE_TRANS_PWD = BASE_URL_SECURITY + "service_name=modify_trade_password";

    /**
     * the address of reset your transaction password
     */
    public static final String RESET_TRANS_PWD = BASE_URL_SECURITY + "service_name=reset_trade_password";

    /**
     * the address of change bind mobile
     */
    public static final String CHANGE_BIND_PHONE = BASE_URL_SECURITY + "service_name=modify_account_mobile";

    /**
     * the address of change prereserved information
     */
    public static final String CHANGE_PRE_RESERVED_INFO = BASE_URL_SECURITY + "service_name=modify_reserved_info";

    /**
     * the address of change security question
     */
    public static final String CHANGE_SECURITY_QUESTION = BASE_URL_SECURITY + "service_name=modify_security_qa";

    /**
     * the address of create a new security question
     */
    public static final String CREATE_SECURITY_QUESTION = BASE_URL_SECURITY + "service_name=initialize_security_qa";


}
