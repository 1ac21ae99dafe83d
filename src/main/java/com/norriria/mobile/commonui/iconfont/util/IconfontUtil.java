/*
 * Manages an "iconfont" folder under the app's files directory, with "config", "ttf" and
 * per-subpath "ttf" folders, and a private SharedPreferences file. It also copies asset files,
 * deletes folders recursively and stores metadata with Java serialization. Path helpers create
 * their directory on demand and throw if it cannot be made. writeMeta and readMeta pair up: one
 * serializes an object to a file, the other reads it back into a SeriMetaResult and deletes the
 * file when it cannot be read. All of it depends on IconfontConfig.initial having stored a
 * context.
 */
package com.norriria.mobile.commonui.iconfont.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;

import com.norriria.mobile.commonui.iconfont.model.SeriMetaResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

public class IconfontUtil {
    private static SharedPreferences sp;
    private static final String TAG=IconfontUtil.class.getSimpleName();
    public static SharedPreferences getSp(){
        // Opened lazily and cached. Returns null while IconfontConfig has no context, and a call
        // after initialization opens it then.
        if(sp!=null){
            return sp;
        }
        if(IconfontConfig.getContext()!=null) {
            sp = IconfontConfig.getContext().getSharedPreferences("iconfont_config_shared_prefs",Context.MODE_PRIVATE);
        }
        return sp;
    }
    public static ThreadPoolExecutor getThreadPoolExecutor(){
        return ThreadPools.applyDefaultThreadPool("IconfontThreadPool");
    }
    public static File genFilePathInBaseIfNotEx(String baseName)
    {
        // The path is <filesDir>/iconfont/<baseName>. baseName may contain separators, as
        // getExtTtfFileByName passes "sub/ttf", and mkdirs creates every missing level.
        File basePath=new File(iconfontFileBase()+File.separator+baseName);
        if (!basePath.exists())
        {
            boolean isCreate=basePath.mkdirs();
            // A failed mkdirs throws rather than returning null. A path that already exists as a
            // plain file is returned as is, and that is the case in which the callers' isDirectory
            // checks return null.
            if(!isCreate)
            {
                throw new RuntimeException(baseName+" cannot be created!");
            }
        }
        return basePath;
    }
    public static File getConfigDataFilePath() {
        File iconfontConfigPath=genFilePathInBaseIfNotEx("config");
        if(iconfontConfigPath!=null&&iconfontConfigPath.exists()&&iconfontConfigPath.isDirectory())
        {
            // Only the path is built; the file itself is not created here.
            return new File(iconfontConfigPath,"iconfontConfigData");
        }
        return null;
    }

