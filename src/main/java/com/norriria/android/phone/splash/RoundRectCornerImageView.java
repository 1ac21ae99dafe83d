/*
 * Clips the image to a rounded rectangle the size of the view before the ImageView draws its
 * content. Every constructor calls init to set the corner radius. With XML attributes the radius
 * comes from a styled dimension in pixels. Without attributes it is 10dp converted to pixels.
 */
package com.norriria.android.phone.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norriria.android.phone.R;
import com.norriria.android.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class RoundRectCornerImageView extends ImageView {
    private Path path;
    private RectF rect;
    /**
     * The 18.0f start value is always replaced in init, because both of its branches assign
     * radius.
     */
    private float radius = 18.0f;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The path is created once and reused, so onDraw does not allocate a new Path on each
        // frame.
        path = new Path();
        if(attrs == null) {
            radius = ScreenUtils.convertDpToPx(context, 10.0f);
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRectCornerImageView, 0 , 0);
        try {
            // Reads index 0 of the styleable array as whole pixels; if the attribute is absent the
            // default 0 gives square corners. The finally block recycles the TypedArray even when
            // reading throws.
            radius = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is rebuilt from the current width and height on each draw so size changes are
        // picked up; path.reset stops earlier rounded rects from piling up, and clipping before
        // super.onDraw limits the image drawing to the rounded shape.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
