/*
 * A row view for one credit item: a tinted icon, a title, an optional large figure and a small
 * caption, all filled in by updateItem from a CreditItemViewModel. updateItem also stores the
 * model's scheme and tracking code in fields that onClick reads later. A click first reports the
 * tracking code, if there is one. It then hands the scheme to Nav.toUri or Nav.toH5, depending on
 * its prefix.
 */
package com.norriria.android.phone.wealth.ui.asset;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.DINTextView;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.CreditItemViewModel;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYTextView;

public class AssetItemView extends LinearLayout implements View.OnClickListener{
    private ImageView mIcon;
    private MYTextView mAssetName;
    private DINTextView mAssetNumber;
    private MYTextView mAssetText;
    private View mSeparator;
    /**
     * Both fields stay null until a model supplies a value, and updateItem never sets them back to
     * null, so a later model with null fields keeps the earlier values.
     */
    private String dspm = null;
    private String scheme = null;

    public AssetItemView(Context context) {
        this(context, null);
    }

    public AssetItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.activity_asset_item, this, true);
        mIcon = (ImageView) findViewById(R.id.asset_item_icon);
        mAssetName = (MYTextView) findViewById(R.id.asset_item_name);
        mAssetNumber = (DINTextView) findViewById(R.id.asset_item_number);
        mAssetText = (MYTextView) findViewById(R.id.asset_item_text);
        mSeparator = findViewById(R.id.item_separator);

        LinearLayout layout = (LinearLayout) findViewById(R.id.asset_item);
        layout.setOnClickListener(this);
    }

    public void updateItem(CreditItemViewModel model){
        mAssetName.setText(model.title);
        // A null or empty bigAdvert hides the large figure instead of leaving blank space.
        if (model.bigAdvert != null && !model.bigAdvert.isEmpty()){
            mAssetNumber.setVisibility(VISIBLE);
            mAssetNumber.setText(model.bigAdvert);
        }else {
            mAssetNumber.setVisibility(GONE);
        }
        mAssetText.setText(model.smallAdvert);
        Drawable assetDraw = mIcon.getBackground();
        // SRC_IN keeps the shape of the icon's background and replaces its colour with
        // model.color; a string that Color.parseColor cannot parse throws here.
        assetDraw.setColorFilter(Color.parseColor(model.color), PorterDuff.Mode.SRC_IN);
        ViewHelper.setBackground(mIcon, assetDraw);
        if (model.scheme != null) {
            scheme = model.scheme;
        }
        if (model.trackClick != null) {
            dspm = model.trackClick;
        }
    }

    @Override
    public void onClick(View view) {
        if (dspm != null) {
            SpmTracker.click(view.getContext(), dspm,"MYBANKAPP");
        }
        if(scheme == null) {
            return ;
        }
        // indexOf(...) == 0 is a case-sensitive prefix test; a scheme with any other prefix is
        // tracked but opens nothing.
        if (scheme.indexOf("mybank://") == 0) {
            Nav.from(view.getContext()).toUri(scheme);
        } else if (scheme.indexOf("https://") == 0 || scheme.indexOf("http://") == 0) {
            Nav.from(view.getContext()).toH5(scheme);
        }
    }

    public void shouldHideSeparator(boolean b) {
        // INVISIBLE rather than GONE keeps the separator's space, so rows with and without a
        // separator stay the same height.
        mSeparator.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
    }
}
