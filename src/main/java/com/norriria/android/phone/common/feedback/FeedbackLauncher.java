/*
 * Watches the device's external image store and, while the app is in the foreground, detects a
 * newly added screenshot by its name or path and its age. It then shows a small popup with the
 * image at the right edge of the top activity for five seconds. Tapping it opens the feedback H5
 * page with network state, user agent and the encoded file path. A single shared instance is used;
 * init must run first, since the observer and the screenshot test both read mContext. The observer
 * runs on a main-looper handler, so the popup is created on the UI thread, and each detection
 * overwrites mPath, which getPath exposes.
 */
package com.norriria.android.phone.common.feedback;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.initialize.ActivityLifecycleLoader;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.receiver.ActivityStateReceiver;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.R;

public class FeedbackLauncher {
    private static Logger LOG = LoggerFactory.getInstance("FeedbackLauncher");

    public static final String FEEDBACK_URL = "https://feedback.example/p/s/closing-account/www/feedback.html";

    private static final String SCREEN_SHOT_STR = "screenshot";
    /**
     * Newest first, so moveToFirst lands on the most recently added image.
     */
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    /**
     * In seconds, matching DATE_ADDED, which MediaStore stores as seconds since the epoch.
     */
    private static final int VALID_TIME_INTERVAL = 30;

    private static FeedbackLauncher sInstance;
    private Context mContext;
    private Handler mHandler;
    private ContentObserver mContentObserver;
    /**
     * Whole-string regex used with String.matches, so a change URI passes when it begins with the
     * external images URI, including item URIs with an id appended.
     */
    private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + ".*";
    private String mPath;

    /**
     * Name and path feed isScreenShotEvent; the date feeds isInValidTimeInterval.
     */
    private static final String[] PROJECTION = new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public static synchronized FeedbackLauncher getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackLauncher();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context;
        initScreenShotObserver();
        // Registers with notifyForDescendants true, so per-item URIs reach the Uri overload of
        // onChange.
        mContext.getContentResolver()
                .registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                        mContentObserver);
    }

    private void initScreenShotObserver() {
        // Main-looper handler so onChange, and therefore PopupWindow creation, runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        mContentObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                // Only logs; detection happens in the Uri overload below.
                LOG.d("screenshot onChange ");
            }


            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Cursor cursor = null;
                try {
                    // Returns before any query while the app is in the background, so no popup is
                    // attempted there.
                    if (ActivityStateReceiver.isAppLeft()) {
                        LOG.d("acmeapp is in background");
                        return;
                    }
                    if (uri != null){
                        String uriStr = uri.toString();
                        LOG.d("onChange uri = " + uriStr + " EXTERNAL_CONTENT_URI = " + EXTERNAL_CONTENT_URI_MATCHER + " Build.BRAND =" + Build.BRAND + " DEVICE " + Build.DEVICE);
                        if (uriStr.matches(EXTERNAL_CONTENT_URI_MATCHER)) {
                            cursor = mContext.getContentResolver().query(uri, PROJECTION, null, null, SORT_ORDER);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                    // Both tests must pass. Example: DATE_ADDED 1000 and now 1025
                                    // gives 25 ≤ 30 and passes; now 1031 gives 31 and fails.
                                    if (isScreenShotEvent(path, fileName) && isInValidTimeInterval(cursor)) {
                                        mPath = path;
                                        LOG.d("ScreenShot path:" + path);
                                        tryShowFeedbackView(mPath);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable is logged and swallowed so nothing escapes the observer
                    // callback; finally closes the cursor on every path, including the early
                    // return.
                    LOG.w(e);
                }finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }

            }
        };
    }

    /**
     * Last detected screenshot path; null until one is detected.
     */
    public String getPath() {
        return mPath;
    }


    private boolean isScreenShotEvent(String filePath, String fileName) {
        LOG.d("isScreenShotEvent :" + fileName + " " + filePath);
        // Null name or path gives false. The file name and path are lowercased, and the literal
        // and R.string.screen_shot are searched as written, so a resource string containing
        // capitals will not match.
        if (filePath != null && fileName != null &&
                (fileName.toLowerCase().contains(SCREEN_SHOT_STR)
                        || filePath.toLowerCase().contains(SCREEN_SHOT_STR)
                        || fileName.toLowerCase().contains(mContext.getString(R.string.screen_shot))
                        || filePath.toLowerCase().contains(mContext.getString(R.string.screen_shot)))) {
            LOG.d("this is a screen shot notify");
            return true;
        }
        LOG.d("this is not a screen shot event");
        return false;
    }

    private boolean isInValidTimeInterval(Cursor cursor) {
        try {
            // If the column is missing or the read throws, the failure is logged and the method
            // still returns true; only a measured age above 30 seconds returns false, and a future
            // timestamp passes.
            try {
                long fileAddTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                long currentTime = System.currentTimeMillis() / 1000;
                LOG.d("fileAddTime = " + fileAddTime + ";currentTime = " + currentTime);
                if (currentTime - fileAddTime > VALID_TIME_INTERVAL) {
                    return false;
                }
            } catch (Throwable throwable) {
                LOG.w(throwable);
            }
        } catch (Throwable t) {
            //ignore
        }

        return true;
    }

    private void tryShowFeedbackView(final String path) {
        final Activity topActivity = ActivityLifecycleLoader.getTopActivity();
        final View rootView = topActivity.findViewById(android.R.id.content);
        // No content view means no popup, and the screenshot is ignored silently.
        if (rootView == null){
            return;
        }

        View feedbackView = topActivity.getLayoutInflater().inflate(R.layout.layout_feedback, null);
        // Not focusable (last argument false), so the activity keeps input focus.
        final PopupWindow popupWindow = new PopupWindow(feedbackView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        ImageView imageView = (ImageView) feedbackView.findViewById(R.id.image);
        imageView.setImageURI(Uri.parse(path));
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFeedbackUrl already holds '?', so fileUrl is joined with '&'. notDecode keeps
                // the container from decoding the encoded path a second time.
                Nav.from(v.getContext()).toH5(getFeedbackUrl(v.getContext()) + "&fileUrl=" + Uri.encode(path), "notDecode=true");
            }
        });
        // Auto-dismiss after 5 seconds; any exception from dismiss is logged and dropped.
        feedbackView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    LOG.w(e);
                }
            }
        }, 5 * 1000);
    }

    public static String getFeedbackUrl(Context c) {


        DeviceInfo instance = DeviceInfo.getInstance();

        //传给H5的参数 onlineMode:网络状态（2G 3G wifi lte，invalid未连接），
        // userAgent（UA信息）
        StringBuilder sb = new StringBuilder();

        // With network type 3 this yields FEEDBACK_URL followed by ?onlineMode=wifi&userAgent= and
        // the user agent appended without encoding.
        sb.append(FEEDBACK_URL).append("?onlineMode=").append(getNetworkState(c))
                .append("&userAgent=").append(instance.getUserAgent());

        return sb.toString();
    }

    private static String getNetworkState(Context context) {
        String result= "";
        // Codes 1, 2, 3, 13 and 0 map to 2G, 3G, wifi, lte and invalid; any other code leaves the
        // empty string, so onlineMode is sent empty.
        int networkType = NetworkUtils.getNetType(context);
        if (networkType == 1) {
            result = "2G";
        } else if (networkType == 2) {
            result = "3G";
        } else if (networkType == 3) {
            result = "wifi";
        } else if (networkType == 13) {
            result = "lte";
        } else if (networkType == 0) {
            result = "invalid";
        }
        return result;
    }
}
