package com.norriria.android.phone.appcenter.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the app-center check tool: a left text button, a centred title, actions on the right
 * and a divider line under them. Each action's view carries the action as its tag.
 */
public class TitleBar extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final View divider;
    private final LinearLayout actionsView;

    /**
     * Something the bar offers on its right side.
     */
    public interface Action {
        String getText();

        void performAction(View view);
    }

    /**
     * An action shown as a word.
     */
    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        FrameLayout bar = new FrameLayout(context);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(height / 3, 0, height / 3, 0);
        leftView.setTextColor(Color.DKGRAY);
        bar.addView(leftView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        bar.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        actionsView = new LinearLayout(context);
        actionsView.setOrientation(HORIZONTAL);
        bar.addView(actionsView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setLeftText(CharSequence text) {
        leftView.setText(text);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public View addAction(final Action action) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(leftView.getPaddingLeft(), 0, leftView.getPaddingRight(), 0);
        view.setTextColor(Color.DKGRAY);
        view.setText(action.getText());
        view.setTag(action);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        actionsView.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAction(Action action) {
        for (int i = actionsView.getChildCount() - 1; i >= 0; i--) {
            if (actionsView.getChildAt(i).getTag() == action) {
                actionsView.removeViewAt(i);
            }
        }
    }
}
