package com.norriria.android.phone.appcenter.util;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public class ZipHelper {
    private static final String TAG = "ZipHelper";

    /**
     * Extracts every entry under outputDir and returns true only if the whole archive was read
     * without an exception. Entry names are joined to outputDir by plain concatenation, so
     * outputDir must end with a separator.
     */
    public static boolean unZip(InputStream inputStream, String outputDir) {
        ArchiveInputStream in = null;
        try {
            ArchiveStreamFactory factory = new ArchiveStreamFactory();
            in = factory.createArchiveInputStream(new BufferedInputStream(inputStream));
            ZipArchiveEntry entry = null;
            byte[] buf = new byte[8 * 1024];
            while ((entry = (ZipArchiveEntry) in.getNextEntry()) != null) {
                String outfile = outputDir + entry.getName();
                File file = new File(outfile);
                // skip entries that would land outside the output directory
                String canonicalDir = new File(outputDir).getCanonicalPath();
                String canonicalFile = file.getCanonicalPath();
                if (!canonicalFile.equals(canonicalDir)
                        && !canonicalFile.startsWith(canonicalDir + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int nread = 0;
                        // read() stops at the end of the current entry, so each file gets only its own
                        // bytes.
                        while((nread = in.read(buf)) > 0) {
                            out.write(buf, 0, nread);
                        }
                    } finally {
                        close(out);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // Closing the archive stream also closes the caller's inputStream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }
        }
        return false;
    }

    /**
     * Ignores null and logs close failures instead of throwing.
     */
    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    /**
     * Returns false when src cannot be opened or extraction fails.
     */
    public static boolean unZip(String src, String outDir) {
        boolean unzip = false;
        try {
            InputStream is = new FileInputStream(src);
            unzip = ZipHelper.unZip(is, outDir);
            close(is);
        } catch (FileNotFoundException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return unzip;
    }
}
