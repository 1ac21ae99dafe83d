package com.norriria.vm;

import com.norriria.android.phone.mvvm.vm.Empty;

/**
 * A spacer row of the my-info page: its height and background colour, as Empty holds them, under
 * its own class so the my-info pages bind it to their own layout.
 */
public class MyInfoEmptyItem extends Empty {
}
