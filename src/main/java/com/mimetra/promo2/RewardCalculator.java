/*
 * Works out how many coins or hints a promoted app's install earns. An app already awarded, or a
 * rewardType of No_Award or null, earns 0. Otherwise a high-priority app earns the higher amount:
 * 400 rather than 250 coins, or 20 rather than 6 hints.
 */
package com.mimetra.promo2;

import android.content.Context;

import com.mimetra.promo.PromoAppInstallationTracker;

public class RewardCalculator {
	public RewardType rewardType;
	
	public int calculateReward(Context ctx, PromoApp promoApp) {
		int awardNum = 0;
		boolean alreadyAwarded = PromoAppInstallationTracker.isAwarded(ctx, promoApp.packageName, promoApp.appName);
		if (!alreadyAwarded) {
			if (rewardType == RewardType.Award_Coins) {
				awardNum = promoApp.isHighPriority() ? 400 : 250;
			} else if (rewardType == RewardType.Award_Hints) {
				awardNum = promoApp.isHighPriority() ? 20 : 6;
			}
		}
		
		return awardNum;
	}
	
	public static enum RewardType {
		No_Award, Award_Coins, Award_Hints;
	}
}
