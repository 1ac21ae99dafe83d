/*
 * Shows the name of each City in a plain text row, using the list given to its constructor. The
 * list must not be null, because getCount, getItem and getView use it directly.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.district.City;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

    private List<City> list;
    private Context context;
    private LayoutInflater mInflater;

    public class ViewHolder {
        MYTextView txt1;
    }

    public CityListAdapter(Context context, List<City> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Logs the size at error level on every count query, which happens each time the list view
        // measures or lays out.
        Log.e("CityListAdapter", "list.size:" + list.size());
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
            convertView = mInflater.inflate(R.layout.simple_txt_item, null);
            // The holder is tagged before its text view is looked up; it is the same object, so
            // the field is filled by the time a recycled row reads it.
            convertView.setTag(holder);
            holder.txt1 = (MYTextView)convertView.findViewById(R.id.item_name);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Each bind resets the city name, the only content of the row.
        City city = list.get(position);
        holder.txt1.setText(city.name);
        return convertView;
    }

}
