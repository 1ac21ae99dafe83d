// Stand-in for the native ID-card check (libFalconIdcardCheck and its model asset idcardmodel.bin, bound by
// IdCardTextCheck), which cannot be had. IdCardTextCheck hands it out when that library does not load. It reads no
// text; it measures the luma plane of each preview frame: a card is found when the frame is not blank, its
// sharpness is the mean step between neighbouring pixels and its stability the likeness to the frame before.
// A found frame passes (error 0) when both reach the thresholds given at init, else it is reported blurred (14).
package com.alipay.android.phone.falcon.idcard.detector.algorithm;

public class IdCardTextCheckStandIn extends IdCardTextCheck {
    private static final int ERROR_BLUR = 14;
    private IdCardTextCheckParam mParam = new IdCardTextCheckParam();
    private byte[] mLastFrame;

    /** The model asset ships with the engine; the stand-in needs none. */
    @Override
    public boolean algorithmInit(byte[] model, IdCardTextCheckParam param) {
        return super.algorithmInit(model == null ? new byte[0] : model, param);
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public IdCardTextCheckResult init(byte[] model, IdCardTextCheckParam param) {
        mParam = param;
        mLastFrame = null;
        return result(0);
    }

    @Override
    public IdCardTextCheckResult getPapersResult(byte[] yuv, int width, int height) {
        return check(yuv, width * height, mParam.papers_sharpness_threshold, mParam.papers_stability_threshold);
    }

    @Override
    public IdCardTextCheckResult getFaceSideResult(byte[] yuv, int width, int height) {
        return check(yuv, width * height, mParam.face_sharpness_threshold, mParam.face_stability_threshold);
    }

    @Override
    public IdCardTextCheckResult getVersoSideResult(byte[] yuv, int width, int height) {
        return check(yuv, width * height, mParam.verso_sharpness_threshold, mParam.verso_stability_threshold);
    }

    @Override
    public IdCardTextCheckResult close() {
        mLastFrame = null;
        return result(0);
    }

    private IdCardTextCheckResult check(byte[] yuv, int pixels, double minSharpness, double minStability) {
        IdCardTextCheckResult r = result(-1);
        if (yuv == null || pixels < 2 || yuv.length < pixels) {
            return r;
        }
        byte[] last = mLastFrame != null && mLastFrame.length == pixels ? mLastFrame : null;
        int min = 255, max = 0;
        long steps = 0, change = 0;
        for (int i = 0; i < pixels; i++) {
            int y = yuv[i] & 0xff;
            min = Math.min(min, y);
            max = Math.max(max, y);
            if (i > 0) {
                steps += Math.abs(y - (yuv[i - 1] & 0xff));
            }
            change += last == null ? 255 : Math.abs(y - (last[i] & 0xff));
        }
        mLastFrame = new byte[pixels];
        System.arraycopy(yuv, 0, mLastFrame, 0, pixels);
        r.cardDetected = max - min >= 32;
        r.sharpness = (double) steps / (pixels - 1);
        r.stability = 1.0 - change / (255.0 * pixels);
        if (r.cardDetected) {
            r.errorCode = r.sharpness >= minSharpness && r.stability >= minStability ? 0 : ERROR_BLUR;
        }
        return r;
    }

    private static IdCardTextCheckResult result(int errorCode) {
        IdCardTextCheckResult r = new IdCardTextCheckResult();
        r.resetPara();
        r.errorCode = errorCode;
        return r;
    }
}
