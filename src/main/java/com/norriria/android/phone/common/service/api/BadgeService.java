package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public abstract class BadgeService extends CommonService {

    public BadgeService(Context context) {
        super(context);
    }

    /**
     * 注册Widget
     *
     * @param widgetId widget id
     * @param callback 回调借口
     */
    public abstract void register(String widgetId, BadgeCallback callback);

    /**
     * 注销Widget
     *
     * @param widgetId widget id
     * @param callback 回调借口
     */
    public abstract void unregister(String widgetId, BadgeCallback callback);

    /**
     * 响应Messages
     *
     * @param redpointList Messages
     */
    public abstract void onMessages(List<Redpoint> redpointList);

    /**
     * 确认Messages
     *
     * @param widgetId widget id
     */
    public abstract void acknowledge(String widgetId);

    /**
     * toString gives the lower-case text ("num", "point"), not the constant name, so name() and
     * toString() differ.
     */
    public enum SYTLE {
        NUM("num"),
        POINT("point");
        String style;

        SYTLE(String style) {
            this.style = style;
        }

        @Override
        public String toString() {
            return this.style;
        }

        /**
         * Matches case-insensitively, so "NUM" gives NUM. Null, "" or unknown text gives null, so
         * a Redpoint style of "" maps to null.
         */
        public static SYTLE fromString(String styletext) {
            if (!TextUtils.isEmpty(styletext)) {
                for (SYTLE style : SYTLE.values()) {
                    if (styletext.equalsIgnoreCase(style.style)) {
                        return style;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The content count arrives as an int together with the style.
     */
    public interface BadgeCallback {
        /**
         * 数据更新通知接口
         *
         * @param style   StyleEnum
         * @param content 数据
         */
        void update(SYTLE style, int content);
    }

    /**
     * Serializable without a serialVersionUID, so field changes alter the default UID and break
     * previously serialized data.
     */
    public static class Redpoint implements Serializable {
        /**
         * widget id
         */
        public String widgetId;
        /**
         * 展示类型 "" or "num" or "point"
         */
        public String style;
        /**
         * 临时红点个数0、1或者-1
         */
        public int temporary;
        /**
         * 格式为"数字|点"
         */
        public int persistence;
    }
}
