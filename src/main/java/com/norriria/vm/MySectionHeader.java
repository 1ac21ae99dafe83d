/*
 * Holds a section header's title, tracked action, count, foreground colour and an observable
 * new-tag flag.
 */
package com.norriria.vm;

import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;

public class MySectionHeader  extends ViewModel  {

    private String title;
    private Action titleActionSPM;
    private int count ;
    /**
     * Observable so a view bound to it updates when the new tag is toggled.
     */
    public ObservableBoolean showNewTag = new ObservableBoolean();
    // 前景色，默认 #00A2AC
    private String fgColor="#00A2AC";

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public Action getTitleActionSPM()
    {
        return this.titleActionSPM;
    }

    public void setTitleActionSPM(Action titleActionSPM )
    {
        this.titleActionSPM = titleActionSPM;
    }

    public int getCount()
    {
        return this.count;
    }
    public void setCount(int count)
    {
        this.count = count;
    }

    /**
     * String form for text binding; a count of 3 gives "3".
     */
    public String getStrCount()
    {
        return "" + count ;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the link shows only for an action with a
     * non-empty URL.
     */
    public boolean getLink()
    {
        return (titleActionSPM!=null
                && !TextUtils.isEmpty(titleActionSPM.getUrl()));
    }

}
