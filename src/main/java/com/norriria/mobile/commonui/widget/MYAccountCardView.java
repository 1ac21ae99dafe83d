/*
 * Inflates a bank account card layout into this view and fills its text fields, bank logo,
 * watermark and background through setters. setAccountStyle looks a bank up by code through
 * BankHelper. It takes the logo from the bank's icon URI and picks one of several shadow
 * backgrounds from its color index. When the bank is missing or styling throws, it falls back to a
 * bundled default logo asset. setViewType switches the card between an "add" prompt and the
 * regular content container. Every setter relies on the child references bound in onFinishInflate,
 * which the three-argument constructor calls right after inflating.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.common.utils.ViewHelper;

public class MYAccountCardView extends MYRelativeLayout {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private MYTextView mTextViewUserName, mTextViewAccount, mTextViewAddText;
    private MYTextView mTextViewBankName;
    private SimpleDraweeView mImageViewLogo, mImageViewLogoBg, mImageViewWatermark;
    private MYRelativeLayout mRelativeLayoutMainView;
    private View mRightArrow, mCommonContainer;

    public MYAccountCardView(Context context) {
        this(context, null);
    }

    public MYAccountCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is attached to this view and then onFinishInflate is called directly, so the
     * child fields are bound before any setter runs, also when the view is built in code.
     */
    public MYAccountCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.layout_account_card_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each cast assumes the layout's id resolves to that type; a mismatch throws
        // ClassCastException here.
        mRelativeLayoutMainView = (MYRelativeLayout) findViewById(R.id.account_card_main_view);
        mTextViewUserName = (MYTextView) findViewById(R.id.account_card_textview_username);
        mTextViewAccount = (MYTextView) findViewById(R.id.account_card_textview_useraccount);

        mImageViewLogo = (SimpleDraweeView) findViewById(R.id.account_card_imageview_bank_logo);
        mImageViewLogoBg = (SimpleDraweeView) findViewById(R.id.account_card_imageview_bank_logo_bg);
        mImageViewWatermark = (SimpleDraweeView) findViewById(R.id.account_card_imageview_bank_water_mark);
        mTextViewBankName = (MYTextView) findViewById(R.id.account_card_textview_bank_name);
        mTextViewAddText = (MYTextView) findViewById(R.id.account_card_view_empty_textview);
        mCommonContainer = findViewById(R.id.account_card_view_common_view);
        mRightArrow = findViewById(R.id.view_right_arrow);
    }

    /**
     * The drawable goes on the inner main view, not on this view, so backgrounds from
     * setAccountStyle and setViewType replace one another there.
     */
    public void setViewBackground(int resId) {
        ViewHelper.setBackground(mRelativeLayoutMainView, getResources().getDrawable(resId));
    }

    /**
     * One special code is swapped for another before the lookup. The watermark is set only when
     * the bank has one. An exception inside the styling block only resets the logo, so the
     * watermark and background may keep values from an earlier call.
     */
    public void setAccountStyle(String mBankCode) {
        if ("ALIPW3CN".equals(mBankCode)) {
            mBankCode = "ALIPAY";
        }
        Bank bank = BankHelper.findBankByCode(getContext(), mBankCode);
        if (bank != null) {
            try {
                if (bank.mIcon != null && !bank.mIcon.isEmpty()) {
                    mImageViewLogo.setImageURI(Uri.parse(bank.mIcon));
                } else {
                    mImageViewLogo.setImageURI(Uri.parse("asset://com.norriria.android.phone/bankicon/BANK_DEFAULT.png"));
                }
                if (bank.mWatermark != null && !bank.mWatermark.isEmpty()) {
                    mImageViewWatermark.setImageURI(Uri.parse(bank.mWatermark));
                }
                // 设置银行logo下的背景里。
                int color = bank.mColorIndex;
                int resid = R.drawable.bg_shadow_default;
                // Only the BANK_ALIPAY_COLOR case hides the logo background, so it is made visible
                // again on each call; otherwise a later bank would keep it hidden.
                mImageViewLogoBg.setVisibility(View.VISIBLE);
                switch (color) {
                    case BankHelper.BANK_RED_COLOR:
                        resid = R.drawable.bg_shadow_red;
                        break;
                    case BankHelper.BANK_GREEN_COLOR:
                        resid = R.drawable.bg_shadow_green;
                        break;
                    case BankHelper.BANK_BULE_COLOR:
                        resid = R.drawable.bg_shadow_blue;
                        break;
                    case BankHelper.BANK_ORANGE_COLOR:
                        resid = R.drawable.bg_shadow_orange;
                        break;
                    case BankHelper.BANK_PURPLE_COLOR:
                        resid = R.drawable.bg_shadow_pupple;
                        break;
                    case BankHelper.BANK_ALIPAY_COLOR:
                        mImageViewLogoBg.setVisibility(View.INVISIBLE);
                        resid = R.drawable.bg_alipay_blue;
                        break;
                    // Unknown color indexes keep bg_shadow_default.
                    default:
                        break;
                }
                setViewBackground(resid);
            } catch (Exception e) {
                mImageViewLogo.setImageURI(Uri.parse("asset://com.norriria.android.phone/bankicon/BANK_DEFAULT.png"));
            }
        } else {
            mImageViewLogo.setImageURI(Uri.parse("asset://com.norriria.android.phone/bankicon/BANK_DEFAULT.png"));
        }
    }

    /**
     * Writes into the same text view as setBankName, so whichever of the two is called last is
     * shown.
     */
    public void setBalance(String amount) {
        mTextViewBankName.setText(amount);
    }

    public void setBankName(String name) {
        mTextViewBankName.setText(name);
    }

    public void setUserInfo(String name, String account) {
        mTextViewUserName.setText(name);
        mTextViewAccount.setText(account);
    }

    public SimpleDraweeView getBankLogoView() {
        return mImageViewLogo;
    }

    public View getMainView() {
        return mRelativeLayoutMainView;
    }

    /**
     * 左右边距改成10dp
     */
    public void setSingleCardLayoutParams() {
        // The cast requires the main view's parent to hand it MarginLayoutParams; both margins are
        // converted from 10dp to pixels.
        MarginLayoutParams mp = (MarginLayoutParams) this.getMainView().getLayoutParams();
        mp.leftMargin = DensityUtil.dip2px(this.getContext(), 10);
        mp.rightMargin = DensityUtil.dip2px(this.getContext(), 10);
    }

    public void setAddViewText(String text) {
        mTextViewAddText.setText(text);
    }

    public MYTextView getAddView() {
        return mTextViewAddText;
    }

    public static final int VIEW_TYPE_COMMON = 16;
    public static final int VIEW_TYPE_ADD = 17;
    /**
     * Only VIEW_TYPE_ADD (17) and VIEW_TYPE_COMMON (16) act; any other value changes nothing. The
     * common type does not reset the background, so the white one set for the add type stays until
     * setAccountStyle or setViewBackground runs.
     */
    public void setViewType (int type) {
        if (type == VIEW_TYPE_ADD) {
            mTextViewAddText.setVisibility(View.VISIBLE);
            mCommonContainer.setVisibility(View.GONE);
            setViewBackground(R.drawable.bg_shadow_white);
        }else if (type == VIEW_TYPE_COMMON){
            mTextViewAddText.setVisibility(View.GONE);
            mCommonContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setRightArrowVisibility (int visibility) {
        mRightArrow.setVisibility(visibility);
    }

}
