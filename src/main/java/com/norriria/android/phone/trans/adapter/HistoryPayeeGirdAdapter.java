/*
 * Fills grid cells for PayeeView entries. An entry whose name is "更多" becomes a "more" cell, with
 * a bundled drawable and blank bank and card text. The other cells show the payee name, the
 * institution name and, except for the Alipay code, the card tail in parentheses. Their icon is
 * headImgUrl, or else BankHelper's icon for the bank code.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.trans.R;
import com.norriria.bkmportal.model.transfer.PayeeView;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.List;

public class HistoryPayeeGirdAdapter extends BaseAdapter {

    private List<PayeeView> list;
    private Context context;
    private LayoutInflater mInflater;

    public class ViewHolder {
        SimpleDraweeView bankIcon;// 银行头像
        MYTextView name;//收款人名称
        MYTextView bankName;
        MYTextView cardNo;
    }

    public HistoryPayeeGirdAdapter(Context context, List<PayeeView> list) {
        this.context = context;
        this.list = list;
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
            convertView = mInflater.inflate(R.layout.history_payee_gird_item, null);
            convertView.setTag(holder);
            holder.bankIcon = (SimpleDraweeView)convertView.findViewById(R.id.gird_bank_icon);
            // Rounding with 7-pixel corners is applied once per inflated cell and kept when the
            // cell is recycled.
            float radius = 7.0f;
            GenericDraweeHierarchy hierarchy =
                    new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(RoundingParams.fromCornersRadius(radius)).build();
            holder.bankIcon.setHierarchy(hierarchy);
            holder.name = (MYTextView)convertView.findViewById(R.id.gird_history_name);
            holder.bankName = (MYTextView)convertView.findViewById(R.id.gird_bank_name);
            holder.cardNo = (MYTextView)convertView.findViewById(R.id.gird_bank_no);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        PayeeView payee = list.get(position);
        // Both branches set every text field and the icon, so a recycled cell never keeps values
        // from the item it showed before.
        if("更多".equals(payee.payeeCertName)) {
            holder.name.setText(payee.payeeCertName);
            holder.bankIcon.setImageURI(Uri.parse("res://com.norriria.android.phone.trans/"+R.drawable.more));
            holder.bankName.setText("");
            holder.cardNo.setText("");
        } else {
            String cardStr = "";
            // Alipay entries show no card text.
            if ("ALIPW3CN".equals(payee.bankCode)) {
                cardStr = "";
                holder.cardNo.setText(cardStr);
            } else {
                if(!TextUtils.isEmpty(payee.cardTailNo)) {
                    cardStr = payee.cardTailNo;
                    // Only the last four characters are shown, so "12345678" gives "(5678)", while
                    // a shorter tail such as "89" gives "(89)". An empty tail leaves the text
                    // blank.
                    if (cardStr.length() > 4) {
                        holder.cardNo.setText("(" + cardStr.substring(cardStr.length() - 4) + ")");
                    } else {
                        holder.cardNo.setText("(" + cardStr + ")");
                    }
                } else {
                    holder.cardNo.setText(cardStr);
                }
            }

            holder.bankName.setText(payee.institutionName);
            holder.name.setText(payee.payeeCertName);
            // A null or empty headImgUrl falls back to the bank icon found by bankCode.
            if (TextUtils.isEmpty(payee.headImgUrl)) {
                Bank bank = BankHelper.getInstance(context).findBankByCodeforList(payee.bankCode);
                holder.bankIcon.setImageURI(Uri.parse(bank.mIcon));
            } else {
                holder.bankIcon.setImageURI(Uri.parse(payee.headImgUrl));
            }
        }
        return convertView;
    }

}