    public static File getTtfFileByName(String ttfFileName) {
        // A null or empty name returns null before any directory is created.
        if (TextUtils.isEmpty(ttfFileName)) {
            return null;
        }
        File ttfBasePath=genFilePathInBaseIfNotEx("ttf");
        if(ttfBasePath!=null&&ttfBasePath.exists()&&ttfBasePath.isDirectory())
        {
            return new File(ttfBasePath,ttfFileName);
        }
        return null;
    }
    public static File getExtTtfFileByName(String subPath,String ttfFileName) {
        if (TextUtils.isEmpty(subPath)) {
            return null;
        }
        if (TextUtils.isEmpty(ttfFileName)) {
            return null;
        }
        // For subPath "ext" and name "a.ttf" this yields <filesDir>/iconfont/ext/ttf/a.ttf,
        // creating the ext/ttf folders first.
        File ttfBasePath=genFilePathInBaseIfNotEx(subPath+File.separator+"ttf");
        if(ttfBasePath!=null&&ttfBasePath.exists()&&ttfBasePath.isDirectory())
        {
            return new File(ttfBasePath,ttfFileName);
        }
        return null;
    }
    public static String iconfontFileBase(){
        // Requires IconfontConfig.initial to have run; with no stored context this throws a
        // NullPointerException, and so does every path helper built on it.
        return IconfontConfig.getContext().getFilesDir()+File.separator+"iconfont";
    }
    public static void copyFileFromAssets(Context context, final String assetFile, final String dstPath) {
        InputStream inputStream = null;
        try {
            AssetManager assetManager =context.getAssets();
            inputStream = assetManager.open(assetFile);
            // On an IOException, including a missing asset, nothing is returned or thrown and the
            // error is logged only in debug builds, so callers must check dstPath themselves.
            copyFromStreamToFile(inputStream, dstPath);
        } catch (IOException e) {
            IconfontLogUtil.logD(TAG, e);
        }
    }
    /**
     * Takes ownership of inputStream and always closes it. The existing destination is deleted
     * first, and a failure mid-copy deletes the partial file.
     */
    private static void copyFromStreamToFile(InputStream inputStream, final String dst) {
        File desFile = new File(dst);
        FileOutputStream fileOutputStream = null;
        if(desFile.exists()){
            desFile.delete();
        }

        try {
            fileOutputStream = new FileOutputStream(desFile);
            int len;
            byte[] buf = new byte[2048];
            // read returns -1 at end of stream, which ends the loop. A 5000-byte asset is written
            // as 2048, 2048 and 904 bytes.
            while (((len = inputStream.read(buf)) > 0)) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            IconfontLogUtil.logD(TAG, e);
            desFile.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                IconfontLogUtil.logD(TAG, e);
            }
        }
        return;
    }

    public static void delFile(File file, boolean delSelf) {
        // Children are always removed; delSelf decides only whether a directory itself goes, so
        // delFile(dir, false) empties dir. A plain file is deleted whatever delSelf says. The
        // first failed delete throws, and anything already removed stays gone.
        if (file == null || !file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            if (!file.delete()) {
                throw new RuntimeException("del exception");
            }
        } else {
            File[] fileList = file.listFiles();
            for (File subFile : fileList) {
                IconfontUtil.delFile(subFile, true);
            }
            if (delSelf && !file.delete()) {
                throw new RuntimeException("del exception");
            }
        }
    }
    public static synchronized boolean createFileDirIfAbsent(File file, boolean rootPath) {
        // With rootPath false, the parent directories of file are made, for a file about to be
        // written; with true, file itself is made as a directory. Returns true when the target
        // directory already existed or was created. The class-level lock keeps concurrent callers
        // from running mkdirs on the same path at once.
        boolean isSuccess = false;
        if (file == null) {
            return isSuccess;
        }
        if (!rootPath) {
            if (!file.getParentFile().exists()) {
                isSuccess = file.getParentFile().mkdirs();
            } else {
                isSuccess = true;
            }
        } else {
            if (!file.exists()) {
                isSuccess = file.mkdirs();
            } else {
                isSuccess = true;
            }
        }
        if (!isSuccess) {
            IconfontLogUtil.logD(TAG, "file:", file, ",创建目录结构:", isSuccess);
        }
        return isSuccess;
    }

    public static boolean isInMainThread() {
        // Threads without a Looper have myLooper() null, so they report false.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    public static <T>  boolean writeMeta(File saveFilePath, T meta) {
        // The parent directory must exist before FileOutputStream opens the file, or the open
        // fails.
        if (!IconfontUtil.createFileDirIfAbsent(saveFilePath, false)) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(saveFilePath);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // meta and everything it references must be Serializable; otherwise writeObject
            // throws, the error is logged and false is returned.
            objectOutputStream.writeObject(meta);
            objectOutputStream.flush();
            // The finally block still closes both streams after this return. Closing the object
            // stream also closes the file stream, so the second close does nothing more.
            return true;
        } catch (Throwable e) {
            IconfontLogUtil.logE(TAG, e, "persistence soureMeta error");
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ioe) {
                IconfontLogUtil.logE(TAG, ioe, "io close error");
            }
        }
        return false;
    }
    public static <T> SeriMetaResult<T> readMeta(File saveFilePath) {
        SeriMetaResult<T> seriMetaResult = new SeriMetaResult<T>();
        // A missing file gives hasMetaFile false. The flag is set before reading, so a failed read
        // reports hasMetaFile true with readSuccess false.
        if (saveFilePath == null || !saveFilePath.exists()) {
            return seriMetaResult;
        }
        FileInputStream fileInputStream = null;
        ObjectInputStream objectReader = null;
        seriMetaResult.setHasMetaFile(true);
        try {
            fileInputStream = new FileInputStream(saveFilePath);
            objectReader = new ObjectInputStream(fileInputStream);
            // The cast is unchecked because of erasure, so a stored object of another type is not
            // caught here but surfaces where the caller uses the result.
            T localUpdateTimeStampMeta = (T) objectReader.readObject();
            seriMetaResult.setMeta(localUpdateTimeStampMeta);
            seriMetaResult.setReadSuccess(true);
            return seriMetaResult;
        } catch (Exception e) {
            // An unreadable or corrupt file is deleted, so the next readMeta sees no file at all.
            delFile(saveFilePath,true);
            IconfontLogUtil.logE(TAG, e, "read MetaObject error");
            seriMetaResult.setReadSuccess(false);
        } finally {
            try {
                if (objectReader != null) {
                    objectReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                IconfontLogUtil.logE(TAG, e, "read MetaObject error");
            }
        }
        return seriMetaResult;
    }
}
