/*
 * Logs each broadcast it receives and passes it to the base receiver, and its onStart hook stores
 * the two reminders again.
 */
package logo.quiz.game.f5.logos.quiz.game.receiver;

import android.content.Context;
import android.content.Intent;

import com.mimetra.receiver.BaseReceiver;
import com.mimetra.util.DebugLog;

import logo.quiz.game.f5.logos.quiz.game.config.NotificationHelper;

public class BootReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("BootReceiver", "onReceive");
        // Calling super keeps the base receiver's own handling of the intent after the log entry.
        super.onReceive(context, intent);
    }

    /**
     * Stores the reminders again, as the controller callback does.
     */
    @Override
    public void onStart(Context context) {
        NotificationHelper.showNotifications(context);
    }
}
