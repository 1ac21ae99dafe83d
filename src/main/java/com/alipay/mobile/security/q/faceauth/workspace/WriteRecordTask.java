/*
 * Samples detection frames and, after a one-second delay on the main thread, writes one record per
 * sample with face quality, brightness, face-width ratio, pitch and face rectangle through the
 * record service. setWorkFrame accepts a frame only when no write is pending. It sets the busy
 * flag, counts the sample, stores the frame and posts this task. run then writes the stored frame
 * and clears the flag, so the next frame can be accepted. After 30 accepted samples further frames
 * are ignored until reset clears the counter.
 */
package com.alipay.mobile.security.q.faceauth.workspace;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.faceauth.model.RecordService;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.megvii.livenessdetection.DetectionFrame;

import java.util.HashMap;
import java.util.Map;

public class WriteRecordTask implements Runnable {

    private RecordService recordService ;
    /**
     * True from the moment a frame is accepted until run has written it, which makes setWorkFrame
     * drop frames in between.
     */
    private boolean isTaskFull = false ;
    private DetectionFrame workFrame ;
    private int delayMillis = 1000 ;
   private static final  int MAXTIME = 30 ;
    /**
     * Counts accepted frames. It is compared against MAXTIME and only lowered by reset.
     */
    private int curTime = 0 ;

    public static int ACTION = 1 ;
    public static int MIRROR = 0  ;
    private int mode = MIRROR ;

    /**
     * Bound to the main looper, so run executes on the main thread whichever thread called
     * setWorkFrame.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) ;

    public WriteRecordTask(RecordService recordService){
        this.recordService = recordService ;
    }

    @Override
    public void run() {
        if(workFrame != null){
            writeProperty(workFrame);
            isTaskFull = false ;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWorkFrame(DetectionFrame workFrame) {
        if(!isTaskFull && curTime < MAXTIME){
            isTaskFull = true ;
            curTime ++ ;
            this.workFrame = workFrame;
            handler.postDelayed(this , delayMillis) ;
        }
    }

    public void reset(){
        curTime = 0 ;
    }


    private void writeProperty(DetectionFrame frame) {
        if(frame == null){
            return ;
        }
        Map<String , String> options = new HashMap<>() ;
        options.put("fquality" , frame.getFaceQuality()+"") ;
        options.put("flight" , frame.getBrightness()+"") ;
        // Face width over image width, for example 240 / 480 gives 0.5. Without a face size the
        // value is 0.
        options.put("fwidthscale" , (frame.getFaceSize() != null? frame.getFaceSize().width() * 1.0f / frame.getImageWidth() : 0f)+"") ;
        options.put("fgyroangle" , frame.getPitchAngle()+"") ;
        if(frame.getFacePos() != null){
            options.put("frectx" , frame.getFacePos().left+"") ;
            options.put("frecty" , frame.getFacePos().top+"") ;
            options.put("frectwidth" , frame.getFacePos().width()+"") ;
            options.put("frectheight" , frame.getFacePos().height()+"") ;
        }

        if(frame.getFaceInfo() != null){
            options.put("pitch3dscore" , frame.getFaceInfo().pitch3d+"") ;
        }
        if(recordService != null){
            // Mode 0 (MIRROR) writes code 3020, and any other mode writes 3021.
            recordService.write(mode == 0 ? 3020 : 3021 , "" , "" , options);
        }

        FaceLog.i("writeProperty:" + options.toString());
    }


}
