package com.midator.MidaTorClientLib;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Temporarily changes the screen brightness over a duration.
 */
public class ScreenBrightness {

    //<editor-fold desc="Screen Brightness State:">
    //---------------------------------------------------------------------------
    private float _returnToBrightness = -1f;
    private Window _clientWindow;
    private float _originalScreenBrightness;
    private float _requestedBrightnessLevel;
    private Activity _mainActivity;
    /**
     * Each ramp step goes through here to updateWindowBrightness, which applies it on the UI
     * thread.
     */
    private ScreenBrightnessDelegate _callback = new ScreenBrightnessDelegate() {
    @Override
    public void returnWindowBrightness(float brightnessFinal) {
        updateWindowBrightness(brightnessFinal);
    }};
    private Thread _brightnessThread;

    //</editor-fold>

    //<editor-fold desc="METHODS:">
    //---------------------------------------------------------------------------

    /**
     * Adjust screen brightness
     *
     * @param originalScreenBrightness the brightness level to start from
     * @param requestedBrightnessLevel the brightness level to step up to
     * @param activity the activity whose window is adjusted
     */
    public ScreenBrightness(float originalScreenBrightness, float requestedBrightnessLevel, Activity activity){
        Window currentWindow = activity.getWindow();
        setOriginalScreenBrightness(originalScreenBrightness);
        setClientWindow(currentWindow);
        setRequestedBrightnessLevel(requestedBrightnessLevel);
        setMainActivity(activity);
        // The ramp starts as soon as the object is built.
        _brightnessThread = run();
    }
    private Thread run(){
        // The constructor stores the returned thread in _brightnessThread.
        Thread brightnessThread = new Thread(){
            @Override
            public void run(){
                synchronized (this){
                    // Steps by 0.1 every 200 ms from the original level up to the requested level
                    // inclusive. For example, 0.5 to 0.8 applies about 0.5, 0.6, 0.7 and 0.8 over
                    // about 800 ms. If the original is above the requested level, nothing is
                    // applied.
                    int delay = 200;
                    double step = 0.1;
                    float newScreenBrightness = getOriginalScreenBrightness();
                    while(newScreenBrightness<=getRequestedBrightnessLevel())
                    {
                        try
                        {
                            // The sleep comes before each update, so the first level shows after
                            // 200 ms.
                            this.sleep((long) delay);
                            _callback.returnWindowBrightness(newScreenBrightness);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        newScreenBrightness = (float) (newScreenBrightness + step);
                    }
                }
            } };
        brightnessThread.start();
        return brightnessThread;
    }

    /**
     * Updates the system window brightness.
     *
     * @param brightnessLevelFinal The new brightness level to update the system window with
     */
    public void updateWindowBrightness(final float brightnessLevelFinal){
        // Window attributes are changed on the UI thread, so ramp steps are posted there.
        getMainActivity().runOnUiThread( new Runnable() {
            public void run() {
                Window currentWindow = getClientWindow();
                // After resetScreenBrightness clears the window, steps still queued do nothing.
                if (currentWindow == null)
                    return;
                WindowManager.LayoutParams params = currentWindow.getAttributes();
                params.screenBrightness = brightnessLevelFinal;
                currentWindow.setAttributes(params);
            }
        });
    }

    /**
     * Stops the brightness ramp and sets the window brightness to the return-to level
     */
    public void resetScreenBrightness(){
        if(_brightnessThread != null && _brightnessThread.isAlive())
            _brightnessThread.interrupt();
        _brightnessThread = null;
        Window currentWindow = getClientWindow();
        if(currentWindow == null){
            return;
        }
        WindowManager.LayoutParams params = currentWindow.getAttributes();
        // -1 is the LayoutParams value for no override, so the window returns to the system
        // brightness setting.
        params.screenBrightness = getReturnToBrightness();
        currentWindow.setAttributes(params);
        setClientWindow(null);
        setOriginalScreenBrightness(0f);
        setRequestedBrightnessLevel(0f);
    }
    //</editor-fold>

    //<editor-fold desc="GETTERS AND SETTERS:">
    //---------------------------------------------------------------------------

    /**
     * @return the _originalScreenBrightness
     */
    public float getOriginalScreenBrightness() {
        return _originalScreenBrightness;
    }

    /**
     * @return the _mainActivity
     */
    public Activity getMainActivity() {
        return _mainActivity;
    }

    /**
     * @return the _requestedBrightnessLevel
     */
    public float getRequestedBrightnessLevel() {
        return _requestedBrightnessLevel;
    }

    /**
     * @return the _clientWindow
     */
    public Window getClientWindow() {
        return _clientWindow;
    }

    /**
     * @return the _returnToBrightness
     */
    public float getReturnToBrightness() {
        return _returnToBrightness;
    }

    /**
     * @param originalScreenBrightness the _originalScreenBrightness to set
     */
    public void setOriginalScreenBrightness(float originalScreenBrightness) {
        this._originalScreenBrightness = originalScreenBrightness;
    }

    /**
     * @param requestedBrightnessLevel the _requestedBrightnessLevel to set
     */
    public void setRequestedBrightnessLevel(float requestedBrightnessLevel) {
        this._requestedBrightnessLevel = requestedBrightnessLevel;
    }

    /**
     * @param currentWindow the currentWindow to set
     */
    public void setClientWindow(Window currentWindow) {
        this._clientWindow = currentWindow;
    }

    /**
     * @param activity _mainActivity the _mainActivity to set
     */
    public void setMainActivity(Activity activity) {
        this._mainActivity = activity;
    }

    //</editor-fold>

}
