/*
 * Lazily created singleton for the login section of the face network config. It exposes algorithm,
 * detect, upload, switch and mine settings plus the login mode. Each getter reads through the
 * inherited config object at call time rather than caching, so callers see whatever that object
 * currently holds.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import android.content.Context;

import com.alipay.mobile.security.q.faceauth.config.ActionConfig;
import com.alipay.mobile.security.q.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.q.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.q.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.q.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.q.faceauth.config.UploadNetConfig;

public class LoginConfig extends ActionConfig {
    public static LoginConfig _instance ;

    /**
     * Synchronized so that concurrent first calls build only one instance. The context passed on
     * later calls is not used once the instance exists.
     */
    public synchronized static LoginConfig getInstance(Context context){
        if(_instance == null){
            _instance = new LoginConfig(context) ;
        }
        return _instance ;
    }

    private LoginConfig(Context context) {
        super(context);
    }

    public AlgorithmNetConfig getAlgorithm(){
        // Calls getLogin() again on every access, so this returns the section of the current
        // inherited config object.
        return mFaceNetConfig.getLogin().getAlgorithm() ;
    }

    public DetectNetConfig getDetect(){
        return mFaceNetConfig.getLogin().getDetect() ;
    }



    public UploadNetConfig getUpload(){
        return mFaceNetConfig.getLogin().getUpload() ;
    }

    public SwitchNetConfig getEnable(){
        return mFaceNetConfig.getLogin().getEnable() ;
    }

    public MineNetConfig getMine(){
        return mFaceNetConfig.getLogin().getMine() ;
    }

    public String getLoginMode(){
       return mFaceNetConfig.getLogin().getLoginmode();
    }


}
