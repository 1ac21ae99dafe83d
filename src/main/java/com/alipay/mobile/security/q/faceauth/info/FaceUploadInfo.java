package com.alipay.mobile.security.q.faceauth.info;

import com.norriria.android.hotspot.Hack;

public class FaceUploadInfo {
    /**
     * Defaults are -90 horizontal and 180 vertical. Setters store any int with no wrap into a
     * range.
     */
    int horizontalAngle = -90;
    int verticalAngle = 180;

    public FaceUploadInfo() {
        // References the hotpatch Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public int getHorizontalAngle() {
        return horizontalAngle;
    }

    public void setHorizontalAngle(int horizontalAngle) {
        this.horizontalAngle = horizontalAngle;
    }

    public int getVerticalAngle() {
        return verticalAngle;
    }

    public void setVerticalAngle(int verticalAngle) {
        this.verticalAngle = verticalAngle;
    }
}
