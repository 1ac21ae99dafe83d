package com.norriria.mobile.commonui.widget.hgridview.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

import java.util.ArrayList;

/**
 * Grid cells for share types: each shows the channel's name.
 */
public class ShareTypeAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Integer> mTypes;

    public ShareTypeAdapter(Context context, ArrayList<Integer> types) {
        mContext = context;
        mTypes = types;
    }

    /** The label of a share type, or "" for a type without one. */
    public static String getShareName(Context context, int shareType) {
        int res;
        switch (shareType) {
            case 2: res = R.string.share_channel_sms; break;
            case 4: res = R.string.share_channel_weibo; break;
            case 8: res = R.string.share_channel_weixin; break;
            case 16: res = R.string.share_channel_weixin_timeline; break;
            case 32: res = R.string.share_channel_copy_link; break;
            case 64: res = R.string.share_channel_laiwang; break;
            case 128: res = R.string.share_channel_laiwang_timeline; break;
            case 256: res = R.string.share_channel_qzone; break;
            case 512: res = R.string.share_channel_qq; break;
            case 1024: res = R.string.share_channel_contact; break;
            case 4096: res = R.string.share_channel_dingtalk; break;
            default: return "";
        }
        return context.getString(res);
    }

    static View cell(Context context, View convertView, String text) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF333333);
        tv.setPadding(0, 24, 0, 24);
        tv.setText(text);
        return tv;
    }

    @Override
    public int getCount() {
        return mTypes == null ? 0 : mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return cell(mContext, convertView, getShareName(mContext, mTypes.get(position)));
    }
}
