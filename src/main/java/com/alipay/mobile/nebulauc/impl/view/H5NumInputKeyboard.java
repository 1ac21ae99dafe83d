/*
 * Shows an in-app numeric keyboard for number-class web inputs, sending each key to the UC web
 * view as key down and up events. The constructor inflates the keyboard, adds it to the bottom of
 * the activity and hides it; displaySoftKeyboard shows it and, after a short delay, reports its
 * screen rectangle as JSON through the supplied callback, while hideKeyboard hides it and reports
 * a zero rectangle. As an H5 plugin it also hides the keyboard on page back and window pushes,
 * hides the system input method on hideKeyboard events, and supplies a script that reports each
 * focused input's data-keyboard attribute.
 */
package com.alipay.mobile.nebulauc.impl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.alipay.android.nebulauc.R;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import org.json.JSONException;
import org.json.JSONObject;

public  class H5NumInputKeyboard extends H5SimplePlugin implements UCExtension.OnSoftKeyboardListener{

    private Context context;
    private Keyboard numKeyboard;
    private KeyboardView keyboardView;
    private KeyboardView.OnKeyboardActionListener listener;
    private WebView webView;
    /**
     * Set on each number-class displaySoftKeyboard call and reused by hideKeyboard, so hides
     * report to the most recent callback.
     */
    private ValueCallback<String> callback;

    private final String HIDE_KEYBOARD = "hideKeyboard";

    private View view;

    public H5NumInputKeyboard(Context context , WebView ucWebView) {
        this.webView = ucWebView;
        this.context = context;
        numKeyboard = new Keyboard(context, R.xml.h5_input_num);

        view = LayoutInflater.from(context).inflate(
                R.layout.h5_keyboard, null);


        // Pins the keyboard to the bottom centre of the activity content it is added to below;
        // context must be an Activity, or that cast throws ClassCastException.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 0;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable());
        } else {
            view.setBackgroundDrawable(new BitmapDrawable());
        }

        ((Activity) context).addContentView(view, layoutParams);

        keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);

        keyboardView.setKeyboard(numKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        listener = new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

                // After hiding, the cancel code still falls through and is sent to the web view as
                // key events like any other key.
                if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    try {
                        hideKeyboard();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Each key press becomes a down and an up event whose Android key code is the
                    // keyboard's primary code.
                    H5NumInputKeyboard.this.webView.dispatchKeyEvent(H5NumInputKeyboard.this.createKeyEvent(0x00011101, KeyEvent.ACTION_DOWN, primaryCode, false));
                    H5NumInputKeyboard.this.webView.dispatchKeyEvent(H5NumInputKeyboard.this.createKeyEvent(0x00011101, KeyEvent.ACTION_UP, primaryCode, false));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }

        };
        keyboardView.setOnKeyboardActionListener(listener);
        // Starts hidden until showKeyboard runs, which displaySoftKeyboard does for number-class
        // inputs.
        keyboardView.setVisibility(View.GONE);
    }

    public void showKeyboard(){

        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }

    }

    public int getKeyboardVisibility(){
        return keyboardView.getVisibility();
    }

    public void setKeyboardViewVisibility(int visibility){
        keyboardView.setVisibility(visibility);
    }

    public int getKeyboardHeight(){

        // Height is 0 before the first layout, so 220 dp stands in: at density 3 that is 660 px.
        if(keyboardView.getHeight() == 0){

            return dip2px(context, 220);
        } else {
            return keyboardView.getHeight();
        }

    }

    public Rect getKeyboardScreenRect(){
        int[] out = new int[2];
        Rect visibleRect = new Rect();
        Rect displayFrame = new Rect();

        keyboardView.getLocationInWindow(out);
        keyboardView.getLocalVisibleRect(visibleRect);
        keyboardView.getWindowVisibleDisplayFrame(displayFrame);

        // An empty visible part, as when the view is hidden or not yet laid out, gives a fallback
        // rect from 0,0 to 1080 by the keyboard height, e.g. 0,0,1080,660.
        if(visibleRect.isEmpty()){
            visibleRect.right = 1080;

            visibleRect.bottom = getKeyboardHeight();
            return visibleRect;
        }
        // Otherwise the local rect keeps its size and is moved to the view's window position, e.g.
        // local 0,0,1080,600 at 0,1320 becomes 0,1320,1080,1920.
        visibleRect.offsetTo(out[0], out[1]);
        return visibleRect;

    }

    public void hideKeyboard(){
        if(keyboardView == null){
            return;
        }

        if(keyboardView.getVisibility() == View.VISIBLE){
            keyboardView.setVisibility(View.GONE);
        }

        // the hidden keyboard is reported with an empty rect
        if(callback != null){
            // The callback is not cleared, so a later hide reports again to the same one.
            try {
                JSONObject mJSONObject = new JSONObject();
                Rect rect = new Rect();
                mJSONObject.put("keyboard-screen-rect-left", rect.left);
                mJSONObject.put("keyboard-screen-rect-top", rect.top);
                mJSONObject.put("keyboard-screen-rect-right", rect.right);
                mJSONObject.put("keyboard-screen-rect-bottom", rect.bottom);
                callback.onReceiveValue(mJSONObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registers the three navigation actions handled in interceptEvent and the hideKeyboard
        // action handled in handleEvent.
        filter.addAction("h5PageBack");
        filter.addAction("h5PagePhysicalBack");
        filter.addAction("pushWindow");
        filter.addAction(HIDE_KEYBOARD);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        // Navigation hides a visible custom keyboard, then the method returns whatever the base
        // class decides for the event.
        if ("h5PageBack".equals(action) || "h5PagePhysicalBack".equals(action) || "pushWindow".equals(action)) {
            if (keyboardView != null && getKeyboardVisibility() == View.VISIBLE) {
                hideKeyboard();
            }
        }

        return super.interceptEvent(event, bridgeContext);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Only the system input method is hidden here, not the custom keyboard view; this action
        // counts as handled, any other action does not.
        if (HIDE_KEYBOARD.equals(event.getAction())) {
            InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            H5Log.d("H5KeyboardUtil" , "hide keyboard");
            return true;
        }

        return false;
    }

    @Override
    public boolean onFinishComposingText() {
        return false;
    }

    @Override
    public boolean displaySoftKeyboard(String s, int inputType, ValueCallback<String> valueCallback) {

        // only numeric inputs use the custom keyboard
        if((inputType & InputType.TYPE_CLASS_NUMBER) == 0){

            // The mask admits number and phone classes: TYPE_CLASS_PHONE is 3 and 3 & 2 is 2,
            // while TYPE_CLASS_TEXT gives 1 & 2 = 0. For other inputs a visible custom keyboard is
            // hidden on the main thread after 300 ms, and false is returned.
            if (keyboardView != null && getKeyboardVisibility() == View.VISIBLE) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                } , 300);
            }
            return false;
        }

        callback = valueCallback;
        // The system input method is hidden first so it does not show alongside the custom
        // keyboard.
        InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


        showKeyboard();

        if (callback != null && keyboardView != null) {
            // The 100 ms delay lets the newly visible view lay out before its rect is measured; if
            // it is still empty, the fallback rect is sent.
            keyboardView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject mJSONObject = new JSONObject();
                        Rect rect = getKeyboardScreenRect();

                        mJSONObject.put("keyboard-screen-rect-left", rect.left);
                        mJSONObject.put("keyboard-screen-rect-top", rect.top);
                        mJSONObject.put("keyboard-screen-rect-right", rect.right);
                        mJSONObject.put("keyboard-screen-rect-bottom", rect.bottom);
                        callback.onReceiveValue(mJSONObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, 100);

        }

        return true;
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Returns false whether or not the custom keyboard was showing.
        if (getKeyboardVisibility() == View.VISIBLE) {
            hideKeyboard();
        }
        return false;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 220 dp at density 1.33125 is 292.875,
        // and adding 0.5 truncates to 293.
        return (int) (dpValue * scale + 0.5f);
    }

    private KeyEvent createKeyEvent(int source, int action, int keycode, boolean alt) {
        // Down time and event time are both now; repeat, meta state, scan code and flags are 0,
        // and the device is the virtual keyboard.
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, keycode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, source);
    }

    private static final String TAG = "H5KeyboardUtil";

    /**
     * Evaluates to the focused element's data-keyboard attribute, null when it is absent, or a
     * falsy value when nothing is focused or it lacks getAttribute.
     */
    private static final String GET_INPUT_TYPE_JS = "document.activeElement && document.activeElement.getAttribute && document.activeElement.getAttribute(\"data-keyboard\")";


    public String getInjectJS() {

        if (!isCustomKeyboardEnabled()) {

            return "";
        }

        // Both listeners use capture, so the document sees focus events, which do not bubble;
        // clicks report only when the target is an input element, while focus reports for any
        // element.
        String js = "document.addEventListener('click', function(event){" +
                "if(event.target&&event.target.tagName.toLowerCase()=='input'){" +
                "AlipayJSBridge.call(\"setKeyboardType\", {\n  type: " + GET_INPUT_TYPE_JS + "})" +
                ";}}, true);" +
                "document.addEventListener('focus', function(event){" +
                "AlipayJSBridge.call(\"setKeyboardType\", {\n  type: " + GET_INPUT_TYPE_JS + "})" +
                ";}, true);";

        return js;

    }

    /**
     * Always true, so getInjectJS always returns the script.
     */
    private boolean isCustomKeyboardEnabled() {
        return true;
    }

}
