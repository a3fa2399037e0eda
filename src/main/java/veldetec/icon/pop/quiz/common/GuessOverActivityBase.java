/*
 * Builds a screen that loads its layout, shows a banner ad, fills a promotion card and registers
 * the window's root view with the ad tracker, all once in onCreate. The check button and the promo
 * download button each play the button sound and then open a store page. The check button opens
 * this app's own package; the download button opens the promoted app, or a fixed fallback package
 * when no promo app is returned. refreshUi and the resume/pause overrides add nothing beyond the
 * base class, so the screen is not redrawn after creation.
 */
package veldetec.icon.pop.quiz.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.IntentUtil;

import veldetec.icon.pop.quiz.common.resource.SoundManager;

public abstract class GuessOverActivityBase extends BaseQuizActivity {


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void refreshUi() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.ResIds.activity_guess_over);
        // The banner and the promo card are both set up after setContentView, because they look up
        // views in that layout.
        handleBannerAd();

        setupPromoApp();

        AdTracker.getInstance(this).trackView(getWindow().getDecorView());
    }

    public void onClickCheckButton(View view) {
        SoundManager.playButton(this);

        // getPackageName() is this app's own package, so the store page opened is the one for the
        // running app.
        IntentUtil.openAppPage(this, getPackageName());
    }

    /**
     * Fills the promo card from the top-priority promo app. With no promo app, the download button
     * opens the fixed package below. If the icon for a promo app does not load, the layout keeps
     * its default icon.
     */
    private void setupPromoApp() {
        final TextView appName = findViewById(ResourceIds.ViewIds.tv_promo_app_name);
        ImageView appIcon = findViewById(ResourceIds.ViewIds.image_promo_app_icon);

        Button downloadButton = findViewById(ResourceIds.ViewIds.btn_download_promo_app);

        final PromoApp promoApp = PromoAppLoader.getTopPriorityPromoApp
                (this, false, true, PromoApp.InterstitialCheck.Dont_Care);
        if (promoApp == null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButton(GuessOverActivityBase.this);
                    String packageName = "four.pics.one.word.whats.the.word.a4pics1word";
                    IntentUtil.openAppPage(GuessOverActivityBase.this, packageName);
                }
            });
        } else {
            // The string passed here only labels the caller of the icon lookup. A null result
            // leaves the layout's default icon in place.
            Bitmap icon = AppResourceManager.getInstance().getPromoAppIcon(this, promoApp, "GuessOverActivityBase.setupPromoAppInformation");
            appName.setText(promoApp.appName);
            if (icon != null) {
                appIcon.setImageBitmap(icon);
            }

            // The listener captures the final promoApp chosen when the screen was built, so a
            // later change in promo priority does not alter where this button leads.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButton(GuessOverActivityBase.this);
                    IntentUtil.openAppPage(GuessOverActivityBase.this, promoApp.packageName);
                }
            });
        }
    }
}
