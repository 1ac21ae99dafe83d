/*
 * Subclasses Image with no added fields or behaviour.
 */
package com.norriria.vm;

import com.norriria.android.phone.mvvm.vm.Image;

public class MyInfoImage extends Image
{
}
