/*
 * Holds one serializable poster action: position, cycle count, delay and time, title colour,
 * picture URIs, plus a type tag and its content. It has only public fields and no behaviour.
 */
package com.cyrarex.kakalib.posterscanning;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

public final class KakaLibScanningActionModel implements Serializable  {

    /**
     * Keeps serialized forms compatible while this value stays unchanged.
     */
    private static final long serialVersionUID = 8535793229077575110L;

    /**
     * 动作类型
     */
    public interface ScanningActionType{
        String Back = "back";//背景
        String Title = "tit";
        String VideoStream = "vid";
        String TaobaoLink = "cin";
        String WebLink = "web";
        String ActionProtocolSep = ":";
    }

    public int x;
    public int y;
    public int cycle = 0;
    public long delay = 0;
    public long time = 0;
    /**
     * Defaults to opaque white from android Color.
     */
    public int titleColor = Color.WHITE;

    /**
     * 图片资源头
     * background
     * onclick1
     * onclick2
     */
    public ArrayList<String> picUriList = null;//对应资源路径,类型固定为url
    public String actionStr = null;
    /**
     * 1. type:tit x y 仅为文字标题，不载入Bg，保持原底色
     2. type:back img可网络可本地，控件x,y忽略
     3. type:vid img可网络可本地,内容指向视频url,点击播放
     */
    public String actionType = "back";
    public String actionContent;

    public KakaLibScanningActionModel(){}
}
