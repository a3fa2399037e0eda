/*
 * Fills a promo app layout with one app's data: icon, feature image, name, description, rating
 * stars, rating count and a feature colour. The constructor stores the app and then calls the
 * protected setters in a fixed order. Each setter looks up its own view by id in the given layout,
 * and most of them skip their part when the layout lacks that view. Subclasses can override the
 * setters, but because the setters run from this constructor, an override executes before the
 * subclass's own fields are initialised.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.util.DebugLog;

public abstract class PromoAppViewBase {
    private PromoApp promoApp;

    public PromoAppViewBase(Activity activity, PromoApp promoApp, ViewGroup promoAppReportLayout) {
        this.promoApp = promoApp;

        setPromoAppIcon(activity, promoAppReportLayout);
        setFeatureImage(activity, promoAppReportLayout);
        setPromoAppName(activity, promoAppReportLayout);
        setPromoAppWords(activity, promoAppReportLayout);
        setRatingStars(activity, promoAppReportLayout);
        setRatingCount(activity, promoAppReportLayout);
        setFeatureBkColor(activity, promoAppReportLayout);
    }


    protected void setPromoAppIcon(Activity activity, ViewGroup promoAppReportLayout) {
        View promoAppIcon = promoAppReportLayout.findViewById(R.id.promo_app_icon);
        if (promoAppIcon != null) {
            // The icon is whatever AppResourceManager returns at construction time; this view does
            // not update it later.
            Bitmap promoAppIconBmp = AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp,
                    PromoAppViewBase.class.getSimpleName() + ".setPromoAppIcon");
            ((ImageView) promoAppIcon).setImageBitmap(promoAppIconBmp);
        }
    }

    protected void setFeatureImage(Activity activity, ViewGroup promoAppView) {
        ImageView promoAppFeatureImg = promoAppView.findViewById(R.id.promo_app_feature_img);
        if(promoAppFeatureImg != null){
            try {
                // The feature image is replaced only when the app's image differs from its icon
                // and a bitmap comes back; otherwise the layout's own image stays. Any exception
                // from the lookup is logged and leaves the view unchanged.
                if (promoApp.iconDiffersFromImage()) {
                    Bitmap promoAppImageBmp = AppResourceManager.getInstance().getPromoAppImage(activity, promoApp,
                            PromoAppViewBase.class.getSimpleName() + ".setPromoAppFeatureImg");
                    if (promoAppImageBmp != null) {
                        promoAppFeatureImg.setImageBitmap(promoAppImageBmp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e(PromoAppViewBase.class.getSimpleName(), e.getLocalizedMessage());
            }
        }
    }

    protected void setPromoAppName(Activity activity, ViewGroup promoAppReportLayout) {
        View promoAppNameView = promoAppReportLayout.findViewById(R.id.promo_app_name);
        if (promoAppNameView != null) {
            ((TextView) promoAppNameView).setText(promoApp.appName);
        }
    }

    protected void setPromoAppWords(Activity activity, ViewGroup promoAppView) {
        View promoAppWordsView = promoAppView.findViewById(R.id.promo_app_words);
        if (promoAppWordsView != null) {
            ((TextView) promoAppWordsView).setText(promoApp.promoDesc);
        }
    }


    protected void setRatingStars(Activity activity, ViewGroup promoAppView) {
        final String rating = promoApp.gpRating;
        // A null rating leaves all star views as the layout defines them.
        if(rating == null){
            if(DebugLog.isVerbose) DebugLog.log("PromoAppViewBase","rating of Promo App ["+promoApp.appName+"] is NULL!");
            return;
        }

        try {
            if(DebugLog.isVerbose) DebugLog.log("PromoAppViewBase","rating of Promo App ["+promoApp.appName+"], - "+promoApp.gpRating);

            // The rating is split at dots, so "4.3" gives integer part "4" and decimal part "3". A
            // rating without a dot makes the index-1 lookup throw, and the catch below logs it, so
            // no star changes. A decimal part longer than one digit, such as "35", matches no case
            // in the switch.
            String integerStar = rating.split("\\.")[0];
            String dotStar = rating.split("\\.")[1];
            if(DebugLog.isVerbose) DebugLog.log("PromoAppViewBase","rating of Promo App ["+promoApp.appName+"], integerStar - "+integerStar+", dotStar - "+dotStar);

            ImageView dotStarImg = null;

            // Only the star after the whole stars gets a partial image: 4.x uses the 5th star view
            // and 3.x the 4th. For other integer parts dotStarImg stays null, and a matching case
            // below then throws into the catch.
            if(integerStar.equals("4")){
                dotStarImg = promoAppView.findViewById(R.id.rating_star_5th);
            }else if(integerStar.equals("3")){
                dotStarImg = promoAppView.findViewById(R.id.rating_star_4th);
            }

            // Digit 0 shows an empty star, and 1 to 9 pick the matching partial drawable. For
            // example, "3.7" puts star_dot_7 on the 4th star. The whole stars before it are not
            // set in this method.
            switch (dotStar){
                case "0": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_empty)); break;
                case "1": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_1)); break;
                case "2": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_2)); break;
                case "3": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_3)); break;
                case "4": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_4)); break;
                case "5": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_5)); break;
                case "6": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_6)); break;
                case "7": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_7)); break;
                case "8": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_8)); break;
                case "9": dotStarImg.setImageBitmap(ImageLoader.loadFromResource(activity, R.drawable.star_dot_9)); break;
            }
        }catch (Exception e){
            e.printStackTrace();
            DebugLog.e(PromoAppViewBase.class.getSimpleName(), e.getLocalizedMessage());
        }
    }


    protected void setRatingCount(Activity activity, ViewGroup promoAppView) {
        View promoAppRatingCountView = promoAppView.findViewById(R.id.promo_app_rating_count);
        if(promoAppRatingCountView != null){
            // A null count hides the count view entirely instead of showing empty text.
            if(promoApp.gpRatingCount == null){
                if(DebugLog.isVerbose) DebugLog.log("PromoAppViewBase","ratingCount of Promo App ["+promoApp.appName+"] is NULL!");
                promoAppRatingCountView.setVisibility(View.GONE);
            }else {
                ((TextView) promoAppRatingCountView).setText(promoApp.gpRatingCount);
            }
        }
    }

    protected void setFeatureBkColor(Activity activity, ViewGroup promoAppView) {
        // A layout without the center panel also leaves the download button's text colour
        // untouched.
        View centerContentPanel = promoAppView.findViewById(R.id.center_content_panel);
        if (centerContentPanel != null) {
            if (promoApp.ftBkColor == null) {
                if(DebugLog.isVerbose) DebugLog.log("PromoAppViewBase","featureBkColor of Promo App ["+promoApp.appName+"] is NULL!");
                return;
            }

            try {
                // The same colour string paints the panel background and the download button text.
                // Color.parseColor throws on an unparseable string before either is changed, and
                // the catch logs it.
                centerContentPanel.setBackgroundColor(Color.parseColor(promoApp.ftBkColor));
                Button downloadBtn = promoAppView.findViewById(R.id.button_download);
                if(downloadBtn != null){
                    downloadBtn.setTextColor(Color.parseColor(promoApp.ftBkColor));
                }
            }catch (Exception e){
                e.printStackTrace();
                DebugLog.e(PromoAppViewBase.class.getSimpleName(), e.getLocalizedMessage());
            }
        }
    }


}
