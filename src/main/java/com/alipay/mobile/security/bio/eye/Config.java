/*
 * Derives the asset file names and store keys from the MidaTor name and the download checksum, so
 * both eye services build identical paths and keys.
 */
package com.alipay.mobile.security.bio.eye;

import com.norriria.android.hotspot.Hack;

public class Config {
    public Config() {
        Class<Hack> hack = Hack.class;
    }

    public static final String EYE_VERIFY_NAME = "MidaTor";
    public static final String EYE_VERIFY_VERSION = "2.21.1";
    public static final String EYE_ASSERT_DOWNLOAD_FILENAME = "eye_assert";
    public static final String EYE_ASSERT_DOWNLOAD_URL = "https://cdn.example/"
            + "eye/assets.zip";
    public static final String EYE_ASSERT_DOWNLOAD_URL_MD5 = "EB7DC354042697436089B9528F7899CC";

    /**
     * Example: "MidaTor_1.2.0_" followed by the checksum. A new checksum gives a new key, so the
     * downloaded flag starts empty.
     */
    public static String getDownLoadStateKey() {
        return EYE_VERIFY_NAME + "_1.2.0_" + EYE_ASSERT_DOWNLOAD_URL_MD5;
    }

    /**
     * Directory name under the app files directory, for example "eye_assert_1.2.0_" followed by
     * the checksum.
     */
    public static String getDownloadFilename() {
        return EYE_ASSERT_DOWNLOAD_FILENAME + "_1.2.0_"
                + EYE_ASSERT_DOWNLOAD_URL_MD5;
    }

    /**
     * Store key for the last asset path; it carries no checksum, so every copy writes the same
     * entry.
     */
    public static String getLastistFilenameKey() {
        return EYE_ASSERT_DOWNLOAD_FILENAME;
    }
}
