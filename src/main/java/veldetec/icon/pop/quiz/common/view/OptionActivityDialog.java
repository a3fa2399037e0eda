/*
 * Runs the options screen as a full-screen transparent activity, with rows for sending feedback by
 * mail, toggling sound with a tick mark, rating, resetting progress after a confirmation, opening
 * the privacy policy and, in non-basic variants, showing a Play Games leaderboard. All wiring
 * happens in onCreate. The metadata rateEnabled switch hides the feedback, rate and privacy rows
 * together. A GamesHelper is created and connected only when ApplicationMetaInfo reports SDK
 * support, and the lifecycle and result overrides forward to it only when it exists.
 */
package veldetec.icon.pop.quiz.common.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.games.GamesHelper;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppUtil;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.FontUtils;

import veldetec.icon.pop.quiz.common.BaseQuizActivity;
import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class OptionActivityDialog extends BaseQuizActivity {
    /**
     * Null when the SDK is unsupported. Every use outside the leaderboard click checks for null,
     * and that click reaches it only after the same SDK check.
     */
    GamesHelper playServices;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android rejects window
        // feature requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(QuizResources.getDialogOption(this));
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        
        final OptionActivityDialog activity = this;

        View feedbackView = findViewById(ResourceIds.ViewIds.layout_send_feedback);
        feedbackView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		 // Opens a mail to the support address, with a subject built from the app name.
        		 // The button sound is played after the mail request.
        		 AppUtil.sendMail(activity,
	                             FacebookPages.getSupportEmail(activity),
	                             ApplicationMetaInfo.
	                                 buildFeedbackSubject(activity,
	                                     activity.getText(
	                                             ResourceIds.StringIds.app_name).toString()),
	                             null);
	             SoundManager.playButton(activity);
        	}
        });        
        
        final View soundTick = findViewById(ResourceIds.ViewIds.sound_tick);
        // The tick starts from the stored sound preference. INVISIBLE keeps its space, so toggling
        // does not shift the layout.
        if (PrefsStore.isSoundEnabled(this)) {
            soundTick.setVisibility(View.VISIBLE);
        } else {
            soundTick.setVisibility(View.INVISIBLE);
        }
        
        // A single listener flips the stored preference and the tick together. It is shared by the
        // row and the square, so tapping either gives the same toggle.
        View.OnClickListener soundListener = new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
	            if (PrefsStore.isSoundEnabled(activity)) {
	                PrefsStore.setSoundEnabled(activity, false);
	                soundTick.setVisibility(View.INVISIBLE);
	                SoundManager.playButton(activity);
	            } else {
	                PrefsStore.setSoundEnabled(activity, true);
	                soundTick.setVisibility(View.VISIBLE);
	                SoundManager.playButton(activity);
	            }
        	}
        };
        
        findViewById(ResourceIds.ViewIds.layout_sound_setting).setOnClickListener(soundListener);
        findViewById(ResourceIds.ViewIds.sound_squre).setOnClickListener(soundListener);
        
        View rateView = findViewById(ResourceIds.ViewIds.layout_to_rate_app);
        rateView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
	        	SoundManager.playButton(activity);
                gameProcessor.rateApp(activity, false);
        	}
        });
        
        findViewById(ResourceIds.ViewIds.layout_reset).setOnClickListener(
        	new View.OnClickListener() {
        		@Override
                public void onClick(View view) {
        			// The reset runs only from the dialog's positive button. The refreshUi call
        			// that follows does nothing here, because this class overrides it empty.
        			DialogUtil.create(activity, null,
        		            ResourceIds.StringIds.reset_dialog_content,
        		            ResourceIds.StringIds.reset_dialog_title,
        		            new DialogInterface.OnClickListener() {
        		                @Override
        		                public void onClick(DialogInterface dialog,
        		                        int whichButton) {
			                         gameProcessor.resetProgress();
			                         activity.refreshUi();
							}
        		        	},
        		            null, false).show();
				}
        	});

        // Privacy Policy
        View privacyView = findViewById(ResourceIds.ViewIds.layout_privacypolicy);
        if (privacyView != null) {
	        // Privacy policy visibility follows rateEnabled, the same switch that hides feedback
	        // and rate at the end of onCreate.
	        if (!AppMetaDataHandler.getAppMetaData(this).rateEnabled) {
	        	privacyView.setVisibility(View.GONE);
	        } else {
		        privacyView.setOnClickListener(
		        	new View.OnClickListener() {
		        	@Override
		            public void onClick(View view) {
		        		SoundManager.playButton(activity);
		        		FontUtils.openPrivacyPolicy(activity);
		                FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.VisitPrivacyPolicy);
					}
		        });
	        }
        }
        
        // Runs before the leaderboard listener is wired, so playServices is already decided by the
        // time any click can happen.
        setupGooglePlayServices();
        View leaderboard = findViewById(ResourceIds.ViewIds.layout_leaderboard);
        if (leaderboard != null) {
            if (QuizResources.isNotBasicVariant(this)) {
                leaderboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.playButton(activity);
                        // Same check as setupGooglePlayServices, so playServices is non-null
                        // inside this branch.
                        if (ApplicationMetaInfo.isSdkSupported()) {
	                        Runnable runnable = new Runnable() {
								@Override
								public void run() {
		                            // Request code 5001; the result comes back through
		                            // onActivityResult, which forwards it to playServices.
		                            playServices.showLeaderboard(activity,
		                                    activity.getString(
		                                    ResourceIds.StringIds.gps_leaderboard_1),
		                                    5001,
		                                    null, true);
								}
	                        };
	                        // If the helper is connected, the leaderboard opens at once; otherwise
	                        // it is queued to run when the connection completes.
	                        if (playServices.isConnected()) {
	                        	runnable.run();
	                        } else {
	                        	playServices.runWhenConnected(runnable, null);
	                        }
                        } else {
                        	DialogUtil.create(activity,
                                    activity.getString(
                                    ResourceIds.StringIds.not_support_google_play_service),
                                    -1,
		                            -1).show();
                        }
                    }
                });
            } else {
                // In the basic variant, the leaderboard row and its divider line, if the layout
                // has one, are removed.
                leaderboard.setVisibility(View.GONE);
                View line = findViewById(ResourceIds.ViewIds.layout_leaderboard_line);
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
            }
        }
        
        findViewById(ResourceIds.ViewIds.btn_close)
        	.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
        	}
        );
        
        // Done after the listeners are attached; the hidden rows keep their listeners but cannot
        // be tapped.
        if (!AppMetaDataHandler.getAppMetaData(this).rateEnabled) {
        	feedbackView.setVisibility(View.GONE);
        	rateView.setVisibility(View.GONE);
        }
        
        AdTracker.getInstance(this).track(getWindow().getDecorView());
    }

    private void setupGooglePlayServices() {
        if (ApplicationMetaInfo.isSdkSupported()) {
           // connect runs once here; onStart and onStop then follow the activity's own.
           playServices = new GamesHelper(this);
           if (DebugLog.enabled) {
              DebugLog.warn("OptionActivityDialog", "setupGooglePlayServices --- ");
           }
           playServices.connect();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // onCreate always runs before onStart, so by now playServices is either set or null for
        // good.
        if (playServices != null) {
           playServices.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playServices != null) {
           playServices.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (intent != null && DebugLog.enabled) {
            DebugLog.info("OptionActivityDialog", "Extras = " + intent.getExtras());
            DebugLog.info("OptionActivityDialog", "Action = " + intent.getAction());
            DebugLog.info("OptionActivityDialog", "Data = " + intent.getData());
        }
        if (DebugLog.enabled) {
            DebugLog.info("OptionActivityDialog", "request = " + requestCode);
        }
        if (DebugLog.enabled) {
            DebugLog.info("OptionActivityDialog", "response = " + responseCode);
        }
        // Forwards every result, including the 5001 leaderboard request, to the helper when it
        // exists.
        if (playServices != null) {
           playServices.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Returns result code 1 with the launching intent, as the free-coins screen does, then
     * finishes.
     */
    private void closeDialog(){
        Intent intent = getIntent();
        setResult(1, intent);
        finish();
    }

    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        return null;
    }

    @Override
    protected boolean isBannerEnabled() {
        return false;
    }
    
    @Override
    protected boolean isApiCompatEnabled() {
        return true;
    }

    /**
     * Left empty, so the reset callback's refreshUi call changes nothing on this screen.
     */
    @Override
    protected void refreshUi() {
        return;
    }
    
    @Override
    protected boolean isInterstitialBlocked() {
        return true;
    }
}
