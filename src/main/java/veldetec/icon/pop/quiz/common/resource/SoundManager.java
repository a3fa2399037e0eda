/*
 * Plays short sound effects from the assets folder through one shared SoundPool. load creates the
 * pool, opens each asset by path and stores the returned sample id in a static field. Each public
 * play helper passes its id to play. play creates the pool on first use if load has not run yet,
 * then plays the sound only while the sound preference in PrefsStore is enabled.
 */
package veldetec.icon.pop.quiz.common.resource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundManager {

    /**
     * Shared by every static method; it stays null until load runs, either called directly or from
     * the first play call.
     */
    static SoundPool soundPool;
    /**
     * Each id stays 0 until load assigns the value returned by SoundPool.load for that asset.
     */
    static int almostSoundId = 0;
    static int buttonSoundId = 0;
    static int clickSoundId = 0;
    static int correctSoundId = 0;
    static int errorSoundId = 0;
    static int alertSoundId = 0;

    public static void load(Context context) {

        // initialize sound library
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // load sound files
        try {
            AssetFileDescriptor alertSound = context.getAssets().openFd("sounds/alert.mp3");
            // SoundPool.load decodes in the background, so a play issued before decoding finishes
            // may produce no sound.
            alertSoundId = soundPool.load(alertSound, 1);
            alertSound.close();

            AssetFileDescriptor errorSound = context.getAssets().openFd("sounds/error_e_oh.ogg");
            errorSoundId = soundPool.load(errorSound, 1);
            errorSound.close();

            AssetFileDescriptor almostSound = context.getAssets().openFd("sounds/almost.ogg");
            almostSoundId = soundPool.load(almostSound, 1);
            almostSound.close();

            AssetFileDescriptor correctSound = context.getAssets().openFd("sounds/correct_2.ogg");
            correctSoundId = soundPool.load(correctSound, 1);
            correctSound.close();

            AssetFileDescriptor buttonSound = context.getAssets().openFd("sounds/button_2.ogg");
            buttonSoundId = soundPool.load(buttonSound, 1);
            buttonSound.close();

            AssetFileDescriptor clickSound = context.getAssets().openFd("sounds/click.ogg");
            clickSoundId = soundPool.load(clickSound, 1);
            clickSound.close();
        } catch (IOException e) {
            // A missing or unreadable asset stops loading at that file and throws unchecked;
            // soundPool is already non-null by then, so later play calls do not call load again.
            throw new RuntimeException(e);
        }
    }

    public static void playButton(Context context) {
        // Every helper plays at full volume on both channels, with priority 0, no looping and
        // normal playback rate 1.
        play(context, buttonSoundId, 1, 1, 0, 0, 1);
    }

    public static void playClick(Context context) {
        play(context, clickSoundId, 1, 1, 0, 0, 1);
    }

    public static void playCorrect(Context context) {
        play(context, correctSoundId, 1, 1, 0, 0, 1);
    }

    public static void playError(Context context) {
        play(context, errorSoundId, 1, 1, 0, 0, 1);
    }

    public static void playAlert(Context context) {
        play(context, alertSoundId, 1, 1, 0, 0, 1);
    }

    private static void play(Context context, int id, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        // Loading on demand lets a play call made before any explicit load still create the pool
        // and its samples.
        if (soundPool == null) {
            load(context);
        }

        if (soundPool != null) {
            // The preference is read on every call, so toggling sound takes effect immediately
            // without reloading anything.
            if (PrefsStore.isSoundEnabled(context)) {
                soundPool.play(id, leftVolume, rightVolume, priority, loop, rate);
            }
        }
    }
}
