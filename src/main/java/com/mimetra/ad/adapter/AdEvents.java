package com.mimetra.ad.adapter;

/**
 * Callback types handed to the ad adapters.
 */
public final class AdEvents {

    /**
     * Callback of a video adapter; it declares no events of its own.
     */
    public interface Listener {
    }
}
