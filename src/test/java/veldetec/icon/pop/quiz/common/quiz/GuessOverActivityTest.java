/*
 * A Robolectric test of the end screen. It checks that the promo app name shows the top-priority
 * bundled app. The download button must open that app's store page, and the check button must open
 * this app's own store page.
 */
package veldetec.icon.pop.quiz.common.quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import logo.quiz.game.f5.logos.quiz.game.GuessOverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import veldetec.icon.pop.quiz.common.R;

/**
 * Job 7: the end screen offers the top promo app and this app's own store page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessOverActivityTest {

	@Test
	public void showsTheTopPromoAppAndOpensTheStorePages() {
		GuessOverActivity over = Robolectric.buildActivity(GuessOverActivity.class).setup().get();
		// the top-priority app of the bundled config
		assertEquals("Color Match Puzzle", ((TextView) over.findViewById(R.id.tv_promo_app_name)).getText().toString());

		over.findViewById(R.id.btn_download_promo_app).performClick();
		assertEquals("market://details?id=com.example.promo.colors", shadowOf(over).getNextStartedActivity().getDataString());

		// The check button opens the store page of this app's own package.
		over.findViewById(R.id.btn_guess_over_check).performClick();
		Intent check = shadowOf(over).getNextStartedActivity();
		assertEquals("market://details?id=logo.quiz.game.f5.logos.quiz.game", check.getDataString());
	}
}
