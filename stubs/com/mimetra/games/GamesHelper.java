package com.mimetra.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.mimetra.R;

/**
 * Stand-in for the Google Play Games sign-in helper (also called PlayServicesHelper). There is no
 * Play Games service here, so it never connects: showLeaderboard and runWhenConnected do not run
 * the leaderboard but tell the player that sign-in failed; scores are dropped.
 */
public class GamesHelper {
    private static final String TAG = "GamesHelper";

    private final Activity activity;

    public GamesHelper(Activity activity) {
        this.activity = activity;
    }

    public void connect() {
        Log.i(TAG, "not connected: no Play Games service");
    }

    public boolean isConnected() {
        // Always false, where a real Play Games helper returns true once signed in.
        return false;
    }

    public void runWhenConnected(Runnable task, Object options) {
        // The task is dropped and never run later; only the failure dialog shows.
        showSignInFailed();
    }

    public void showLeaderboard(Activity activity, String leaderboardId, int requestCode, Object options, boolean showAll) {
        showSignInFailed();
    }

    public void submitScore(String leaderboardId, int score, Object options) {
        Log.i(TAG, "score " + score + " not submitted: signed out");
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void showSignInFailed() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gamehelper_sign_in_failed)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
