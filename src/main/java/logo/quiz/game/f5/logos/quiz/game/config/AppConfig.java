/*
 * Sets the ad and app fields inherited from AppMetaDataBase when initAds runs: banner,
 * interstitial and house-ad options are turned on, native and award-install ads off, and a project
 * tag and short name are given.
 */
package logo.quiz.game.f5.logos.quiz.game.config;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataBase;

public class AppConfig extends AppMetaDataBase {

    @Override
    public void initAds(Context context) {
        // Each line overwrites an inherited field, so every call to initAds puts these values back
        // whatever was set before.
        reservedFlag1 = false;
        reservedFlag2 = false;
        reservedFlag3 = false;
        isWhiteApp = false;
        isCDR_DRT = false;
        isCDR_DRT_OA = false;

        isAdBannerEnable = true;
        isHouseAdBannerEnable = true;
        isAdInterstitialEnable = true;
        isHouseAdInterstitialEnable = true;
        isATSHInAdt = false;

        isHouseAdBubble2ndEnable = true;
        reservedFlag5 = true;

        isNativeAdEnable = false;

        isAwardInstallEnable = false;
        reservedFlag6 = false;
        reservedFlag7 = false;
        reservedFlag8 = false;
        reservedFlag9 = false;
        reservedFlag10 = false;
        reservedFlag11 = false;
        reservedFlag12 = false;
        reservedFlag13 = false;
        reservedFlag14 = true;
        tagRealProject = 28;
        shortName = "GTB_5";
    }
}
