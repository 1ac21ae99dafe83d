/*
 * Deletes the locally stored ID-card and enterprise-card folders on a background AsyncTask, so
 * startCleanData returns at once. Each folder sits under the app's files directory, or under the
 * cache directory when getFilesDir returns null, and is removed recursively. A failure in one
 * folder is swallowed and does not stop the other.
 */
package com.norriria.android.phone.customer.account.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

public class CleanUtils {

    public static void startCleanData(Context context) {

        // The task holds the application context, not the caller's, so a passed-in Activity is not
        // kept alive by the background work.
        final Context applicationContext = context.getApplicationContext();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {


                // Each folder is cleaned in its own try block, so an exception on the ID-card path
                // still lets the enterprise path run.
                try {
                    File idCardPath = new File(getIdCardPath(applicationContext));
                    cleanPath(idCardPath);
                } catch (Exception e) {
                }

                try {
                    File enterprisePath = new File(getEnterprisePath(applicationContext));
                    cleanPath(enterprisePath);
                } catch (Exception e) {

                }

                return null;
            }

            private String getEnterprisePath(Context context) {
                File dataDir = context.getFilesDir();
                if (dataDir == null) {
                    dataDir = context.getCacheDir();
                }
                return dataDir.getAbsolutePath() + "/enterprisecard/";
            }

            private String getIdCardPath(Context context) {
                File dataDir = context.getFilesDir();
                if (dataDir == null) {
                    dataDir = context.getCacheDir();
                }
                return dataDir.getAbsolutePath() + "/idcard/";
            }

            // Removes the tree depth-first, because File.delete only removes empty directories;
            // e.g. idcard/a.jpg goes first, then idcard/. Results of delete are not checked.
            private void cleanPath(File path) {
                if (!path.exists()) {
                    AccountLog.d("cleanPath----return--->");
                    return;
                }

                if (path.isDirectory()) {
                    File[] children = path.listFiles();
                    // listFiles returns null on an I/O error; the directory delete is still
                    // attempted, and it fails if the directory is not empty.
                    if (children != null && children.length > 0) {
                        for (File child:children) {
                            cleanPath(child);
                        }
                    }
                    path.delete();
                } else {
                    path.delete();
                }

            }
        }.execute();
    }
}
