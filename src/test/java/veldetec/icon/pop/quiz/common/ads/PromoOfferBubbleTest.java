/*
 * A Robolectric test of when the main menu shows the promo offer bubble. Each
 * AppOpenCounter.update counts one launch. A menu built after two launches keeps the bubble GONE,
 * and one built after the third shows it, labelled with one of the bundled promo apps. Any of the
 * three names is accepted, since which app is chosen is not fixed.
 */
package veldetec.icon.pop.quiz.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.util.AppOpenCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

/**
 * Job 2: the main menu shows the promo offer bubble from the third launch on.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoOfferBubbleTest {

    @Test
    public void bubbleAppearsFromTheThirdLaunch() {
        Context context = RuntimeEnvironment.getApplication();
        AppOpenCounter.update(context, true);
        AppOpenCounter.update(context, true);
        // The count is read when the menu is set up, so each menu is built after its updates.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.todayOfferContainer).getVisibility());

        AppOpenCounter.update(context, true);
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, third.findViewById(R.id.todayOfferContainer).getVisibility());
        // one of the bundled config's promo apps
        assertTrue(Arrays.asList("Color Match Puzzle", "Word Garden", "Number Stacks").contains(
                ((TextView) third.findViewById(R.id.todayOfferLabel2)).getText().toString()));
    }
}
