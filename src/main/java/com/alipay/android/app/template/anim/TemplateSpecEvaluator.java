/*
 * Interpolates packed unit-spec integers. TemplateUnitSpec splits each end into mode and value,
 * the value is interpolated linearly by fraction, and the result is repacked with a mode chosen
 * from both ends. A null start counts as 0.
 */
package com.alipay.android.app.template.anim;

import android.animation.TypeEvaluator;
import android.util.Log;

import com.alipay.android.app.template.util.TemplateUnitSpec;

/**
 * 模板动画计算器.
 */
public class TemplateSpecEvaluator implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        if (startValue == null) {
            startValue = 0;
        }

        Log.e("TemplateSpecEvaluator", " evaluate "
                + (" " + fraction + "  " + startValue + "  " + endValue));
        
        int startMode = TemplateUnitSpec.getMode(startValue), startValueInt = TemplateUnitSpec.getValue(startValue);
        int endMode = TemplateUnitSpec.getMode(endValue), endValueInt = TemplateUnitSpec.getValue(endValue);
        
        // 任一端为1073741824模式则取该模式；任一端为0模式则取0；否则取结束值的模式
        int mode;
        if (startMode == 1073741824 || endMode == 1073741824) {
            mode = 1073741824;
        } else if (startMode == 0 || endMode == 0) {
            mode = 0;
        } else {
            mode = endMode;
        }
        // Example: start value 10, end value 30, fraction 0.5 gives 0.5 * 20 + 10 = 20. The int
        // cast truncates toward zero.
        return TemplateUnitSpec.makeUnitSpec(
                (int) (fraction * (endValueInt - startValueInt) + startValueInt), mode);
    }

}
