/*
 * Lists past payees in grouped table rows. Each row's style depends on its position. Its icon is
 * the payee's headImgUrl, or else BankHelper's icon for the bank code. The name is shown with the
 * span described by matchedPinYin coloured red. The second line is either an Alipay login id or
 * the institution name with the last four digits of the account. refreshUi swaps the list only
 * when the new one is non-empty.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.model.LoaclHistoryPayee;
import com.norriria.android.phone.trans.ui.util.PinYinAndHanziUtils;
import com.norriria.bkmportal.model.transfer.PayeeView;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;

import java.util.List;

public class HistoryPayeeAdapter extends BaseAdapter {

    private List<LoaclHistoryPayee> list;
    private Context context;
    private LayoutInflater mInflater;

    public class ViewHolder {
        MYMultiTextTableView bankview;
        String img;
    }

    public HistoryPayeeAdapter(Context context, List<LoaclHistoryPayee> list) {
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
            convertView = mInflater.inflate(R.layout.history_payee_item, null);
            convertView.setTag(holder);
            holder.bankview = (MYMultiTextTableView)convertView.findViewById(R.id.bank_list_item);
            // The rounding hierarchy with 7-pixel corners is built once per inflated row and stays
            // on the recycled image view.
            float radius = 7.0f;
            GenericDraweeHierarchy hierarchy =
                    new GenericDraweeHierarchyBuilder(context.getResources()).setRoundingParams(RoundingParams.fromCornersRadius(radius)).build();
            holder.bankview.getLeftImageView().setHierarchy(hierarchy);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // row layout type: first, single, last or middle row
        if (position == 0) {
            // A one-row list takes NORMAL at position 0 and never reaches the last-row branch.
            if (list.size() > 1) {
                holder.bankview.setType(MYAbsTableView.TOP);
            } else {
                holder.bankview.setType(MYAbsTableView.NORMAL);
            }
        } else if (position == list.size() - 1) {
            holder.bankview.setType(MYAbsTableView.BOTTOM);
        } else {
            holder.bankview.setType(MYAbsTableView.CENTER);
        }

        LoaclHistoryPayee local = list.get(position);
        PayeeView payee = local.payeeView;
        // A null or empty headImgUrl falls back to the bank icon found by bankCode.
        if (TextUtils.isEmpty(payee.headImgUrl)) {
            Bank bank = BankHelper.getInstance(context).findBankByCodeforList(payee.bankCode);
            holder.bankview.setLeftImage(Uri.parse(bank.mIcon));
        } else {
            holder.bankview.setLeftImage(Uri.parse(payee.headImgUrl));
        }

        /**
         * 关键字匹配，后台
         */
        List<String[]> list = local.matchedPinYin;
        // From here on, list means this payee's match entries, not the field. Each entry holds a
        // segment index into the split name in [0] and the matched text in [1].
        if(null != list && list.size() > 0){
            String name = payee.payeeCertName;
            String[] strs = PinYinAndHanziUtils.splitDisplayNameWithHanzi(name); //分割字符串
            // start is the offset of the first matched segment in the name. end is the length of
            // the span from start: a Hanzi segment adds 1, and a non-Hanzi segment adds the length
            // of its matched text.
            int start = 0;
            int end = 0;
            for(int i = 0; i < list.size(); i++){
                String[] ss = list.get(i);
                // A non-numeric index throws NumberFormatException, and an index past the end of
                // strs throws ArrayIndexOutOfBoundsException.
                int index = Integer.parseInt(ss[0]);
                if(i == 0) {
                    // indexOf finds the first occurrence, so a segment that appears twice resolves
                    // to its earliest position.
                    start = name.indexOf(strs[index]);
                }
                String s = strs[index];
                if(PinYinAndHanziUtils.isHanzi(s)){ //本身是汉字
                    if(index > 0 && ! PinYinAndHanziUtils.isHanzi(strs[index- 1])) {
                        // When a Hanzi follows a non-Hanzi segment, end is set to that Hanzi's
                        // offset from start, plus one. This covers any gap left by the partial
                        // match before it. For example, if strs were {"张","三"} and the matches
                        // were indexes 0 and 1, start is 0, end ends at 2, and the span covers
                        // "张三".
                        end = name.indexOf(s) - start;
                        end ++;
                    } else
                        end ++;
                } else
                    end += ss[1].length();
            }

            SpannableString spannableString = new SpannableString(name);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            // The red span covers [start, start + end) of the name.
            spannableString.setSpan(colorSpan, start, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.bankview.setLeftText(spannableString);
        } else {
            holder.bankview.setLeftText(payee.payeeCertName);
        }

        String cardNo = "";
        // For the Alipay code the second line shows the login id. Otherwise an account number
        // longer than four characters becomes its last four in parentheses, so "6222021234567890"
        // gives "(7890)". A number of four or fewer characters is appended as is, with no
        // parentheses.
        if("ALIPW3CN".equals(payee.bankCode)) {
            holder.bankview.setLeftText2("支付宝(" + payee.alipayLoginId + ")");
        } else {
            cardNo = payee.accountNo;
            if(cardNo.length() > 4) {
                cardNo = "(" + cardNo.substring(cardNo.length() - 4) + ")";
            }
            holder.bankview.setLeftText2(payee.institutionName + cardNo);
        }
        return convertView;
    }

    /**
     * 更新数据
     * @param list
     */
    public void refreshUi(List<LoaclHistoryPayee> list){
        // A null or empty list is ignored, so the rows on screen stay as they are rather than
        // being cleared.
        if(null != list && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
