/*
 * Callbacks for the three ways a rewarded video can end: completed, skipped or error.
 */
package com.mimetra.ad.reward;

public interface RewardedVideoAdListener {

    void onRewardCompleted();

    void onRewardSkipped();
    
    void onRewardError();
}
