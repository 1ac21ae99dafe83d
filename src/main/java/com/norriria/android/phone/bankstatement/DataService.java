package com.norriria.android.phone.bankstatement;

import android.content.Context;

/**
 * The statement collection's data kept on the phone: the parameters the collection script was started with.
 */
public class DataService {

    private static final String FILE_NAME = "bankstatement_data";
    private static final String KEY_SCRIPT_PARAM = "script_param";

    private static DataService sInstance;

    private final Context mContext;

    private DataService(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DataService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataService(context);
        }
        return sInstance;
    }

    /**
     * The script's parameters as stored, or "" when none were.
     */
    public String getScriptParam() {
        return (String) SPUtils.get(mContext, FILE_NAME, KEY_SCRIPT_PARAM, "");
    }
}
