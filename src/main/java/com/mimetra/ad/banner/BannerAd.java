/*
 * Contract for a banner ad whose on-screen time is tracked by start and stop calls and checked
 * against a threshold to mark it overtime.
 */
package com.mimetra.ad.banner;

import android.view.View;
import android.view.ViewGroup;

import com.mimetra.ad.AdInterface;

public interface BannerAd extends AdInterface {

    ViewGroup getAdView();

    boolean isOvertime();

    void startShowing();

    void stopShowing();

    /** 显示超时，在BannerAdManager中使用 */
    void markOvertime();

    /** 显示总时间，单位 ms */
    long getShownTime();

    /** 单位 ms */
    long getThreshold();

    void detachView(View adView);
}
