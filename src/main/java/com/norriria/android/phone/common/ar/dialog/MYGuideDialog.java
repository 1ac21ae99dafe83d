/*
 * Shows a non-cancelable paged guide in a Dialog, building one card per row of guideConfigs. Each
 * card shows the row's image URI, title and subtitle, and the last card also gets a consent
 * checkbox and an action button. Callers react by overriding onOk, run after the button dismisses
 * the dialog, and onLinkClick, run when the last card's subtitle is tapped. show reads
 * guideConfigs once while building the pages, so setGuideConfigs must come first to take effect.
 */
package com.norriria.android.phone.common.ar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ar.R;
import com.norriria.mobile.commonui.widget.hgridview.CirclePageIndicator;

import java.util.ArrayList;

public class MYGuideDialog {
    /**
     * Used for inflation and, on Back, cast to Activity, so it must be an Activity.
     */
    private Context context;

    /**
     * Each row holds image URI, title and subtitle at indexes 0 to 2; the last row also holds the
     * button label at index 3, and a shorter row makes show throw ArrayIndexOutOfBoundsException.
     */
    private CharSequence[][] guideConfigs = new CharSequence[][] {{
        "res://com.norriria.android.phone/" + R.drawable.ar_guide_security,
        Html.fromHtml("藏一笔<font color=\"#00A2AC\">私房钱</font>，<br/>只有你知道它的存在"),
        Html.fromHtml("* 存取记录只能在私房钱页面查看")
    },{
        "res://com.norriria.android.phone/" + R.drawable.ar_guide_packet,
        Html.fromHtml("选一个私人物品，<br/>来藏你的<font color=\"#00A2AC\">私房钱</font>"),
        Html.fromHtml("* 物品遗失，可通过人脸识别找回私房钱")
    },{
        "res://com.norriria.android.phone/" + R.drawable.ar_guide_scan,
        Html.fromHtml("<font color=\"#00A2AC\">扫一扫藏钱的物品</font>，<br/>即可管理你的私房钱"),
        Html.fromHtml("同意<font color=\"#19BBFF\">《星河金融私房钱服务合同》</font>"),
        "去藏钱"
    }};

	public MYGuideDialog(Context context) {
		this.context = context;
	}

    /**
     * Replaces the rows used by the next show call; an already shown dialog keeps its pages.
     */
    public void setGuideConfigs(CharSequence[][] guideConfigs) {
        this.guideConfigs = guideConfigs;
    }

	public void show() {
		// Final so the button listener can dismiss it.
		final Dialog dialog = new Dialog(context, R.style.MDDialogTransparent);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_pager, null);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.guide_view_pager);
        final ArrayList<View> views = new ArrayList<View>();

        // All cards are built up front in row order and kept in views for the adapter.
        for(int i=0;i<guideConfigs.length;i++) {
            View guideCard = LayoutInflater.from(context).inflate(R.layout.dialog_guide_card, null);
            SimpleDraweeView cardImg = (SimpleDraweeView) guideCard.findViewById(R.id.card_img);
            cardImg.setImageURI(Uri.parse(guideConfigs[i][0].toString()));

            TextView title = (TextView) guideCard.findViewById(R.id.title);
            title.setText(guideConfigs[i][1]);

            TextView subTitle = (TextView) guideCard.findViewById(R.id.sub_title);
            subTitle.setText(guideConfigs[i][2]);

            // Only the last card gets the consent controls and the action button.
            if(i == guideConfigs.length-1) {
                final ImageView checkBox = (ImageView) guideCard.findViewById(R.id.check_box);
                final Button button = (Button) guideCard.findViewById(R.id.button);
                // Starts checked, and each tap on the container flips it and sets the button's
                // enabled state to match, so unchecking disables the button.
                checkBox.setSelected(true);
                guideCard.findViewById(R.id.check_box_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkBox.setSelected(!checkBox.isSelected());
                        button.setEnabled(checkBox.isSelected());
                    }
                });
                guideCard.findViewById(R.id.line_separator).setVisibility(View.VISIBLE);
                guideCard.findViewById(R.id.check_box_container).setVisibility(View.VISIBLE);
                button.setText(guideConfigs[i][3]);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses before calling onOk.
                        dialog.dismiss();
                        onOk();
                    }
                });

                // Passes the tapped subtitle view to onLinkClick.
                guideCard.findViewById(R.id.sub_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLinkClick(view);
                    }
                });
            }

            views.add(guideCard);
        }

        final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Serves the prebuilt cards: instantiateItem adds the stored view and returns it as the
        // page key, so isViewFromObject is an identity check.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                viewGroup.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                // Removes only when the key is the view stored at that position.
                if (object == views.get(position))
                    viewGroup .removeView(views.get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the indicator on the last page and shows it elsewhere; with the three
                // default rows, page 2 hides it.
                if(position == views.size()-1) {
                    indicator.setVisibility(View.INVISIBLE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit equal to the page count keeps every card attached while swiping.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(0);

		dialog.setContentView(view);
		// Neither Back cancellation nor an outside touch closes the dialog, so only the button or
		// the key listener below ends it.
		dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the host Activity instead of only closing the dialog, and consumes
                // the key; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((Activity) context).finish();
                    return true;
                }
                return false;
            }
        });
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

    /**
     * Empty hooks that callers override to respond.
     */
    public void onOk() {}

    public void onLinkClick(View view) {}
}
