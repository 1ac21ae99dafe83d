/*
 * Shows the name of each BankInfo in a plain text row. It keeps the list given to its constructor,
 * and there is no method to replace it. The list must not be null, because getCount and getItem
 * use it directly.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.List;

public class BranchBankListAdapter extends BaseAdapter {

    private List<BankInfo> list;
    private Context context;
    private LayoutInflater mInflater;

    public class ViewHolder {
        MYTextView txt1;
    }

    public BranchBankListAdapter(Context context, List<BankInfo> list) {
        this.context = context;
        this.list = list;
        // The inflater is taken once from the context and reused for every new row.
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent. The holder goes into the tag before its field is filled,
            // which works because the same object is filled on the next line.
            convertView = mInflater.inflate(R.layout.simple_txt_item, null);
            convertView.setTag(holder);
            holder.txt1 = (MYTextView)convertView.findViewById(R.id.item_name);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Recycled rows get only the name text reset; that is all the row shows.
        BankInfo bankInfo = list.get(position);
        holder.txt1.setText(bankInfo.name);
        return convertView;
    }

}
