/*
 * Lays out template-driven child views with CSS-like rules. There are three modes: an inline-block
 * flow that wraps children into lines, a horizontal or vertical webkit box that shares spare space
 * by weight, and absolutely positioned children placed by offsets and ordered by zIndex. onMeasure
 * sizes the group itself and calls measureChildren, which fills mNeedLayoutChildren with in-flow
 * children and mAbsoluteChildren with absolute ones and sets each child's needWrap and
 * isSingleLine flags; onLayout reads those lists and flags, so a measure pass must come before
 * every layout pass. Padding, border, margin, position and size values from TemplateLayoutParams
 * are turned into pixels against the available width or height through UiUtil.getValueByPercent,
 * and max width and height limits are pushed down into children by initMaxWidthHeight. onDraw,
 * onMeasure, the flow layouts and toString read mLayoutParam, which only setLayoutParams assigns.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.AlignType;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.PositionType;
import com.alipay.android.app.template.view.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every child must carry TemplateLayoutParams: the measure and layout code casts each child's
 * params to that type without checking.
 */
public class TemplateViewGroup extends ViewGroup {
    /**
     * The path and both rectangles are reused on every onDraw for the rounded clip rather than
     * allocated per frame.
     */
    private Path               mClipPath = new Path();
    private final Rect         mRect     = new Rect();
    private final RectF        mRectF    = new RectF();
    /**
     * Absolutely positioned children collected during measure by initAbsoluteChild; onMeasure
     * clears this list at its start and layoutAbsoluteChild sorts it by zIndex.
     */
    protected List<View>       mAbsoluteChildren = new ArrayList<View>();
    /**
     * In-flow children in child order, rebuilt by every measure pass and read by the layout
     * methods; absolute, GONE, dialog and NONE children are left out.
     */
    protected List<View>       mNeedLayoutChildren = new ArrayList<View>();
    /**
     * Caps on this group's own measured height and width, also handed to each child through
     * initMaxWidthHeight; DEFAULT_UNITSPEC means no cap.
     */
    protected int              mMaxHeight = TemplateLayoutParams.DEFAULT_UNITSPEC;
    protected int              mMaxWidth  = TemplateLayoutParams.DEFAULT_UNITSPEC;
    /**
     * Mirrors the flag given to setClipChildren; init hands it to the framework, so clipping
     * starts enabled.
     */
    private boolean            mClipChildren = true;
    /**
     * Typed copy of the params stored by setLayoutParams, read by onDraw, onMeasure, the flow
     * layouts and toString.
     */
    private TemplateLayoutParams mLayoutParam;
    /**
     * Once set, onMeasure repeats the previous measured size, onLayout does nothing and toString
     * no longer reads mLayoutParam.
     */
    private boolean mIsDestory = false;

    public void setIsDestory(boolean isDestory) {
        mIsDestory = isDestory;
    }

    /**
     * Keeps mClipChildren in step with the framework's own clip flag.
     */
    @Override
    public void setClipChildren(boolean clipChildren) {
        mClipChildren = clipChildren;
        super.setClipChildren(clipChildren);
    }

    /**
     * Sets the width cap checked near the end of onMeasure; initMaxWidthHeight also calls this on
     * nested groups, so a parent's limit reaches them.
     */
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    /**
     * Params of any other type are wrapped in a new TemplateLayoutParams built from them, so after
     * this call both mLayoutParam and getLayoutParams hold the template type.
     */
    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        if (!(params instanceof TemplateLayoutParams)) {
            params = new TemplateLayoutParams(params);
        }

        mLayoutParam = (TemplateLayoutParams)params;

