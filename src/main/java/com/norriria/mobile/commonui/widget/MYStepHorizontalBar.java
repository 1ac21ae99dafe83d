/*
 * Shows a three-step horizontal progress indicator: a bar split into a filled and an unfilled
 * segment, plus an icon and a label for each step. The layout is inflated into this view at
 * construction, and its children are cached in fields. setCurrentStep then restyles all of them in
 * one pass. The type string picks the icon set and decides whether labels are rewritten, so
 * setType must come before setCurrentStep. setType on its own redraws nothing.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.customer.account.R;

/**
 * 横向的三步进度条
 */

public class MYStepHorizontalBar extends MYFrameLayout {

    /**
     * A type equal to this selects the upgrade icons and labels; any other value, including PERSON
     * or null, uses the register icons.
     */
    public static final String UPGRADE = "upgrade";
    public static final String PERSON = "person";
    /**
     * Null by default, which sends setCurrentStep into the register branch.
     */
    String type;
    TextView step_one_text, step_two_text, step_three_text;
    ImageView step_one_img, step_two_img, step_three_img;
    /**
     * The two bar segments; setCurrentStep gives them layout weights that add up to 3, so the
     * filled share is the current step out of three.
     */
    View step_done_bg, step_undone_bg;

    public MYStepHorizontalBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MYStepHorizontalBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MYStepHorizontalBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With this view as the root and attachment on, the inflated children are added directly
        // to this view, and the returned view is this view, so the lookups below search inside it.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.my_step_horizontal_bar, this);
        step_done_bg = parent.findViewById(R.id.step_done_bg);
        step_undone_bg = parent.findViewById(R.id.step_undone_bg);
        step_one_img = (ImageView) parent.findViewById(R.id.step_one_img);
        step_one_text = (TextView) parent.findViewById(R.id.step_one_text);
        step_two_img = (ImageView) parent.findViewById(R.id.step_two_img);
        step_two_text = (TextView) parent.findViewById(R.id.step_two_text);
        step_three_img = (ImageView) parent.findViewById(R.id.step_three_img);
        step_three_text = (TextView) parent.findViewById(R.id.step_three_text);
    }

    /**
     * 参数从1开始
     */
    public void setCurrentStep(int count) {
        // Reused for both segments; each cast needs the segments' parent in the layout to be a
        // LinearLayout, otherwise a ClassCastException is thrown.
        LinearLayout.LayoutParams mLayoutParams;
        // Calling equals on the constant sends a null type to the register branch instead of
        // throwing.
        if (UPGRADE.equals(type)) {
            // Counts of 1, 0 or any negative all show step one; a done weight of 1 against an
            // undone weight of 2 fills one third of the bar.
            if (count <= 1) {
                mLayoutParams = (LinearLayout.LayoutParams) step_done_bg.getLayoutParams();
                mLayoutParams.weight = 1;
                step_done_bg.setLayoutParams(mLayoutParams);
                step_done_bg.setBackgroundResource(R.drawable.register_progress_bg_img);
                mLayoutParams = (LinearLayout.LayoutParams) step_undone_bg.getLayoutParams();
                mLayoutParams.weight = 2;
                step_undone_bg.setLayoutParams(mLayoutParams);


                // The current step gets its select icon and colour, and later steps get normal
                // ones. Only the upgrade branch sets label text; the register branch leaves the
                // labels as they are.
                step_one_img.setImageResource(R.drawable.upgrade_progress_step_one_img_select);
                step_one_text.setTextColor(getResources().getColor(R.color.register_process_text_select));
                step_one_text.setText("完善信息");

                step_two_img.setImageResource(R.drawable.upgrade_progress_step_two_img_normal);
                step_two_text.setTextColor(getResources().getColor(R.color.register_process_text_normal));
                step_two_text.setText("绑银行卡");

                step_three_img.setImageResource(R.drawable.upgrade_progress_step_three_img_normal);
                step_three_text.setTextColor(getResources().getColor(R.color.register_process_text_normal));
                step_three_text.setText("绑支付宝");

            } else if (count == 2) {
                // Step two: weights 2 and 1 fill two thirds of the bar, and step one switches to
                // the shared over icon and colour.
                mLayoutParams = (LinearLayout.LayoutParams) step_done_bg.getLayoutParams();
                mLayoutParams.weight = 2;
                step_done_bg.setLayoutParams(mLayoutParams);
                step_done_bg.setBackgroundResource(R.drawable.register_progress_bg_img);
                mLayoutParams = (LinearLayout.LayoutParams) step_undone_bg.getLayoutParams();
                mLayoutParams.weight = 1;
                step_undone_bg.setLayoutParams(mLayoutParams);


                step_one_img.setImageResource(R.drawable.register_progress_img_over);
                step_one_text.setTextColor(getResources().getColor(R.color.register_process_text_over));
                step_one_text.setText("完善信息");

                step_two_img.setImageResource(R.drawable.upgrade_progress_step_two_img_select);
                step_two_text.setTextColor(getResources().getColor(R.color.register_process_text_select));
                step_two_text.setText("绑银行卡");

                step_three_img.setImageResource(R.drawable.upgrade_progress_step_three_img_normal);
                step_three_text.setTextColor(getResources().getColor(R.color.register_process_text_normal));
                step_three_text.setText("绑支付宝");

            } else if (count == 3) {
                mLayoutParams = (LinearLayout.LayoutParams) step_done_bg.getLayoutParams();
                mLayoutParams.weight = 3;
                step_done_bg.setLayoutParams(mLayoutParams);
                // At the last step the undone weight becomes 0, so the filled segment takes the
                // whole width. Its background also becomes a colour resource instead of the
                // drawable used for earlier steps.
                step_done_bg.setBackgroundResource(R.color.register_process_bg_img_color);
                mLayoutParams = (LinearLayout.LayoutParams) step_undone_bg.getLayoutParams();
                mLayoutParams.weight = 0;
                step_undone_bg.setLayoutParams(mLayoutParams);
                step_one_img.setImageResource(R.drawable.register_progress_img_over);
                step_one_text.setTextColor(getResources().getColor(R.color.register_process_text_over));
                step_one_text.setText("完善信息");

                step_two_img.setImageResource(R.drawable.register_progress_img_over);
                step_two_text.setTextColor(getResources().getColor(R.color.register_process_text_over));
                step_two_text.setText("绑银行卡");

                step_three_img.setImageResource(R.drawable.upgrade_progress_step_three_img_select);
                step_three_text.setTextColor(getResources().getColor(R.color.register_process_text_select));
                step_three_text.setText("绑支付宝");
            }
        } else {
            // Register branch: same weights and text colours as the upgrade branch, but with the
            // register_progress step icons and no label changes.
            if (count <= 1) {
                mLayoutParams = (LinearLayout.LayoutParams) step_done_bg.getLayoutParams();
                mLayoutParams.weight = 1;
                step_done_bg.setLayoutParams(mLayoutParams);
                step_done_bg.setBackgroundResource(R.drawable.register_progress_bg_img);
                mLayoutParams = (LinearLayout.LayoutParams) step_undone_bg.getLayoutParams();
                mLayoutParams.weight = 2;
                step_undone_bg.setLayoutParams(mLayoutParams);


                step_one_img.setImageResource(R.drawable.register_progress_step_one_img_select);
                step_one_text.setTextColor(getResources().getColor(R.color.register_process_text_select));

                step_two_img.setImageResource(R.drawable.register_progress_step_two_img_normal);
                step_two_text.setTextColor(getResources().getColor(R.color.register_process_text_normal));

                step_three_img.setImageResource(R.drawable.register_progress_step_three_img_normal);
                step_three_text.setTextColor(getResources().getColor(R.color.register_process_text_normal));

            } else if (count == 2) {
                mLayoutParams = (LinearLayout.LayoutParams) step_done_bg.getLayoutParams();
                mLayoutParams.weight = 2;
                step_done_bg.setLayoutParams(mLayoutParams);
                step_done_bg.setBackgroundResource(R.drawable.register_progress_bg_img);
                mLayoutParams = (LinearLayout.LayoutParams) step_undone_bg.getLayoutParams();
                mLayoutParams.weight = 1;
                step_undone_bg.setLayoutParams(mLayoutParams);


                step_one_img.setImageResource(R.drawable.register_progress_img_over);
                step_one_text.setTextColor(getResources().getColor(R.color.register_process_text_over));

                step_two_img.setImageResource(R.drawable.register_progress_step_two_img_select);
                step_two_text.setTextColor(getResources().getColor(R.color.register_process_text_select));

                step_three_img.setImageResource(R.drawable.register_progress_step_three_img_normal);
                step_three_text.setTextColor(getResources().getColor(R.color.register_process_text_normal));

            } else {
                mLayoutParams = (LinearLayout.LayoutParams) step_done_bg.getLayoutParams();
                mLayoutParams.weight = 3;
                step_done_bg.setLayoutParams(mLayoutParams);
                step_done_bg.setBackgroundResource(R.color.register_process_bg_img_color);
                mLayoutParams = (LinearLayout.LayoutParams) step_undone_bg.getLayoutParams();
                mLayoutParams.weight = 0;
                step_undone_bg.setLayoutParams(mLayoutParams);
                step_one_img.setImageResource(R.drawable.register_progress_img_over);
                step_one_text.setTextColor(getResources().getColor(R.color.register_process_text_over));

                step_two_img.setImageResource(R.drawable.register_progress_img_over);
                step_two_text.setTextColor(getResources().getColor(R.color.register_process_text_over));

                step_three_img.setImageResource(R.drawable.register_progress_step_three_img_select);
                step_three_text.setTextColor(getResources().getColor(R.color.register_process_text_select));

            }
        }

    }

    /**
     * Only stores the mode; call setCurrentStep afterwards to apply it.
     */
    public void setType(String type) {
        this.type = type;
    }
}
