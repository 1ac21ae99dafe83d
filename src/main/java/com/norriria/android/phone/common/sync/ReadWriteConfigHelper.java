/*
 * Loads the bundled default sync configuration text from the app's assets. The public method logs
 * any read failure and returns an empty string instead, so callers need only an emptiness check.
 */
package com.norriria.android.phone.common.sync;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ReadWriteConfigHelper {

    private static final String SYNC_FILE_NAME = "syncConfig.json";

    public static String getDefaultSyncConfig(Context context){

        String syncConfigStr = "";
        try {
            syncConfigStr = readAssetsFile(context, SYNC_FILE_NAME);
        } catch (IOException e) {
            SyncManager.LOG.e("getDefaultSyncConfig:[ IOException=" + e + " ]");
        }
        return syncConfigStr;
    }

    private static String readAssetsFile(Context context, String fileName) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        Reader reader = null;
        try {
            inputStream = context.getApplicationContext().getAssets().open(fileName);
            reader = new InputStreamReader(inputStream);

            BufferedReader bufferedReader = new BufferedReader(reader);

            // readLine drops line terminators, so lines are joined with nothing between them: a
            // file holding "{" and "}" on two lines comes back as "{}". The reader uses the
            // platform default charset.
            String line = bufferedReader.readLine();
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != reader) {
                // Closing the reader also closes the asset stream it wraps.
                reader.close();
            }

        }
        return sb.toString();
    }
}
