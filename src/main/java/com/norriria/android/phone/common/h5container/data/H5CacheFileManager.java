/*
 * Resolves H5 page resource URLs against content packaged with the app, and downloads remote files
 * into a local cache. getInstance(Context) creates one instance that lists the h5_common and
 * bankicon asset folders into static lists and picks a download directory. It clears that
 * directory when it holds more than 20 entries. isCacheFile uses a URL's prefix, extension and
 * file name to tell whether a drawable or asset can serve it, and getLocalStream opens that
 * drawable or asset. getNetworkFile downloads a URL on a background task into the download
 * directory under a digest-based name and reports the result through NetworkFileCachedCallback.
 */
package com.norriria.android.phone.common.h5container.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;

public class H5CacheFileManager {

    public static final String LOCAL_COMMON_CACHE_FLAG = "https://196.h5app.example/";
    public static final String LOCAL_FALLBACK_CACHE_FLAG = "https://cdn.example/h5/localshareres/";
    public static final String LOCAL_FALLBACK_BANKICON_CACHE_FLAG = "https://cdn.example/h5/localshareres/bankicon";
    public static final String LOCAL_IGNORE_FILES = "ignoreMapLocalFiles";

    /**
     * Name of the bank icon asset folder, and also the suffix that turns LOCAL_FALLBACK_CACHE_FLAG
     * into LOCAL_FALLBACK_BANKICON_CACHE_FLAG.
     */
    public static final String LOCAL_BANKICON_FLAG = "bankicon";
    static H5CacheFileManager s_instance = null;
    /**
     * Bare file names found directly under the h5_common and bankicon asset folders, shared by all
     * instances and filled by the constructor.
     */
    static ArrayList<String> s_assetsLocalFiles;
    static ArrayList<String> s_assetsBankIconFiles;
    /**
     * Paths relative to LOCAL_FALLBACK_CACHE_FLAG that isCacheFile must report as not cached; null
     * means nothing is ignored.
     */
    static ArrayList<String> s_ignoreMapLocalFiles;
    private Context mContext = null;

    private static final String H5_COMMON_DIR = "h5_common";

    /**
     * Set by the constructor and read by downloadImage, so getInstance(Context) must have run
     * before getNetworkFile is used.
     */
    private static String s_downloadPath;

