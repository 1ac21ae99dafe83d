/*
 * Shared base for face-capture tasks driven frame by frame: the constructor pulls the circle
 * widgets, face service, record service and remote config once, and subclasses call the helpers
 * from action. The pose helpers clamp face width, pitch and yaw, normalize each one and merge them
 * into one score, which lies in [0,1] with the default weights. getDifferValue keeps a sliding
 * window to measure how much a value jitters, and the two select methods keep the highest-quality
 * frame in mQualityFrame. Widget updates are posted to a main-looper handler, while the blurred
 * background is built on the calling thread. init stamps the start time and done hides the title
 * bar.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.biometrics.ui.widget.RoundProgressBar;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.task.SubTask;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.BitmapHelper;
import com.alipay.mobile.security.bio.utils.FastBlur;
import com.alipay.mobile.security.bio.utils.RotateBitmapHelper;
import com.alipay.mobile.security.faceauth.FaceService;
import com.alipay.mobile.security.faceauth.api.FaceFrame;
import com.alipay.mobile.security.faceauth.api.FaceFrameType;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;
import com.alipay.mobile.security.faceauth.circle.ui.component.WaveHelper;
import com.alipay.mobile.security.faceauth.extservice.RecordExtService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 算法状态变化，作为一个task处理。
 *
 * 定义BaseTask-----提供默认实现，具体见子类
 */
public class BaseTask implements SubTask {
    /**
     * Window size for getDifferValue: it returns 0 until this many samples are buffered.
     */
    private final static int AVERAGE_COUNT = 5;  //计算差异值所需的样本数
    protected String mTaskName; // task 名称
    protected Handler mMainHandler = null;  //更新UI界面
    protected BioServiceManager mBioServiceManager;  //获取各业务服务
    protected Context mContext;  //应用上下文
    protected FaceCircle mFaceCircle;  //UI图像操作
    protected FaceService mFaceService;  //人脸识别业务
    protected WaveHelper mWaveHelper;  //波浪视图控制
    protected RoundProgressBar mInnerRoundProgressBar;  //内层粗圆
    protected RoundProgressBar mOuterRoundProgressBar;  //外层粗圆
    protected RoundProgressBar mOuterRoundBakProgressBar;  //细圆
    protected ImageView mBottomImage;  //圆圈底部图片
    protected TextView mBottomText;  //圆圈底部提示信息
    protected TextView mTipView;  //顶部提示信息
    protected int mBorderColor = Color.parseColor("#44FFFFFF");  //边界颜色
    protected int mBorderWidth = 10;  //边界宽度
    protected FaceFrame mPoseFrame;  //界面详细姿态
    protected FaceFrame mQualityFrame;  //界面详细质量
    protected FaceFrame mActionFrame;   //界面详细操作
    protected BisBehavTask mBisBehavTask = new BisBehavTask();   //报文
    /**
     * Read through isHasBeHaviorInfo and set to true by default.
     */
    protected boolean hasBeHaviorInfo = true;  //user behavior info，是否需要添加behavInfo
    /**
     * Format string with three integer placeholders filled in order: the video count, then
     * left-eye occlusion, then right-eye occlusion; actcnt is fixed at 0.
     */
    protected String extInfoFormat = "{\"actcnt\":0,\"vidcnt\":%1$d,\"EyeLeftOcclussion\":%2$d,\"EyeRightOcclussion\":%3$d}";
    protected RecordExtService mRecordExtService;  //extInfo数据
    protected FaceRemoteConfig mFaceRemoteConfig;  //远程配置

    protected int minQuality;
    protected int mEyeLeftOcclussion;
    protected int mEyeRightOcclussion;
    protected long mTaskStartTime;  //task开始时间
    protected long mTaskEndTime;   //task结束时间
    /**
     * get BisBehavTask
     */
    public BisBehavTask getBisBehavTask() {
        return mBisBehavTask;
    }

    /**
     * get action frame
     */
    public FaceFrame getActionFrame() {
        return mActionFrame;
    }

    /**
     * get quality frame
     */
    public FaceFrame getQualityFrame() {
        return mQualityFrame;
    }

