/*
 * Holds one credit card entry: title, description, icon, image, tracked action and card count.
 */
package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class MyNewsCreditItem  extends ViewModel {

    private String title;
    private String desc;
    private Image icon;
    private Image image;
    private Action actionSPM;
    /**
     * Number of cards; it alone decides whether the add button shows.
     */
    private int cardNum;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Image getIcon() {
        return this.icon;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return this.image;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public Action getActionSPM() {
        return this.actionSPM;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getCardNum() {
        return this.cardNum;
    }

    /**
     * True only when cardNum is exactly 0, so 0 shows the add button while 2, or a negative value
     * such as -1, hides it.
     */
    public boolean showAddBtn()
    {
        return cardNum==0;
    }

}
