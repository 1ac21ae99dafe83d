/*
 * A base activity that lays its content out under a transparent status bar, pads a chosen view
 * down by the status bar's height, and can swallow the back key. On API 23 and up it also picks
 * dark or light status bar icons from the isDark field. Subclasses call loadContentViewWithTheme
 * instead of setContentView so the window flags are set before the layout is inflated.
 */
package com.norriria.android.phone.homeV320.setting;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    private boolean mForbidBack=false;
    private Map<String,Integer> mStringMaps=new HashMap<String, Integer>();
    private int mStatusbarHeight=0;
    private static boolean IS_FOREGROUND=false;
    private boolean isDark=true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so super never finishes the activity; other keys,
        // or back while not forbidden, go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK  && mForbidBack){
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setForbidBack(boolean forbidBack) {
        mForbidBack = forbidBack;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setTranslucentStatusBarLightCompat(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            setTranslucentStatusBarLightV23();
        }else {
            setTranslucentStatusBarLight();
        }
    }

    public void setTranslucentStatusBarDarkCompat(){
        // The flag stays false for every later styling call on this activity. On API 23 and up it
        // clears the light-status-bar flag, giving light icons; below 23 it has no visible effect.
        isDark=false;
        setTranslucentStatusBarLightCompat();
    }
    /**
     * Window flags are set first, then the layout is inflated. Because the layout is fullscreen,
     * content starts at the top of the screen, so the view with statusPadddingViewId gets top
     * padding equal to the status bar height to stay below it. If that id is not in the layout, no
     * padding is applied.
     */
    public void loadContentViewWithTheme(@LayoutRes int layoutId,int statusPadddingViewId){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            setTranslucentStatusBarLightV23();
        }else {
            setTranslucentStatusBarLight();
        }
        setContentView(layoutId);
        View tv_menu=findViewById(statusPadddingViewId);

        if(tv_menu!=null){
            tv_menu.setPadding(0,getStatusbarHeight(),0,0);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Below KitKat nothing changes. On KitKat only the translucent flag is set. On Lollipop and up
     * that flag is cleared again and replaced by a fullscreen layout with a transparent, app-drawn
     * status bar.
     */
    private void setTranslucentStatusBarLight(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setTranslucentStatusBarLightV23(){
        Window window=getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Applies the icon mode last, after the layout flags above are in place.
        setSystemBarTheme(isDark);
    }

    public void setSystemBarTheme(boolean isDeepModel){
        View decor = getWindow().getDecorView();
        // Starting from the current flags keeps bits such as LAYOUT_FULLSCREEN intact; only
        // LIGHT_STATUS_BAR is set (true) or cleared (false).
        int ui = decor.getSystemUiVisibility();
        if (!isDeepModel) {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(ui);
    }


    /**
     * Pixel height, cached after the first lookup. Zero means not yet resolved. If the platform
     * dimen is missing, the method returns 0 and repeats the lookup on every call.
     */
    protected int getStatusbarHeight() {
        if(mStatusbarHeight>0){
            return mStatusbarHeight;
        }
        int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            mStatusbarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return mStatusbarHeight;
    }

}
