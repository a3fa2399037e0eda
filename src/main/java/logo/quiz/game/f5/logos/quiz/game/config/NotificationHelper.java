package logo.quiz.game.f5.logos.quiz.game.config;

import android.content.Context;

import com.mimetra.notification.NotificationController;
import com.mimetra.notification.local.LocalNotifier;

import logo.quiz.game.f5.logos.quiz.game.R;

/**
 * Stores the two reminders (start-up, the controller callback and BootReceiver); the alarm posts
 * them.
 */
public class NotificationHelper implements NotificationController.Callback {

    @Override
    public void onCallback(Context context) {
        showNotifications(context);
    }

    public static void showNotifications(Context con) {
        NotificationController.setCallback(con, new NotificationHelper());
        LocalNotifier.setNotification(1, con, R.drawable.ic_launcher, R.drawable.ic_launcher,
                con.getString(R.string.notify_to_play_title),
                con.getString(R.string.notify_to_play_text));

        // Title and text both get 60 as their only argument, so each string may hold at most one
        // integer format specifier.
        LocalNotifier.setNotification(2, con, R.drawable.ic_launcher, R.drawable.ic_launcher,
                String.format(con.getString(R.string.notify_to_award_title), 60),
                String.format(con.getString(R.string.notify_to_award_text), 60));
    }
}
