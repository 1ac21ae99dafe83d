// Stand-in for the EasyFloat floating-window library's OnAppFloatAnimator (no registry serves the library):
// gives the animators a float runs when it enters and leaves.
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;

public interface OnAppFloatAnimator {
    Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager manager, SidePattern sidePattern);

    Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager manager, SidePattern sidePattern);
}
