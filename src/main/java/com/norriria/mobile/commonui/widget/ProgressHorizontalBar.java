/*
 * Shows a horizontal step indicator inflated from a layout, reading a stepNum attribute (default
 * 1) in the constructor and painting it through updateProgress. The style field selects one of two
 * renderings: a single image whose background drawable is swapped per step, or four segment views
 * recolored with itemColor. style starts equal to ByImage and nothing in this class changes it, so
 * the image rendering is the one taken.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norriria.android.phone.common.ui.R;

/**
 * @Title : ProgressHorizontalBar
 * @Package : com.norriria.mobile.commonui.widget
 * @Description: Widget  水平进度条
 */
public class ProgressHorizontalBar extends MYLinearLayout {
    /**
     * Hex RGB string passed to Color.parseColor each time a segment is colored.
     */
    private String itemColor = "#22AC38";
    private final int ByImage = 0;
    private MYRelativeLayout progress_1;
    private MYRelativeLayout progress_2;
    private MYRelativeLayout progress_3;
    private MYRelativeLayout progress_4;
    private MYImageView contentImage;
    private int style = 0;

    public ProgressHorizontalBar(Context context) {
        this(context, null);
    }

    public ProgressHorizontalBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.view_progress_horizontal_bar, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressHorizontalBar);
        // Values above 4 are clamped before updateProgress; values below 1 match no case there and
        // leave the bar unpainted.
        int stepNum = typedArray.getInt(R.styleable.ProgressHorizontalBar_stepNum, 1);
        typedArray.recycle();

        if(style == ByImage){
            contentImage = (MYImageView)findViewById(R.id.content_image);
            contentImage.setVisibility(VISIBLE);
        }else {
            progress_1 = findViewById(R.id.progress_1);
            progress_2 = findViewById(R.id.progress_2);
            progress_3 = findViewById(R.id.progress_3);
            progress_4 = findViewById(R.id.progress_4);
            progress_1.setVisibility(VISIBLE);
            progress_2.setVisibility(VISIBLE);
            progress_3.setVisibility(VISIBLE);
            progress_4.setVisibility(VISIBLE);
            // The last segment has no divider after it.
            progress_4.findViewById(R.id.progress_divider).setVisibility(GONE);

            // The blank child of the fourth segment is hidden only for stepNum above 4 and shown
            // for exactly 4; for smaller values it keeps its inflated visibility.
            if (stepNum > 4) {
                progress_4.findViewById(R.id.progress_blank).setVisibility(GONE);
            } else if (stepNum == 4) {
                progress_4.findViewById(R.id.progress_blank).setVisibility(VISIBLE);
            }
        }

        if (stepNum > 4) {
            stepNum = 4;
        }
        updateProgress(stepNum);
    }

    /**
     * Accepts steps 1 to 4; any other value leaves every view unchanged.
     */
    public void updateProgress(int step) {
        if (style == ByImage){
            switch (step) {
                case 1:
                    contentImage.setBackgroundResource(R.drawable.register_top_progress_1);
                    break;
                case 2:
                    contentImage.setBackgroundResource(R.drawable.register_top_progress_2);
                    break;
                case 3:
                    contentImage.setBackgroundResource(R.drawable.register_top_progress_3);
                    break;
                case 4:
                    contentImage.setBackgroundResource(R.drawable.register_top_progress_4);
                    break;
            }
        }else {
            switch (step) {
                // Cases have no break until case 1, so step 3 colors segments 3, 2 and 1, filling
                // every segment up to the step.
                case 4:
                    progress_4.setBackgroundColor(Color.parseColor(itemColor));
                case 3:
                    progress_3.setBackgroundColor(Color.parseColor(itemColor));
                case 2:
                    progress_2.setBackgroundColor(Color.parseColor(itemColor));
                case 1:
                    progress_1.setBackgroundColor(Color.parseColor(itemColor));
                    break;
            }
        }

    }
}
