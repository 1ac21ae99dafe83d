// Stand-in for android-gif-drawable's GifImageView. The library's AAR is on Maven Central, but its dependency
// pl.droidsonroids.relinker is not served there and its decoder is native code that does not load under the JVM
// tests; this stand-in is an ImageView that shows what is set on it (a GifDrawable's first frame).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