    /**
     * get pose frame
     */
    public FaceFrame getPoseFrame() {
        return mPoseFrame;
    }
    /**
     * is has be havior info
     * */
    public boolean isHasBeHaviorInfo() {
        return hasBeHaviorInfo;
    }

    /**
     * 视频数据数量
     */
    protected int mVidcnt = 0;

    /**
     * get vidcnt
     */
    public int getVidcnt() {
        return mVidcnt;
    }

    /**
     * baseTask的构造函数
     * @param bioServiceManager
     * @param faceCircle
     * @param workspaceHandler
     * @param mFaceRemoteConfig
     */
    public BaseTask(BioServiceManager bioServiceManager, FaceCircle faceCircle, Handler workspaceHandler, FaceRemoteConfig mFaceRemoteConfig) {
        mBioServiceManager = bioServiceManager;
        mFaceCircle = faceCircle;
        mWorkspaceHandler = workspaceHandler;
        // Bound to the main looper so that posted Runnables can touch views whichever thread runs
        // the task.
        mMainHandler = new Handler(Looper.getMainLooper());
        mFaceService = bioServiceManager.getBioService(FaceService.class);
        mWaveHelper = new WaveHelper(faceCircle.getWaveView());
        mInnerRoundProgressBar = mFaceCircle.getInnerRoundProgressBar();
        mOuterRoundProgressBar = mFaceCircle.getOuterRoundProgressBar();
        mOuterRoundBakProgressBar = mFaceCircle.getOuterRoundProgressBarBak();
        mBottomImage = mFaceCircle.getBottomImage();
        mBottomText = mFaceCircle.getBottomTip();
        mTipView = mFaceCircle.getTip();
        mContext = mBioServiceManager.getBioApplicationContext();
        this.mFaceRemoteConfig = mFaceRemoteConfig;
        // The remote config is dereferenced here, so the constructor needs a non-null config with
        // an upload section.
        minQuality = this.mFaceRemoteConfig.getUpload().getMinquality();
        mRecordExtService = bioServiceManager.getBioService(RecordExtService.class);
    }

    /**
     * task初始化
     */
    public int init() {
        // Start time for the task; subclasses can set mTaskEndTime against it.
        mTaskStartTime = System.currentTimeMillis();
        return 0;
    }

    public void destroy() {

    }

    public void stop() {
    }

    /**
     * task状态执行
     */
    public ActionType action(ActionFrame faceFrameIn) {
        return ActionType.RUN;
    }

    /**
     * 视频信息统计
     */
    protected void detectingMine(FaceFrame actionFrame) {
        // A frame counts toward mVidcnt when its type is MINE or when it reports no video; other
        // frames leave the count unchanged.
        if (actionFrame.getFaceFrameType() == FaceFrameType.MINE) {
            mVidcnt++;
        } else if (actionFrame.isNoVideo()) {
            mVidcnt++;
        }
    }

