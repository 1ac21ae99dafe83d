/*
 * Builds the rows of the H5 navigation menu with this app's layout and icons. For each position
 * getItemView inflates a row and swaps the item's icon for a local drawable chosen by its tag. It
 * then shows that drawable and, when the item has an http icon URL, loads the remote image into
 * the same ImageView with Glide. The icon swap writes into the NavMenuItem held in menuList, so
 * the change stays after this row is built.
 */
package com.norriria.android.phone.common.h5container.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.h5container.api.H5NavMenu;
import com.alipay.mobile.nebula.view.NavMenuItem;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.bumptech.glide.Glide;
import com.norriria.android.phone.common.h5container.R;

public class MYNavMenu extends H5NavMenu {

    /**
     * mybank H5 正在使用的样式
     */
    private void replaceMybankStyleIcon(NavMenuItem item) {
        // Five known tags get a fixed drawable. Any other tag gets the default drawable only when
        // it has no icon URL; otherwise its icon is left for the remote image.
        String tag = item.tag;
        if ("h5MenuActionOfFont".equals(tag)) {
            item.icon = H5Environment.getResources().getDrawable(R.drawable.my_h5_nav_font);
        } else if ("openInBrowser".equals(tag)) {
            item.icon = H5Environment.getResources().getDrawable(R.drawable.my_h5_nav_default);
        } else if ("refresh".equals(tag)) {
            item.icon = H5Environment.getResources().getDrawable(R.drawable.my_h5_nav_refresh);
        } else if ("copy".equals(tag)) {
            item.icon = H5Environment.getResources().getDrawable(R.drawable.my_h5_nav_copy);
        } else if ("shareFriend".equals(tag)) {
            item.icon = H5Environment.getResources().getDrawable(R.drawable.my_h5_nav_share);
        } else {
            if (TextUtils.isEmpty(item.iconUrl)) {
                item.icon = H5Environment.getResources().getDrawable(R.drawable.my_h5_nav_default);
            }
        }
    }
    @Override
    public View getItemView(int position, ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_h5_nav_menu_item, parent, false);
        rootView.setTag(position);
        NavMenuItem item = menuList.get(position);
        /**
         * 替换掉 默认的icon
         */
        replaceMybankStyleIcon(item);

        TextView textView = (TextView) rootView.findViewById(R.id.h5_tv_title);
        textView.setText(item.name);
        // The icon view is made visible here only when the item has a drawable or an icon URL.
        if (item.icon != null) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.h5_iv_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(item.icon);
        }
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.h5_iv_icon);
            imageView.setVisibility(View.VISIBLE);
            // A non-http icon URL still makes the view visible but loads nothing, so the row shows
            // item.icon if one was set.
            if (item.iconUrl.startsWith("http")) {
                // Runs after the drawable is set above, so for an http URL the loaded image
                // replaces the local icon.
                Glide.with(imageView.getContext())
                        .load(item.iconUrl)
                        .centerCrop()
                        .into(imageView);
            }
        }
        return rootView;
    }
}
