/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;

public interface H5TitleView {
    String getTitle();

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setBtIcon(Bitmap bitmap);

    void setOptionType(H5Param.OptionType type);

    void setBackButton(String content);

    void showCloseButton(boolean show);

    void setOptionMenu(JSONObject json);

    void showBackButton(boolean show);

    void showOptionMenu(boolean show);

    void showTitleLoading(boolean show);

    View getDivider();

    View getContentView();

    void setH5Page(H5Page page);

    View getOptionMenu();
}
