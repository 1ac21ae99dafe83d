package com.midator.MidaTorClientLib;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * A helpfer class used to convey configration information to the MidaTor SDK.
 **/
public class MidaTorConfiguration {

    public static final String TAG = "MidaTorConfiguration";

    /**
     * Creates an instance MidaTorConfiguration from a server settings string.
     *
     * @param serverSettings The Midator server settings string.
     * @param customerId The customer Id of the caller.
     * @param context The current mainActivity context
     * @param defaultSettings The default settings passed to the SDK.
     * @param isOobe Whether the settings are initialized out of the box.
     */
    public MidaTorConfiguration(String serverSettings,
                                  String customerId,
                                  Context context,
                                  String defaultSettings,
                                  boolean isOobe){
        //Sending settings down to sdk
        RemoteMatcherSdk.importSettings(serverSettings);

        //===============================================================================//
        //                      Initialize Settings
        //---------------------------------------------------------------------------
        Log.d(TAG,"Working");
        // Server settings are imported first, and the boolean result of that call is not checked,
        // so initialization still runs if the import is rejected.
        RemoteMatcherSdk.initializeSettings(context, defaultSettings, isOobe);
    }

    /**
     * Returns an arry of EVPermissionInfo representing the permissions required by the MidaTorSDK, either required or optional
     *
     * @return An array of EVPermissionInfo.
     */
    public EVPermissionInfo[] getPermissions() {
        // The list is built fresh on each call. The audio entry reflects the SDK setting at the
        // moment of the call, so a later settings change alters the result.
        ArrayList<EVPermissionInfo> permissions = new ArrayList<EVPermissionInfo>();

        // Required
        permissions.add(new EVPermissionInfo(Manifest.permission.CAMERA,
                EVPermissionInfo.Mode.REQUIRED,
                "Required for Eyeprint authentication."));

        // Required
        permissions.add(new EVPermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                EVPermissionInfo.Mode.REQUIRED,
                "Write external storage."));
        // Required
        permissions.add(new EVPermissionInfo(Manifest.permission.READ_EXTERNAL_STORAGE,
                EVPermissionInfo.Mode.REQUIRED,
                "Read external storage."));
        // Optional
        permissions.add(new EVPermissionInfo(Manifest.permission.READ_PHONE_STATE,
                EVPermissionInfo.Mode.OPTIONAL,
                "Access the phone's unique device identifier."));

        // Optional
        if (audioLivenessEnabled()) {
            // This entry is present only when setting_do_audio_liveness is true; the array is then
            // five entries long instead of four.
            permissions.add(new EVPermissionInfo(Manifest.permission.RECORD_AUDIO,
                    EVPermissionInfo.Mode.OPTIONAL,
                    "Improve authentication."));
        }


        EVPermissionInfo[] permissionsArray = new EVPermissionInfo[permissions.size()];
        permissions.toArray(permissionsArray);

        return permissionsArray;
    }

    /**
     * Frees the SDK assets through releaseAssets; this object has no native state of its own to
     * free.
     */
    public void release() {
        RemoteMatcherSdk.releaseAssets();
    }

    private boolean audioLivenessEnabled(){
        return RemoteMatcherSdk.getSettingsBool("setting_do_audio_liveness");
    }
}
