/*
 * Prepares app start-up: outside debug builds it stores ad reload intervals in global settings,
 * then registers two notifications. Both the static init entry point and the DaemonTask callback
 * run the same static notification setup, so either path registers identical content.
 */
package logo.quiz.game.f5.logos.quiz.game.util;

import android.content.Context;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.tasks.notification.NotificationSettings;

import logo.quiz.game.f5.logos.quiz.game.R;

public class InitTask implements DaemonTask.SetupNotificationInfo
{
    public static void init(Context context)
    {
        // Debug builds skip this, so any interval already stored is kept.
        if (!ApplicationMetaInfo.isDebug(context))
        {
            // 1000 * 60 * 4 = 240000 milliseconds, computed in int and widened to long.
            long t = 1000 * 60 * 4; // 4 minutes
            GlobalSettings.putLongSetting(context, "tag_interval_load_house_ad", t);
            GlobalSettings.putLongSetting(context, "tag_interval_load_3rd_part_ad", t);
        }

        setupNotificationInfoStaticly(context);
    }

    @Override
    public void setupNotificationInfo(Context context)
    {
        setupNotificationInfoStaticly(context);
    }

    public static void setupNotificationInfoStaticly(Context context)
    {
        // Notification 1 uses fixed string resources.
        NotificationSettings.setupNotificationInfo(
                1,
                context,
                R.drawable._944_c,
                R.drawable._944_c,
                context.getString(R.string.notify_to_play_title),
                context.getString(R.string.notify_to_play_text));

        // The same value is passed to both format strings, so title and text show one number.
        int remainTime = 60;

        String i21title = String.format(context.getString(R.string.notify_to_award_title), remainTime);
        String i21text = String.format(context.getString(R.string.notify_to_award_text), remainTime);

        // Notification 2 uses the formatted strings and the same drawable twice.
        NotificationSettings.setupNotificationInfo(
                2,
                context,
                R.drawable._944_c,
                R.drawable._944_c,
                i21title,
                i21text);
    }
}
