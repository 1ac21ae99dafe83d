/*
 * Carries a result made of a header Section, a footer Section and a list of Sections on top of
 * CommonResult's fields; the setters store the given references with no checks, so each getter
 * returns null until its setter has run.
 */
package com.norriria.android.phone.home.facade;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

public class HomeResult extends CommonResult {

    private Section  footer;
    private Section  header;
    private List<Section> sections;

    public HomeResult(){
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

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

}
