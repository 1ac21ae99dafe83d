/*
 * Lists TbShopInfo shops as table rows, each showing the shop name and its linked payment account.
 * In select mode the row whose account id matches the current id gets a selected image. In any
 * other mode every row shows an arrow and a bind label. Each row's background shape depends on
 * where the row sits in the list.
 */
package com.norriria.android.phone.wealth.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.android.phone.wealth.R;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    public static final int LIST_TYPE_SELECT = 1;
    public static final int LIST_TYPE_BIND = 2;

    /**
     * Default only; the constructor always overwrites it with the given list type.
     */
    private int mListType = LIST_TYPE_SELECT;
    private Context mContext;
    private List<TbShopInfo> mShopInfos;
    private LayoutInflater mInflater;
    private String mCurrentAlipayId;

    public ShopListAdapter(Context context, List<TbShopInfo> shopInfos, int listType, String alipayId) {
        mContext = context;
        mShopInfos = shopInfos;
        mInflater = LayoutInflater.from(mContext);
        mListType = listType;
        mCurrentAlipayId = alipayId;
    }

    @Override
    public int getCount() {
        return mShopInfos == null ? 0 : mShopInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    /**
     * Row types by example: a single shop is NORMAL; with 3 shops, position 0 is TOP, 2 is BOTTOM
     * and 1 is CENTER.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_shop_select_itemview, null);
            holder.itemview = (MYMultiTextTableView) convertView.findViewById(R.id.list_item);
            holder.typeDivider = convertView.findViewById(R.id.type_divder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row background type: single, top, bottom or middle
        if (getCount() == 1) holder.itemview.setType(MYMultiTextTableView.NORMAL);
        else if (position == 0) holder.itemview.setType(MYMultiTextTableView.TOP);
        else if (position == getCount() - 1) holder.itemview.setType(MYMultiTextTableView.BOTTOM);
        else holder.itemview.setType(MYMultiTextTableView.CENTER);

        TbShopInfo shopInfo = (TbShopInfo) getItem(position);
        holder.itemview.setLeftText(shopInfo.tshopName);
        holder.itemview.setLeftText2(shopInfo.alipayInfo.alipayAcc);
        if (mListType == LIST_TYPE_SELECT) {
            // Select mode calls equals on the current id, so that id has to be non-null whenever
            // this mode is used.
            if (mCurrentAlipayId.equals(shopInfo.alipayInfo.alipayId)) {
                holder.itemview.setRightImage(Uri.parse("res://com.norriria.android.phone/" + R.drawable.list_item_selected));
            } else {
                // The image is cleared explicitly so that a reused row does not keep the selection
                // mark of an earlier shop.
                holder.itemview.setRightImage((Uri) null);
            }
        } else {
            // Every list type other than LIST_TYPE_SELECT takes this branch and shows the arrow
            // with the fixed bind label.
            holder.itemview.setArrowImageVisibility(View.VISIBLE);
            holder.itemview.setRightText("去绑定");
        }
        return convertView;
    }

    /**
     * Caches the view lookups done when a row is first inflated; it is stored as the row's tag.
     */
    private class ViewHolder {
        MYMultiTextTableView itemview;
        View typeDivider;
    }
}
