/*
 * Callback contract for handing a final window brightness value, as a float, to an implementer.
 */
package com.midator.MidaTorClientLib;

public interface ScreenBrightnessDelegate {
    void returnWindowBrightness(float brightnessFinal);
}
