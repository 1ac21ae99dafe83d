/*
 * Builds ValueAnimators that count a TextView's text from one number to another. Each animator
 * runs an integer from 0 to 1000 over 900 ms. Every frame turns that integer into a fraction,
 * interpolates between from and to, and writes grouped text through formatMoney or
 * formatMoneyNoDot. The last frame writes the target itself instead of an interpolated value. The
 * animators come back unstarted, so the caller must start them.
 */
package com.norriria.mobile.common.utils;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;

public class AnimationUtil {
    public static ValueAnimator MoneyRaiseAnim(final TextView view, final Double from, final Double to){
        ValueAnimator animator = ValueAnimator.ofInt(0,1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Integer value = (Integer) animation.getAnimatedValue();

                // The final frame shows to exactly rather than from + (to - from) * 1.0, so
                // rounding cannot leave the last digit off. When to is null, the text from the
                // previous frame stays.
                if(value == 1000){
                    setFinalValue(view,to);
                }else{
                    // E.g. value 250 gives fraction 0.25, so a count from 0.0 to 100.0 shows
                    // "25.00".
                    float fraction = value.intValue() / 1000f;
                    setCurrentValue(view,from,fraction);
                }

            }

            /**
             * 设置最终数值, 显示格式为#,###,###.00;
             * @param view
             * @param value
             */
            private void setFinalValue(TextView view,Double value){

                if(value==null){
                    return;
                }
                String text = formatMoney(value.doubleValue());
                view.setText(text);
            }

            /**
             * 设置变化数值过程中的值, 显示格式为#,###,###.00;
             * @param view
             * @param from
             * @param fraction t(当前时间) / duration(总时间),取值[0,1],
             */
            private void setCurrentValue(TextView view,Double from,float fraction){
                // With a null start or target the intermediate frames are skipped and the text is
                // left as it was.
                if(from==null || to==null){
                    return;
                }

                double currentValue = getCurrentValue(from,to,fraction);

                String text = formatMoney(currentValue);
                view.setText(text);
            }

            /**
             * currentValue = from + (to-from) * fraction
             *
             * 金额显示格式为#,###,###.00
             * @param from
             * @param to
             * @param fraction
             * @return
             */
            public Double getCurrentValue(Double from, Double to, float fraction) {

                // The float fraction widens to double here. E.g. from 10.0 to 20.0 at 0.5 gives
                // 15.0.
                double currentValue = from + (to - from) * fraction ;

                return currentValue;
            }
        });

        // The 900 ms duration covers the whole 0–1000 range. The integer steps only set the
        // resolution of the fraction, not the timing.
        animator.setDuration(900);
        return animator;
    }

    // num change anim
    public static ValueAnimator NumRaiseAnim(final TextView view, final Long from, final Long to){
        // Runs the same frame loop as MoneyRaiseAnim for Long values, formatted without decimals.
        ValueAnimator animator = ValueAnimator.ofInt(0,1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Integer value = (Integer) animation.getAnimatedValue();

                if(value == 1000){
                    setFinalValue(view, to);
                }else{
                    float fraction = value.intValue() / 1000f;
                    setCurrentValue(view,from,fraction);
                }

            }

            /**
             * 设置最终数值, 显示格式为#,###,###,###;
             * @param view
             * @param value
             */
            private void setFinalValue(TextView view, Long value){

                if(value==null){
                    return;
                }
                // The Long goes through its decimal string into formatMoneyNoDot(String), which
                // parses it back to a double.
                String text = formatMoneyNoDot(""+value);
                view.setText(text);
            }

            /**
             * 设置变化数值过程中的值, 显示格式为#,###,###,###;
             * @param view
             * @param from
             * @param fraction t(当前时间) / duration(总时间),取值[0,1],
             */
            private void setCurrentValue(TextView view,Long from,float fraction){
                if(from==null || to==null){
                    return;
                }

                long currentValue = getCurrentValue(from,to,fraction);

                String text = formatMoneyNoDot(""+currentValue);
                view.setText(text);
            }

            /**
             * currentValue = from + (to-from) * fraction
             *
             * 金额显示格式为#,###,###,###
             * @param from
             * @param to
             * @param fraction
             * @return
             */
            public Long getCurrentValue(Long from, Long to, float fraction) {

                // The product is computed in float and the cast truncates toward zero. E.g. from 0
                // to 9 at fraction 0.5 gives 4.5f, which shows as 4.
                long currentValue = (long)(from + (to - from) * fraction) ;

                return currentValue;
            }
        });

        animator.setDuration(900);
        return animator;
    }

    /**
     * 金额格式化，保留2位小数; 如，124,234,100.32;
     * @param money
     * @return
     */
    public static String formatMoney(double money) {

        // Keeps two decimals with comma grouping, e.g. 1234567.891 becomes "1,234,567.89".
        // DecimalFormat rounds half-even by default and uses the default locale's symbols.
        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
        return df.format(money);
    }

    public static String formatMoneyNoDot(String money){
        // Null or empty input counts as "0". Any other text must parse as a double, or parseDouble
        // throws NumberFormatException.
        return formatMoneyNoDot(Double.parseDouble( TextUtils.isEmpty(money) ? "0":money));
    }


    public static String formatMoneyNoDot(double money) {

        // No decimals are kept, so fractions are rounded half-even, e.g. 1234.5 gives "1,234" and
        // 1235.5 gives "1,236".
        DecimalFormat df = new DecimalFormat("###,###,###,##0");

        String result = df.format(money);

        return result;
    }
}
