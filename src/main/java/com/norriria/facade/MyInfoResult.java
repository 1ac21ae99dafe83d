/*
 * Carries a result made of Section objects, namely a header, a footer and a list of main sections,
 * alongside what CommonResult holds. Plain getters and setters store and return these references
 * unchanged.
 */
package com.norriria.facade;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

public class MyInfoResult extends CommonResult {
    /**
     * 标题区域
     */
    private Section header;

    /**
     * 底部区域
     */
    private Section footer;

    /**
     * 主要内容
     */
    private List<Section> sections;

    public MyInfoResult() {
        //引用Hack类
        Class<Hack> c = Hack.class;
    }


    public Section getFooter() {
        return footer;
    }

    public void setFooter(Section footer) {
        this.footer = footer;
    }

    public Section getHeader() {
        return header;
    }

    public void setHeader(Section header) {
        this.header = header;
    }

    public List<Section> getSections() {
        return sections;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getSections. Null is stored and returned as given.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }
}
