/*
 * Data passed to a chart view: one name/percent/colour entry per segment, three caption strings
 * and an update flag.
 */
package com.norriria.android.phone.wealth.model;

import java.util.ArrayList;

public class ChartViewModel {
    public class ChartData {
        public String name;
        public int percent;
        public String color;
    }

    public ArrayList<ChartData> dataList;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public boolean isUpdate;
}
