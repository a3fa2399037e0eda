package com.mimetra.ad.adapter;

/**
 * Chartboost adapter. Only its presence is checked.
 */
public interface InterstitialAdapter {
}
