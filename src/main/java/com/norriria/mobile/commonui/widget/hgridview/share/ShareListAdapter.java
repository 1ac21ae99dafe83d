package com.norriria.mobile.commonui.widget.hgridview.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.mobile.common.share.ShareItem;

import java.util.ArrayList;

/**
 * Grid cells for share items: the item's own name, else its type's name.
 */
public class ShareListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ShareItem> mItems;

    public ShareListAdapter(Context context, ArrayList<ShareItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItem item = mItems.get(position);
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            name = ShareTypeAdapter.getShareName(mContext, item.getShareType());
        }
        return ShareTypeAdapter.cell(mContext, convertView, name);
    }
}
