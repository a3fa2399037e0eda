/*
 * Holds one promoted app parsed from a JSON object: its store link, artwork names and URLs,
 * display flags and a priority used for ordering and rewards. The JSON constructor requires the
 * core string and boolean keys and throws JSONException when any of them is missing. Optional keys
 * instead get defaults or stay null, and only a log line is written. PromoPriorityComparator sorts
 * apps by ascending priority, and isHighPriority marks a priority of 3 or less.
 */
package com.mimetra.promo2;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import com.mimetra.util.DebugLog;

public class PromoApp {
	private String logTag = "AppConfig.PromoApp";
	public String appName;
	public String appShortName;
	public String packageName;
	public String promoDesc;
	public String iconUrl;
	public String iconLocalName;
	public String imageUrl;
	public String imageLocalName;
	private String appLink;

	public boolean enablePromo;
	public boolean canInterstitial;
	public int priority;
	public int promoType = 1;

	/**
	 * 7 holds only for objects from the no-argument constructor; the JSON constructor uses 9 when
	 * the key is absent.
	 */
	public int supportApiLevel = 7;

	public String gpRating;
	public String gpRatingCount;
	public String ftBkColor;

	public PromoApp(JSONObject jObj) throws JSONException {
		appName = jObj.getString("app_name");
		try {
			// A missing short name leaves appShortName null.
			appShortName = jObj.getString("app_short_name");
		} catch (JSONException e) {
			DebugLog.d(logTag, "PromoApp parsed error: No [app_short_name] for " + appName);
		}
		packageName = jObj.getString("package_name");
		promoDesc = jObj.getString("promo_desc");
		iconUrl = jObj.getString("icon_url");
		iconLocalName = jObj.getString("icon_local_name");
		imageUrl = jObj.getString("image_url");
		imageLocalName = jObj.getString("image_local_name");
		appLink = jObj.getString("app_link");
		enablePromo = jObj.getBoolean("enable_promo");
		try {
			canInterstitial = jObj.getBoolean("can_interstitial");
		} catch (JSONException e) {
			// A missing can_interstitial defaults to true, so the app may be used as an
			// interstitial unless the JSON says otherwise.
			canInterstitial = true;
			DebugLog.d(logTag, "PromoApp parsed error: No [can_interstitial] for " + appName);
		}
		
		try {
			priority = jObj.getInt("priority");
		} catch (JSONException e) {
			DebugLog.d(logTag, "No priority value. Set it to 9.");
			// 9 is above the high-priority limit of 3, so an app without a priority is never high
			// priority.
			priority = 9;
		}

		try {
			supportApiLevel = jObj.getInt("support_api_level");
		} catch (JSONException e) {
			// The log call is wrapped for NoClassDefFoundError so parsing still completes when the
			// logging class cannot be loaded; the fallback prints to standard output.
			try {
				DebugLog.d(logTag, "No support_api_level value. Set it to 9.");
		    } catch (java.lang.NoClassDefFoundError err) {
		    	System.out.println("NoClassDefFoundError -- " + err.getMessage());
		    }

			supportApiLevel = 9;
		}
		
		try {
			gpRating = jObj.getString("gp_rating");
		} catch (JSONException e) {
			try {
				DebugLog.d(logTag, "No gp_rating value.");
		    } catch (java.lang.NoClassDefFoundError err) {
		    	System.out.println("NoClassDefFoundError -- " + err.getMessage());
		    }
		}
		
		try {
			gpRatingCount = jObj.getString("gp_rating_count");
		} catch (JSONException e) {
			try {
				DebugLog.d(logTag, "No gp_rating_count value.");
		    } catch (java.lang.NoClassDefFoundError err) {
		    	System.out.println("NoClassDefFoundError -- " + err.getMessage());
		    }
		}
		
		try {
			ftBkColor = jObj.getString("ft_bk_color");
		} catch (JSONException e) {
			try {
				DebugLog.d(logTag, "No ft_bk_color value.");
		    } catch (java.lang.NoClassDefFoundError err) {
		    	System.out.println("NoClassDefFoundError -- " + err.getMessage());
		    }
		}
	}

	public PromoApp() { }

	public boolean isHighPriority() {
		// Example: priority 3 gives true, 4 gives false, and the JSON default of 9 gives false.
		return priority <= 3;
	}
	
	public boolean iconDiffersFromImage() {
		// Compares the local file names, ignoring case. A null iconLocalName, possible only with
		// the no-argument constructor, throws NullPointerException.
		return !iconLocalName.equalsIgnoreCase(imageLocalName);
	}

	public enum InterstitialCheck{
		Dont_Care,
		Check_False,
		Check_True;
	}
	
	/**
	 * The smaller the priority value, the higher priority of the promo should have
	 */
	public static class PromoPriorityComparator implements Comparator {
		/**
		 * Raw Comparator: any element that is not a PromoApp throws ClassCastException.
		 */
		@Override
		public int compare(Object p1, Object p2) {
			return compareByPriority((PromoApp)p1, (PromoApp)p2);
		}
		
		public int compareByPriority(PromoApp p1, PromoApp p2) {
			// Ascending: p1 with priority 2 against p2 with priority 5 returns -1, so p1 sorts
			// first; equal priorities compare as 0.
			if (p1.priority == p2.priority) {
				return 0;
			} else if (p1.priority > p2.priority) {
				return 1;
			} else {
				return -1;
			}
		}
	}
}
