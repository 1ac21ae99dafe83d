/*
 * Base for handlers that react to decode outcomes, holding the scan controller and the activity
 * they act on. Subclasses implement handleDecodeResult and decodeFailed. decodePrepare defaults to
 * false and both success-feedback checks default to true, so a subclass overrides them only to
 * change that.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * process decode result
 *
 */
public abstract class KakaLibAbsDecodeResultProcesser {

    private KakaLibScanController scanController;
    private FragmentActivity fragmentActivity;

    public KakaLibAbsDecodeResultProcesser(final KakaLibScanController scanController, FragmentActivity fragmentActivity) {
        this.scanController = scanController;
        this.fragmentActivity = fragmentActivity;
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Afterwards both getters return null, which is why the subclass's asynchronous handlers test
     * getFragmentActivity() before touching the UI.
     */
    public void destroy(){
        this.fragmentActivity = null;
        this.scanController = null;
    }


    /**
     * after decode success what shoud to do
     * @param result
     * @param <T>
     * @return
     */
    public abstract <T> boolean handleDecodeResult(T result,KakaLibImageWrapper preWrapper);

    /**
     * when start decode what shoud to do
     */
    public boolean decodePrepare(){
    	return false;
    }

    /**
     * if decode failed , what shoud to do
     * @param e
     * @return
     */
    public abstract boolean decodeFailed(Throwable e);

    public boolean needShowDecodeSuccessAnimation(){
        return true;
    }

    public boolean needPlayDecodeSuccessSound(){
        return true;
    }

}
