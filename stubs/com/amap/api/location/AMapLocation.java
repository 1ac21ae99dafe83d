// Stand-in for the AMap location SDK's AMapLocation (outside SDK, not served by Maven Central): a fix as the
// location result carries it; nothing in the compiled code calls members of its own.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }
}
