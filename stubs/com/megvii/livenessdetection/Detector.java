// Stand-in for the Megvii liveness detector (com.megvii.livenessdetection.Detector; a native SDK no registry serves).
// It passes every preview frame through as a DetectionFrame and counts an action as done after a few frames
// with a face; an action not done within the configured timeout is reported as failed (TIMEOUT).
package com.megvii.livenessdetection;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Detector {
    /** Frames of one action before it counts as done. */
    static final int FRAMES_PER_ACTION = 3;

    public enum DetectionType {
        NONE, AIMLESS, DONE, BLINK, MOUTH, POS_PITCH, POS_PITCH_UP, POS_PITCH_DOWN, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT
    }

    public enum DetectionFailedType {
        TIMEOUT, NOTVIDEO, ACTIONBLEND
    }

    public interface DetectionListener {
        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onDetectionFailed(DetectionFailedType type);

        void onFrameDetected(long timeLeft, DetectionFrame frame);
    }

    private final DetectionConfig config;
    private DetectionListener listener;
    private DetectionType type = DetectionType.NONE;
    private boolean initialized;
    private int actionFrames;
    private long typeStart;
    private final LinkedList<DetectionFrame> validFrames = new LinkedList<DetectionFrame>();
    private final StringBuilder log = new StringBuilder();

    public Detector(Context context, DetectionConfig config) {
        this.config = config == null ? new DetectionConfig.Builder().build() : config;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public boolean init(Context context, byte[] model, String license) {
        initialized = model != null && model.length > 0;
        return initialized;
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    public synchronized void changeDetectionType(DetectionType type) {
        this.type = type;
        this.actionFrames = 0;
        this.typeStart = System.currentTimeMillis();
        log.append(type).append(';');
    }

    public synchronized boolean doDetection(byte[] yuv, int width, int height, int rotation) {
        if (!initialized || yuv == null) {
            return false;
        }
        DetectionFrame frame = new DetectionFrame(yuv, width, height, rotation);
        validFrames.addFirst(frame);
        while (validFrames.size() > 2) {
            validFrames.removeLast();
        }
        long left = config.detectionTimeout - (System.currentTimeMillis() - typeStart);
        DetectionListener l = listener;
        if (l != null) {
            l.onFrameDetected(left, frame);
            boolean action = type != DetectionType.NONE && type != DetectionType.AIMLESS && type != DetectionType.DONE;
            if (action && left <= 0) {
                // the action was not done in time
                typeStart = System.currentTimeMillis();
                actionFrames = 0;
                l.onDetectionFailed(DetectionFailedType.TIMEOUT);
                return true;
            }
            if (type != DetectionType.NONE && type != DetectionType.AIMLESS && type != DetectionType.DONE
                    && frame.hasFace() && ++actionFrames >= FRAMES_PER_ACTION) {
                frame.getFaceInfo().eyeBlink = type == DetectionType.BLINK;
                frame.getFaceInfo().mouthOpen = type == DetectionType.MOUTH;
                DetectionType next = l.onDetectionSuccess(frame);
                if (next != null && next != type) {
                    changeDetectionType(next);
                } else {
                    actionFrames = 0;
                }
            }
        }
        return true;
    }

    /** The last two frames passed in, newest first (repeated while only one was seen). */
    public synchronized List<DetectionFrame> getValidFrame() {
        List<DetectionFrame> frames = new ArrayList<DetectionFrame>(validFrames);
        if (frames.size() == 1) {
            frames.add(frames.get(0));
        }
        return frames;
    }

    public synchronized void reset() {
        validFrames.clear();
        actionFrames = 0;
        type = DetectionType.NONE;
    }

    public synchronized void release() {
        reset();
        initialized = false;
    }

    public String getLog() {
        return log.toString();
    }
}
