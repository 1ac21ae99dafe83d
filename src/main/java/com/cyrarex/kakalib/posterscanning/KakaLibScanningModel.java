/*
 * Serializable poster holder, filled field by field after the empty constructor, or built from a
 * JSON string, which also sets shouldUnzipFromJson.
 */
package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

public final class KakaLibScanningModel implements Serializable {
    private static final long serialVersionUID = -7797752944406315067L;


    /**
     * Stays false unless the JSON constructor is used.
     */
    public boolean shouldUnzipFromJson = false;
    /**
     * 海报类型，具体数据定义如下：
     */
    public interface ScanningType {
        int Default = 0x00;
        int MagzinePage = 1; //默认按照宏图来
        int MoviePoster = 2;
        int TaobaoWorld = 10;
    }

    public String json;
    public int cardNumber;
    public String imgId;//背景图
    public String title;
    public ArrayList<KakaLibScanningActionModel> actionList;

    public KakaLibScanningModel() {
    }

    public KakaLibScanningModel(String json){
        this.shouldUnzipFromJson = true;
        this.json = json;
    }
}