    /**
     * task结束方法
     */
    public int done() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mFaceCircle.getTitleBar().setVisibility(View.GONE);   //取消标题栏
            }
        });
        return 0;
    }

    /**
     * 计算人脸姿态权重
     */
    protected float getFacePoseWeight(FaceFrame faceFrame) {
        float weight = 0f;
        if (faceFrame != null) {
            // A frame without a face rectangle scores 0, the same as a null frame.
            if (faceFrame.getFacePos() == null) {
                return 0f;
            }
            weight = (float) getPosWeight(faceFrame.getFacePos().width(), faceFrame.getPitchAngle(), faceFrame.getYawAngle());
        }
        return weight;
    }

    //计算当前距离、俯仰、偏航的总加权值
    protected double getPosWeight(float width, float pitch, float yaw) {
        double disVlaue, pitchValue, yawValue;
        // Width is expected at 0.4 within [0.3, 0.7], yaw at 0 within [-0.6, 0.6] and pitch at 0
        // within [-0.4, 0.4]. Example with the default weights 4, 4 and 1: width 0.55 gives 0.5,
        // yaw 0 gives 0, pitch 0.2 gives 0.5, so the score is 1 - (2 + 0 + 2) / 9 ≈ 0.556.
        disVlaue = getNormalValue(width, 0.4f, 0.7f, 0.3f);
        yawValue = getNormalValue(yaw, 0.0f, 0.6f, -0.6f);
        pitchValue = getNormalValue(pitch, 0.0f, 0.4f, -0.4f);

        int disWeight = 4;
        int pitchWeight = 4;
        int yawWeight = 1;

        // The hard-coded weights are used only when no config is present; otherwise all three come
        // from the config's algorithm section.
        if (mFaceRemoteConfig != null) {
            disWeight = mFaceRemoteConfig.getAlgorithm().getDisWeight();
            yawWeight = mFaceRemoteConfig.getAlgorithm().getYawWeight();
            pitchWeight = mFaceRemoteConfig.getAlgorithm().getPitchWeight();
        }
        int weightCount = disWeight + pitchWeight + yawWeight;
        // Each normalized term has magnitude at most 1, so with non-negative weights the weighted
        // mean deviation is in [0,1]; a perfect pose scores 1.
        return 1 - (Math.abs(disVlaue) * disWeight + Math.abs(yawValue) * yawWeight + Math.abs(pitchValue) * pitchWeight) / weightCount;

    }

    //将值限制在[min, max]内，并相对期望值归一化到[-1, 1]
    protected double getNormalValue(float disp, float exp, float max, float min) {
        float offsetDis = 0.0f;
        // The expected value must lie strictly inside (min, max); otherwise one side of the scale
        // has zero width.
        if (exp >= max || exp <= min) {
            throw new IllegalArgumentException("expect value error");
        }
        // Out-of-range inputs are clamped to the limits, so they map to exactly 1 or -1.
        if (disp > max) {
            offsetDis = max;
        } else if (disp < min) {
            offsetDis = min;
        } else {
            offsetDis = disp;
        }
        // The two sides are scaled separately, so the ranges may be asymmetric. Example: width
        // 0.55 gives (0.55 - 0.4) / 0.3 = 0.5, and width 0.2 clamps to 0.3 and gives (0.3 - 0.4) /
        // 0.1 = -1.
        if (offsetDis >= exp) {
			return (offsetDis - exp) / (max - exp);
		}
        return (offsetDis - exp) / (exp - min);
    }


    /**
     * 获取有效差异值
     */
    protected float getDifferValue(float src, List<Float> links, List<Float> reLog, List<Float> orLog) {
        // A null list disables the measurement and always returns 0.
        if (links == null) {
            return 0f;
        }
        // Warm-up: the first AVERAGE_COUNT samples only fill the window and yield 0.
        if (links.size() < AVERAGE_COUNT) {
            links.add(src);
            return 0f;
        }

        // Add then drop the oldest, so the window stays at AVERAGE_COUNT entries.
        links.add(src);
        links.remove(0);
        float srcAvage = getArrayAverage(links);
        float dv = getVariance(links, srcAvage);
        // Standard deviation divided by the mean. Example: window [1,1,1,1,3] has mean 1.4 and
        // standard deviation 0.8, which gives about 0.571.
        dv = dv / srcAvage;

        // The optional raw and result logs collect samples and dump them in batches of 100, then
        // clear.
        if (orLog != null) {
            orLog.add(src);
            if (orLog.size() >= 100) {
                BioLog.i("Group" + ": original " + orLog.toString());
                orLog.clear();
            }
        }
        if (reLog != null) {
            reLog.add(dv);
            if (reLog.size() >= 100) {
                BioLog.i("Group" + ": normal" + reLog.toString());
                reLog.clear();
            }
        }

        return dv;
    }

    //当前差异平均值
    private float getArrayAverage(List<Float> originalData) {
        float sum = 0;
        if (originalData != null) {
            for (Float val : originalData) {
                sum += val;
            }
            sum = sum / originalData.size();
        }
        return sum;
    }

    //当前差异标准差
    private float getVariance(List<Float> originalData, float avage) {
        float sum = 0;
        double dv = 0;
        if (originalData != null) {
            for (Float val : originalData) {
                sum += Math.pow(val - avage, 2);
            }
            // The square root of the mean squared deviation, which is the population standard
            // deviation and not the variance.
            dv = Math.sqrt(sum / originalData.size());
        }

        return (float) dv;
    }


    //以当前帧生成模糊背景并显示
    protected void showFaceFrame(FaceFrame faceFrame) {
        if (faceFrame == null) {
            return;
        }
        // Decodes the YUV buffer, rotates it by the frame's angle, then passes it through
        // getVerticalRotateBitmap with 180. Each intermediate bitmap is recycled once the next one
        // exists, and any null step ends the method without showing anything.
        byte[] data = faceFrame.getYuvData();
        int width = faceFrame.getYuvWidth();
        int height = faceFrame.getYuvHeight();
        Bitmap bmp = BitmapHelper.getYUVBitmap(data, width, height);
        if (bmp == null) {
			return;
		}

        Bitmap bitmapRotated = RotateBitmapHelper.getRotateBitmap(bmp, faceFrame.getYuvAngle());
        BitmapHelper.recycle(bmp);
        if (bitmapRotated == null) {
			return;
		}
        Bitmap resultBmp = RotateBitmapHelper.getVerticalRotateBitmap(bitmapRotated, 180);
        BitmapHelper.recycle(bitmapRotated);
        if (resultBmp == null) {
			return;
		}

        doBlur(resultBmp);
    }

    protected void doBlur(final Bitmap source) {
        // The blur runs on the caller's thread, and only the view update is posted. source is
        // recycled here, so callers must not use it afterwards.
        final Bitmap overlay = blur(source);
        source.recycle();
        if (mMainHandler != null) {
            // The view update is posted rather than run here because views may only be touched
            // from the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mFaceCircle != null) {
                        mFaceCircle.getGuassianBackgroud().setVisibility(View.VISIBLE);
                        mFaceCircle.getGuassianBackgroud().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), overlay));
                    }
                }
            });
        }
    }

    private Bitmap blur(Bitmap sentBitmap) {
        // Shrinking to one sixth before blurring keeps FastBlur cheap; for example a 480x640 frame
        // becomes 80x106.
        float scaleRatio = 1.0f / 6.0f;
        int radius = 3;

        Bitmap overlay = null;
        try {
            overlay = Bitmap.createBitmap((int)(sentBitmap.getWidth() * scaleRatio), (int)(sentBitmap.getHeight() * scaleRatio), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(overlay);
            canvas.scale(scaleRatio, scaleRatio);
            Paint paint = new Paint();
            // Bitmap filtering smooths the downscale so the blur has less aliasing to hide.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(sentBitmap, 0, 0, paint);

            overlay = FastBlur.doBlur(overlay, (int)radius, true);
        } catch (OutOfMemoryError e) {
            BioLog.e(e.toString());
        }

        return overlay;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing BaseTask.
     */
    public class RecordExtContext {
        public boolean poseTag;   //标记姿态
    }

    protected void selectQualityFrame(FaceFrame face) {
        if (face == null) {
            return;
        }

        RectF facePos = face.getFacePos();
        // Accepts only frames whose face rectangle lies fully inside normalized [0,1] coordinates,
        // so partly cropped faces never become the quality frame.
        if (facePos == null || facePos.left < 0 || facePos.top < 0 ||
                facePos.left + facePos.width() > 1 || facePos.top + facePos.height() > 1) {
            return;
        }

        // Strict comparison: on equal quality the earlier frame is kept.
        if (mQualityFrame == null) {
            mQualityFrame = face;
        } else if (mQualityFrame.getFaceQuality() < face.getFaceQuality()) {
            mQualityFrame = face;
        }
    }

    protected void selectFrame(FaceFrame face) {
        if (face == null) {
            return;
        }

        // Same best-quality rule as selectQualityFrame, but without the bounds check on the face
        // rectangle.
        if (mQualityFrame == null) {
            mQualityFrame = face;
        } else if (mQualityFrame.getFaceQuality() < face.getFaceQuality()) {
            mQualityFrame = face;
        }
    }

    protected Handler mWorkspaceHandler;

    /**
     * Delegates to FaceFrameUtil so that subclasses can override how parameters are built.
     */
    protected Map<String, String> getFaceParam(FaceFrame faceFrame){
        return FaceFrameUtil.getFaceParam(faceFrame);
    }
}