        super.setLayoutParams(params);
    }

    /**
     * Each constructor ends in init, which applies the clip-children flag.
     */
    public TemplateViewGroup(Context context) {
        super(context);

        init(context);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TemplateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * When a border radius is set, the canvas is clipped to a rounded rectangle before the rest of
     * the drawing, so this group's drawing is cut at the corners.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mLayoutParam.borderRadius != TemplateLayoutParams.DEFAULT_UNITSPEC) {
            // Any Throwable from resolving the radius or clipping is swallowed, and drawing goes
            // on unclipped.
            try {
                int radiusPx = TemplateUnitSpec.getValue(mLayoutParam.borderRadius);
                // The rounded rectangle is built from the canvas's current clip bounds, not from
                // getWidth and getHeight.
                canvas.getClipBounds(mRect);
                mRectF.set(mRect);
                // reset drops the shape from the previous frame before the new rectangle is added.
                mClipPath.reset();
                mClipPath.addRoundRect(mRectF, radiusPx + 4, radiusPx + 4, Path.Direction.CW);
                canvas.clipPath(mClipPath);
            } catch (Throwable e) {
                // ignore
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Resolves padding, border and margin as the seven-argument overload does, then also turns the
     * four position offsets into pixels in positionsInt, in left, top, right, bottom order. Left
     * and right resolve against width, top and bottom against height; layoutAbsoluteChild reads
     * the results.
     */
    public static void initMarginAndPadding(int width, int height, View v, MarginLayoutParams lp,
            int[] paddings, int[] margins, int[] borders, int[] positions) {
        TemplateViewGroup.initMarginAndPadding(width, height, v, lp, paddings, margins, borders);
        // Only TemplateLayoutParams has positionsInt; other MarginLayoutParams get padding and
        // margins only.
        if (lp instanceof TemplateLayoutParams) {
            TemplateLayoutParams tbLp = (TemplateLayoutParams) lp;

            tbLp.positionsInt[0] = (int) UiUtil.getValueByPercent(positions[0], width);
            tbLp.positionsInt[1] = (int) UiUtil.getValueByPercent(positions[1], height);
            tbLp.positionsInt[2] = (int) UiUtil.getValueByPercent(positions[2], width);
            tbLp.positionsInt[3] = (int) UiUtil.getValueByPercent(positions[3], height);
        }
    }

    /**
     * Index 0 to 3 of each array stands for left, top, right and bottom, matching the argument
     * order of setPadding and setMargins; horizontal sides resolve against width and vertical
     * sides against height.
     */
    public static void initMarginAndPadding(int width, int height, View v, MarginLayoutParams lp,
            int[] paddings, int[] margins, int[] borders) {
        int paddingLeft = (int) UiUtil.getValueByPercent(paddings[0], width);
        int paddingTop = (int) UiUtil.getValueByPercent(paddings[1], height);
        int paddingRight = (int) UiUtil.getValueByPercent(paddings[2], width);
        int paddingBottom = (int) UiUtil.getValueByPercent(paddings[3], height);
        // Borders are folded into the padding, so content starts inside the border: a left padding
        // resolving to 10 px and a left border resolving to 2 px give a view left padding of 12
        // px.
        v.setPadding(paddingLeft + (int) UiUtil.getValueByPercent(borders[0], width),
            paddingTop + (int) UiUtil.getValueByPercent(borders[1], height),
            paddingRight + (int) UiUtil.getValueByPercent(borders[2], width),
            paddingBottom + (int) UiUtil.getValueByPercent(borders[3], height));
        // Margins are written into lp itself, where the measure and layout code later reads them
        // as leftMargin, topMargin and so on.
        lp.setMargins((int) UiUtil.getValueByPercent(margins[0], width),
            (int) UiUtil.getValueByPercent(margins[1], height),
            (int) UiUtil.getValueByPercent(margins[2], width),
            (int) UiUtil.getValueByPercent(margins[3], height));
    }

    /**
     * Measures the children inside the content box, sizes this group from their extent when the
     * mode lets it wrap, applies explicit and maximum sizes, and finally measures the absolute
     * children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A destroyed group repeats its last measured size, which still meets the framework's rule
        // that onMeasure must call setMeasuredDimension, and leaves its children untouched.
        if (mIsDestory) {
            setMeasuredDimension(getMeasuredWidth(),getMeasuredHeight());
            return;
        }
        // Absolute children are gathered again during this pass by initAbsoluteChild, so clearing
        // here keeps children from earlier passes out of layout.
        mAbsoluteChildren.clear();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // maxHeight starts as the spec height. The body adds UiUtil.NAVIGATION_BAR_HEIGHT, and an
        // UNSPECIFIED height replaces the value with UiUtil.SCREEN_HEIGHT, which also discards the
        // body's addition.
        int maxHeight = heightSize;
        if (mLayoutParam.viewType == ViewType.body) {
            maxHeight = heightSize + UiUtil.NAVIGATION_BAR_HEIGHT;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            maxHeight = UiUtil.SCREEN_HEIGHT;
        }
        // Only positive horizontal margins are summed; the total later trims an explicit width
        // that reaches the screen width.
        int marginAllX = 0;

        LayoutParams layoutParams = this.getLayoutParams();
        if (!(layoutParams instanceof TemplateLayoutParams)) {
            throw new IllegalArgumentException("Layout param not correct!");
        }
        TemplateLayoutParams lp = (TemplateLayoutParams)layoutParams;
        if (lp.leftMargin > 0) {
            marginAllX += lp.leftMargin;
        }

        if (lp.rightMargin > 0) {
            marginAllX += lp.rightMargin;
        }
        // Only the body and nav resolve their own padding and margins here; a group inside a
        // TemplateViewGroup has them resolved by its parent while the parent measures it.
        if (mLayoutParam.viewType == ViewType.body || mLayoutParam.viewType == ViewType.nav) {
            initMarginAndPadding(widthSize, maxHeight, this, lp, lp.paddings, lp.margins, lp.borders);
        }
        // The content box available to children; these values go to measureChildren as plain pixel
        // sizes, not packed MeasureSpecs, despite its parameter names.
        int childWidthMax = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeightMax = maxHeight - getPaddingTop() - getPaddingBottom();

        // An explicit width or height on the body or nav replaces the content size outright,
        // resolved against the full spec width or maxHeight without subtracting padding; a min
        // height can only raise the height.
        if (mLayoutParam.viewType == ViewType.body || mLayoutParam.viewType == ViewType.nav) {
            if (mLayoutParam.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                childWidthMax = (int)UiUtil.getValueByPercent(mLayoutParam.widthStr, widthSize);
            }
            if (mLayoutParam.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                childHeightMax = (int)UiUtil.getValueByPercent(mLayoutParam.heightStr, maxHeight);
            }
            if (mLayoutParam.minHeightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                int minHeight = (int)UiUtil.getValueByPercent(mLayoutParam.minHeightStr, maxHeight);
                if (childHeightMax < minHeight) {
                    childHeightMax = minHeight;
                }
            }
        }

        // preSize holds the children's outer extent, width first and height second, child margins
        // included.
        int[] preSize = measureChildren(childWidthMax, childHeightMax,
            widthMode, heightMode, lp.layoutType);

        int left = preSize[0];
        int top = preSize[1];

        // With AT_MOST or UNSPECIFIED the group wraps its content: 300 px of child extent with 20
        // px of padding on each side gives a width of 340.
        if (widthMode == MeasureSpec.AT_MOST ||
                widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = left + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.AT_MOST ||
                heightMode == MeasureSpec.UNSPECIFIED) {
            maxHeight = top + getPaddingTop() + getPaddingBottom();
        }

        if (lp instanceof TemplateLayoutParams) {
            // An explicit width that reaches the screen width is cut to the screen width minus
            // this view's positive horizontal margins, so 1080 with margins of 16 and 16 gives
            // 1048.
            if (lp.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC && widthSize >= UiUtil.SCREEN_WIDTH) {
                widthSize = UiUtil.SCREEN_WIDTH - marginAllX;
            }
        }
        // Body and nav take their explicit size again, overriding both the wrapped size and the
        // screen clamp above.
        if (mLayoutParam.viewType == ViewType.body || mLayoutParam.viewType == ViewType.nav) {
            if (mLayoutParam.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                widthSize = childWidthMax;
            }
            if (mLayoutParam.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                maxHeight = childHeightMax;
            }
        }

        // The caps apply last, after wrapping and explicit sizes: a group with mMaxWidth 320 that
        // would wrap to 340 measures 320 wide.
        if (mMaxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC && widthSize > mMaxWidth) {
            widthSize = mMaxWidth;
        }

        if (mMaxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC && maxHeight > mMaxHeight) {
            maxHeight = mMaxHeight;
        }

        setMeasuredDimension(widthSize, maxHeight);

        // Absolute children are measured after this group's size is set and against the content
        // box computed before wrapping, so they do not change the group's measured size.
        measureAbsoluteChild(childWidthMax, childHeightMax);
    }

    /**
     * Combines a child's own max size with the limit handed down from this group (callers pass
     * mMaxWidth and mMaxHeight). When both are set the smaller wins, when one is set it is used,
     * and when neither is set nothing is applied, which leaves any limit from an earlier pass on
     * the view. An own max of 200 px and a handed-down 150 px give 150.
     */
    public static void initMaxWidthHeight(TemplateLayoutParams lp, int width, int height, View v,
            int maxWidth, int maxHeight) {
        boolean hasMaxWidth = (lp.maxWidthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) ? true : false;
        boolean hasMaxHeight = (lp.maxHeightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) ? true : false;
        int realMaxWidth = (int)UiUtil.getValueByPercent(lp.maxWidthStr, width);
        int realMaxHeight = (int)UiUtil.getValueByPercent(lp.maxHeightStr, height);

        // A component that scrolls its overflow gets the limits on its TemplateScrollView, and the
        // method returns without limiting the child view itself. When that scroll view is null,
        // control falls through to the view-type checks.
        if (lp.getTemplateElement() != null && lp.getTemplateElement().mIsComponent) {
            if (lp.contentOverflow == OverflowType.scroll) {
                TemplateScrollView sv = ((TBaseComponent)lp.getTemplateElement()).getScrollView();
                if (sv != null) {
                    if (hasMaxWidth) {
                        sv.setMaxWidth(realMaxWidth);

                        if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC && maxWidth < realMaxWidth) {
                            sv.setMaxWidth(maxWidth);
                        }
                    } else {
                        if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                            sv.setMaxWidth(maxWidth);
                        }
                    }
                    if (hasMaxHeight) {
                        sv.setMaxHeight(realMaxHeight);
                        if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC && maxHeight < realMaxHeight) {
                            sv.setMaxHeight(maxHeight);
                        }
                    } else {
                        if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                            sv.setMaxHeight(maxHeight);
                        }
                    }
                    return;
                }
            }
        }
        // These view types are cast to TextView without a type check, so a label, button, a or
        // checkbox child must be a TextView.
        boolean isTextView = (lp.viewType == ViewType.label ||
                lp.viewType == ViewType.button  ||
                lp.viewType == ViewType.a ||
                lp.viewType == ViewType.checkbox);
        if (isTextView) {
            TextView tv = (TextView)v;
            if (hasMaxWidth) {
                tv.setMaxWidth(realMaxWidth);
                if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC && maxWidth < realMaxWidth) {
                    tv.setMaxWidth(maxWidth);
                }
            } else {
                if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    tv.setMaxWidth(maxWidth);
                }
            }
            if (hasMaxHeight) {
                tv.setMaxHeight(realMaxHeight);
                if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC && maxHeight < realMaxHeight) {
                    tv.setMaxHeight(maxHeight);
                }
            } else {
                if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    tv.setMaxHeight(maxHeight);
                }
            }
        } else if (v instanceof ImageView) {
            // ImageView applies these max sizes only when adjustViewBounds is true.
            ImageView iv = (ImageView)v;
            if (hasMaxWidth) {
                iv.setMaxWidth(realMaxWidth);
                if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC && maxWidth < realMaxWidth) {
                    iv.setMaxWidth(maxWidth);
                }
            } else {
                if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    iv.setMaxWidth(maxWidth);
                }
            }
            if (hasMaxHeight) {
                iv.setMaxHeight(realMaxHeight);
                if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC && maxHeight < realMaxHeight) {
                    iv.setMaxHeight(maxHeight);
                }
            } else {
                if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    iv.setMaxHeight(maxHeight);
                }
            }
        } else if (v instanceof TemplateViewGroup) {
            // Setting a nested group's mMaxWidth and mMaxHeight caps its size in onMeasure and
            // also makes it hand the limit to its own children, so a limit flows down through
            // nested groups.
            TemplateViewGroup tvg = (TemplateViewGroup)v;
            if (hasMaxWidth) {
                tvg.setMaxWidth(realMaxWidth);
                if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC && maxWidth < realMaxWidth) {
                    tvg.setMaxWidth(maxWidth);
                }
            } else {
                if (maxWidth != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    tvg.setMaxWidth(maxWidth);
                }
            }
            if (hasMaxHeight) {
                tvg.setMaxHeight(realMaxHeight);
                if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC && maxHeight < realMaxHeight) {
                    tvg.setMaxHeight(maxHeight);
                }
            } else {
                if (maxHeight != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    tvg.setMaxHeight(maxHeight);
                }
            }
        }
    }

    /**
     * Measures each absolute child against the content box. The default is AT_MOST with the full
     * box; an explicit width or height is resolved against the box, has the child's padding added
     * and is measured EXACTLY.
     */
    private void measureAbsoluteChild(int parentWidth, int parentHeight) {
        for (View v : mAbsoluteChildren) {
            TemplateLayoutParams tlp = (TemplateLayoutParams) v.getLayoutParams();

            int widthMeasureMode = MeasureSpec.AT_MOST;
            int heightMeasureMode = MeasureSpec.AT_MOST;

            int measuredWidth = parentWidth;
            int measuredHeight = parentHeight;

            if (tlp.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                int width = (int) UiUtil.getValueByPercent(tlp.widthStr, parentWidth) + (v.getPaddingLeft() + v.getPaddingRight());
                // When the width spec's mode is EXACTLY and its value is at most 100, the result
                // is capped at parentWidth; other explicit widths may exceed it. With parentWidth
                // 400, a resolved 390 and 20 px of padding, the result is 410, or 400 in the
                // capped case.
                if (TemplateUnitSpec.getMode(tlp.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(tlp.widthStr) <= 100) {
                    measuredWidth = width > parentWidth ? parentWidth : width;
                } else {
                    measuredWidth = width;
                }
                widthMeasureMode = MeasureSpec.EXACTLY;
            }  else {
                // A marquee without an explicit width is measured EXACTLY at the full parent width
                // instead of AT_MOST.
                if (tlp.viewType == ViewType.marquee) {
                    widthMeasureMode = MeasureSpec.EXACTLY;
                }
            }

            // Height follows the same rule without a marquee case, so an absolute child without a
            // height stays AT_MOST.
            if (tlp.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                int height = (int) UiUtil.getValueByPercent(tlp.heightStr, parentHeight) + (v.getPaddingTop() + v.getPaddingBottom());

                if (TemplateUnitSpec.getMode(tlp.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(tlp.heightStr) <= 100) {
                    measuredHeight = height > parentHeight ? parentHeight : height;
                } else {
                    measuredHeight = height;
                }
                heightMeasureMode = MeasureSpec.EXACTLY;
            }

            v.measure(MeasureSpec.makeMeasureSpec(measuredWidth, widthMeasureMode), MeasureSpec.makeMeasureSpec(measuredHeight, heightMeasureMode));
        }
    }

    private void layoutAbsoluteChild(boolean changed, int l, int t, int r, int b) {
        // Sorting changes only the order of mAbsoluteChildren, in which the children are laid out
        // here; the group's own child order is untouched. Collections.sort is stable, so equal
        // zIndex values keep their measure order.
        Collections.sort(mAbsoluteChildren, mComparator);

        for (View v : mAbsoluteChildren) {
            TemplateLayoutParams tlp = (TemplateLayoutParams) v.getLayoutParams();

            // Only positive margins count toward the space kept clear when a child is anchored to
            // the right or bottom edge.
            int widthDimenOfLeft = 0;
            if (tlp.leftMargin > 0) {
                widthDimenOfLeft += tlp.leftMargin;
            }
            if (tlp.rightMargin > 0) {
                widthDimenOfLeft += tlp.rightMargin;
            }

            int heightDimenOfTop = 0;
            if (tlp.topMargin > 0) {
                heightDimenOfTop += tlp.topMargin;
            }
            if (tlp.bottomMargin > 0) {
                heightDimenOfTop += tlp.bottomMargin;
            }

            // Without offsets the child sits at the top-left corner inside the padding; a left
            // offset wins over a right one and a top offset over a bottom one.
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int measuredWidth = v.getMeasuredWidth();//上次measure的值，同时也是这次设置的值
            int measuredHeight = v.getMeasuredHeight();

            if (tlp.positions[0] != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                left = getPaddingLeft() + tlp.positionsInt[0];
            } else if (tlp.positions[2] != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                // Right anchoring works in the group's own coordinates, where r - l is its width.
                // With width 500, no padding, right offset 10, child width 100 and margins of 5
                // and 5, left is 380 and the child spans 385 to 485, leaving its right margin and
                // the offset before the edge.
                left = r - l - tlp.positionsInt[2] - measuredWidth - widthDimenOfLeft - getPaddingRight();
            }

            if (tlp.positions[1] != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                top = getPaddingTop() + tlp.positionsInt[1];
            } else if (tlp.positions[3] != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                top = b - t - tlp.positionsInt[3] - measuredHeight - heightDimenOfTop - getPaddingBottom();
            }
            // leftMargin and topMargin are added here on top of left and top, which is why the
            // right and bottom cases subtract both margins beforehand.
            v.layout(tlp.leftMargin + left, tlp.topMargin + top,
                left + tlp.leftMargin + measuredWidth, tlp.topMargin + top + measuredHeight);
        }
    }

    /**
     * Places in-flow children line by line, closing a line where measureInlineBlockChildren set
     * isSingleLine or needWrap. alignH picks each line's horizontal start, and alignV picks the
     * vertical start of the whole block.
     */
    protected void layoutInlineBlockChildren(boolean changed, int l, int t, int r, int b,
            AlignType alignH, AlignType alignV) {
        // right and bottom are the content width and height, not edge coordinates.
        int right = r - l - getPaddingLeft() - getPaddingRight();
        int bottom = b - t - getPaddingTop() - getPaddingBottom();
        int top = getPaddingTop();

        // For a non-start vertical alignment, the block height is the sum of every child's height
        // and positive margins, as if each child had its own line. Center starts at (bottom - sum)
        // / 2 and any other value at bottom - sum, never above the top padding: content height 600
        // and a sum of 200 start at 200 for center and 400 for end.
        if (alignV != null && alignV != AlignType.start) {
            int maxY = 0;
            int len = mNeedLayoutChildren.size();
            int currentHeight = 0;
            for (int i = 0; i < len; i++) {
                View v = mNeedLayoutChildren.get(i);
                TemplateLayoutParams tlp = (TemplateLayoutParams) v.getLayoutParams();
                int marginAllY = 0;
                if (tlp.topMargin > 0) {
                    marginAllY += tlp.topMargin;
                }
                if (tlp.bottomMargin > 0) {
                    marginAllY += tlp.bottomMargin;
                }
                currentHeight += v.getMeasuredHeight() + marginAllY;
                if (i == len - 1) {
                    maxY = Math.max(maxY, currentHeight);
                }
            }
            if (alignV == AlignType.center) {
                top = (bottom - maxY) / 2;
            } else {
                top = bottom - maxY;
            }
            if (top < getPaddingTop()) {
                top = getPaddingTop();
            }
        }

        // lineStart is the index of the first child of the open line; lineWidth and lineHeight
        // describe that line and are reset when it closes.
        int len = mNeedLayoutChildren.size();
        int lineHeight = 0;
        int lineStart = 0;
        int lineWidth = 0;
        for (int i = 0; i < len; i ++) {
            View v = mNeedLayoutChildren.get(i);
            TemplateLayoutParams tlp = (TemplateLayoutParams) v.getLayoutParams();

            int leftDimen = tlp.leftMargin;
            int rightDimen = tlp.rightMargin;

            int realMeasureWidth = v.getMeasuredWidth();
            boolean currentNodeNewLine = tlp.isSingleLine;

            TemplateLayoutParams nextTlp = null;
            if (i < len - 1) {
                View nextView = mNeedLayoutChildren.get(i + 1);
                if (nextView != null) {
                    nextTlp = (TemplateLayoutParams) nextView.getLayoutParams();
                }
            }
            // A line also closes before a child that must start a new one, so a wrapping child is
            // always first on its line.
            boolean nextTlpNewLine =  (nextTlp != null && (nextTlp.isSingleLine || nextTlp.needWrap));
            // The line width counts margins as given, negative ones included.
            lineWidth += realMeasureWidth + leftDimen + rightDimen;
            // 到行尾时结算并布局这一行
            if (currentNodeNewLine || nextTlpNewLine || i == len -1) {
                int lineEnd = i + 1;
                int left;
                // start, left or null hug the left padding. right or end put the line's end at the
                // content width but never start before the left padding. Any other value centers,
                // shifting only when half the spare width exceeds the left padding: content width
                // 400, line width 100 and left padding 10 give 300 for end and 160 for center.
                if (alignH == null || alignH == AlignType.left || alignH == AlignType.start) {
                    left = getPaddingLeft();
                } else if (alignH == AlignType.right || alignH == AlignType.end) {
                    left = right - lineWidth;
                    if (left <= getPaddingLeft()) {
                        left = getPaddingLeft();
                    }
                    if (left < 0) {
                        left = 0;
                    }
                } else {
                    left = getPaddingLeft();
                    int w = (right - lineWidth) / 2;
                    if (w > getPaddingLeft()) {
                        left += w;
                    }
                    if (left < 0) {
                        left = 0;
                    }
                }

                // The line height is the tallest child plus its vertical margins.
                for (int j = lineStart; j < lineEnd; j ++) {
                    View childView = mNeedLayoutChildren.get(j);
                    TemplateLayoutParams childTlp = (TemplateLayoutParams) childView.getLayoutParams();
                    lineHeight = Math.max(lineHeight, childView.getMeasuredHeight() + childTlp.topMargin + childTlp.bottomMargin);
                }

                for (; lineStart < lineEnd; lineStart ++) {
                    View childView = mNeedLayoutChildren.get(lineStart);
                    TemplateLayoutParams childTlp = (TemplateLayoutParams) childView.getLayoutParams();
                    // spareHeight is the gap between the line height and this child's outer
                    // height: a line of 50 and a child of 30 give 20, so an image starts 10 px
                    // lower and any other child 20 px lower.
                    int spareHeight = lineHeight - childView.getMeasuredHeight() - childTlp.topMargin - childTlp.bottomMargin;
                    // 图片在行内垂直居中，其余靠下对齐
                    int childTop = (childTlp.viewType == ViewType.img ? spareHeight / 2 : spareHeight) + top;
                    childView.layout(childTlp.leftMargin + left, childTlp.topMargin + childTop,
                        childTlp.leftMargin + left + childView.getMeasuredWidth(),
                        childTop + childTlp.topMargin + childView.getMeasuredHeight());
                    // left advances by the child's outer width, so the next child starts after
                    // this child's right margin.
                    left += childView.getMeasuredWidth() +  childTlp.leftMargin + childTlp.rightMargin;
                }
                // Lines stack downward from the top chosen above.
                top += lineHeight;
                i = lineStart - 1;
                lineWidth = 0;
                lineHeight = 0;
            }
        }
    }

    /**
     * Runs two passes. The first measures each in-flow child and marks needWrap where a child
     * cannot share a line; the second walks the measured children to set isSingleLine and total
     * the content size. The two size arguments are pixel sizes of the content box.
     * isWebkitVertical and equalWidth come from measureChildrenVertical, where equalWidth is the
     * height given to each unit of weight.
     */
    protected int[] measureInlineBlockChildren(int widthMeasureSpec, int heightMeasureSpec,
            int widthMode, int heightMode, boolean isWebkitVertical, float equalWidth) {

        int childCount = getChildCount();
        // The in-flow list is rebuilt from scratch on each call.
        mNeedLayoutChildren.clear();

        int listWidth = 0;
        int listHeight = 0;
        int currentLineWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children, dialogs and NONE children are neither measured nor laid out by this
            // group.
            if (child.getVisibility() == GONE) {
                continue;
            }
            TemplateLayoutParams lp = (TemplateLayoutParams) child.getLayoutParams();
            if (lp.viewType == ViewType.dialog) {
                continue;
            }

            if (lp.layoutType == LayoutType.NONE) {
                continue;
            }
            // Limits are applied before measuring so that the child's measure sees them.
            TemplateViewGroup.initMaxWidthHeight(lp, widthMeasureSpec, heightMeasureSpec, child, mMaxWidth, mMaxHeight);

            // Absolute children are only registered here; onMeasure measures them afterwards
            // through measureAbsoluteChild.
            if (lp.positionType == PositionType.absolute) {
                initAbsoluteChild(child, lp, widthMeasureSpec, heightMeasureSpec);
            } else {
                mNeedLayoutChildren.add(child);

                // A ScrollView child keeps its current padding and margins; every other child has
                // them resolved against the content box.
                if (!(child instanceof ScrollView)) {
                    TemplateViewGroup.initMarginAndPadding(widthMeasureSpec, heightMeasureSpec, child, lp, lp.paddings, lp.margins, lp.borders);
                }

                int childPaddingTop = child.getPaddingTop();
                int childPaddingBottom = child.getPaddingBottom();
                int childPaddingLeft =  child.getPaddingLeft();
                int childPaddingRight = child.getPaddingRight();

                // Only positive margins reduce a block child's width below.
                int childMarginAllX = 0;
                if (lp.leftMargin > 0) {
                    childMarginAllX += lp.leftMargin;
                }

                if (lp.rightMargin > 0) {
                    childMarginAllX += lp.rightMargin;
                }

                int childWidthMeasureSpec;
                int childWidthMeasureMode;
                // An explicit width on a non-inline child is resolved plus padding, capped at the
                // content width in the EXACTLY-mode, value-at-most-100 case, and measured EXACTLY.
                // Block and webkit-box children without a width fill the content width minus
                // margins. Inline children are measured AT_MOST, so they take only what their
                // content needs.
                if (lp.layoutType != LayoutType.INLINE && lp.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    childWidthMeasureSpec = childPaddingLeft + childPaddingRight + (int)UiUtil.getValueByPercent(lp.widthStr, widthMeasureSpec);
                    if (TemplateUnitSpec.getMode(lp.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(lp.widthStr) <= 100) {
                        childWidthMeasureSpec = childWidthMeasureSpec  > widthMeasureSpec ? widthMeasureSpec : childWidthMeasureSpec;
                    }
                    childWidthMeasureMode = MeasureSpec.EXACTLY;
                } else {
                    if (lp.layoutType  == LayoutType.BLOCK || lp.layoutType == LayoutType.WEBKIT_BOX) {
                        childWidthMeasureSpec = widthMeasureSpec - childMarginAllX;
                        // Inside a parent webkit box a block child is measured AT_MOST instead of
                        // being forced to the full width.
                        if (lp.mParentWebkitBox) {
                            childWidthMeasureMode = MeasureSpec.AT_MOST;
                        } else {
                            childWidthMeasureMode = MeasureSpec.EXACTLY;
                        }
                    } else {
                        childWidthMeasureSpec = widthMeasureSpec;
                        childWidthMeasureMode = MeasureSpec.AT_MOST;//尽量小，里面有多长撑起来多长
                    }
                }
                // Height starts as AT_MOST with the full content height unless a weight applies.
                int childHeightMeasureMode = MeasureSpec.AT_MOST;
                int childHeightMeasureSpec;
                // Weight counts only inside a vertical webkit box, where weight times equalWidth
                // becomes an exact height: weight 2 and equalWidth 50 give 100 px.
                boolean useWeight = lp.weight > 0 && isWebkitVertical;
                if (useWeight) {
                    // 按权重分得的高度
                    childHeightMeasureSpec = (int) (lp.weight * equalWidth);
                    childHeightMeasureMode = MeasureSpec.EXACTLY;
                } else {
                    childHeightMeasureSpec = 0;
                }
                // An explicit height is resolved plus padding, capped like the width, then added
                // to any weight share: with the figures above, a resolved 40 px plus 10 px of
                // padding gives an exact 150 px.
                if (lp.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    int pureHeight = (int)UiUtil.getValueByPercent(lp.heightStr, heightMeasureSpec) + (childPaddingTop + childPaddingBottom);
                    if (TemplateUnitSpec.getMode(lp.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(lp.heightStr) <= 100) {
                        pureHeight = pureHeight > heightMeasureSpec ?
                                heightMeasureSpec : pureHeight;
                    }
                    childHeightMeasureSpec = pureHeight + childHeightMeasureSpec;
                    childHeightMeasureMode = MeasureSpec.EXACTLY;
                } else if (!useWeight) {
                    childHeightMeasureSpec = heightMeasureSpec;
                }
                // A min height raises only the size; the mode stays as chosen, so an AT_MOST child
                // may still measure smaller than the min height.
                if (lp.minHeightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    int consumeHeightWithPadding = childPaddingTop + childPaddingBottom;
                    int changedAllHeight = consumeHeightWithPadding + (int)UiUtil.getValueByPercent(lp.minHeightStr, heightMeasureSpec);
                    if (childHeightMeasureSpec < changedAllHeight) {
                        childHeightMeasureSpec = changedAllHeight;
                    }
                }
                // A templatelist always fills the content width exactly, overriding every width
                // rule above.
                if (lp.viewType == ViewType.templatelist) {
                    childWidthMeasureMode = MeasureSpec.EXACTLY;
                    childWidthMeasureSpec = widthMeasureSpec;
                }
                child.measure(MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, childWidthMeasureMode),
                        MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, childHeightMeasureMode));

                // needWrap is recomputed on every pass, so flags from earlier measures do not
                // linger.
                lp.needWrap = false;
                // Inline children wrap for width only when this group's own whiteSpace is
                // "normal"; otherwise only block neighbours break their lines.
                boolean isNormal = TextUtils.equals(mLayoutParam.whiteSpace, "normal");
                // A block or webkit-box child always starts a new line and resets the running
                // width, so the inline child after it begins a fresh count.
                if (lp.layoutType == LayoutType.BLOCK || lp.layoutType == LayoutType.WEBKIT_BOX) {
                    lp.needWrap = true;
                    currentLineWidth = 0;
                } else {
                    // 超出宽度时换行
                    if (isNormal && widthMeasureSpec < currentLineWidth + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin) {
                        // With a content width of 300 and 250 px already on the line, an 80 px
                        // child overflows (330 > 300), so it wraps and the new line starts at 80.
                        lp.needWrap = true;
                        currentLineWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    } else {
                        currentLineWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    }
                }
            }
        }
        // The second pass totals listWidth and listHeight line by line; currentWidth and
        // currentHeight hold the open line and are added into the totals when it closes.
        int len = mNeedLayoutChildren.size();
        int currentWidth = 0;
        int currentHeight = 0;
        for (int i = 0; i < len; i++) {
            View v = mNeedLayoutChildren.get(i);
            TemplateLayoutParams tlp = (TemplateLayoutParams) v.getLayoutParams();
            boolean isBlockView = tlp.layoutType == LayoutType.BLOCK || tlp.layoutType == LayoutType.WEBKIT_BOX;

            //---前一个是块状元素时本节点换行
            if (i > 0) {
                // A child after a block starts a new line, and a block forces a new line for the
                // child after it, so a block always sits alone on its line.
                TemplateLayoutParams pParams = (TemplateLayoutParams)mNeedLayoutChildren.get(i - 1).getLayoutParams();
                if (pParams.layoutType == LayoutType.BLOCK || pParams.layoutType ==LayoutType.WEBKIT_BOX) {
                    tlp.needWrap = true;
                }
            }
            // The last child counts as followed by a line break, which closes the final line.
            boolean nextTlpNewLine = true;
            if (i < len - 1) {
                TemplateLayoutParams nTlp = (TemplateLayoutParams)mNeedLayoutChildren.get(i + 1).getLayoutParams();
                if (isBlockView) {
                    //---块状元素自己换行.
                    nTlp.needWrap = true;
                }
                nextTlpNewLine = nTlp.needWrap;
            }

            int childMarginAllY = tlp.topMargin + tlp.bottomMargin;

            int childMarginAllX = tlp.leftMargin + tlp.rightMargin;
            // A block, or a wrapping child with a break right after it, fills a line alone: the
            // open line's height and this child's outer height are both added, and isSingleLine
            // tells layout to close the line at this child.
            if (isBlockView && nextTlpNewLine) {
                listHeight += currentHeight + v.getMeasuredHeight() + childMarginAllY;
                listWidth = Math.max(currentWidth, Math.max(listWidth, v.getMeasuredWidth() + childMarginAllX));
                currentHeight = 0;
                currentWidth = 0;
                tlp.isSingleLine = true;
            } else if (tlp.needWrap && nextTlpNewLine) {
                listHeight += currentHeight + v.getMeasuredHeight() + childMarginAllY;
                listWidth = Math.max(currentWidth, Math.max(listWidth, v.getMeasuredWidth() + childMarginAllX));

                currentHeight = 0;
                currentWidth = 0;
                tlp.isSingleLine = true;
            } else if (tlp.needWrap && !nextTlpNewLine) {
                // A wrapping child with more children after it on its line closes the previous
                // line and opens a new one with its own size.
                listHeight += currentHeight;
                currentHeight = (v.getMeasuredHeight() + childMarginAllY);
                listWidth = Math.max(currentWidth, listWidth);
                currentWidth = (v.getMeasuredWidth() + childMarginAllX);
            } else {
                // Any other child joins the open line, and the last child flushes that line into
                // the totals. Widths 100, 120 and 90 with heights 40, 50 and 30 in 300 px wrap the
                // third child, giving lines of 220 by 50 and 90 by 30 and a result of 220 by 80.
                currentWidth += v.getMeasuredWidth() + childMarginAllX;
                currentHeight = Math.max(currentHeight, (v.getMeasuredHeight() + childMarginAllY));
                tlp.isSingleLine = false;
                if (i == len - 1) {
                    listWidth = Math.max(currentWidth, listWidth);
                    listHeight += currentHeight;
                }
            }

        }
        return new int[]{listWidth, listHeight};
    }
    /**
     * Lays out a webkit box as one row when orientation is 0 and as one column otherwise. A first
     * pass sums the children's outer extent on the main axis and takes the largest on the cross
     * axis; the block is then aligned and the children placed one after another. layoutChildren
     * sends only rows here.
     */
    protected void layoutWebkitBoxChildren(boolean changed, int l, int t, int r, int b) {
        int currentLeft = getPaddingLeft();
        int currentTop = getPaddingTop();
        int right = r - l - getPaddingLeft() - getPaddingRight();
        int bottom = b - t - getPaddingTop() - getPaddingBottom();

        int len = mNeedLayoutChildren.size();
        int orientation = mLayoutParam.orientation;
        List<View> list = mNeedLayoutChildren;
        int listWidth = 0;
        int listHeight = 0;
        int widthOfLine = 0;
        int heightOfLine = 0;
        for (int i = 0; i < len; i ++) {
            View view = list.get(i);
            TemplateLayoutParams tlp = (TemplateLayoutParams) view.getLayoutParams();

            // Only positive margins are counted in the extents.
            int marginAllX = 0;
            if (tlp.leftMargin > 0) {
                marginAllX += tlp.leftMargin;
            }
            if (tlp.rightMargin > 0) {
                marginAllX += tlp.rightMargin;
            }
            int marginAllY = 0 ;
            if (tlp.topMargin > 0) {
                marginAllY += tlp.topMargin;
            }
            if (tlp.bottomMargin > 0) {
                marginAllY += tlp.bottomMargin;
            }
            if (orientation == 0) {
                widthOfLine += view.getMeasuredWidth() + marginAllX;
                listHeight = Math.max(listHeight, marginAllY + view.getMeasuredHeight());
                if (i == len - 1) {
                    listWidth = Math.max(listWidth, widthOfLine);
                }
            } else {
                heightOfLine += view.getMeasuredHeight() + marginAllY;
                listWidth = Math.max(listWidth, view.getMeasuredWidth() + marginAllX);
                if (i == len - 1) {
                    listHeight = Math.max(listHeight, heightOfLine);
                }
            }
        }

        // Missing box alignments default to start.
        AlignType alignH = mLayoutParam.contentAlignH;
        if (alignH == null) {
            alignH = AlignType.start;
        }
        AlignType alignV = mLayoutParam.contentAlignV;
        if (alignV == null) {
            alignV = AlignType.start;
        }
        // The block is offset by the spare content space: content width 400 with children of 100
        // and 80, centered, starts 110 px past the left padding.
        switch (alignH) {
          case start:
              currentLeft = getPaddingLeft();
              break;
          case end:
              currentLeft = (right - listWidth) + getPaddingLeft();
              break;
          case center:
              currentLeft = (right - listWidth) / 2 + getPaddingLeft();
              break;

          default:
              break;
        }
        // end and baseline are treated alike and place the block against the bottom of the content
        // box.
        switch (alignV) {
          case start:
              currentTop = getPaddingTop();
              break;
          case end:
          case baseline:
              currentTop = (bottom - listHeight) + getPaddingTop();
              break;
          case center:
              currentTop = (bottom - listHeight) / 2 + getPaddingTop();
              break;
          default:
              break;
        }

        for (int i = 0; i < len; i ++) {
            View view = list.get(i);
            TemplateLayoutParams tlp = (TemplateLayoutParams) view.getLayoutParams();
            int marginTop = tlp.topMargin;
            int marginLeft = tlp.leftMargin;
            int marginRight = tlp.rightMargin;
            int marginBottom = tlp.bottomMargin;

            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();

            // In a row each child gets its own vertical position: center and end are worked out
            // from that child's height, not from the tallest child, and the end case lifts the
            // child by its bottom margin.
            if (orientation == 0) {
                if (alignV == AlignType.start) {
                    view.layout(currentLeft + marginLeft, currentTop + marginTop,
                        currentLeft + marginLeft + childWidth, currentTop + marginTop + childHeight);
                } else if (alignV == AlignType.center) {
                    currentTop = (bottom - childHeight) / 2 + getPaddingTop();
                    view.layout(currentLeft + marginLeft, currentTop + marginTop,
                        currentLeft + marginLeft + childWidth, currentTop + marginTop + childHeight);
                } else if (alignV == AlignType.end || alignV == AlignType.baseline) {
                    currentTop = (bottom - childHeight) + getPaddingTop();
                    view.layout(currentLeft + marginLeft, currentTop - marginBottom,
                        currentLeft + marginLeft + childWidth, currentTop - marginBottom + childHeight);
                }
                // The row advances by the child's full outer width, margins as given.
                currentLeft += marginLeft + childWidth + marginRight;
            } else {
                // In a column the horizontal position is likewise worked out for each child on its
                // own.
                if (alignH == AlignType.start) {
                    currentLeft = getPaddingLeft();
                    view.layout(currentLeft + marginLeft, currentTop + marginTop,
                        currentLeft + marginLeft + childWidth, currentTop + marginTop + childHeight);
                } else if (alignH == AlignType.center) {
                    currentLeft = (right - childWidth) / 2 + getPaddingLeft();
                    view.layout(currentLeft + marginLeft, currentTop + marginTop,
                        currentLeft + marginLeft + childWidth, currentTop + marginTop + childHeight);
                } else if (alignH == AlignType.end) {
                    currentLeft = (right - childWidth) + getPaddingRight();
                    view.layout(currentLeft - marginRight, currentTop + marginTop,
                        currentLeft - marginRight + childWidth, currentTop + marginTop + childHeight);
                }

                // The column advances by the child's full outer height.
                currentTop += marginTop + childHeight + marginBottom;
            }
        }
    }

    /**
     * Chooses the row or column measure by mLayoutParam.orientation; 0 means a row, as in
     * layoutWebkitBoxChildren.
     */
    protected int[] measureWebkitBoxChildren(int widthMeasureSpec, int heightMeasureSpec,
            int widthMode, int heightMode) {
        if (mLayoutParam.orientation == 0) {
            return measureChildrenHorizontal(widthMeasureSpec, heightMeasureSpec, widthMode,
                heightMode);
        } else {
            return measureChildrenVertical(widthMeasureSpec, heightMeasureSpec, widthMode,
                heightMode);
        }
    }

    /**
     * Measures a row in two passes. The first collects in-flow children, sums their weights and
     * adds up the width taken by children that do not rely only on weight; the second measures
     * each child with its fixed width, its share of the remaining width, or both.
     */
    private int[] measureChildrenHorizontal(int widthMeasureSpec,
            int heightMeasureSpec,
            int widthMode, int heightMode) {

        int listWidth = 0;
        List<View> list = mNeedLayoutChildren;
        // 遍历计算出需要布局的孩子
        list.clear();
        // all gathers fixed width including padding and positive margins, and childWeight sums the
        // positive weights.
        int all = 0;
        float childWeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            TemplateLayoutParams lp = (TemplateLayoutParams) child.getLayoutParams();
            if (lp.viewType == ViewType.dialog) {
                continue;
            }
            if (lp.layoutType == LayoutType.NONE) {
                continue;
            }
            TemplateViewGroup.initMaxWidthHeight(lp, widthMeasureSpec, heightMeasureSpec, child, mMaxWidth, mMaxHeight);
            if (lp.positionType == PositionType.absolute) {
                initAbsoluteChild(child, lp, widthMeasureSpec, heightMeasureSpec);
            } else {
                mNeedLayoutChildren.add(child);
                TemplateViewGroup.initMarginAndPadding(widthMeasureSpec, heightMeasureSpec, child, lp, lp.paddings, lp.margins, lp.borders);
                if (lp.weight > 0) {
                    childWeight += lp.weight;
                }
                // A weighted child with a negative widthStr adds no fixed width, so its whole
                // width comes from its weight share.
                if (lp.widthStr < 0 && lp.weight > 0) {
                    continue;
                }
                int childPaddingHorizontal = child.getPaddingLeft() + child.getPaddingRight();
                int childMarginHorizontal = 0;
                if (lp.leftMargin > 0) {
                    childMarginHorizontal += lp.leftMargin;
                }
                if ( lp.rightMargin > 0) {
                    childMarginHorizontal += lp.rightMargin;
                }
                // A fixed-width child counts its resolved width plus padding and margins without
                // being measured yet.
                if (lp.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    all = childPaddingHorizontal + (int) (childMarginHorizontal + UiUtil.getValueByPercent(lp.widthStr, widthMeasureSpec) + all);
                    if (TemplateUnitSpec.getMode(lp.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(lp.widthStr) <= 100) {
                        all = all  > widthMeasureSpec ? widthMeasureSpec : all;
                    }
                } else {
                    // A child without a width is measured AT_MOST to learn its natural width;
                    // passing MeasureSpec.UNSPECIFIED itself as the height spec gives an
                    // unspecified height of size 0.
                    child.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST),
                        MeasureSpec.UNSPECIFIED);
                    all += child.getMeasuredWidth() + childMarginHorizontal;
                }
            }
        }

        // 剩余宽度按权重平分
        float equalWidth = (widthMeasureSpec - all) / childWeight;

        // equalWidth is read only for children with positive weight, so childWeight is positive
        // wherever it is used. With 400 px of content, 100 px fixed and weights 1 and 3, each unit
        // is 75 px, and the weight-3 child without a width is measured at 225 px minus its
        // margins.
        int size = list.size();
        int heightOfLine = 0;
        for (int i = 0; i < size; i ++) {
            final View child = list.get(i);
            TemplateLayoutParams lp = (TemplateLayoutParams) child.getLayoutParams();
            int cPadH = child.getPaddingTop();
            int cPadL = child.getPaddingLeft();
            int cPadBot = child.getPaddingBottom();
            int cPadR = child.getPaddingRight();
            int cMarX = 0;
            if (lp.leftMargin > 0) {
                cMarX += lp.leftMargin;
            }
            if (lp.rightMargin > 0) {
                cMarX += lp.rightMargin;
            }
            int childWidthMeasureMode = MeasureSpec.EXACTLY;
            int childWidthMeasureSpec;
            int childHeightMeasureMode = MeasureSpec.EXACTLY;
            int childHeightMeasureSpec;

            // A child with both a width and a weight gets its fixed width plus its share, measured
            // EXACTLY; unlike the weight-only case, its margins are not taken off the share.
            if (lp.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                float childWidth = UiUtil.getValueByPercent(lp.widthStr, (float) widthMeasureSpec) + (cPadL + cPadR);
                if (TemplateUnitSpec.getMode(lp.widthStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(lp.widthStr) <= 100) {
                    childWidth = childWidth > widthMeasureSpec ? widthMeasureSpec : childWidth;
                }
                if (lp.weight > 0) {
                    childWidth += lp.weight * equalWidth;
                }
                childWidthMeasureSpec = (int) childWidth;
            } else if (lp.weight > 0) {
                childWidthMeasureSpec = (int) (lp.weight * equalWidth - cMarX);
            } else {
                // With neither width nor weight the child is measured AT_MOST against the whole
                // content width.
                childWidthMeasureSpec = widthMeasureSpec;
                childWidthMeasureMode = MeasureSpec.AT_MOST;
            }

            // Height is either explicit and exact, capped like the width, or AT_MOST against the
            // content height.
            if (lp.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                childHeightMeasureSpec = (int) UiUtil.getValueByPercent(lp.heightStr, heightMeasureSpec) + (cPadH + cPadBot);
                if (TemplateUnitSpec.getMode(lp.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(lp.heightStr) <= 100) {
                    childHeightMeasureSpec = childHeightMeasureSpec > heightMeasureSpec ? heightMeasureSpec : childHeightMeasureSpec;
                }
            } else {
                childHeightMeasureSpec = heightMeasureSpec;
                childHeightMeasureMode = MeasureSpec.AT_MOST;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, childWidthMeasureMode),
                MeasureSpec.makeMeasureSpec(childHeightMeasureSpec,
                    childHeightMeasureMode));
            int childMarginAllY = lp.topMargin + lp.bottomMargin;
            int childMarginAllX = lp.leftMargin + lp.rightMargin;
            // The row's width sums the outer widths and its height is the tallest outer height,
            // with margins counted as given.
            listWidth += child.getMeasuredWidth() + childMarginAllX;
            heightOfLine = Math.max(heightOfLine, child.getMeasuredHeight() + childMarginAllY);
        }
        return new int[]{listWidth, heightOfLine};
    }

    /**
     * Measures a column by first finding the height left for weighted children, then handing off
     * to measureInlineBlockChildren with isWebkitVertical set, which gives each weighted child
     * weight times the per-unit height as an exact height. Children with a natural height are
     * measured here to learn it and measured again in that second pass.
     */
    private int[] measureChildrenVertical(int widthMeasureSpec,
            int heightMeasureSpec,
            int widthMode, int heightMode) {

        mNeedLayoutChildren.clear();
        int all = 0;
        float childWeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            TemplateLayoutParams lp = (TemplateLayoutParams) child.getLayoutParams();
            if (lp.viewType == ViewType.dialog) {
                continue;
            }
            if (lp.layoutType == LayoutType.NONE) {
                continue;
            }
            TemplateViewGroup.initMaxWidthHeight(lp, widthMeasureSpec, heightMeasureSpec, child, mMaxWidth, mMaxHeight);
            if (lp.positionType == PositionType.absolute) {
                initAbsoluteChild(child, lp, widthMeasureSpec, heightMeasureSpec);
            } else {
                mNeedLayoutChildren.add(child);
                TemplateViewGroup.initMarginAndPadding(widthMeasureSpec, heightMeasureSpec, child, lp, lp.paddings, lp.margins, lp.borders);
                if (lp.weight > 0) {
                    childWeight += lp.weight;
                }
                // A weighted child without an explicit height adds no fixed height and relies only
                // on its share.
                if (lp.heightStr == TemplateLayoutParams.DEFAULT_UNITSPEC && lp.weight > 0) {
                    continue;
                }
                int childPaddingVertical = child.getPaddingTop() + child.getPaddingBottom();
                int childMarginVertical = 0;
                if (lp.topMargin > 0) {
                    childMarginVertical += lp.topMargin;
                }
                if (lp.bottomMargin > 0) {
                    childMarginVertical += lp.bottomMargin;
                }
                int childWidthMeasureSpec;
                // An explicit width is resolved plus padding and used as the AT_MOST bound for the
                // natural-height measure below.
                if (lp.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    childWidthMeasureSpec = (int) UiUtil.getValueByPercent(lp.widthStr, widthMeasureSpec)
                            + (child.getPaddingLeft() + child.getPaddingRight());
                    widthMode = MeasureSpec.EXACTLY;
                } else {
                    childWidthMeasureSpec = widthMeasureSpec;
                }
                // Fixed heights add padding and positive margins to all: a 600 px content height
                // with 200 px fixed and two children of weight 1 leaves 200 px per unit.
                if (lp.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC) {
                    all = (int) (all + (childMarginVertical + UiUtil.getValueByPercent(lp.heightStr, heightMeasureSpec))) + childPaddingVertical;
                    if (TemplateUnitSpec.getMode(lp.heightStr) == MeasureSpec.EXACTLY && TemplateUnitSpec.getValue(lp.heightStr) <= 100) {
                        all = all > heightMeasureSpec ? heightMeasureSpec : all;
                    }
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
                    all += child.getMeasuredHeight() + childMarginVertical;
                }
            }
        }

        // 剩余高度按权重平分
        return measureInlineBlockChildren(widthMeasureSpec, heightMeasureSpec, widthMode, heightMode, true,
            (heightMeasureSpec - all) / childWeight);
    }

    /**
     * Flow children are placed first and absolute children second, both from the lists filled by
     * the last measure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A destroyed group leaves its children where they were.
        if (mIsDestory) {
            return;
        }
        layoutChildren(changed, l, t, r, b);
        layoutAbsoluteChild(changed, l, t, r, b);
    }

    /**
     * Sends layout to the webkit-box or the inline-block placer according to this group's
     * layoutType and orientation.
     */
    protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
        AlignType alignV;
        AlignType alignH = null;
        // Only a horizontal webkit box uses its own layout. A vertical webkit box uses the
        // inline-block layout: its box-align (contentAlignV, the cross axis) places the children
        // horizontally and its box-pack (contentAlignH, the main axis) vertically. Any other
        // layout passes only contentAlign (text-align), which aligns its lines horizontally.
        if (mLayoutParam.layoutType == LayoutType.WEBKIT_BOX) {
            if (mLayoutParam.orientation == 0) {
                layoutWebkitBoxChildren(changed, l, t, r, b);

                return;
            }

            alignV = mLayoutParam.contentAlignV;
            alignH = mLayoutParam.contentAlignH;
        } else {
            alignV = mLayoutParam.contentAlign;
        }

        layoutInlineBlockChildren(changed, l, t, r, b, alignV, alignH);
    }

    /**
     * A webkit box goes to the row or column measure and any other layout type to the inline-block
     * flow without weighting; the result is the children's outer extent, width first.
     */
    protected int[] measureChildren(int widthMeasureSpec, int heightMeasureSpec, int widthMode, int heightMode,
            LayoutType layoutType) {

        if (layoutType == LayoutType.WEBKIT_BOX) {
            return measureWebkitBoxChildren(widthMeasureSpec, heightMeasureSpec, widthMode, heightMode);
        }
        return measureInlineBlockChildren(widthMeasureSpec, heightMeasureSpec, widthMode, heightMode, false, 0);
    }

    /**
     * Hands mClipChildren, true unless changed, to the framework.
     */
    private void init(Context context) {
        super.setClipChildren(mClipChildren);
    }

    /**
     * Registers an absolute child for measureAbsoluteChild and layoutAbsoluteChild, and resolves
     * its padding, margins and position offsets against the content box.
     */
    private void initAbsoluteChild (View child, TemplateLayoutParams tlp, int widthMeasureSpec, int heightMeasureSpec) {
        mAbsoluteChildren.add(child);

        TemplateViewGroup.initMarginAndPadding(widthMeasureSpec, heightMeasureSpec, child, tlp, tlp.paddings, tlp.margins, tlp.borders, tlp.positions);
    }

    /**
     * Adds the view type and id from mLayoutParam unless the group is destroyed.
     */
    @Override
    public String toString() {
        if (mIsDestory) {
            return super.toString();
        }
        return "type:" + mLayoutParam.viewType.name() + "  id = " + mLayoutParam.id + "  " + super.toString();
    }

    /**
     * Orders views by ascending zIndex from their TemplateLayoutParams, so views with higher
     * values come later in mAbsoluteChildren.
     */
    private Comparator<View> mComparator = new Comparator<View>() {
        @Override
        public int compare(View oLeft, View oRight) {
            TemplateLayoutParams leftTlp = (TemplateLayoutParams)oLeft.getLayoutParams();
            TemplateLayoutParams rightTlp = (TemplateLayoutParams)oRight.getLayoutParams();

            return leftTlp.zIndex - rightTlp.zIndex;
        }
    };
}
