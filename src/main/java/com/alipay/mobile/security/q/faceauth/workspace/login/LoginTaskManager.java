/*
 * Drives a login face check as an ordered list of movement tasks and turns their captured frames
 * into an upload request. start builds the list from the configured login mode: index 0 is always
 * an inspect task, followed by one task per comma-separated mode entry, or a single empty task
 * when the mode does not match the pattern. detect forwards each frame to the current task. When
 * that task reports 1, doNextAction marks it finished and, after a delay on the main looper, moves
 * to the next index or sets the finished flag. The quality, trust, upload and score methods walk
 * indices 1 onward, so they read only the action tasks and skip the inspect task.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.q.faceauth.behavior.Behavior;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.q.faceauth.model.rpc.UploadRequestItem;
import com.alipay.mobile.security.q.faceauth.model.rpc.Uploader;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.alipay.mobile.security.q.faceauth.util.FileUtil;
import com.alipay.android.phone.falcon.idcard.util.StringUtil;
import com.alipay.mobile.security.q.faceauth.workspace.MovementController;
import com.alipay.mobile.security.q.faceauth.workspace.MovementTask;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.alipay.mobile.security.q.faceauth.workspace.MovementWorkInfo;
import com.alipay.mobile.security.q.faceauth.workspace.TaskManager;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

public class LoginTaskManager implements TaskManager {

    private MovementUI mMovementUI;
    private MovementController mMovementController;
    private Handler mMainHandler;
    /**
     * Set once the last task has been passed, so detect returns 1 for every later frame until
     * start clears it.
     */
    private boolean isDetetedFinished = false;
    private Vector<MovementTask> mMovementTasks;
    private MovementTask mCurMovementTask;
    /**
     * Size argument handed to every frame image call, both for files saved on the device and for
     * uploaded images.
     */
    private int mMaxSize = 200;
    /**
     * Keeps a second advance from being scheduled while one is still pending on the handler; the
     * posted runnable clears it when it finds a current task.
     */
    private boolean isDoNextAction = false;
    private Context mContext;

    public LoginTaskManager(MovementUI movementUI, MovementController movementController) {
        this.mMovementUI = movementUI;
        this.mMovementController = movementController;
        // Advances are posted to the main looper, so task switching runs on the UI thread
        // whichever thread calls detect.
        mMainHandler = new Handler(Looper.getMainLooper());
        mMovementTasks = new Vector();
        mContext = this.mMovementUI.getApplicationContext();
    }

    @Override
    public void init() {
        this.mMovementController.resetDetectionType(Detector.DetectionType.AIMLESS, true);
        this.mMovementUI.init();
    }

    @Override
    public int detect(DetectionFrame data) {
        // Returning 1 signals that the whole sequence is done. Returning 0 means detection goes
        // on, including while an advance is pending.
        if (this.isDetetedFinished) {
            return 1;
        }
        if (this.mCurMovementTask != null) {
            int result = this.mCurMovementTask.action(data);
            if (result == 1) {
                // A result of 1 means the task completed. The switch happens 1000 ms later, and
                // frames arriving meanwhile still reach the finished task, whose further 1 results
                // doNextAction ignores.
                doNextAction(data, 1000);
            }
        }
        return 0;
    }

    private Detector.DetectionType getRamdonDetection() {
        Detector.DetectionType detectionType = Detector.DetectionType.NONE;
        // nextInt(2) yields only 0 or 1, so BLINK and MOUTH are equally likely and NONE is never
        // returned.
        switch (new Random().nextInt(2)) {
            case 0:
                detectionType = Detector.DetectionType.BLINK;
                break;
            case 1:
                detectionType = Detector.DetectionType.MOUTH;
                break;
        }
        return detectionType;
    }

    private void doNextAction(final DetectionFrame data, int delayMillis) {
        if (this.isDoNextAction) {
            return;
        }
        this.isDoNextAction = true;
        // The task is marked finished at once, while the move to the next task waits for the
        // delay.
        this.mCurMovementTask.finished();
        this.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LoginTaskManager.this.mCurMovementTask != null) {
                    // The next task is found by the stored index, which setTasks makes equal to
                    // the list position. For example, from index 2 in a list of size 3, nextIndex
                    // 3 is out of range, so the run is marked finished.
                    int curIndex = LoginTaskManager.this.mCurMovementTask.getIndex();
                    int nextIndex = curIndex + 1;
                    if (nextIndex < LoginTaskManager.this.mMovementTasks.size()) {
                        LoginTaskManager.this.mCurMovementTask = LoginTaskManager.this.mMovementTasks.get(nextIndex);
                    } else {
                        LoginTaskManager.this.isDetetedFinished = true;
                        LoginTaskManager.this.mCurMovementTask = null;
                    }
                    LoginTaskManager.this.isDoNextAction = false;
                }
            }
        }, (long) delayMillis);
    }

    @Override
    public void destroy() {
        if (this.mCurMovementTask != null) {
            this.mCurMovementTask.stop();
        }
    }

    @Override
    public boolean upload(Uploader uploader) {
        return upload(uploader, null);
    }

    @SuppressLint({"SdCardPath"})
    public void saveFrameImages() {
        // Writes two images per action task to a fixed directory, named by index, for example
        // frame_quality1.jpeg and frame_live1.jpeg for the first action task.
        File dirFile = new File("/sdcard/ALiveCamera");
        for (int i = 1; i < this.mMovementTasks.size(); i += 1) {
            MovementTask task = this.mMovementTasks.get(i);
            DetectionFrame qualityFrame = task.getHighQualityFrame();
            DetectionFrame liveFrame = task.getLiveFrame();
            File qualityImg = new File(dirFile, "frame_quality" + i + ".jpeg");
            File liveImg = new File(dirFile, "frame_live" + i + ".jpeg");
            saveFrameImage(qualityFrame, qualityImg);
            saveFrameImage(liveFrame, liveImg);
        }
    }

    private void saveFrameImage(DetectionFrame detectionFrame, File imgFile) {
        // A file of the same name is removed before the new image is saved.
        if (imgFile.exists()) {
            imgFile.delete();
        }
        FileUtil.save(imgFile, detectionFrame.getCroppedFaceImageData(mMaxSize));
    }

    @Override
    public boolean hasQualityFrame() {
        // Each action task needs a live frame and a best frame whose quality is strictly above the
        // configured minimum. With a minimum of 60, a frame of 60 fails and 61 passes. If only the
        // inspect task exists, the loop never runs and true is returned.
        int quality = LoginConfig.getInstance(this.mContext).getUpload().getMinquality();
        boolean flag = true;
        for (int i = 1; i < this.mMovementTasks.size(); i += 1) {
            MovementTask task = this.mMovementTasks.get(i);
            DetectionFrame frame = task.getHighQualityFrame();
            if (frame == null || ((float) quality) >= frame.getFaceQuality() || task.getLiveFrame() == null) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void pause() {
        if (this.mCurMovementTask != null) {
            this.mCurMovementTask.stop();
        }
    }

    @Override
    public void start() {
        // Clearing first stops a repeated start from appending to the old list. Detection then
        // begins at the inspect task at index 0.
        this.mMovementTasks.clear();
        setTasks(LoginConfig.getInstance(this.mContext).getLoginMode());
        this.mCurMovementTask = this.mMovementTasks.get(0);
        this.isDetetedFinished = false;
    }

    @Override
    public void restart() {
        this.mMovementUI.reInit();
        start();
        // The list is rebuilt with new tasks, and '#' entries may pick a different action.
        // Detection then skips the inspect task and begins at the first action task.
        this.mCurMovementTask = this.mMovementTasks.get(1);
    }

    @Override
    public boolean isTrust() {
        // Trust holds unless the summed video count of the action tasks exceeds the configured
        // limit, or the config's Dscore value is 1 and no action task reported a Dscore. For
        // example, counts 2 and 3 against a limit of 4 give 5 > 4, so the result is false.
        int videoMineCnt = 0;
        boolean d3score = false;
        for (int i = 1; i < this.mMovementTasks.size(); i += 1) {
            MovementTask task = this.mMovementTasks.get(i);
            videoMineCnt += task.getBehaviorTask().getMine().getVidcnt();
            if (task.getBehaviorTask().isDscore()) {
                d3score = true;
            }
            FaceLog.i("faceinfo:videoMineCnt:" + i + "  " + task.getBehaviorTask().getMine().getVidcnt() + "  d3score:" + d3score);
        }
        FaceLog.i("videoMineCnt:" + videoMineCnt + "  d3score:" + d3score);
        int videoCount = LoginConfig.getInstance(this.mContext).getMine().getVideo();
        int isD3Score = LoginConfig.getInstance(this.mContext).getMine().getDscore();
        FaceLog.i("faceinfo:videoMineCnt:" + videoCount);
        boolean isTrust = true;
        if (videoMineCnt > videoCount || (isD3Score == 1 && !d3score)) {
            isTrust = false;
        }
        FaceLog.i("faceinfo:videoMineCnt:" + videoCount + " isTrust:" + isTrust);
        return isTrust;
    }

    private boolean isActionConfig(String mode) {
        if (StringUtil.isNullorEmpty(mode)) {
            return false;
        }
        // Accepts digits 1 to 3 joined by ',' or '#'. For example, "1,2#3" matches while "4" and
        // "1,,2" do not; a null or empty mode is rejected before matching.
        return Pattern.compile("[1-3]{1}((#[1-3]{1})|(,[1-3]{1}))*").matcher(mode).matches();
    }

    private void setTasks(String mode) {
        MovementTask movementTask = new InspectMovementTask(this.mMovementUI);
        movementTask.setIndex(0);
        movementTask.setActionTask(false);
        movementTask.setMovementWorkInfo(new MovementWorkInfo(this.mMovementController, Detector.DetectionType.NONE));
        this.mMovementTasks.add(movementTask);
        if (isActionConfig(mode)) {
            // Commas separate tasks in order, and '#' inside one entry lists alternatives for that
            // slot. For example, "1,2#3" yields inspect, a lock task, then a live task using MOUTH
            // or BLINK.
            String[] strMode = mode.split(",");
            int i = 0;
            while (i < strMode.length) {
                movementTask = getMovementTask(strMode[i]);
                movementTask.setIndex(i + 1);
                // The last entry becomes the end task. The first entry is marked first only when
                // it is not also the last, so a one-entry mode gives a task that is end but not
                // first.
                if (i == strMode.length - 1) {
                    movementTask.setEndTask(true);
                } else if (i == 0) {
                    movementTask.setFirstTask(true);
                }
                this.mMovementTasks.add(movementTask);
                i += 1;
            }
            return;
        }
        // With an absent or non-matching mode, the flow is inspect followed by one empty end task
        // at index 1.
        movementTask = new EmptyMovementTask(this.mMovementUI);
        movementTask.setIndex(1);
        movementTask.setEndTask(true);
        movementTask.setMovementWorkInfo(new MovementWorkInfo(this.mMovementController, Detector.DetectionType.NONE));
        this.mMovementTasks.add(movementTask);
    }

    private MovementTask getMovementTask(String config) {
        int findex;
        if (isRandomAction(config)) {
            String[] fcofigs = config.split("#");
            // One alternative is picked uniformly. For example, "2#3" splits into two entries, and
            // Math.random() * 2 truncates to 0 or 1.
            findex = Integer.parseInt(fcofigs[(int) (Math.random() * ((double) fcofigs.length))]);
        } else {
            findex = Integer.parseInt(config);
        }
        return getTask(findex);
    }

    /**
     * Maps 1 to a lock task with no detection type, 2 to a live task using MOUTH and 3 to a live
     * task using BLINK; any other value returns null.
     */
    public MovementTask getTask(int index) {
        MovementTask task;
        MovementWorkInfo movementWorkInfo;
        switch (index) {
            case 1:
                task = new LockMovementTask(this.mMovementUI);
                movementWorkInfo = new MovementWorkInfo(this.mMovementController, Detector.DetectionType.NONE);
                break;
            case 2:
                task = new LiveMovementTask(this.mMovementUI);
                movementWorkInfo = new MovementWorkInfo(this.mMovementController, Detector.DetectionType.MOUTH);
                break;
            case 3:
                task = new LiveMovementTask(this.mMovementUI);
                movementWorkInfo = new MovementWorkInfo(this.mMovementController, Detector.DetectionType.BLINK);
                break;
            default:
                return null;
        }
        task.setMovementWorkInfo(movementWorkInfo);
        return task;
    }

    private boolean isRandomAction(String sourceString) {
        // indexOf above 0 needs a '#' after at least one character, so a string without '#' or
        // starting with it counts as a fixed action.
        if (sourceString == null || sourceString.indexOf("#") <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isDoublePrompEnable() {
        if (this.mCurMovementTask != null) {
            return this.mCurMovementTask.isEnableDoublePrompt();
        }
        return false;
    }

    @Override
    public List<BehaviorTask> getBehaviorTasks() {
        List<BehaviorTask> tasks = new ArrayList();
        // Only tasks that have started contribute, so tasks not yet reached are left out; the
        // inspect task counts too once started.
        for (MovementTask task : this.mMovementTasks) {
            if (task != null) {
                if (task.isStarted()) {
                    tasks.add(task.getBehaviorTask());
                }
            }
        }
        return tasks;
    }

    @Override
    public boolean upload(Uploader uploader, Behavior behavior) {
        boolean islive = true;
        UploadRequest uploadRequest = new UploadRequest();
        int vtoken = 0;
        if (behavior != null) {
            // The behavior's vtoken, as an int, is passed into every image call below; without a
            // behavior, 0 is used.
            vtoken = StringUtil.getInt(behavior.getVtoken(), 6);
            FaceLog.i("beh:1:" + JSON.toJSONString(behavior));
            uploadRequest.setBehavior(JSON.toJSONString(behavior));
            setEncodeBehavior(uploadRequest, behavior);
        }
        // There is one item per action task, so the array is one shorter than the task list and
        // item i reads task i + 1.
        UploadRequestItem[] uploadRequestItems = new UploadRequestItem[(this.mMovementTasks.size() - 1)];
        int i = 0;
        while (true) {
            if (i >= uploadRequestItems.length) {
                break;
            }
            MovementTask task = this.mMovementTasks.get(i + 1);
            DetectionFrame frameLive = task.getLiveFrame();
            DetectionFrame framCrop = task.getHighQualityFrame();
            uploadRequestItems[i] = new UploadRequestItem();
            uploadRequestItems[i].setFaceQuality(framCrop.getFaceQuality());
            Rect facePos = new Rect();
            byte[] liveImage = frameLive.getImageData(null, true, 100, this.mMaxSize, false, false, vtoken);
            // facePos is handed only to the quality-image call, and its edges become the item's
            // face position.
            byte[] qualtiyImage = framCrop.getImageData(facePos, true, 100, this.mMaxSize, false, false, vtoken);
            uploadRequestItems[i].setFacePosX(facePos.left);
            uploadRequestItems[i].setFacePosY(facePos.top);
            uploadRequestItems[i].setFacePosHeight(facePos.height());
            uploadRequestItems[i].setFacePosWidth(facePos.width());
            // A missing image ends the loop and cancels the whole upload: nothing is sent and
            // false is returned.
            if (liveImage == null) {
                islive = false;
                FaceLog.e("upload live data fail");
                break;
            }
            if (qualtiyImage == null) {
                islive = false;
                FaceLog.e("upload quality data fail");
                break;
            }
            uploadRequestItems[i].setLiveImage(Base64.encodeToString(liveImage, Base64.URL_SAFE));
            uploadRequestItems[i].setQualityImage(Base64.encodeToString(qualtiyImage, Base64.URL_SAFE));
            i += 1;
        }
        if (islive) {
            if (behavior != null) {
                // The vtoken falls back to "0" when the behavior has none; without a behavior, the
                // request's vtoken is left unset.
                uploadRequest.setVtoken(StringUtil.isNullorEmpty(behavior.getVtoken()) ? "0" : behavior.getVtoken());
            }
            uploadRequest.setUploadRequests(uploadRequestItems);
            uploader.upload(uploadRequest);
        }
        return islive;
    }

    private void setEncodeBehavior(UploadRequest uploadRequest, Behavior behavior) {
    }

    @Override
    public boolean uploadBehavior(Uploader uploader, Behavior behavior) {
        // Sends only behavior data, without images, and always reports true.
        UploadRequest uploadRequest = new UploadRequest();
        FaceLog.i("beh:2:" + JSON.toJSONString(behavior));
        if (behavior != null) {
            uploadRequest.setBehavior(JSON.toJSONString(behavior));
        }
        setEncodeBehavior(uploadRequest, behavior);
        uploader.uploadBehavior(uploadRequest);
        return true;
    }

    @Override
    public void setShaked(boolean shake) {
        if (this.mCurMovementTask != null) {
            this.mCurMovementTask.setShake(shake);
        }
    }

    @Override
    public int getLowQualityScore() {
        // Returns the lowest best-frame quality across action tasks, truncated to int. Qualities
        // 72.5 then 65.9 give 72, then 65. With no action tasks, 0 is returned.
        int lowScore = 0;
        for (int i = 1; i < this.mMovementTasks.size(); i += 1) {
            DetectionFrame frame = this.mMovementTasks.get(i).getHighQualityFrame();
            // the first action task seeds the minimum
            if (i == 1 || lowScore > frame.getFaceQuality()) {
                lowScore = (int) frame.getFaceQuality();
            }
        }
        return lowScore;
    }

    @Override
    public void showPrompt(DetectionFrame frame) {
        if (this.mCurMovementTask != null) {
            this.mCurMovementTask.showPrompt(frame);
        }
    }

    @Override
    public boolean isPassMirror() {
        // True once past the inspect task, or when no task is current, which is the case before
        // start and after the last task.
        if (this.mCurMovementTask == null || this.mCurMovementTask.getIndex() > 0) {
            return true;
        }
        return false;
    }
}
