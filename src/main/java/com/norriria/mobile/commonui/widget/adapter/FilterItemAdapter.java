/*
 * Binds a list of FilterItemObject entries to buttons inflated from a grid item layout. The button
 * whose code matches the code a subclass reports through getCurrentCode is marked selected.
 * getView reuses recycled rows through a FilterItemHolder kept as the view tag. Each bind installs
 * a click listener that sends the item to onItemClick, which refreshes the list when a different
 * code is tapped.
 */
package com.norriria.mobile.commonui.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.norriria.android.phone.common.ui.R;

import java.util.List;

abstract public class FilterItemAdapter extends ArrayAdapter<FilterItemObject> {

    /**
     * Passes -1 as the text view resource id, because getView below inflates and fills its own
     * layout.
     */
    public FilterItemAdapter(Context context, List<FilterItemObject> objects) {
        this(context, -1, objects);
    }

    public FilterItemAdapter(Context context, int textViewId, List<FilterItemObject> objects) {
        super(context, textViewId, objects);
    }

    abstract protected String getCurrentCode();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItemHolder itemHolder;
        // The holder caches the button lookup, so a recycled view skips findViewById; the view tag
        // is the only link from a row to its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_grid_item, null);
            itemHolder = new FilterItemHolder();
            itemHolder.button = (Button) convertView.findViewById(R.id.item_desc);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (FilterItemHolder) convertView.getTag();
        }
        final FilterItemObject info = getItem(position);
        if (info != null) {
            itemHolder.button.setText(info.getName());
            // TextUtils.equals treats two nulls as equal, so an item with a null code is selected
            // when the current code is also null.
            itemHolder.button.setSelected(TextUtils.equals(info.getCode(), getCurrentCode()));
        }
        // Set on every bind, including for reused views, so the click captures this position's
        // item rather than the one the view showed before.
        itemHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(info);
            }
        });
        return convertView;
    }

    /**
     * Redraws all rows only when the tapped code differs from getCurrentCode, so the buttons
     * recompute their selected state.
     */
    protected void onItemClick(FilterItemObject info) {
        if (info != null && !getCurrentCode().equals(info.getCode())) {
            notifyDataSetChanged();
        }
    }
}
