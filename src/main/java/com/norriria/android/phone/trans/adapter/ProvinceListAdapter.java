/*
 * Backs a list widget with a list of Province objects, showing each province's name as one text
 * row. getView reuses a recycled row and its ViewHolder, so the layout is inflated and searched
 * only when no row is recycled.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.district.Province;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.List;

public class ProvinceListAdapter
  extends BaseAdapter
{
  private Context context;
  private List<Province> list;
  private LayoutInflater mInflater;
  
  public ProvinceListAdapter(Context context, List<Province> list)
  {
    this.context = context;
    this.list = list;
    this.mInflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount()
  {
    // Logs the size on every count request. The count is the list size, so the list must be
    // non-null from construction on.
    Log.e("devtag", "list.size:" + this.list.size());
    return this.list.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.list.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The row id is the position, so ids follow positions rather than provinces if the list
    // changes.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      // The row is inflated with a null parent, so the list does not apply the root layout params
      // from the XML.
      convertView = this.mInflater.inflate(R.layout.simple_txt_item, null);
      // The holder is kept as the view's tag so that a recycled row, in the else branch, gets its
      // text view back without another findViewById.
      convertView.setTag(holder);
      holder.txt1 = ((MYTextView)convertView.findViewById(R.id.item_name));
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    Province province = this.list.get(position);
    holder.txt1.setText(province.name);
    return convertView;
  }
  
  public class ViewHolder
  {
    MYTextView txt1;
    
    public ViewHolder() {}
  }
}
