/*
 * Holds a list of child elements and a ViewGroup that hosts their views. A child's view goes into
 * that layout only when it exists and the child reports shouldLayoutByParent. inflateChildren
 * initializes views depth-first, then fillElementView fills them in the same order and marks the
 * window once the body is filled. Offset sizes are measured lazily: adding, inserting or removing
 * a child sets a dirty flag, and the next offset query re-measures the whole body. With scroll
 * overflow, the child layout sits inside a scroll view that becomes the element view, and destroy
 * tears the subtree down once.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.app.template.JniReferenceManager;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * 有子节点的容器类，为具备容器能力的类元素提供基础方法和变量
 */
public class TBaseComponent extends TElement {
    /**
     * Parent of the child views. It is created in inflateView and set to null again by destroy.
     */
    protected ViewGroup              mLayout;
    /**
     * Child elements in document order. For children whose views are laid out by this container,
     * the view order in mLayout follows this list.
     */
    protected List<TElement>         mChildren        = new ArrayList<TElement>();
    /** 如果属性scroll为true则mLayout代表为mScrollView的子节点 否则代表其容器背景布局本身 */
    private TemplateScrollView       mScrollView      = null;
    /**
     * Starts true so that the first offset query measures. It is set again whenever the child list
     * changes.
     */
    private boolean                  mNeedMeasure     = true;
    protected boolean                mHasPasswordElement = false;
    /**
     * Set on the first destroy call so that any later call returns at once.
     */
    private boolean                  mIsDestory       = false;

    public TBaseComponent(TemplateLayoutParams p, TemplateWindow templateview) {
        super(p, templateview);
        mIsComponent = true;
        mProparser = p;
    }

    /**
     * Depth-first traversal. This element's own view is set up first because mLayout is created
     * there, and each child's view is appended right after that child is initialized.
     */
    public void inflateChildren(Activity context) {
        // 实例化元素自身
        this.initView(context);
        // 实例但不填充子元素视图
        for (TElement child : mChildren) {
            if (child.mIsComponent) {
                ((TBaseComponent) child).inflateChildren(context);
            } else {
                child.initView(context);
            }
            // Children with no view, or that lay themselves out (as a dialog does), stay out of
            // mLayout.
            if (child.getElementView() != null && child.shouldLayoutByParent()) {
                mLayout.addView(child.getElementView());

            }
        }
    }

    public void addChild(TElement element) {
        mChildren.add(element);
        if (element.getElementView() != null && element.shouldLayoutByParent()) {
            mLayout.addView(element.getElementView());
        }
        // Forces the next getOffsetWidth or getOffsetHeight call to re-measure.
        mNeedMeasure = true;
    }

    @Override
    public void removeChild(TElement element) {
        mChildren.remove(element);
        // Unlike addChild, this checks for a null mLayout, as after destroy.
        if (mLayout != null && element.shouldLayoutByParent() && element.getElementView() != null) {
            mLayout.removeView(element.getElementView());
        }
        mNeedMeasure = true;
    }

    @Override
    public int getOffsetWidth() {
        // A negative offset means the element was never measured. Measuring starts from the body
        // view because a child change can shift sizes across the page.
        if (mOffsetWidth < 0 || mNeedMeasure) {
            measureBody(mWindow.getBodyElement().getElementView());
            mNeedMeasure = false;
        }
        return super.getOffsetWidth();
    }

    @Override
    public int getOffsetHeight() {
        // The nav element is measured on its own on every call and never clears the dirty flag.
        if ((mOffsetHeight < 0 || mNeedMeasure) || mProparser.viewType==ViewType.nav) {
            if(mProparser.viewType==ViewType.nav){//导航栏每次单独测量自身高度
                measureBody(mProparser.view,true);
                // The height is stored in dp. For example, 150 px measured with UiUtil.DP at 1.5
                // gives 100.
                mOffsetHeight 
                = (int) (mProparser.view.getMeasuredHeight()/UiUtil.DP);
            }else{//测量整个body
                measureBody(mWindow.getBodyElement().getElementView());
                mNeedMeasure = false;
            }
        }
        return super.getOffsetHeight();
    }

    public TemplateScrollView getScrollView() {
        return mScrollView;
    }

