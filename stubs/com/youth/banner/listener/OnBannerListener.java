// Stand-in for com.youth.banner.listener.OnBannerListener of the Banner 1.x library (not served by Maven Central):
// told the position of the image that was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
