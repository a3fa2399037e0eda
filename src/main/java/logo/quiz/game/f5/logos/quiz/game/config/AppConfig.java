package logo.quiz.game.f5.logos.quiz.game.config;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataBase;

public class AppConfig extends AppMetaDataBase {

    /**
     * Sets every ad flag explicitly. Only banner, interstitial and bubble ads are enabled, each
     * with its house-ad counterpart.
     */
    @Override
    public void initAds(Context context) {
        edEnabled = false;
        edAdEnabled = false;
        edHouseAdEnabled = false;
        whiteAppEnabled = false;
        cdrDrtEnabled = false;
        cdrDrtOaEnabled = false;

        adBannerEnabled = true;
        houseAdBannerEnabled = true;
        adInterstitialEnabled = true;
        houseAdInterstitialEnabled = true;
        atshInAdtEnabled = false;

        houseAdBubble2ndEnabled = true;
        bubbleAdEnabled = true;

        // Native ads and every legacy feature stay off.
        nativeAdEnabled = false;

        awardInstallEnabled = false;
        legacyAdEnabled = false;
        legacyBannerEnabled = false;
        legacyInterstitialEnabled = false;
        legacyHouseAdEnabled = false;
        legacyBubbleEnabled = false;
        legacyNativeAdEnabled = false;
        legacyOfferEnabled = false;
        legacyPromoEnabled = false;
        legacyDefaultOn = true;
        appNumber  = 28;
        shortName = "GTB_5";
    }
}
