package logo.quiz.game.f5.logos.quiz.game.config;

import android.content.Context;

import com.mimetra.notification.NotificationController;
import com.mimetra.notification.local.LocalNotifier;

import logo.quiz.game.f5.logos.quiz.game.R;
import veldetec.icon.pop.quiz.common.GameProcessor;

/**
 * Stores the two reminders (start-up, the controller callback and BootReceiver); the alarm posts
 * them.
 */
public class NotificationHelper implements NotificationController.Callback {

    @Override
    public void onCallback(Context context) {
        showNotifications(context);
    }

    public static void showNotifications(Context context) {
        NotificationController.setCallback(context, new NotificationHelper());
        LocalNotifier.setNotification(1, context, R.drawable.ic_launcher, R.drawable.ic_launcher,
                context.getString(R.string.notify_to_play_title),
                context.getString(R.string.notify_to_play_text));

        // Title and text both get the daily award coins as their only argument, so each string may
        // hold at most one integer format specifier.
        LocalNotifier.setNotification(2, context, R.drawable.ic_launcher, R.drawable.ic_launcher,
                String.format(context.getString(R.string.notify_to_award_title),
                        GameProcessor.COINS_AWARD_FIRST_LAUNCH),
                String.format(context.getString(R.string.notify_to_award_text),
                        GameProcessor.COINS_AWARD_FIRST_LAUNCH));
    }
}
