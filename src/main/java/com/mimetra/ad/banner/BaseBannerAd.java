package com.mimetra.ad.banner;

import android.content.Context;

import com.mimetra.ad.AdInterface;
import com.mimetra.ad.BaseAd;
import com.mimetra.ad.instance.AdInstanceDefinition;

public abstract class BaseBannerAd extends BaseAd implements BannerAd {

    public BaseBannerAd(Context context, AdInstanceDefinition definition) {
        super(context, definition);
    }

    /**
     * 刚显示时的时间
     */
    private long shownStartTime;

    /**
     * 显示结束时总的显示时间，不包括最后一次显示
     */
    private long accumulatedTime = 0;

    /**
     * Between startShowing and stopShowing; while false the current span is not counted.
     */
    private boolean showing;

    @Override
    public void startShowing() {
        // Starts a new span; accumulatedTime is kept.
        this.shownStartTime = System.currentTimeMillis();
        this.showing = true;
    }

    @Override
    public void stopShowing() {
        // Adds the span since the last startShowing to the total.
        long timeSpan = System.currentTimeMillis() - shownStartTime;
        accumulatedTime += timeSpan;
        this.showing = false;
    }

    @Override
    public boolean isOvertime() {
        long toExpire = getThreshold() - getShownTime();
        return toExpire <= 0;
    }
    
    /**
     * 返回总的显示时间，单位ms
     */
    @Override
    public long getShownTime() {
        // Example: 20000 accumulated plus a span started 5000 ms ago gives 25000; after
        // stopShowing only the accumulated time counts. While showing with shownStartTime 0 this
        // is about the current epoch time, so isOvertime is true.
        return (showing ? System.currentTimeMillis() - shownStartTime : 0) + accumulatedTime;
    }

    @Override
    public long getThreshold() {
        // Tiers are checked highest first; an ad in no tier gets 70 s.
        AdInstanceDefinition def = getAdConfig();
        if (def.isTierFour())
            return 120*1000;
        if (def.isTierThree())
            return 110*1000;
        if (def.isTierTwo())
            return 80*1000;
        if (def.isTierOne())
            return 60*1000;
        
        return 70 * 1000;
    }

    @Override
    public void markOvertime() {
        this.status = AdInterface.AdStatus.Shown_Overtime;
    }

    @Override
    protected boolean failsOnInitError() {
        return true;
    }

    @Override
    protected void onRetryLoaded() {
        // A reloaded ad starts timing from zero.
        this.accumulatedTime = 0;
        this.shownStartTime = 0;
    }
}
