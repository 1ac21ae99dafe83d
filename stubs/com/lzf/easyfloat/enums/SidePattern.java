// Stand-in for the EasyFloat floating-window library's SidePattern (no registry serves the library):
// how a dragged float snaps to a side. This stand-in only keeps the value (its floats are not draggable).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM, RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM, RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