    private H5CacheFileManager(Context context) {
        mContext = context;
        try {
            do {
                // An already filled list makes the constructor return here, so the bank icon
                // listing and the download directory steps run only on the first load.
                if (s_assetsLocalFiles != null) {
                    return;
                }
                s_assetsLocalFiles = new ArrayList<>();
                Resources res = mContext.getResources();
                // AssetManager.list gives the entries directly inside the folder as bare names,
                // which is the form isCacheFile compares file names against.
                String[] names = res.getAssets().list(H5_COMMON_DIR);
                if (names!= null && names.length > 0) {
                    for (String name : names) {
                        ContainerLog.d("add asset h5common:" + name);
                        s_assetsLocalFiles.add(name);
                    }
                }
            } while (false);

            do {
                if (s_assetsBankIconFiles != null) {
                    return;
                }
                s_assetsBankIconFiles = new ArrayList<>();
                String[] bankIconNames = mContext.getResources().getAssets().list(LOCAL_BANKICON_FLAG);
                if (bankIconNames!= null && bankIconNames.length > 0) {
                    for (String name : bankIconNames) {
                        ContainerLog.d("add asset bankIcons:" + name);
                        s_assetsBankIconFiles.add(name);
                    }
                }
            } while (false);

            s_downloadPath = getAppDownloadDir(mContext);
            if (StringUtils.isNotEmpty(s_downloadPath)) {
                File[] files = new File(s_downloadPath).listFiles();
                // More than 20 entries clears the whole cache directory, the directory itself
                // included; downloadImage recreates it with mkdirs on the next download.
                if (files != null && files.length > 20) {
                    deleteFolder(new File(s_downloadPath));
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, so the instance is still returned with whatever lists
            // were built before the error.
            ContainerLog.e("H5CacheFileManager create error:" + e);
        }
        return;
    }

    public static String getAppDownloadDir(Context context) {
        File fileDir = null;
        try {
            // External app storage can be unavailable; a null result or a thrown exception falls
            // back to internal storage.
            fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } catch (Exception e) {
            ContainerLog.i("getAppDownloadDir has exception:" + e);
        }
        if (fileDir == null) {
            fileDir = new File(context.getFilesDir().getAbsolutePath() + "/h5_app_cache/");
        }
        String defaultPath = fileDir.getAbsolutePath();
        // The subfolder is appended to either base, so the internal fallback ends in
        // h5_app_cache/h5_app_cache/, and the returned path always ends with a slash.
        defaultPath += "/h5_app_cache/";
        return defaultPath;
    }

    private String getMD5(String str) {
        MessageDigest md5;
        try {
            // Create MD5 Hash
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            // An empty result leaves downloadImage naming the file by its extension alone.
            return "";
        }
        md5.update(str.getBytes());
        return getString(md5.digest());
    }

    /**
     * Appends each byte as a signed decimal rather than hex, so the length varies: bytes {-1, 16}
     * give "-116".
     */
    private String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++){
            sb.append(b[i]);
        }
        return sb.toString();
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that is not empty; a null or
     * missing file does nothing, and failed deletes are ignored.
     */
    public static void deleteFolder(File file){
        if (file!= null && file.exists()){
            if (file.isDirectory()){
                File[] files = file.listFiles();
                if (files!= null) {
                    for (File f : files){
                        deleteFolder(f);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Returns the cache path whether or not a file was written: an existing file is reused without
     * a request, and a non-200 response writes nothing, which getNetworkFile detects by checking
     * that the file exists.
     */
    private String downloadImage(String strUrl) throws IOException {
        URL url = new URL(strUrl);
        String urlPath = url.getPath();
        int extIndex = urlPath.lastIndexOf(".");
        // Only a dot after the last slash starts an extension: /img/a.png gives .png, while
        // /v1.2/logo gives none; the query string is not part of getPath.
        String fileExt = extIndex > urlPath.lastIndexOf("/") ? urlPath.substring(extIndex) : "";
        String fileName = getMD5(strUrl) + fileExt;
        File fDirectory = new File(s_downloadPath);
        if (!fDirectory.exists()) {
            fDirectory.mkdirs();
        }
        File fileDest = new File(s_downloadPath, fileName);
        if (!fileDest.exists()) {
            //创建URL的连接并进行配置
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);//设定超时的时间为5秒
            conn.setRequestMethod("GET");//设定请求的方法为"GET"，默认就是”GET“
            conn.setDoInput(true);//设定是否使用输入流，默认是true

            InputStream bis = null;
            FileOutputStream fos = null;
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    bis = conn.getInputStream();

                    fos = new FileOutputStream(fileDest);
                    int len = 0;
                    byte[] bytes = new byte[1024];
                    while((len = bis.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    bis.close();
                    fos.close();
                }
            } catch (IOException e) {
                if (fos != null) {
                    try { fos.close(); } catch (IOException ignored) { }
                }
                // Removes the partly written file so a later call does not take it for a complete
                // cached copy, then rethrows the error to the caller.
                fileDest.delete();
                throw e;
            } finally {
                if (bis != null) {
                    try { bis.close(); } catch (IOException ignored) { }
                }
                if (fos != null) {
                    try { fos.close(); } catch (IOException ignored) { }
                }
                conn.disconnect();
            }
        }
        return fileDest.getAbsolutePath();
    }

    public static H5CacheFileManager getInstance(Context context) {
        // Only the first context is kept; later calls return the existing instance and ignore
        // their argument.
        if (s_instance == null) {
            s_instance = new H5CacheFileManager(context);
        }
        return s_instance;
    }

    /**
     * Returns null until getInstance(Context) has been called.
     */
    public static H5CacheFileManager getInstance() {
        return s_instance;
    }

    public static void setIgnoreFiles(ArrayList<String> ignoreMapLocalFiles) {
        // Stores the caller's list itself, so later changes to that list affect isCacheFile.
        s_ignoreMapLocalFiles = ignoreMapLocalFiles;
    }

    /**
     * Returns true only when a URL under one of the two prefixes maps to a drawable or a listed
     * asset; any other URL, null included, gives false.
     */
    public boolean isCacheFile(String name) {
        do {
            if (name == null) {
                break;
            }
            // Checked before the common prefix; bank icon URLs also start with this prefix, so
            // they are handled in this branch.
            if (name.startsWith(LOCAL_FALLBACK_CACHE_FLAG)) {
                String fileName = getFileNameWithExt(name);
                if (s_ignoreMapLocalFiles != null) {
                    // Ignore entries are matched against the path after the prefix, so the prefix
                    // followed by js/app.js is compared as js/app.js.
                    String shortName = name.substring(LOCAL_FALLBACK_CACHE_FLAG.length());
                    if (s_ignoreMapLocalFiles.contains(shortName)) {
                        ContainerLog.i("isCacheFile ignore:" + shortName);
                        break;
                    }
                }
                // Bank icons are answered from the bankicon asset list alone, without the drawable
                // or h5_common checks.
                if (isBankIconFile(name)) {
                    return s_assetsBankIconFiles != null && s_assetsBankIconFiles.contains(fileName);
                }
                if (isImageFile(name)) {
                    String drawableName = getFileNameWithoutExt(name);
                    Resources resources = mContext.getResources();
                    // getIdentifier returns 0 when no drawable has that name, so a positive id
                    // means the image is packaged.
                    int resId = resources.getIdentifier(drawableName, "drawable", mContext.getPackageName());
                    if (resId > 0) {
                        return true;
                    }
                }
                if (s_assetsLocalFiles != null && s_assetsLocalFiles.contains(fileName)) {
                    return true;
                }
                ContainerLog.i("isCacheFile fallback no cacheFile:" + fileName);
            } else if (name.startsWith(LOCAL_COMMON_CACHE_FLAG)) {
                Resources resources = mContext.getResources();

                String drawableName = getFileNameWithoutExt(name);
                if (isImageFile(name)){
                    int resId = resources.getIdentifier(drawableName, "drawable", mContext.getPackageName());
                    if (resId > 0) {
                        return true;
                    }
                }
                String fileName = getFileNameWithExt(name);
                if (s_assetsLocalFiles != null && s_assetsLocalFiles.contains(fileName)) {
                    return true;
                }
                ContainerLog.i("isCacheFile common no cacheFile:" + fileName);
            }
        } while (false);
        return false;
    }

    /**
     * Strips folders and extension: a/img/logo.png and logo.png both give logo; when no dot
     * follows the last slash, the whole input is returned unchanged, so a/v1.2/logo stays
     * a/v1.2/logo.
     */
    private static String getFileNameWithoutExt(String name) {

        int index1 = name.lastIndexOf("/");
        String drawableName;
        if (index1 >= 0) {
            int index2 = name.lastIndexOf(".");
            // only a dot after the last slash marks an extension
            if (index2 > index1) {
                drawableName = name.substring(index1 + 1, index2);
            } else {
                drawableName = name;
            }
        } else {
            int index2 = name.lastIndexOf(".");
            if (index2>= 0) {
                drawableName = name.substring(0, index2);
            } else {
                drawableName = name;
            }
        }
        return drawableName;
    }

    /**
     * Keeps the text after the last slash: a/b/c.js gives c.js, and a trailing slash gives an
     * empty name.
     */
    private static String getFileNameWithExt(String name) {
        int index = name.lastIndexOf("/");
        if (index >= 0) {
            return name.substring(index + 1);
        }
        return name;
    }


    // Opens the drawable resource with the given name, or returns null if there is none
    private InputStream getStreamFormDrawable(String name) {
        if (name == null) {
            return null;
        }

        {
            Resources resources = mContext.getResources();
            int resId = resources.getIdentifier(name, "drawable", mContext.getPackageName());
            if (resId > 0) {
                try {
                    // The caller owns the returned stream and must close it.
                    return resources.openRawResource(resId);
                } catch (Exception e) {
                    ContainerLog.w("getStreamFormDrawable exception:" + name);
                    return null;
                }
            }
            Log.i("H5CacheFileManager", "getStreamFormDrawable null: " + name);
            return null;
        }
    }

    private InputStream getStreamFormAsset(String name) {

        if (name != null) {
            ContainerLog.i("getStreamFormAsset NAME:" + name);
            Resources resources = mContext.getResources();

            try {
                // Any error, such as a missing asset, yields null instead of an exception.
                return resources.getAssets().open(name);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private boolean isImageFile(String url) {
        String text = url.toLowerCase();
        // Tests the end of the whole string without regard to case, so a URL with a query or
        // fragment after the extension is not treated as an image.
        if (text.endsWith(".png") || text.endsWith(".jpg") || text.endsWith(".bmp")) {
            return true;
        }
        return false;
    }

    private boolean isBankIconFile(String url) {
        return url.startsWith(LOCAL_FALLBACK_BANKICON_CACHE_FLAG);
    }

    /**
     * Does not check the URL prefix the way isCacheFile does. Images, bank icons included, try a
     * drawable first; then the file name is opened from the bankicon or h5_common asset folder.
     * Returns null if nothing opens.
     */
    public InputStream getLocalStream(String url) {
        try {
            if (isImageFile(url)) {
                String drawableName = getFileNameWithoutExt(url);
                InputStream inputStream = getStreamFormDrawable(drawableName);
                if (inputStream != null) {
                    return inputStream;
                }
            }
            String fileName = getFileNameWithExt(url);
            String commonFileName = H5_COMMON_DIR + "/" + fileName;
            if (isBankIconFile(url)) {
                fileName = LOCAL_BANKICON_FLAG + "/" + fileName;
            } else {
                fileName = commonFileName;
            }

            return getStreamFormAsset(fileName);
        } catch (Exception e) {
            ContainerLog.d("H5BigDataPageManager getLocalResource url:" + url);
        }
        return null;
    }


    public void getNetworkFile(String strUrl, NetworkFileCachedCallback callback){
        // doInBackground runs the download off the main thread and turns any failure into a null
        // path; onPostExecute then calls back on the main thread.
        new AsyncTask<String,Void,String>(){

            @Override
            protected String doInBackground(String... strings) {
                try {
                    String url = strings[0];
                    return downloadImage(url);
                } catch (Exception e) {
                    ContainerLog.w(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String path) {
                if (callback != null) {
                    // A returned path is not enough, because a non-200 response leaves no file at
                    // it, so the file's existence decides success.
                    boolean isSuccess = StringUtils.isNotEmpty(path) && new File(path).exists();
                    callback.onCached(isSuccess,strUrl,path);
                }
            }
        }.execute(strUrl);
    }

    public interface NetworkFileCachedCallback{
        /**
         * cacheFilePath may be null, or name a file that does not exist, when isSuccess is false.
         */
        void onCached(boolean isSuccess, String url, String cacheFilePath);
    }
}
