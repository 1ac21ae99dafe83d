package com.norriria.android.bankstatement.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.norriria.android.bankstatement.R;

public class CustomLayout extends ConstraintLayout {

    private Context mContext;
    private CustomDrawable background;

    public CustomLayout(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CustomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public CustomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // Wraps the layout's current background in a CustomDrawable, which later receives the hole
        // path.
        background = new CustomDrawable(getBackground());
        this.setBackground(background);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after super so that children have their final positions before the hole is
        // measured.
        super.onLayout(changed, left, top, right, bottom);

        // 这里重置孔的位置，用Path挖了一个孔
        resetBackgroundHoleArea();
    }

    @SuppressLint("NewApi")
    private void resetBackgroundHoleArea() {
        View target = findViewById(R.id.iv_detail);
        Path path = null;
        if (target != null) {
            path = new Path();
            int[] location = new int[2];
            target.getLocationInWindow(location);
            int[] origin = new int[2];
            getLocationInWindow(origin);
            location[0] -= origin[0];
            location[1] -= origin[1];

            // 小圆圈
            path.addCircle(location[0] + target.getWidth() / 2, location[1] + target.getWidth() / 2,
                    target.getWidth() / 2, Path.Direction.CCW);
        }
        // If iv_detail is absent, the drawable keeps whatever path it had before.
        if (path != null) {
            background.setSrcPath(path);
        }


    }


}
