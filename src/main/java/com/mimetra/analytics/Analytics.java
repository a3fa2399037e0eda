package com.mimetra.analytics;

/**
 * An app's extra analytics, returned by BaseAppMetaContext.getAnalytics(); this app has none.
 */
public interface Analytics {
}
