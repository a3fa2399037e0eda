/*
 * After the framework splash work, gotoMainActivity starts MainActivity and finishes the splash,
 * so back does not return to it.
 */
package logo.quiz.game.f5.logos.quiz.game;

import android.content.Intent;

import com.mimetra.splash.BaseSplashActivity;

/**
 * The launcher: the framework splash runs the start-up tasks, then the main menu opens.
 */
public class SplashActivity extends BaseSplashActivity {
    @Override
    protected void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
