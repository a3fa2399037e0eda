/*
 * Splash base activity that inflates splash_main, shows a progress bar and, after a 10 ms delay,
 * starts StartupTask. When the tasks report their end, it posts an interstitial touch 300 ms
 * later. It also posts the subclass's gotoMainActivity so that at least the minimum display time,
 * counted from onCreate, has passed. All timing runs on one Handler tied to the creating thread's
 * looper. If the layout is missing, setup stops after a toast and an exit dialog, and the ad hooks
 * are overridden so the base class skips ads.
 */
package com.mimetra.splash;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mimetra.R;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.appmeta.SimpleBaseActivity;
import com.mimetra.tasks.StartupTask;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.FlurryAnalytics;

/**
 * Splash screen. It shows a progress bar, runs startup tasks, touches an interstitial, then calls
 * gotoMainActivity once a minimum display time has passed. Back presses are swallowed.
 */
public abstract class BaseSplashActivity extends SimpleBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        DebugLog.info("SplashActivityBase", "onCreate() - " + this.getClass().getSimpleName());

        try {
			setContentView(R.layout.splash_main);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			DebugLog.e("SplashActivityBase", e.getLocalizedMessage());
			Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			// The dialog only ends the process when clicked; without the layout onCreate stops here.
			DialogUtil.createDialog(this, getString(R.string.change_device_for_strange_error),
					-1, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							System.exit(0);
						}
					}, false).show();
            FlurryAnalytics.logExceptionEvent(this, "18052404_" + e.getLocalizedMessage());
            // Skips the tracker, the progress bar and the timer, since their views were never
            // inflated.
            return;
		}

        AdTracker.getInstance(this).bindView(getWindow().getDecorView());

        showProgressBar();

        // Taken before the 10 ms delay, so passedTime later includes that delay as well as the
        // task time.
        final long timeBeforeStartTask = System.currentTimeMillis();
        startSplashTimer(timeBeforeStartTask);
    }

    private void startSplashTimer(final long startMillis) {
        // A value of -1 from getMinDisplayMillis means the 2000 ms default; subclasses override it
        // to change the wait.
        final long waitTimeToMain = (getMinDisplayMillis() == -1 ? 2000 : getMinDisplayMillis());
        // A no-argument Handler binds to the current thread's looper, here the thread running
        // onCreate, so every runnable below runs on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

			@Override
			public void run() {
		        StartupTask.start(BaseSplashActivity.this,
		        		new StartupTask.TaskListener() {

		            @Override
		            public void onTasksEnd(final long passMillis) {
		            	// passMillis from StartupTask is only logged; the remaining wait is
		            	// computed from this value.
		            	final long passedTime = System.currentTimeMillis() - startMillis;

                        Runnable touchAdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (DebugLog.DEBUG) DebugLog.debug("SplashActivityBase", "SplashScreen, start touch ad");
                                InterstitialAdManager.touchNormalAd(BaseSplashActivity.this);
                            }
                        };
                        // Runs 300 ms after the tasks end, so it comes before gotoMainActivity
                        // whenever more than 300 ms of display time remains.
                        handler.postDelayed(touchAdRunnable, 300);

		                // Goto main once the remaining display time has passed
		                Runnable gotoMainRunnable = new Runnable() {

		                    @Override
		                    public void run() {
		                        if(DebugLog.DEBUG) DebugLog.debug("SplashActivityBase", "SplashScreen, start calling gotoMainActivity()" + " -- " +
		                                "Passed time [" + passedTime + "], " +
		                                "Task start till onTasksEnd passMillis [" + passMillis + "], " +
		                                "waitTimeToMain [" + waitTimeToMain + "]");

		                        gotoMainActivity();
		                    }
		                };

		                // Example: with the 2000 ms default and tasks ending after 1500 ms,
		                // gotoMainActivity is posted 500 ms later. At 2600 ms the difference is
		                // negative, so it is posted at once.
		                if (waitTimeToMain - passedTime > 0) {
		                    handler.postDelayed(gotoMainRunnable, waitTimeToMain - passedTime);
		                }
		                else {
		                    handler.post(gotoMainRunnable);
		                }
		            }

		        }, true);
			}
        }, 10);
    }

    protected abstract void gotoMainActivity();

    protected long getMinDisplayMillis() {
        return -1;
    }

    private void showProgressBar() {
        // Show the progress bar
        findViewById(R.id.splash_progressbar).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        DebugLog.info("SplashActivityBase", "onStart() - " + this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does not call super, so Back neither finishes the splash nor skips ahead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInstalledAppChecked(boolean isFirstTime,
            String appName, boolean isHighPriority) {
    }

    /**
     * These overrides report no active or blocked interstitial and make shouldSkipAds true. They
     * also return -1 for both the ad view id and the banner id.
     */
    @Override
    protected boolean isInterstitialActive() {
        return false;
    }

    // Interstitial
    @Override
    protected boolean isInterstitialBlocked() {
        return false;
    }

    @Override
    protected boolean shouldSkipAds() {
        return true;
    }

    @Override
    protected int getAdViewId() {
        return -1;
    }

    @Override
    protected int getBannerAdId() {
        return -1;
    }

}
