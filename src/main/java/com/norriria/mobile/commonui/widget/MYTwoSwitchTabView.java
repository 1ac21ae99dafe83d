package com.norriria.mobile.commonui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;

/**
 * 两个tab切换页面组件
 */
public class MYTwoSwitchTabView extends LinearLayout {
    private TextView mRedPoint;// 未读消息数，红色圈
    private int mTabCount = 2;
    private TabSwitchListener mTabSwitchListener;
    private RelativeLayout[] mTabRl = new RelativeLayout[2];
    private View[] mTabViews = new View[2];
    private TextView[] mTabTextViews = new TextView[2];

    public MYTwoSwitchTabView(Context context) {
        super(context);
    }

    public MYTwoSwitchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MYTwoSwitchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTabCount = 2;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_two_switch_tab_layout, this);
        mTabRl[0] = (RelativeLayout) findViewById(R.id.tab_left);
        mTabRl[1] = (RelativeLayout) findViewById(R.id.tab_right);
        mTabViews[0] = findViewById(R.id.tab_bottom_line_left);
        mTabViews[1] = findViewById(R.id.tab_bottom_line_right);
        mTabTextViews[0] = (TextView) findViewById(R.id.tab_tv_left);
        mTabTextViews[1] = (TextView) findViewById(R.id.tab_tv_right);
        mRedPoint = (TextView) findViewById(R.id.tab_red_point);
    }

    public void setText(String leftText, String rightText) {
        mTabTextViews[0].setText(leftText);
        mTabTextViews[1].setText(rightText);
    }

    public void selectTab(int position) {
        for (int i = 0; i < mTabCount; i++) {
            mTabRl[i].setSelected(position == i);
            mTabRl[i].setClickable(position != i);
            mTabViews[i].setVisibility(position == i ? VISIBLE : GONE);
        }
    }

    public void selectTabAndAdjustLine(int position) {
        selectTab(position);
    }

    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.mTabSwitchListener = tabSwitchListener;
        for (int position = 0; position < mTabCount; position++) {
            mTabRl[position].setOnClickListener(new OnClickListener() {
                int position = 0;
                public OnClickListener setPosition(int position) {
                    this.position = position;
                    return this;
                }
                @Override
                public void onClick(View v) {
                    if (mTabSwitchListener != null) {
                        mTabSwitchListener.onTabClick(position, v);
                    }
                }
            }.setPosition(position));
        }
    }

    /**
     * 显示红点，目前支持最多99
     *
     * @param count     消息个数
     */
    public void showRedPoint(int count, int userGroup) {
        if (count > 99) {
            count = 99;
        }
        if (count <= 0) {
            mRedPoint.setText("");
        } else {
            mRedPoint.setText("" + count);
        }
        mRedPoint.setVisibility(VISIBLE);
    }

    /**
     * 清除红点
     */
    public void clearRedPoint(int userGroup) {
        mRedPoint.setText("");
        mRedPoint.setVisibility(GONE);
    }

    public interface TabSwitchListener {

        /**
         * 当Tab点击的时候触发
         * @param index tab index
         * @param v tab view
         */
        void onTabClick(int index, View v);
    }
}
