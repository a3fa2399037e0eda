/*
 * Contract for a survey provider: callers limit it to included or excluded activity names, show
 * the survey, and attach the AdMarker objects of the screens that offer it.
 */
package com.mimetra.ad.adapter;

import com.mimetra.ad.marker.AdMarker;

/**
 * Survey provider (Pollfish): the activities it may appear in, showing the survey, and the
 * markers of the screens that offer it. show/showSurvey and addListener/addMarker/setMarker are
 * the names its callers use for the same two calls.
 */
public interface InterstitialProvider {

    void setIncludedActivities(String[] activityNames);

    void setExcludedActivities(String[] activityNames);

    void show();

    void showSurvey();

    void addListener(AdMarker marker);

    void addMarker(AdMarker marker);

    void setMarker(AdMarker marker);
}
