/*
 * Holds the data for the profile header card, bound to a view through the ViewModel base: colours,
 * title, masked card number, icon and two actions. Getters and setters only store and return
 * fields, and the view logic lives in three methods. showArrow and showCopyBtn decide visibility
 * from whether the title and card number are non-empty. copyCardInfo handles the copy tap by
 * recording a click, putting the card number on the clipboard and showing a centred toast.
 */
package com.norriria.vm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class MyInfoHeader extends ViewModel {

    private String bgColor;//String	背景颜色，16进制字符串
    private String cardNo;//	银行卡号 如：6222 **** **** 8888
    private String title;//	标题
    private String titleColor;//	RGB色值，标题的文字颜色
    private String navigationBarBgColor;//分界线后面的背景颜色
    private Action universalAction;
    private Action copylAction;
    private Image icon;
    private String titlePrefix;

    public void setCopylAction(Action copylAction) {
        this.copylAction = copylAction;
    }

    public Action getCopylAction() {
        return copylAction;
    }


    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }

    public Action getUniversalAction() {
        return universalAction;
    }


    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }


    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public void setNavigationBarBgColor(String navigationBarBgColor) {
        this.navigationBarBgColor = navigationBarBgColor;
    }

    public String getNavigationBarBgColor() {
        return this.navigationBarBgColor;
    }

    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
    }

    public String getTitlePrefix() {
        return this.titlePrefix;
    }

    public void copyCardInfo(View view) {
        // The click is recorded only when both the copy action and its tracking data exist; the
        // copy itself still happens without them.
        if (copylAction != null && copylAction.getSpm() != null) {
            SpmTracker.click(view.getContext(), getCopylAction().getSpm().getSpmId(), getCopylAction().getSpm().getSpmBizCode());
        }
        ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(view.getContext().CLIPBOARD_SERVICE);
        // Spaces are stripped before copying, so "6222 **** **** 8888" becomes "6222********8888";
        // a null card number copies an empty string instead of throwing.
        cmb.setPrimaryClip(ClipData.newPlainText("银行卡号", cardNo != null ? cardNo.replace(" ", "") : ""));
        Toast toast = Toast.makeText(view.getContext(), "复制成功", Toast.LENGTH_SHORT);
        // Centering on both axes puts the toast in the middle of the screen rather than at the
        // default bottom position.
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * The arrow shows only for a non-null, non-empty title, and the same test on cardNo drives the
     * copy button below.
     */
    public boolean showArrow() {
        return this.title != null && !this.title.equals("");
    }

    public boolean showCopyBtn() {
        return this.cardNo != null && !this.cardNo.equals("");
    }

}