    public List<TElement> getChildren() {
        return mChildren;
    }

    @Override
    protected void setDefaultBackground() {
        mProparser.view.setBackgroundDrawable(null);
    }

    @Override
    public void putJsConfig(TScriptConfigHelper helper, String objName) throws NoSuchMethodException {
        super.putJsConfig(helper, objName);
        // Exposes insertBefore as a script method and innerHTML as a field with a setter but no
        // getter.
        helper.putMethodConfig(objName, "insertBefore", getClass().getMethod("insertBefore", TElement.class, TElement.class));
        helper.putFieldConfig(objName, "innerHTML", null, getClass().getMethod("setInnerHTML", String.class));
    }

    public void setInnerHTML(String innerHTML) {
        // Only an empty value is handled. Each child is destroyed, then the child list, the id and
        // class lookups, and every view in mLayout are cleared.
        if (TextUtils.isEmpty(innerHTML)) {
            for (TElement child : mChildren) {
                child.destroy();
            }
            mChildren.clear();
            mId2Elements.clear();
            mClass2Elements.clear();
            mLayout.removeAllViews();
        }
    }

    public void insertBefore(TElement element, TElement reference) {
        // A null reference, or one that is not a child, appends the element. The view index
        // counts only the earlier children whose views sit in mLayout.
        int index = mChildren.indexOf(reference);
        if (index < 0) {
            addChild(element);
            return;
        }
        mChildren.add(index, element);
        int viewIndex = 0;
        // Example: children A (laid out), B (no view) and C. Inserting before C gives index 2 and
        // viewIndex 1, so the new view lands right after A's view.
        for (int i = 0; i < index; i++) {
            TElement child = mChildren.get(i);
            if (child.getElementView() != null && child.shouldLayoutByParent()) {
                viewIndex++;
            }
        }
        mLayout.addView(element.getElementView(), viewIndex);
        mNeedMeasure = true;
    }

    @Override
    void inflateView(Activity context) {
        // The inner group is always created. With scroll overflow it takes this element's layout
        // params and becomes the scroll view's only child.
        mLayout = new TemplateViewGroup(context);
        ViewGroup view;
        if(mProparser.contentOverflow == OverflowType.scroll){
            mScrollView = new TemplateScrollView(context);
            mLayout.setLayoutParams(mProparser);
            mLayout.setContentDescription(this.mProparser.id );
            mScrollView.addView(mLayout);
            mScrollView.setContentDescription("scrollview");
            view = mScrollView;
        } else {
            view = mLayout;
        }
        mProparser.view = view;
    }

    @Override
    public void fillElementView(Activity context2) {
        // Fills this element before its children, in list order.
        super.fillElementView(context2);
        int size = mChildren.size();
        for (int i = 0; i < size; i++) {
            mChildren.get(i).fillElementView(context2);
        }
        // body元素填充完成后标记窗口
        if (mProparser.viewType == ViewType.body) {
            mWindow.setIsExecutedFillView(true);
        }
    }

    @Override
    public void destroy() {
        if (mIsDestory)
            return;
        mIsDestory = true;
        // Captured before the fields are cleared, because the body check is needed again after
        // super.destroy.
        boolean isBodyElement = (mProparser != null && mProparser.viewType == ViewType.body);
        if (isBodyElement) {
            // References held for this window are cleared, keyed by the window's hash code.
            JniReferenceManager.getInstance().clearReferences(this.mWindow.hashCode());
        }
        if (mLayout instanceof TemplateViewGroup) {
            ((TemplateViewGroup)mLayout).setIsDestory(true);
        }
        if (mScrollView != null) {
            mScrollView.setIsDestory(true);
            mScrollView = null;
        }
        if (mChildren != null) {
            // Each child is destroyed recursively before the list is dropped.
            for (TElement element : mChildren) {
                element.destroy();
            }
            mChildren.clear();
            mChildren = null;
        }
        mLayout = null;

        super.destroy();
        // Destroying the body ends the page, so the nav element is destroyed and the window is
        // cleared too.
        if (isBodyElement && mWindow != null) {
            if (mWindow.getNavElement() != null) {
                mWindow.getNavElement().destroy();
            }
            mWindow.clearWindow();
        }
        mWindow = null;
    }
}
