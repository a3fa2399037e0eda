/*
 * A concrete promo app view that adds nothing of its own; the PromoAppViewBase constructor fills
 * the given layout.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.mimetra.promo2.PromoApp;

public class PromoAppView extends PromoAppViewBase {

	public PromoAppView(Activity activity, PromoApp promoApp, ViewGroup promoAppReportLayout) {
		super(activity, promoApp, promoAppReportLayout);
	}

}
