package com.norriria.android.phone.mvvm.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One server-driven section: its name, its style (whose style id selects the parser), its data as a
 * JSON string and its child sections. Filled by fastjson from the portal's result or the assets'
 * fallback JSON.
 */
public class Section {

    private String name;
    private Style style;
    private String sectionData;
    private List<Section> subSections = new ArrayList<Section>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getSectionData() {
        return sectionData;
    }

    public void setSectionData(String sectionData) {
        this.sectionData = sectionData;
    }

    public List<Section> getSubSections() {
        return subSections;
    }

    public void setSubSections(List<Section> subSections) {
        this.subSections = subSections == null ? new ArrayList<Section>() : subSections;
    }
}
