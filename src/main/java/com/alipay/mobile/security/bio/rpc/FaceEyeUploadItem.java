/*
 * Bundles the eye and face samples of one capture, plus an optional behavior log, into the single
 * object that Upload.uploadImage takes. Callers append items with the add methods and read the
 * live lists back through the getters; nothing here copies, clears or bounds the lists, and the
 * behavior log stays null until setBehavior is called.
 */
package com.alipay.mobile.security.bio.rpc;

import com.alipay.android.phone.falcon.behavior.BisBehavLog;
import com.norriria.android.hotspot.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装上传给网关的数据类
 *
 */
public class FaceEyeUploadItem {

    private List<EyeUploadItem> eyeUploadItemList = new ArrayList<EyeUploadItem>();
    
    private List<FaceUploadItem> faceUploadItemList = new ArrayList<FaceUploadItem>();
    
    private BisBehavLog behavior;
    
    public FaceEyeUploadItem() {
        Class<Hack> hackClass = Hack.class;
    }

    public void addEyeUploadItem(EyeUploadItem item) {
        eyeUploadItemList.add(item);
    }
    
    public void addFaceUploadItem(FaceUploadItem item) {
        faceUploadItemList.add(item);
    }
    
    public List<EyeUploadItem> getEyeUploadItemList() {
        return eyeUploadItemList;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show up in this object.
     */
    public List<FaceUploadItem> getFaceUploadItem() {
        return faceUploadItemList;
    }
    
    public BisBehavLog getBehavior() {
        return behavior;
    }

    public void setBehavior(BisBehavLog behavior) {
        this.behavior = behavior;
    }

}
