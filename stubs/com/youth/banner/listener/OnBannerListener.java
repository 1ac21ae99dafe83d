// Stand-in for the com.youth.banner image-carousel library (listener type), which no registry serves.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
