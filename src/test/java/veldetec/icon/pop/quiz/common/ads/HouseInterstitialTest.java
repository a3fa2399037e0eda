/*
 * Tests when starting a screen shows the house interstitial, a PromoAppDialog. setUp resets the
 * process-wide bookkeeping, and open builds a screen, drains the looper and returns the promo
 * dialogs still showing. With three launches counted, the options screen shows none, the main menu
 * shows exactly one, and a screen opened right after closing it shows none. Right after a recorded
 * launch time, the main menu shows none.
 */
package veldetec.icon.pop.quiz.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.ad.HouseAdConfig;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.util.AppOpenCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;
import logo.quiz.game.f5.logos.quiz.game.StageListActivity;
import veldetec.icon.pop.quiz.common.view.OptionActivityDialog;

/**
 * Job 15: a screen start shows the house interstitial (the promo app dialog) when the rules allow.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseInterstitialTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the interstitial bookkeeping lives for the process: start from "none shown yet"
        HouseAdConfig.reset(context);
    }

    /**
     * getShownDialogs holds every dialog shown in this test. Filtering on isShowing drops closed
     * ones, so each call counts only dialogs still on screen, including any left open by an
     * earlier call.
     */
    private ArrayList<Dialog> open(Class<? extends Activity> screen) {
        Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<Dialog> shown = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PromoAppDialog && dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void showsOnAScreenStartButNotOnABlockingScreenNorTwiceWithinTheInterval() {
        // Three launches are counted so that the early-launch wait exercised in the second test
        // does not apply here.
        for (int i = 0; i < 3; i++) {
            AppOpenCounter.update(context, true);
        }

        // the options screen blocks interstitials
        assertEquals(0, open(OptionActivityDialog.class).size());

        ArrayList<Dialog> shown = open(MainActivity.class);
        assertEquals(1, shown.size());
        // the top-priority promo app of the bundled config
        assertEquals("Color Match Puzzle",
                ((TextView) shown.get(0).findViewById(R.id.promo_app_name)).getText().toString());
        // The dialog must be closed here; otherwise the next open would count it again while it is
        // still showing.
        shown.get(0).findViewById(R.id.close_btn).performClick();

        // The stage list opens within the interval after the main menu's dialog, so it shows none.
        assertEquals(0, open(StageListActivity.class).size());
    }

    @Test
    public void noneRightAfterAnEarlyLaunch() {
        // the first two launches wait 30 s after the launch ("launch_int_ad_param" 2,30)
        FacebookPages.recordTimestamp(context);
        open(OptionActivityDialog.class);

        assertTrue(open(MainActivity.class).isEmpty());
    }
}
