/*
 * Runs the app headless in Robolectric against a local config server and prints the screen the
 * launcher leads to. It starts the server, sets "config.server.url" and opens the manifest's
 * launcher activity. It then advances the main looper in 100 ms steps until the launcher starts
 * another activity, or gives up after 60 s. It opens that activity and walks its view tree and any
 * showing dialogs, printing visible non-empty texts with buttons in brackets. The server is
 * stopped in finally whatever happens.
 */
package logo.quiz.game.f5.logos.quiz.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.stub.ConfigServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dalvik.system.CloseGuard;

/**
 * The README's start command, not a test (surefire runs it only when named: -Dtest=AppHost).
 * It is the phone's part: it launches the app's launcher activity from the manifest, runs the main
 * thread while the splash does its start-up work, opens the screen the splash starts and prints
 * what that screen shows (visible texts, buttons and dialogs on top). The config server the app
 * asks is the stand-in on this machine ("config.server.url").
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // As Android's ActivityThread does: no leak reports on the console.
        CloseGuard.setEnabled(false);
        Context context = RuntimeEnvironment.getApplication();
        // Starts the config server and points the app at its actual port through the property.
        HttpServer configServer = ConfigServer.start(0, 101, context.getPackageName());
        System.setProperty("config.server.url", "http://127.0.0.1:" + configServer.getAddress().getPort());
        try {
            // The launcher comes from the manifest's launch intent, so the host follows whichever
            // activity is declared there.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity launcher = open(launch);
            System.out.println("Started " + launch.getComponent().getShortClassName() + " (launcher), waiting for it to go on");

            Intent next = null;
            long deadline = System.currentTimeMillis() + 60000;
            while (next == null && System.currentTimeMillis() < deadline) {
                // Advances the main looper's clock 100 ms per round so delayed splash work runs;
                // the short sleep lets background threads progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(launcher).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The launcher opened no other screen within 60 s.");
                // A missing next screen is reported on the console, not thrown, so the run still
                // ends cleanly.
                return;
            }
            Activity screen = open(next);
            System.out.println("Now showing " + next.getComponent().getShortClassName()
                    + (launcher.isFinishing() ? " (the launcher has finished)" : "") + ":");
            print(screen.getWindow().getDecorView(), "  ");
            // Filters to dialogs still showing, because the shadow's list can hold dialogs that
            // were already dismissed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog on top:");
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
        } finally {
            // Stopped in finally so the port is released even when opening a screen throws.
            configServer.stop(0);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent; asSubclass throws if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the full create-start-resume lifecycle with the given intent, and the idle
        // after it runs work posted during that lifecycle.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed; Button is a TextView subclass, so buttons pass here
        // and get brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(indent + (view instanceof Button ? "[" + text + "]" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
