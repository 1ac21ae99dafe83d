/*
 * Turns a list of Types into item views for an Android adapter-backed widget, showing each type's
 * name on a background layout. getView inflates the item layout or reuses a recycled one through
 * the ViewHolder kept in its tag. It then sets the text, the layout's enabled state from the
 * selection flag, and a background chosen by whether the name is null.
 */
package com.norriria.mobile.common.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.dialog.model.Types;
import com.norriria.mobile.commonui.widget.MYLinearLayout;

import java.util.List;

public class TypesSelectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero items.
     */
    private List<Types> mTypes;

    public TypesSelectAdapter(Context context, List<Types> types) {
        super();
        this.mContext = context;
        this.mTypes = types;
        // Reference to the hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int getCount() {
        return mTypes == null ? 0 : mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled convertView already carries its ViewHolder in its tag, so the findViewById
        // lookups run only once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_type_select_layout_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Types types = mTypes.get(position);
        viewHolder.mTextViewText.setText(types.getName());

        // Both states are set on every bind because a recycled view may still hold the enabled
        // state left by another position.
        if (types.isSelected()) {
            viewHolder.mLinearLayoutBackground.setEnabled(false);
        } else {
            viewHolder.mLinearLayoutBackground.setEnabled(true);
        }

        // A null name gets plain white instead of the item drawable; the background is also reset
        // on every bind for the same recycling reason.
        if (types.getName() == null) {
            viewHolder.mLinearLayoutBackground.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        } else {
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable; this is why the NewApi lint warning is suppressed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.mLinearLayoutBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_gridview_item));
            } else {
                viewHolder.mLinearLayoutBackground.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gridview_item));
            }
        }

        return convertView;
    }

    /**
     * Holds the two child views of one inflated item so later binds skip the view lookups.
     */
    class ViewHolder {
        TextView mTextViewText;
        MYLinearLayout mLinearLayoutBackground;

        public ViewHolder(View convertView) {
            this.mTextViewText = (TextView) convertView.findViewById(R.id.view_type_select_item_textview_condition);
            this.mLinearLayoutBackground = (MYLinearLayout) convertView.findViewById(R.id.view_type_select_item_linearlayout);
            // Reference to the hotfix Hack class
            Class<Hack> hackClass = Hack.class;
        }
    }
}
