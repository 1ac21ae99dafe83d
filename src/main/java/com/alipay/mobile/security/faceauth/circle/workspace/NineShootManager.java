/*
 * Samples monitor frames for upload: while the remote config's uploadMonitorPic equals 1, it
 * stores at most one frame every 500 ms and stops after 10. A flag set on each sample and cleared
 * by a delayed Runnable enforces the interval. The list is copy-on-write, so callers can iterate
 * the result from getShootList while sampling goes on.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.FaceCircleCallBack;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类描述：按间隔采集关键帧，用于监控上传
 */
public class NineShootManager {

    private CopyOnWriteArrayList<FaceFrame> shootList;  //关键帧数据
    private BioServiceManager mBioServiceManager;  //管理所有service
    private Handler mMainHandler;  //延时重置采集标记
    private FaceRemoteConfig mFaceRemoteConfig;  //配置信息获取
    /**
     * True from a sample until 500 ms later; while it is set, incoming frames are dropped.
     */
    boolean recordFrame;  //采集间隔内标记
    private boolean isFullRequirement = false;  //采集全部完成

    /**
     * NineShootManager的构造方法
     */
    public NineShootManager(BioServiceManager bioServiceManager, FaceCircleCallBack callBack) {
        shootList = new CopyOnWriteArrayList<FaceFrame>();
        mBioServiceManager = bioServiceManager;
        mFaceRemoteConfig =  callBack.getRemoteConfig();
        // The delayed reset runs on the looper of the thread that builds this object, not
        // necessarily the main thread.
        mMainHandler = new Handler(Looper.myLooper());
    }

    /**
     * 按间隔采集关键帧
     *
     */
    public void shootFaceFrame(ActionFrame actionFrame) {
        if (mFaceRemoteConfig.getColl().getUploadMonitorPic() != 1 || actionFrame == null) {
			return ;
		}
        FaceFrame faceFrame = (FaceFrame) actionFrame.getObject();
        if (isFullRequirement || faceFrame == null) {  //采集全部完成
			return;
		}
        if (recordFrame) {  //间隔内不重复采集
            return;
        }
        // The flag and timer are set before the size check, so the call that finds the list full
        // also starts an interval.
        recordFrame = true;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordFrame = false;
            }
        }, 500);//每500ms采集一次
        BioLog.i("shootFaceFrame");
        // Caps the list at 10: the eleventh accepted call marks sampling complete and is not
        // stored.
        if (shootList.size() >= 10) {
            isFullRequirement = true;
            return ;
        }
        shootList.add(faceFrame);   //关键帧数据
    }

    /**
     * 判断是否需要上传数据
     *
     * @return  需要
     */
    public boolean isNeedUpload() {
        return mFaceRemoteConfig.getColl().getUploadMonitorPic() == 1;
    }

    /**
     * 获取关键帧数据
     *
     * @return  数据
     */
    public CopyOnWriteArrayList<FaceFrame> getShootList() {
        return shootList;
    }

    /**
     * 销毁对象
     */
    public void destroy() {
        // Drops references only; the collected shootList stays in place.
        mBioServiceManager = null;
        mFaceRemoteConfig = null;
    }
}
