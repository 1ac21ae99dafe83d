/*
 * Gives typed access to settings held by the native RemoteMatcherSdk, addressed by the string keys
 * declared as static fields. Strings, booleans, ints and int arrays are read through the SDK.
 * Float and int reads instead go through getString and parse in Java, returning NaN or 0 with a
 * log warning when the value is blank or cannot be parsed. The key fields are public and not
 * final, so any code can reassign them, and every later lookup then uses the new key.
 */
package com.midator.MidaTorClientLib;

import android.util.Log;

public class EVSettings
{
    public final static String  TAG = "EVSettings";

    public static String BOOL_TRUE  = "true";
    public static String BOOL_FALSE = "false";

    public static String DEVICE_MANUFACTURER = "DEVICE_MANUFACTURER";
    public static String DEVICE_MODEL = "DEVICE_MODEL";
    public static String OS_VERSION = "OS_VERSION";
    public static String DEVICE_IDENTIFIER = "DEVICE_IDENTIFIER";
    public static String LICENSE_CERTIFICATE = "LICENSE_CERTIFICATE";
    public static String SERVICE_URL = "SERVICE_URL";

    /**
     * Each lower-case key field holds its own name as the key string.
     */
    public static String acceleration_steady_delay = "acceleration_steady_delay";
    public static String acceleration_threshold = "acceleration_threshold";
    public static String camera_display_orientation = "camera_display_orientation";
    public static String camera_height = "camera_height";
    public static String camera_id = "camera_id";
    public static String camera_image_rotation = "camera_image_rotation";
    public static String camera_width = "camera_width";
    public static String capture_delay_millis = "capture_delay_millis";
    public static String capture_session_number = "capture_session_number";
    public static String debug_view_enabled = "debug_view_enabled";
    public static String enrollment_exposure_values = "enrollment_exposure_values";
    public static String enrollment_session_count = "enrollment_session_count";
    public static String front_camera = "front_camera";
    public static String hide_preview = "hide_preview";
    public static String is_tablet = "is_tablet";
    public static String lighting_low_backlight_threshold = "lighting_low_backlight_threshold";
    public static String lighting_low_closer_threshold = "lighting_low_closer_threshold";
    public static String log_service_timeout = "log_service_timeout";
    public static String log_service_url  = "log_service_url";
    public static String max_verification_attempts = "max_verification_attempts";
    public static String photo_height = "photo_height";
    public static String photo_width = "photo_width";
    public static String picture_format = "picture_format";
    public static String preview_aspect_ratio_tolerance = "preview_aspect_ratio_tolerance";
    public static String preview_buffer_count = "preview_buffer_count";
    public static String preview_horizontal_translate = "preview_horizontal_translate";
    public static String preview_scale = "preview_scale";
    public static String preview_vertical_translate = "preview_vertical_translate";
    public static String restricted_mode = "restricted_mode";
    public static String save_db_to_sdcard = "save_db_to_sdcard";
    public static String store_pictures_only = "store_pictures_only";
    public static String straight_mode = "straight_mode";
    public static String supported_devices_url = "supported_devices_url";
    public static String target_enrollment_count = "target_enrollment_count";
    public static String test_data_service_enabled = "test_data_service_enabled";
    public static String test_data_service_timeout = "test_data_service_timeout";
    public static String test_data_service_url = "test_data_service_url";
    public static String use_burst_mode = "use_burst_mode";
    public static String use_video = "use_video";
    public static String verification_exposure_values = "verification_exposure_values";


    /**
     * The version string comes from the SDK's settings store.
     */
    public static String getVersion()
    {
        return RemoteMatcherSdk.getSettingsVersion();
    }

    public static String getLicenseCertificate()
    {
        return RemoteMatcherSdk.getSettingsLicenseCerticate();
    }

    public static void setLicenseCertificate(String cert)
    {
        // A null certificate is stored as an empty string, so the SDK call always receives a
        // non-null value.
        if (null == cert)
            cert = "";

        RemoteMatcherSdk.setSettingsLicenseCertificate(cert);
    }

    public static String getString(String _key)
    {
        return RemoteMatcherSdk.getSettingsString(_key);
    }

    /**
     * True only when the stored text is non-blank; a value of only spaces counts as absent.
     */
    public static boolean containsKey(String _key)
    {
        String val = getString(_key);

        if ((null != val) && (val.trim().length() > 0))
            return true;

        return false;
    }

    public static boolean getBoolean(String _key)
    {
        return RemoteMatcherSdk.getSettingsBool(_key);
    }

    public static void setBoolean(String _key, boolean _value)
    {
        RemoteMatcherSdk.setSettingsBool(_key, _value);
    }

    public static float getFloat(String _key)
    {
        String val = getString(_key);

        // A blank or missing value gives NaN; callers must test with Float.isNaN, since every
        // comparison with NaN is false.
        if ((null == val) || (val.trim().length() == 0))
        {
            Log.w(TAG, "Empty float setting: key=" + _key);
            return Float.NaN;
        }

        // NaN stays the result when parsing throws.
        float f = Float.NaN;

        try
        {
            f = Float.valueOf(val);
        }
        catch (NumberFormatException nfe)
        {
            Log.w(TAG, "Can not parse float setting: key=" + _key + "; value=" + val);
        }

        return f;
    }

    public static int getInt(String _key)
    {
        String val = getString(_key);

        // Missing or blank values give 0, the same as an unparsable value, so a result of 0 cannot
        // tell an absent setting from a stored zero.
        if ((null == val) || (val.trim().length() == 0))
        {
            Log.w(TAG, "Empty integer setting: key=" + _key);
            return 0;
        }

        int i = 0;

        try
        {
            // Parsed as float and then truncated: "3.7" gives 3, "-2.9" gives -2 and "1e3" gives
            // 1000. Above 2^24 the float loses precision, so "16777217" gives 16777216, and values
            // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            i = Float.valueOf(val).intValue();
        }
        catch (NumberFormatException nfe)
        {
            Log.w(TAG, "Can not parse integer setting: key=" + _key + "; value=" + val);
        }

        return i;
    }

    public static void setInt(String _key, int _value)
    {
        RemoteMatcherSdk.setSettingsInt(_key, _value);
    }

    public static int[] getIntArray(String _key)
    {
        return RemoteMatcherSdk.getSettingsIntArray(_key);
    }

    /**
     * Supported means the SDK's restricted_mode flag is false; MidaTor performs the same check.
     */
    public static boolean isDeviceSupported()
    {
        return !RemoteMatcherSdk.getSettingsBool(restricted_mode);
    }
}
