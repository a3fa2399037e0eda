/*
 * Drives the real main menu into the more-games grid and checks the grid and its download button.
 * The menu's handler is called directly, and the intent it starts is captured and used to build
 * the grid activity. Each adapter cell is then inflated to check its name and icon. A tap on the
 * first download button must open a store view intent and record the package for an install award.
 */
package com.mimetra.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.promo.PromoAppInstallationTracker;

import logo.quiz.game.f5.logos.quiz.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: the more-games grid as the main menu's more-games handler opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesActivityTest {

    @Test
    public void listsThePromoAppsAndATapOpensTheAppsStorePage() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the click handler directly with no view; only the intent it starts is read.
        menu.onClickMoreGamesButton(null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MoreGamesActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the grid from the captured intent so it gets whatever extras the menu sent.
        MoreGamesActivity moreGames = Robolectric.buildActivity(MoreGamesActivity.class, intent).setup().get();

        GridView grid = (GridView) moreGames.findViewById(R.id.more_games_grid);
        ListAdapter adapter = grid.getAdapter();
        String[] names = {"Color Match Puzzle", "Word Garden", "Number Stacks"};
        // The adapter must hold exactly these three apps, in this order.
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = adapter.getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.promo_app_name)).getText().toString());
            ImageView icon = (ImageView) cell.findViewById(R.id.promo_app_icon);
            // The cast also fails the test if the icon holds any other kind of drawable.
            assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        }

        adapter.getView(0, null, grid).findViewById(R.id.button_download).performClick();
        Intent page = shadowOf(moreGames).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.example.promo.colors", page.getDataString());
        // The package is looked for in the string form of whatever getPackagesToAward returns.
        assertTrue(PromoAppInstallationTracker.getPackagesToAward(moreGames).toString().contains("com.example.promo.colors"));
    }
}
