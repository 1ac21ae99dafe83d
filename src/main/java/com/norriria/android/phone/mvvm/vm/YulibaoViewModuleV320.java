/*
 * Binds a card's texts, click actions and a row of illustration labels into a view, and can mask
 * its main figure. onBindData calls fillData and then rebuilds the illustration row. fillData
 * binds the texts and actions, stores the root view, decides whether mainText may be masked, and
 * if so applies the stored hide state through init. close and open come from Closeable. They swap
 * mainText for "****" or back, but only when masking is allowed and fillData has already stored
 * the root view.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.utils.ExtViewUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.base.Closeable;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;

import java.util.List;

public class YulibaoViewModuleV320 extends CommonViewModel implements Closeable {
    public String mainSubText;
    public String title;
    public String subTitle;
    public String activityTitle;
    public String activityText;
    public String activityTitleColor;
    public String activityTitleBgColor;
    public String mainText;
    public String mainTextColor;
    public String mainTextBgColor;
    /**
     * Each entry becomes one label in illustrateLayout, and a thin bar separates neighbouring
     * labels.
     */
    public List<ColorText> illustrationText;
    public ColorAction actionButton;
    public Action actionSPM;
    /**
     * This starts true and is only ever set to false. Once a bind sees a percentage or Chinese
     * main text, the card stays unmaskable even if a later mainText would qualify.
     */
    private boolean needCloseAble = true;
    /**
     * Set by fillData. Until then resetText, and so open and close, do nothing.
     */
    private View mRootView;

    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void fillData(View rootView) {
        this.mRootView = rootView;
        bindTextWithVisibility(rootView, R.id.title, this.title);
        bindTextWithVisibility(rootView, R.id.subTitle, this.subTitle);
        // The activityText view shows activityTitle. The activityText field is not bound here.
        bindTextWithVisibility(rootView, R.id.activityText, this.activityTitle);
        bindTextWithVisibility(rootView, R.id.mainText, this.mainText);
        TextView mainTextView = (TextView) rootView.findViewById(R.id.mainText);
        // The formatting is applied again after the plain bind, and resetText repeats it whenever
        // the text is swapped.
        formatYlbContent(mainTextView, this.mainText);
        bindTextWithVisibility(rootView, R.id.mainSubText, this.mainSubText);
        bindTextWithVisibility(rootView, R.id.actionButton, this.actionButton);
        // The button gets its own click action only when both actionButton and its actionSPM
        // exist.
        if (!(this.actionButton == null || this.actionButton.actionSPM == null)) {
            bindAction(rootView, R.id.actionButton, this.actionButton.actionSPM);
        }
        // This action is attached to the whole card root, separate from the button's action.
        bindAction(rootView, R.id.ylb_root, this.actionSPM);
        // Percentages and Chinese text are never masked
        if (this.mainText != null && (this.mainText.endsWith("%") || containChinese(this.mainText))) {
            // For example, a mainText of "3.25%" ends with "%", so init is skipped and close and
            // open leave it untouched.
            this.needCloseAble = false;
        }
        if (this.needCloseAble) {
            // This reads the same preference that UserItemV320.onHide writes, because the file
            // name string equals UserItemV320.ACTION_HIDE.
            init(rootView.getContext());
        }
    }

    @Override
    @CallSuper
    public void onBindData(View view) {
        super.onBindData(view);
        fillData(view);
        LinearLayout illustrationLayout = (LinearLayout) view.findViewById(R.id.illustrateLayout);
        addIllustrate(illustrationLayout);
    }

    private void addIllustrate(LinearLayout layout) {
        if (layout != null) {
            Context context = layout.getContext();
            // Cleared first so rebinding does not append duplicate entries.
            layout.removeAllViews();
            // A null or empty list hides the layout, and the loop below then adds nothing.
            layout.setVisibility(this.illustrationText == null || this.illustrationText.size() == 0 ? View.GONE : View.VISIBLE);
            for (int i = 0; this.illustrationText != null && i < this.illustrationText.size(); i++) {
                TextView text = new TextView(context);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                text.setTextColor(Color.parseColor("#FD8E4E"));
                text.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
                text.setText(this.illustrationText.get(i).text);
                layout.addView(text);
                // A separator is added only between labels, so three labels get two bars.
                if (i + 1 < this.illustrationText.size()) {
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#FD8E4E"));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int textMargin = (int) ExtViewUtil.convertDpToPixel(10.0f, context);
                    layoutParams.setMargins(textMargin, 0, textMargin, 0);
                    // Each separator is a 1 px wide bar, 10 dp tall, with 10 dp margins on both
                    // sides, centred vertically.
                    layoutParams.width = 1;
                    layoutParams.height = textMargin;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    layout.addView(line, layoutParams);
                }
            }
        }
    }

    private void init(Context context) {
        boolean visiable;
        String eyeStatus = SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.mvvm.vm.action.hide", "hide", "0");
        // "0", which is also the default when nothing is stored, means shown. Any other value
        // masks the figure.
        if (TextUtils.equals(eyeStatus, "0")) {
            visiable = true;
        } else {
            visiable = false;
        }
        resetText(visiable);
    }

    public void resetText(boolean visible) {
        if (this.mRootView != null) {
            String text;
            if (visible) {
                text = this.mainText;
            } else {
                // The mask is a fixed four asterisks whatever the length of the real text, and the
                // colours stay those of mainText.
                text = "****";
            }
            bindText(this.mRootView, R.id.mainText, text, this.mainTextColor, this.mainTextBgColor);
            formatYlbContent((TextView) this.mRootView.findViewById(R.id.mainText), text);
        }
    }

    @Override
    public void close() {
        // close and open are ignored when masking is disabled, so unmaskable values stay readable.
        if (this.needCloseAble) {
            resetText(false);
        }
    }

    @Override
    public void open() {
        if (this.needCloseAble) {
            resetText(true);
        }
    }
}
