/*
 * Flattens a HomeResult into one ordered list of view models for a RecyclerView adapter. The
 * header contributes only the background model of its leading title bar, then each section's
 * parsed models follow in order, then the footer's. Every part goes through ModuleParser.parse and
 * is skipped when that returns null or an empty list.
 */
package com.norriria.android.phone.homeV320.finance;

import android.content.Context;

import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.android.phone.mvvm.ModuleParser;
import com.norriria.android.phone.mvvm.base.Section;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.MyTitleBarV320;

import java.util.ArrayList;
import java.util.List;

/**
 * 最普通的动态化解析器
 */
public class CommonDynamicViewParser {
    public static List<ViewModel> parse(Context context, HomeResult data) {
        List<ViewModel> adapterItems = new ArrayList<>();
        //header
        List<ViewModel> tempHeaderList = ModuleParser.parse(context, data.getHeader());
        if (tempHeaderList != null && tempHeaderList.size() > 0) {
            if (tempHeaderList.get(0) != null && tempHeaderList.get(0) instanceof MyTitleBarV320) {
                // Only the title bar's background model becomes a list row;
                // BaseTabBizFragment.buildHeader binds the title bar itself to the fixed title
                // view above the list.
                adapterItems.add(((MyTitleBarV320) tempHeaderList.get(0)).getBgImage2());
            }
        }
        //section
        List<Section> sections = data.getSections();
        if (sections != null && sections.size() > 0) {
            // Section order is kept as given, so the row order matches the server's section order.
            for (Section section : sections) {
                List<ViewModel> tempSectionList = ModuleParser.parse(context, section);
                if (tempSectionList != null && tempSectionList.size() > 0) {
                    adapterItems.addAll(tempSectionList);
                }
            }
        }
        //footer
        List<ViewModel> tempFooterList = ModuleParser.parse(context, data.getFooter());
        if (tempFooterList != null && tempFooterList.size() > 0) {
            adapterItems.addAll(tempFooterList);
        }
        return adapterItems;
    }
}
