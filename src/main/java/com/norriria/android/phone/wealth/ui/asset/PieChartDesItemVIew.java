/*
 * A legend entry for the pie chart: a small icon whose background is tinted to the sector colour,
 * and a one-line name. AssetPieChartView creates one for each legend slot and calls setIcon and
 * setName only for the slots that hold an entry.
 */
package com.norriria.android.phone.wealth.ui.asset;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.wealth.R;
import com.norriria.mobile.common.utils.ViewHelper;

public class PieChartDesItemVIew extends LinearLayout {
    private ImageView mIcon;
    private TextView mText;

    public PieChartDesItemVIew(Context context) {
        this(context, null);
    }

    public PieChartDesItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartDesItemVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.activity_asset_piechart_description, this, true);
        mIcon = (ImageView) findViewById(R.id.chart_itemview_icon);
        mText = (TextView) findViewById(R.id.chart_itemview_text);
        mText.setSingleLine(true);
    }

    public void setIcon(int color) {
        Drawable assetDraw = mIcon.getBackground();
        // SRC_IN keeps the swatch shape of the background drawable and paints it in the given
        // colour.
        assetDraw.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ViewHelper.setBackground(mIcon, assetDraw);
    }

    public void setName(String name) {
        mText.setText(name);
    }

}
