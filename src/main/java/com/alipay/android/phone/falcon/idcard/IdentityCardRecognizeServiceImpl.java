/*
 * Starts the ID-card recognition screens and relays their result back to the caller.
 * recognizeIdentityCard empties callbackList, stores the given callback and launches the
 * album-picker activity when params carries type "album", otherwise the camera activity. A later
 * doCallBack hands the result Bundle to every stored callback. Because the list is cleared before
 * each add, it holds at most one callback at a time.
 */
package com.alipay.android.phone.falcon.idcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * OCR统一关联服务，基础中间件依赖实现
 */
public class IdentityCardRecognizeServiceImpl extends IdentityCardRecognizeService{

    /**
     * Filled only by recognizeIdentityCard and emptied by the doCallBack methods and clear;
     * doCallBack on an empty list delivers nothing.
     */
    ArrayList<IdentityCardRecognizeCallBack> callbackList = new ArrayList<IdentityCardRecognizeCallBack>();
    
    /**App 的context*/
    private Context applicationContext;
    
    /**
     * This context supplies the package name for both activity components and starts them.
     */
    public IdentityCardRecognizeServiceImpl(Context identityContext) {
        applicationContext = identityContext;
    }

    /**
     * 实现身份证识别的交易流程
     * @param params 识别参数，type为album时走相册选择流程
     * @param callback 结果的回调函数
     */
    @Override
    public void recognizeIdentityCard(IdentityCardRecognizeCallBack callback, Bundle params){
        // Clearing here means a caller whose earlier request has not finished loses its callback
        // and never gets a result.
        callbackList.clear();
        
        if(params != null){
            String type = params.getString("type");
            // Comparing from the literal handles a missing type, which then falls through to the
            // camera flow.
            if("album".equals(type)){
                if(callback != null){
                    callbackList.add(callback);
                }
                startIdCardAlbumActivity(params);
                return;
            }
        }
        
        if(callback != null){
            callbackList.add(callback);
        }
        startIdCardRecognizeActivity(params);
    }
    
    /**
     * 打开基础页面进行身份证识别的流程
     */
    private void startIdCardRecognizeActivity(Bundle params){
        ComponentName component = new ComponentName(applicationContext.getPackageName(),"com.alipay.android.phone.falcon.idcard.IdCardPhoto");
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(component);
        // A null params becomes an empty Bundle so putExtras always gets one.
        if(params == null){
            params = new Bundle();
        }
        intent.putExtras(params);
        applicationContext.startActivity(intent);
    }
    
    /**
     * 打开进行身份证识别的相册选择流程
     */
    private void startIdCardAlbumActivity(Bundle params){
        ComponentName component = new ComponentName(applicationContext.getPackageName(),"com.alipay.android.phone.falcon.idcard.FalconAlbumImageActivity");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(component);
        if(params == null){
            params = new Bundle();
        }
        intent.putExtras(params);
        applicationContext.startActivity(intent);
    }

    /**
     * 把结果回调给所有调用方，之后清空回调
     */
    @Override
    public void doCallBack(Bundle result){
        IdentityCardRecognizeCallBack callBack = null;
        Iterator<IdentityCardRecognizeCallBack> it = callbackList.iterator();
        while(it.hasNext()){
            callBack = it.next();
            callBack.onResult(result);
        }
        callbackList.clear();
    }
    
    /**
     * 把结果回调给所有调用方，按需清空回调
     */
    @Override
    public void doCallBack(Bundle result,boolean removeCallBack){
        IdentityCardRecognizeCallBack callBack = null;
        Iterator<IdentityCardRecognizeCallBack> it = callbackList.iterator();
        while(it.hasNext()){
            callBack = it.next();
            callBack.onResult(result);
        }
        // With removeCallBack false the callback stays registered for later results until clear or
        // the next request.
        if(removeCallBack){
            callbackList.clear();
        }
    }

    /**
     * 清空所有回调
     */
    @Override
    public void clear(){
        callbackList.clear();
    }
}
