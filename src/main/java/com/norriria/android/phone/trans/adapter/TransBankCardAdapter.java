/*
 * Shows a user's bound accounts as table-style rows. Consecutive rows are grouped by a view type
 * taken from BankCardUtil.getBindingAccountType, so each run of the same type is drawn as one
 * block shaped TOP, CENTER or BOTTOM, with a divider where the type changes. Each row shows a bank
 * icon, a formatted card label and a checkbox image that is checked for the account whose
 * bindingArrangementNo matches the selected one. In transfer-in mode, accounts without
 * transferInEnable are disabled and dimmed, and a limit line is shown under the label.
 */
package com.norriria.android.phone.trans.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.BankCardUtil;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;

import java.util.List;

public class TransBankCardAdapter
  extends BaseAdapter
{
  private Context mContext;
  /**
   * Fixed at construction. True adds the enable/disable handling and the limit line; otherwise
   * every row shows its checkbox.
   */
  private boolean mIsTransIn = false;
  private LayoutInflater mInflater;
  private List<BindingAccount> mBindingAccounts;
  /**
   * Compared by bindingArrangementNo for every drawn row, so it must be non-null whenever rows are
   * drawn.
   */
  private BindingAccount mSelectAccount;
  
  public TransBankCardAdapter(Context context, List<BindingAccount> bindingAccounts, BindingAccount selectedAccount, boolean isTransIn)
  {
    this.mContext = context;
    this.mBindingAccounts = bindingAccounts;
    this.mInflater = LayoutInflater.from(context);
    this.mSelectAccount = selectedAccount;
    this.mIsTransIn = isTransIn;
  }
  
  @Override
  public int getCount()
  {
    // A null list gives zero rows, so the widget never asks getView for a row.
    if (this.mBindingAccounts != null) {
      return this.mBindingAccounts.size();
    }
    return 0;
  }
  
  @Override
  public Object getItem(int position)
  {
    if (this.mBindingAccounts == null) {
      return null;
    }
    return this.mBindingAccounts.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // The type is computed afresh on each call from the mode and the account. getView asks for it
    // at the previous, current and next positions to find where runs start and end.
    return BankCardUtil.getBindingAccountType(this.mIsTransIn, (BindingAccount)getItem(position));
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    BindingAccount nextAccount = null;
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = this.mInflater.inflate(R.layout.open_bank_choose_item, null);
      holder.bankview = ((MYMultiTextTableView)convertView.findViewById(R.id.bank_list_item));
      // Long labels are cut in the middle so that both ends stay visible.
      holder.bankview.getLeftTextView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
      holder.typeDivider = convertView.findViewById(R.id.type_divder);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // nextAccount stays null on the last row, and the checks below read that as the end of a run.
    if (position < this.mBindingAccounts.size() - 1) {
      nextAccount = this.mBindingAccounts.get(position + 1);
    }
    // Row shape and divider depend on whether the neighbouring rows share this row's view type
    if (position == 0)
    {
      // The first row never shows a type divider.
      holder.typeDivider.setVisibility(View.GONE);
      if ((nextAccount == null) || (getItemViewType(position) != getItemViewType(position + 1))) {
        // NORMAL marks a row whose type differs from both neighbours, TOP the first row of a run,
        // CENTER a middle row and BOTTOM the last row of a run.
        holder.bankview.setType(MYAbsTableView.NORMAL);
      } else {
        holder.bankview.setType(MYAbsTableView.TOP);
      }
    }
    else if (getItemViewType(position - 1) == getItemViewType(position))
    {
      // A row of the same type as the previous row continues the run: CENTER if the next row also
      // matches, otherwise BOTTOM to close it. For example, types [A, A, B] give row 0 TOP, row 1
      // BOTTOM, and row 2 a visible divider with NORMAL.
      holder.typeDivider.setVisibility(View.GONE);
      if ((nextAccount != null) && (getItemViewType(position) == getItemViewType(position + 1))) {
        holder.bankview.setType(MYAbsTableView.CENTER);
      } else {
        holder.bankview.setType(MYAbsTableView.BOTTOM);
      }
    }
    else
    {
      // The divider appears only where the type changes from the previous row.
      holder.typeDivider.setVisibility(View.VISIBLE);
      if ((nextAccount == null) || (getItemViewType(position) != getItemViewType(position + 1))) {
        holder.bankview.setType(MYAbsTableView.NORMAL);
      } else {
        holder.bankview.setType(MYAbsTableView.TOP);
      }
    }
    BindingAccount account = this.mBindingAccounts.get(position);
    if (TextUtils.isEmpty(account.headImgUrl))
    {
      // With no image URL of its own, the icon comes from the bank that BankHelper finds by
      // bankCode.
      Bank bank = BankHelper.getInstance(this.mContext).findBankByCodeforList(account.bankCode);
      holder.bankview.setLeftImage(Uri.parse(bank.mIcon));
    }
    else
    {
      holder.bankview.setLeftImage(Uri.parse(account.headImgUrl));
    }
    // BankCardUtil builds the label from the bank code, bank name, account number and login id.
    String bankCardView = BankCardUtil.getBankCardView(account.bankCode, account.bankName, account.accountNo, account.alipayLoginId);
    holder.bankview.setLeftText(bankCardView);
    if (this.mIsTransIn)
    {
      if (account.transferInEnable)
      {
        holder.bankview.setEnabled(true);
        holder.bankview.getRightTextView().setVisibility(View.GONE);
        if (account.bindingArrangementNo.equals(this.mSelectAccount.bindingArrangementNo)) {
          holder.bankview.setRightImage(Uri.parse("res://com.norriria.android.phone.trans/" + R.drawable.checkbox_selected));
        } else {
          holder.bankview.setRightImage(Uri.parse("res://com.norriria.android.phone.trans/" + R.drawable.checkbox_selected_disable));
        }
        // Alpha and checkbox visibility are set again here because a recycled row may come from a
        // disabled account.
        holder.bankview.getLeftImageView().setAlpha(1.0F);
        holder.bankview.getRightImageView().setVisibility(View.VISIBLE);
      }
      else
      {
        // Rows that can't take transfers in are disabled and their icon is dimmed to 0.2.
        // View.INVISIBLE lets the checkbox keep its space.
        holder.bankview.setEnabled(false);
        holder.bankview.getLeftImageView().setAlpha(0.2F);
        holder.bankview.getRightImageView().setVisibility(View.INVISIBLE);
      }
      // The limit line is set to empty rather than left alone, so a recycled row never keeps
      // another account's limit text.
      if (!TextUtils.isEmpty(account.cardLimitDesc)) {
        holder.bankview.setLeftText2(account.cardLimitDesc);
      } else {
        holder.bankview.setLeftText2("");
      }
    }
    else
    {
      // Outside transfer-in mode no row is disabled and the checkbox always shows; only its
      // checked state varies.
      if (account.bindingArrangementNo.equals(this.mSelectAccount.bindingArrangementNo)) {
        holder.bankview.setRightImage(Uri.parse("res://com.norriria.android.phone.trans/" + R.drawable.checkbox_selected));
      } else {
        holder.bankview.setRightImage(Uri.parse("res://com.norriria.android.phone.trans/" + R.drawable.checkbox_selected_disable));
      }
      holder.bankview.getRightImageView().setVisibility(View.VISIBLE);
    }
    return convertView;
  }
  
  /**
   * Holds the row's table view and type divider, and is stored as the row's tag for reuse.
   */
  private class ViewHolder
  {
    MYMultiTextTableView bankview;
    View typeDivider;
    
    private ViewHolder() {}
  }
}
