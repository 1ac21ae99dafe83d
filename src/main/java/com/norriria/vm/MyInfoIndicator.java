/*
 * Holds one observable flag whose changes data-bound views pick up.
 */
package com.norriria.vm;

import android.databinding.ObservableBoolean;

/**
 * 红点使用ObservableBoolean
 */
public class MyInfoIndicator {
    public final ObservableBoolean mHasNewMsg = new ObservableBoolean();

}
