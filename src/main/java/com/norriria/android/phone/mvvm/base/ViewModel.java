/*
 * Abstract base for view models. It has four mutable flags that callers set: consumed, line, top
 * corner and bottom corner. It also has a bind hook that subclasses extend.
 */
package com.norriria.android.phone.mvvm.base;

import android.support.annotation.CallSuper;
import android.view.View;

public abstract class ViewModel {

    private boolean consumed;
    private boolean hasLine;
    private boolean showBottomCorner;
    private boolean showUpCorner;

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    public boolean isHasLine() {
        return hasLine;
    }

    public boolean isShowBottomCorner() {
        return showBottomCorner;
    }

    public void setShowBottomCorner(boolean showBottomCorner) {
        this.showBottomCorner = showBottomCorner;
    }

    public boolean isShowUpCorner() {
        return showUpCorner;
    }

    public void setShowUpCorner(boolean showUpCorner) {
        this.showUpCorner = showUpCorner;
    }

    /**
     * Subclasses that override this must call super. The base version does nothing with the view.
     */
    @CallSuper
    public void onBindData(View view) {
    }
}
