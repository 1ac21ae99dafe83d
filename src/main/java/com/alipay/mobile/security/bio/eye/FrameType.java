/*
 * Tags what a posted EyeFrame carries; frames start as EYE and the volume receiver sends MUSIC.
 */
package com.alipay.mobile.security.bio.eye;

import com.norriria.android.hotspot.Hack;

public enum FrameType {
    /**
     * 陀螺仪
     */
	GYRO,
    /**
     * 眼球数据
     */
	EYE,
    /**
     * 音量
     */
	MUSIC,
    /**
     * 默认
     */
	NORMAL,
    /**
     * 一般错误
     */
	ERROR;

	FrameType() {
        Class<Hack> hack = Hack.class;

	}
}
