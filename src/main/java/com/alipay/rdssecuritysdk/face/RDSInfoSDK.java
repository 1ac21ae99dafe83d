/*
 * Collects page-level user interaction data and returns it encrypted and signed. init starts a
 * background thread that loads the shared APSE instance. onPage then creates a fresh
 * RDSInfoCollector and keeps the context statically. The event methods forward clicks, keys, focus
 * changes and touches to that collector, and password fields are reported only as '*'. getData
 * serializes the collector's JSON and passes it through apse, so onPage must come before any event
 * method or getData. If init's thread has not finished, encryption throws inside getData and the
 * result is the empty string.
 */
package com.alipay.rdssecuritysdk.face;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alipay.mobile.security.senative.APSE;
import com.alipay.rdssecuritysdk.impl.RDSInfoCollector;

import java.util.Map;

public class RDSInfoSDK {

    protected static final String TAG = "RDS";

    private RDSInfoCollector rdsInfoCollector;

    /**
     * volatile so that the value written by init's background thread is seen by the synchronized
     * instance methods on other threads; it stays null until loading ends.
     */
    private static volatile APSE apse;

    private static boolean debug = false;
    /**
     * Shared by every instance: the latest onPage call sets it, and getData uses it both for the
     * collector and for encryption.
     */
    private static Context mcontext;

    /**
     * Returns at once and a null context does nothing; callers get no signal of when apse becomes
     * usable.
     */
    public static void init(final Context context) {
        if (context == null) {
            return;
        }
        String msg = "loading.";
        if (debug) {
            Log.d(TAG, msg);
        }
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                APSE loaded = APSE.getInstance(context);
                loaded.init(context);
                // Published only after init(context) has returned, so other threads see apse only
                // in its initialized state.
                apse = loaded;
                if (debug) {
                    String msg = "loaded.";
                    Log.d(TAG, msg);
                }

            }
        });
        t.start();

    }

    /**
     * Each call drops the previous collector and all its events, so every page starts from empty
     * lists; returns false only for a null context.
     */
    public synchronized boolean onPage(Context context, Map<String, String> extra) {
        if (context == null) {
            return false;
        }
        setMcontext(context);
        rdsInfoCollector = new RDSInfoCollector();
        rdsInfoCollector.init(context, extra);
        return true;
    }

    /**
     * Forwards userId, which setUserId stores as "user" only when extra supplied none; the result
     * is always true.
     */
    public boolean onPageEnd(Context context, String userId) {
        synchronized (this) {
            rdsInfoCollector.setUserId(userId);

        }
        return true;
    }

    public synchronized void onControlClick(View view, String fieldId) {
        rdsInfoCollector.controlClick(view, fieldId);
    }

    /**
     * Password fields get a masked entry through onPwdKeyDown, and other fields get their keycode
     * with keytype "0".
     */
    public synchronized void onKeyDown(View view, String fieldId, int keycode) {
        if (isPwdView(view)) {
            onPwdKeyDown(view, fieldId, keycode);
        } else {
            rdsInfoCollector.keyDown(view, fieldId, keycode);
        }
    }

    private static boolean isPwdView(View view) {
        if (view != null && view instanceof EditText) {
            int b = ((EditText) view).getInputType();
            // An input type exactly equal to 16, or a text or number class with its password
            // variation, matches. Any other value is treated as a normal field.
            int classAndVariation = b & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
            // Masking keeps only the class and variation bits, so extra flags such as
            // TYPE_TEXT_FLAG_NO_SUGGESTIONS added to a text password type still match.
            if (b == 16 || classAndVariation
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    || classAndVariation
                    == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void onKeyDown(View view, String fieldId, char c) {
        if (isPwdView(view)) {
            onPwdKeyDown(view, fieldId, c);
        } else {
            rdsInfoCollector.keyDown(view, fieldId, c);
        }
    }

    public synchronized void onKeyDown(View view, String fieldId, CharSequence c) {
        if (isPwdView(view)) {
            onPwdKeyDown(view, fieldId, c);
        } else {
            rdsInfoCollector.keyDown(view, fieldId, c);
        }
    }

    /**
     * The keycode is ignored and the char '*' is passed instead, so the entry has keytype "1" and
     * key "*" and never the real input.
     */
    public synchronized void onPwdKeyDown(View view, String fieldId, int keycode) {

        rdsInfoCollector.keyDown(view, fieldId, '*');
    }

    public synchronized void onPwdKeyDown(View view, String fieldId, char c) {
        rdsInfoCollector.keyDown(view, fieldId, '*');
    }

    /**
     * Goes through the char overload, so a multi-character sequence on a password field is logged
     * as a single '*' entry.
     */
    public synchronized void onPwdKeyDown(View view, String fieldId, CharSequence c) {
        rdsInfoCollector.keyDown(view, fieldId, '*');
    }

    public synchronized void onFocusChange(View view, String fieldId, boolean isFocused) {
        rdsInfoCollector.onFocusChange(view, fieldId, isFocused);
    }

    public synchronized void onTouchScreen(View view, String fieldId, MotionEvent event) {
        rdsInfoCollector.onTouchScreen(view, fieldId, event);
    }

    /**
     * Returns null only while no onPage call has set the context. Otherwise the collector's JSON
     * is encrypted and signed by apse and the bytes are read back as UTF-8. Any exception, such as
     * apse still null or the collector returning null data, gives "".
     */
    public synchronized String getData() {

        if (getMcontext() == null) {
            return null;
        }
        String data = rdsInfoCollector.getData(getMcontext());
        String ret = "";
        try {
            ret = new String(apse.encryptAndSignRds(getMcontext(), data.getBytes("UTF-8")), "UTF-8");
        } catch (Exception e) {
            ret = "";
        }
        return ret;

    }

    /**
     * Only ever sets the flag to true; the collector reads it through isDebug to decide on
     * logging.
     */
    public synchronized static void dbg() {

        debug = true;
    }

    public static Context getMcontext() {
        return mcontext;
    }

    public static void setMcontext(Context mcontext) {
        RDSInfoSDK.mcontext = mcontext;
    }

    public static boolean isDebug() {
        return debug;
    }


}
