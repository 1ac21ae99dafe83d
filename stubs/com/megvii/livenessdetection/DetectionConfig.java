// Stand-in for the Megvii liveness SDK's detector settings (com.megvii.livenessdetection.DetectionConfig; no registry serves it).
package com.megvii.livenessdetection;

public class DetectionConfig {
    public final int detectionTimeout;
    public final int minFaceSize;

    private DetectionConfig(Builder builder) {
        this.detectionTimeout = builder.detectionTimeout;
        this.minFaceSize = builder.minFaceSize;
    }

    public static class Builder {
        private int detectionTimeout = 10000;
        private int minFaceSize = 150;

        public Builder setDetectionTimeout(int timeout) {
            this.detectionTimeout = timeout;
            return this;
        }

        public Builder setMinFaceSize(int size) {
            this.minFaceSize = size;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
