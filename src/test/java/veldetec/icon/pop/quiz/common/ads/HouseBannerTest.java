/*
 * A Robolectric test that opens the main menu and checks that the house banner at the bottom is
 * visible with an image loaded. It also checks that a click on the banner starts a store view
 * intent for HouseAdManager.clickUrl. The click goes straight to the image view, so it relies on
 * the listener being set on that view.
 */
package veldetec.icon.pop.quiz.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mimetra.R;
import com.mimetra.ad.HouseAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

/**
 * Job 15: the main menu shows the house banner, and a click on it opens its app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseBannerTest {

    @Test
    public void bannerShowsAndItsClickOpensTheStorePage() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImageView banner = (ImageView) menu.findViewById(R.id.houseAdImgView);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adsBottom).getVisibility());
        assertNotNull(banner.getDrawable());

        banner.performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI uses clickUrl as the package id, so the test expects clickUrl to hold a
        // package name.
        assertEquals("market://details?id=" + HouseAdManager.clickUrl, store.getDataString());
    }
}
