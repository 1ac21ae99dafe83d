// Stand-in for the EasyFloat floating-window library's ShowPattern (no registry serves the library):
// when a float is shown. This stand-in only keeps the value.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ONLY_FOREGROUND, ONLY_BACKGROUND, ALL_TIME, CURRENT_ACTIVITY
}
