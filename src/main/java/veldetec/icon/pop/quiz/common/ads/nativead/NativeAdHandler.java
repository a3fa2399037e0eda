/*
 * Static helpers for the house native ad shown inside lists. fetchPromoAd picks a promo app when
 * metadata enables native ads, and insertAdIntoList splices it into a list at a given slot.
 * createAdItemView inflates one of two templates and fills whatever views that template holds.
 * recordAdShown and onAdClicked log analytics, and update the promo loader's counters or open the
 * app's page. getAdInterval gives the spacing the stage list uses to decide which openings get an
 * ad.
 */
package veldetec.icon.pop.quiz.common.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.ad.HouseAdConfig;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;

import java.util.ArrayList;

public class NativeAdHandler {

	/**
	 * With a null promoAd it returns a plain copy and ignores adPosition. Otherwise the result is
	 * one longer: items before adPosition keep their index, the ad sits at adPosition, and later
	 * items shift up by one, so [A, B, C] with adPosition 2 becomes [A, B, ad, C]. In that case
	 * adPosition must be from 0 to list.size() so every read stays inside the list.
	 */
	public static <T> ArrayList<Object> insertAdIntoList(PromoApp promoAd, int adPosition, ArrayList<T> list) {
		ArrayList<Object> result = null;

		if(promoAd == null) {
			if(DebugLog.enabled) DebugLog.log("NativeAdHandler", "putNativeAdInStages -- no promo app");

			result = new ArrayList<Object>(list.size());

			for (T t : list) {
				result.add(t);					
			}
		} else {
			result = new ArrayList<Object>(list.size() + 1);

			for (int i = 0; i < list.size() + 1; i++) {
				if(i != adPosition) {
					if(i < adPosition) 
						result.add(list.get(i));
					else 
						result.add(list.get(i - 1));
				} else {
					result.add(promoAd);
				}				
			}
		}

		return result;
	}

	/**
	 * Returns null when native ads are disabled in the app metadata, and callers treat null as no
	 * ad; the way value 1 matches the one recordAdShown increments.
	 */
	public static PromoApp fetchPromoAd(Activity activity) {
		if(AppMetaDataHandler.getAppMetaData(activity).isNativeAdEnable) 
			return PromoAppLoader.getPlanPromoAppForWay(
					activity.getApplicationContext(), 
					1, 
					true,
					HouseAdConfig.shouldShowInterstitialAfterLimit(activity),
														PromoApp.InterstitialCheck.Dont_Care);
		else return null;
	}

	/**
	 * call this method only when promoApp is not null
	 */
	public static View createAdItemView(final Activity activity, LayoutInflater inflater, int layoutType, final PromoApp promoApp, final String analyticsTag) {
		// layoutType 1 and 2 select the two templates; IconGridAdapter alternates between them by
		// launch count parity.
		int layout = -1;
		if(layoutType == 1)
			layout = R.layout.widget_house_native_ad_template_1;
		else if(layoutType == 2) 
			layout = R.layout.widget_house_native_ad_template_2;


		View view = inflater.inflate(layout, null);
		// Each lookup below is null-checked, so a template that lacks a given view simply skips
		// that part.
		View featurePic = view.findViewById(R.id.promo_app_feature_img);

		// The feature picture is filled only when the promo's image differs from its icon, and it
		// then becomes a second click target beside the download button.
		if(featurePic != null && promoApp.iconDiffersFromImage()) {
			ImageView featurePicView = (ImageView)featurePic;

			Bitmap bitmap = AppResourceManager.getInstance().getPromoAppImage(activity, promoApp, "NativeAdHandler.createNativeAdListItemView 1");

			if(bitmap != null) featurePicView.setImageBitmap(bitmap);

			featurePicView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NativeAdHandler.onAdClicked(activity, promoApp, analyticsTag);
				}
			});
		}

		View icon = view.findViewById(R.id.promo_app_icon);

		if(icon != null) {
			ImageView imageView = (ImageView)icon;
			imageView.setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp, "NativeAdHandler.createNativeAdListItemView 2"));
		}

		View name = view.findViewById(com.mimetra.R.id.promo_app_name);

		if(name != null) {
			TextView textView = (TextView)name;
			textView.setText(promoApp.appName);
		}

		View words = view.findViewById(com.mimetra.R.id.promo_app_words);

		if(words != null) {
			TextView textView = (TextView)words;
			textView.setText(promoApp.promoDesc);
		}

		Button downloadButton = view.findViewById(R.id.button_download);

		if(downloadButton != null) {
			downloadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NativeAdHandler.onAdClicked(activity, promoApp, analyticsTag);
				}
			});
		}
		
		View layoutAwardCoins = view.findViewById(R.id.layout_award_coins);

		// The coin reward row is hidden unless metadata enables install awards; high-priority
		// promos advertise the large install bonus, others the standard one.
		if(layoutAwardCoins != null) {
			if(!AppMetaDataHandler.getAppMetaData(activity).isAwardInstallEnable) {
				layoutAwardCoins.setVisibility(View.GONE);
			} else {
				layoutAwardCoins.setVisibility(View.VISIBLE);
				
				TextView textPlusXX = view.findViewById(R.id.text_plus_xx);
				int coins = promoApp.isHighPriority() ? GameProcessor.INSTALL_COINS_LARGE_BONUS : GameProcessor.INSTALL_COINS_NO_1;
				
				textPlusXX.setText(String.format(activity.getString(R.string.plus_xx), String.valueOf(coins)));
			}
		}
		
		return view;

	}

	/**
	 * IconGridAdapter calls this on every getView of the ad row, so each bind counts as one show
	 * for analytics and for the loader's way and show counters.
	 */
	public static void recordAdShown(Activity activity, PromoApp promoApp, String analyticsTag) {
		FlurryAnalytics.logPromoEvent(activity.getApplicationContext(), analyticsTag, promoApp.packageName);

		PromoAppLoader.incrementPromoWayCount(1);

		PromoAppLoader.increaseShowCount(promoApp);
	}


	/**
	 * Logs the click under the caller's tag and opens the promoted package's app page through
	 * IntentUtil. It then passes the package and app name to
	 * PromoAppInstallationTracker.markToAward.
	 */
	public static void onAdClicked(Activity activity, PromoApp promoApp, String analyticsTag) {
		Context context = activity.getApplicationContext();
		FlurryAnalytics.logPromoEvent(context, analyticsTag, promoApp.packageName);
		IntentUtil.openAppPage(activity, promoApp.packageName);

		PromoAppInstallationTracker.markToAward(
				activity, 
				promoApp.packageName, promoApp.appName);
	}

	/** 
	 * Interval used to decide on which stage list openings the native ad is shown:
	 * 2 when houseNativeAdType is 3, otherwise 3.
	 */
	public static int getAdInterval(Activity activity) {
		int houseNativeAdType = AppMetaDataHandler.getAppMetaData(activity).houseNativeAdType;
		
		// The starting value is overwritten by every branch of the switch below.
		int result = 2;

		switch (houseNativeAdType) {
		case 1:
		case 2:
		case 4:
		case 5:
			result = 3;
			break;
		case 3:
			result = 2;
			break;
		default:
			result = 3;
			break;
		}

		return result;
	}
}
