/*
 * Builds a full-screen, transparent free-coins screen made of award rows, each offering coins for
 * one action, such as rating the app, liking Facebook pages, sharing or following on Twitter,
 * subscribing on YouTube, watching a rewarded video, taking a survey or installing a promo app.
 * onCreate binds every row through bindAwardRow, which fills the icon, text and "+coins" label and
 * then either wires the click or strikes the row out, depending on a stored done flag. Most clicks
 * open an external page and record that flag in PrefsStore or AppOpenCounter right away. App
 * metadata switches hide whole rows, and setupDownloadRow, bound last, can hide two rows bound
 * earlier. onActivityResult hands every returning result to the inherited checkAwardRewards.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.ad.instance.RewardedVideoMediator;
import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.ad.marker.AdMarker;
import com.mimetra.ad.reward.RewardedVideoAdListener;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.promo.AppResourceManager;
import com.mimetra.promo.PromoAppInstallationTracker;
import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.AppOpenCounter;
import com.mimetra.util.DebugLog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.IntentUtil;

import veldetec.icon.pop.quiz.common.BaseQuizActivity;
import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.ResourceIds;
import veldetec.icon.pop.quiz.common.resource.PrefsStore;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

public class OldFreeCoinsDialog extends BaseQuizActivity {

    /**
     * Read only by the survey row's click: true shows the interstitial, false shows the no-survey
     * dialog.
     */
    boolean surveyCompleted = false;
    /**
     * Label value of the survey row, so it reads "+50" unless changed before setupSurvey runs.
     */
    int surveyCoins = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With a transparent window background and a fill-parent window size, the inflated layout
        // draws its own dialog frame over the whole window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(QuizResources.getDialogFreeCoins(this));
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        
        // Held as a final local so the anonymous click listeners below can reach the activity.
        final BaseQuizActivity activity = this;

        View layout = findViewById(ResourceIds.ViewIds.layout_rate_coins);
        // When rateEnabled is off, the rate row is removed. Otherwise it is shown, and it is
        // struck out once AppOpenCounter records a rating.
        if (!AppMetaDataHandler.getAppMetaData(this).rateEnabled) {
        	layout.setVisibility(View.GONE);
        } else {
	        boolean enabled = !AppOpenCounter.isRated(this);
	        Bitmap bitmap = ImageLoader.loadBitmap(this,
	        		ResourceIds.DrawableIds.icon_rate_star);
	        // This row passes a fixed 160 rather than a GameProcessor constant, so its label reads
	        // "+160".
	        bindAwardRow(layout, bitmap, ResourceIds.StringIds.to_rate_game,
	                160,
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        SoundManager.playButton(activity);
	                        IntentUtil.openAppPage(activity,
	                                activity.getPackageName());
	                        // The rated flag is set as soon as the store page is opened, so the
	                        // next time this screen opens the row is struck out.
	                        AppOpenCounter.setRated(activity, true);                        
	                    }
	               },
	               enabled, false);
        }
        
        layout = findViewById(ResourceIds.ViewIds.layout_fb_coins);
    	// Declared once and reassigned before each later row is bound.
    	boolean enabled;
    	// Once page 1 is liked, the row is removed entirely instead of being shown struck out.
    	if (PrefsStore.isFbLiked(this, 1)) {
    		layout.setVisibility(View.GONE);
    	} else {
	        Bitmap bitmap = ImageLoader.loadBitmap(this,
	        							ResourceIds.DrawableIds.icon_fb_like_1);
	        // Inside this branch isFbLiked(this, 1) was just false, so this evaluates to true.
	        enabled = !PrefsStore.isFbLiked(this, 1);
	        bindAwardRow(layout,
	                bitmap,
	                ResourceIds.StringIds.like_on_facebook_page_1,
	                GameProcessor.FACEBOOK_LIKE_COINS, 
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        SoundManager.playButton(activity);
	                        IntentUtil.openWebUrl(activity,
	                                activity.getString(ResourceIds.StringIds.like_facebook_url));
	                        PrefsStore.setFbLiked(activity, true, 1);
	                    }
	                },
	                enabled, false);
        }
        
        layout = findViewById(ResourceIds.ViewIds.layout_fb_2_coins);
    	// The second Facebook row exists only when QuizResources reports a second page; otherwise
    	// it is removed.
    	if (QuizResources.hasSecondFbPageToLike(this)) {
    		if (PrefsStore.isFbLiked(this, 2)) {
        		layout.setVisibility(View.GONE);
    		} else {
    			final String url = FacebookPages.getPageUrl(this);
    			// Precondition: when a second page is configured, FacebookPages must return its
    			// URL; a null URL makes onCreate throw, and the screen never opens.
    			if (url == null) {
    				throw new IllegalStateException("The FB Like Page 2 has not been set! ");
    			}
    			
		        Bitmap bitmap = ImageLoader.loadBitmap(this,
		        							ResourceIds.DrawableIds.icon_fb_like_2);
	    		// As with page 1, this is always true inside this branch.
	    		enabled = !PrefsStore.isFbLiked(this, 2);
		        bindAwardRow(layout,
		        		bitmap,
		        		ResourceIds.StringIds.like_on_facebook_page_2,
		        		GameProcessor.FACEBOOK_LIKE_COINS,
		                new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                        SoundManager.playButton(activity);
		                        IntentUtil.openWebUrl(activity, url);
		                        PrefsStore.setFbLiked(activity, true, 2);
		                    }
		                },
		                enabled, false);
    		}
    	} else {
   			layout.setVisibility(View.GONE);
    	}
    	
    	// The Facebook share row is always removed. The null check lets layouts without this row
    	// pass.
    	layout = findViewById(ResourceIds.ViewIds.layout_fb_share_coins);
    	if (layout != null) {
    		layout.setVisibility(View.GONE);
    	}
    	
        // setupDownloadRow may hide this row again when a promo app row is shown.
        layout = findViewById(ResourceIds.ViewIds.layout_twitter_share_coins);
        // Struck out after the first share, because the click below stores the shared flag.
        enabled = !PrefsStore.isTwitterShared(this);
        Bitmap bitmap = ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_twitter_2);
        bindAwardRow(layout,
                bitmap,
                ResourceIds.StringIds.share_twitter_1,
                GameProcessor.TWITTER_SHARE_COINS, 
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.playButton(activity);
                        // The tweet combines the app_share_string resource with the game
                        // processor's short description, taken from the application context.
                        IntentUtil.shareViaTwitter(activity,
                                activity.getString(ResourceIds.StringIds.app_share_string),
                                OldFreeCoinsDialog.this.gameProcessor.getShortDescription(
                                        OldFreeCoinsDialog.this.getApplicationContext()));
                        PrefsStore.setTwitterShared(activity, true);
                    }
                },
                enabled, false);
        
        layout = findViewById(ResourceIds.ViewIds.layout_twitter_coins);
        // Struck out once the follow page has been opened, since the click stores the followed
        // flag.
        enabled = !PrefsStore.isTwitterFollowed(this);
        bitmap = ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.twitter_icon);
        bindAwardRow(layout,
                bitmap,
                ResourceIds.StringIds.follow_twitter_1,
                GameProcessor.TWITTER_FOLLOW_COINS, 
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.playButton(activity);
                        IntentUtil.openWebUrl(activity,
                                activity.getString(ResourceIds.StringIds.follow_twitter_url));
                        PrefsStore.setTwitterFollowed(activity, true);
                    }
                },
                enabled, false);

        // Last argument true: this row is hidden when the hideRewards metadata switch is on and
        // forced visible otherwise.
        layout = findViewById(ResourceIds.ViewIds.layout_googleplus_coins);
        bitmap = ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.gplus_2);
        // The Google+ row's click opens this app's own store page, the same target as the rate
        // row, and marks the award flag.
        enabled = !AppOpenCounter.isGplusOneAwarded(this);
        bindAwardRow(layout, bitmap, ResourceIds.StringIds.gplus_add_1,
                GameProcessor.GOOGLE_PLUS_COINS,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.playButton(activity);
                        IntentUtil.openAppPage(activity, activity.getPackageName());
                        AppOpenCounter.setGplusOneAwarded(activity, true);
                    }
                },
                enabled, true);
        
        layout = findViewById(ResourceIds.ViewIds.layout_subscribe_youtube_coins);
        bitmap = ImageLoader.loadBitmap(this, ResourceIds.DrawableIds.icon_youtube);
        // Struck out once the subscribe page has been opened.
        enabled = !PrefsStore.isYoutubeSubscribed(this);
        bindAwardRow(layout, bitmap, ResourceIds.StringIds.subscribe_youtube,
        		GameProcessor.YOUTUBE_SUBSCRIBE_COINS,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.playButton(activity);
                        IntentUtil.openWebUrl(activity,
                                activity.getString(ResourceIds.StringIds.subscribe_youtube_url));
                        PrefsStore.setYoutubeSubscribed(activity, true);
                    }
                },
                enabled, false);

        // The video and survey rows bind their own visibility. setupDownloadRow comes after the
        // page 2 and Twitter share rows, and it only hides those rows, never shows them.
        setupWatchVideo();
        setupSurvey();

        setupDownloadRow(this);
        
        // Close leaves through closeDialog, which sets result code 1 before finishing.
        findViewById(ResourceIds.ViewIds.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                }
                );
        
        // Tracking is attached to the decor view after every row's visibility has been settled.
        AdTracker.getInstance(this).track(getWindow().getDecorView());
    }
    
    /**
     * Binds the promo app row. With no promo app, the row is hidden. Otherwise the row stays
     * enabled, and the page 2 and Twitter share rows are hidden.
     */
    private void setupDownloadRow(Activity activity) {
   	 	Bitmap bitmap;
        View layout = findViewById(ResourceIds.ViewIds.layout_download_game_coins);
        // Asks PromoAppLoader for one promo app, passing way 1, two flags and Dont_Care as they
        // stand. A null result means there is no app to promote.
        final PromoApp promoApp = PromoAppLoader.getPlanPromoAppForWay(
        					activity.getApplicationContext(),
        					1,
        					true,
        					false,
        					PromoApp.InterstitialCheck.Dont_Care);
        if (promoApp == null) {
       	 	layout.setVisibility(View.GONE);
        } else {
            TextView nameTextView =
            	layout.findViewById(ResourceIds.ViewIds.free_award_name_text);
            // The promo app's name goes into its own name view, while bindAwardRow below fills
            // free_award_text with the install string.
            nameTextView.setText(promoApp.appName);
            
       	 	// Worked case: a normal app shows INSTALL_COINS_NO_1, and a high-priority one shows
       	 	// INSTALL_COINS_LARGE_BONUS. If isAwardInstallEnable is off, both become 0 and the
       	 	// label reads "+0", because the later assignment wins.
       	 	int coinCount = GameProcessor.INSTALL_COINS_NO_1;
       	 	
       	 	if (promoApp.isHighPriority()) {
       	 		coinCount = GameProcessor.INSTALL_COINS_LARGE_BONUS;
       	 	}
       	 	// If HS Ad is disabled, we show 0 coin for this option.
       	 	if (!AppMetaDataHandler.getAppMetaData(activity).isAwardInstallEnable) {
       	 		coinCount = 0;
       	 	}
            
            // The icon comes from AppResourceManager; the string argument is the tag this screen
            // passes with the request.
            bitmap = AppResourceManager.getInstance().getPromoAppIcon(
            				activity, promoApp, "OldFreeCoinsDialog");
            // The row is always bound as enabled, so it stays clickable after an earlier click.
            // Each click opens the store page, marks the package through
            // PromoAppInstallationTracker.markToAward and logs a click event.
            bindAwardRow(layout,
                    	bitmap,
                        ResourceIds.StringIds.install_open_app_2_lines,
                        coinCount,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SoundManager.playButton(activity);
                                IntentUtil.openAppPage(activity, promoApp.packageName);
                                PromoAppInstallationTracker.markToAward(activity,
                                		promoApp.packageName, promoApp.appName);
                                FlurryAnalytics.logEvent(
                                		activity.getApplicationContext(),
                                		FlurryAnalytics.EventType.HsAdInFreeCoinsClick,
                                		promoApp.packageName);
                            }
                       },
                       true,
                       false);
            
            // The show event is logged once for each binding of the row, that is once per onCreate
            // that finds a promo app.
            FlurryAnalytics.logEvent(activity.getApplicationContext(),
            		FlurryAnalytics.EventType.HsAdInFreeCoinsShow,
            		promoApp.packageName);
            
            // While the promo app row is shown, hide these rows
            layout = findViewById(ResourceIds.ViewIds.layout_fb_2_coins);
            if (layout != null) {
            	layout.setVisibility(View.GONE);
            }
            
            layout = findViewById(ResourceIds.ViewIds.layout_twitter_share_coins);
            if (layout != null) {
            	layout.setVisibility(View.GONE);
            }
        }
    }
    
    private void setupSurvey() {
        // The layout is null-checked only on the hiding path; when surveys are enabled, it must
        // contain this row, or bindAwardRow fails.
        final View layout = findViewById(ResourceIds.ViewIds.layout_survey_coins);
        
        if (!AppMetaDataHandler.getAppMetaData(this).surveyEnabled) {        	
        	if (layout != null) {
        		layout.setVisibility(View.GONE);
        	}
        } else {
	        BaseAppMetaContext appMetaContext =
	            			BaseAppMetaContext.getInstance(this);
	        // Captured as final so the click can show this same provider's interstitial later.
	        final InterstitialProvider interstitialProvider =
	        				appMetaContext.getInterstitialProvider();
	        final BaseQuizActivity activity = this;
	        // The binding is wrapped in a Runnable but run on the spot below, so the survey row is
	        // bound synchronously during onCreate.
	        final Runnable starter = new Runnable() {
	        	@Override
	        	public void run() {
	        		Bitmap bitmap = ImageLoader.loadBitmap(activity,
	                		ResourceIds.DrawableIds.icon_form);
			        bindAwardRow(layout,
			                bitmap,
			                ResourceIds.StringIds.take_survey,
			                surveyCoins,
			                new View.OnClickListener() {
			                    @Override
			                    public void onClick(View v) {
			                        SoundManager.playButton(activity);
			                        if (surveyCompleted) {
			                        	interstitialProvider.show();
			                        } else {
			                        	DialogUtil.create(activity,
			                        			ResourceIds.StringIds.no_survey_available,
                                                ResourceIds.StringIds.take_survey,
                                                -1).show();
			                        }
			                    }
			               },
			               true,
			               false);
	        	}
	        };
	        starter.run();
	        
	        // Each onCreate adds one more empty AdMarker listener to the provider.
	        interstitialProvider.addListener(new AdMarker() {});
        }
    }
    
    /**
     * Binds the rewarded video row at +10. The last argument hides the row whenever the
     * hideRewards metadata switch is on.
     */
    private void setupWatchVideo() {
    	getApplicationContext();
        View layout = findViewById(ResourceIds.ViewIds.layout_watch_video_coins);
        
        // With video ads disabled in metadata, the row is removed and no click is wired.
        if (!AppMetaDataHandler.getAppMetaData(this).isVideoAdEnable) {
        	layout.setVisibility(View.GONE);
        } else {
	        Bitmap bitmap = ImageLoader.loadBitmap(this,
	        					ResourceIds.DrawableIds.icon_watch_video);
	        
	        final BaseQuizActivity activity = this;
	        bindAwardRow(layout,
	        		bitmap,
	                ResourceIds.StringIds.watch_video_ad,
	                GameProcessor.SMALL_BONUS,
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        SoundManager.playButton(activity);                                               
	                        // The controller is fetched on each click, so a video that finishes
	                        // loading after the screen opened is still found.
	                        final RewardedVideoMediator rewardAd =
	                        	BaseAppMetaContext.getInstance(activity).getSecondaryAdController(activity);
	                        // If no video is loaded, the row logs RewardVideoAdNotReady and shows
	                        // a no-video dialog without calling showAd.
	                        if (rewardAd.isLoaded(activity)) {
	                        	RewardedVideoAdListener listener
	                        			= new RewardedVideoAdListener() {
	                        		@Override
	                        		public void onRewardCompleted() {
		                            	// Each callback moves onto the UI thread before awarding
		                            	// or building a dialog, whatever thread the ad code calls
		                            	// back on.
		                            	activity.runOnUiThread(new Runnable() {
		                            		@Override
		                            		public void run() {
		                            			if (DebugLog.enabled) {
		                            				DebugLog.debug("OldFreeCoinsDialog",
		                            					"onRewardedVideoAdFinishCompleted()");
		                            			}
		                            			// awardSmallBonus takes no amount, but the message below
		                            			// states 10 and the row shows +10. Keep all three in
		                            			// step.
		                            			gameProcessor.awardSmallBonus();
		                            			String message =
		                            				"\nYou have been awarded 10 coins for watching the video.\n";
		                            			DialogUtil.create(activity,
                                                        message,
                                                        ResourceIds.StringIds.award_free_coins,
                                                        -1).show();
		                            		}
		                            	});
		                            }
		                            
		                            @Override
		                            public void onRewardSkipped() {
		                            	// A skipped video and a failed video both award nothing
		                            	// and show the same no-award dialog.
		                            	activity.runOnUiThread(new Runnable() {
		                            		@Override
		                            		public void run() {
		                            			if (DebugLog.enabled) {
		                            				DebugLog.debug("OldFreeCoinsDialog",
		                            					"onRewardedVideoAdFinishSkipped()");
		                            			}
		                            			DialogUtil.create(activity,
                                                        ResourceIds.StringIds.video_complete_no_award,
                                                        ResourceIds.StringIds.watch_video_ad,
                                                        -1).show();                                                
		                            		}
		                            	});
		                            }
		                            
		                            @Override
		                            public void onRewardError() {
		                            	activity.runOnUiThread(new Runnable() {
		                            		@Override
		                            		public void run() {
		                            			if (DebugLog.enabled) {
		                            				DebugLog.debug("OldFreeCoinsDialog",
		                            					"onRewardedVideoAdFinishError()");
		                            			}
		                            			DialogUtil.create(activity,
                                                        ResourceIds.StringIds.video_complete_no_award,
                                                        ResourceIds.StringIds.watch_video_ad,
                                                        -1).show(); 
		                            		}
		                            	});
		                            }
	                        	};
	                            
	                            // The listener is passed with the request, and coins are awarded
	                            // only from its onRewardCompleted.
	                            rewardAd.showAd(activity, listener);
	                        } else {
	                        	FlurryAnalytics.logSimpleEvent(FlurryAnalytics.EventType.RewardVideoAdNotReady);
	                        	DialogUtil.create(activity,
	                        			ResourceIds.StringIds.no_video_ad_available,
	                        			ResourceIds.StringIds.watch_video_ad,
                                        -1).show();                                
	                        }
	                    }
	               },
	               true,
	               true);
        }
    }
    
    /**
     * Precondition: layout is non-null and contains free_award_icon, free_award_text,
     * free_award_coins_number and disabled_line, since each is used without a null check. desc is
     * a string resource id that setText resolves. Example: coins 160 gives "+160", and coins 0
     * gives "+0".
     */
    private void bindAwardRow(View layout, Bitmap bitmap, int desc, int coins,
    		View.OnClickListener listener, boolean enabled,
    		boolean applyHideRewards) {
        ImageView imageView =
        	layout.findViewById(ResourceIds.ViewIds.free_award_icon);
        imageView.setImageBitmap(bitmap);
        
        TextView textView =
        	layout.findViewById(ResourceIds.ViewIds.free_award_text);
        textView.setText(desc);
        
        textView =
        	layout.findViewById(ResourceIds.ViewIds.free_award_coins_number);
        textView.setText("+" + String.valueOf(coins));
        
        // The disabled path shows the strike line, makes the row unclickable and attaches no
        // listener. It also raises one toast per disabled row, so several completed actions queue
        // several toasts.
        if (!enabled) {
            View disabledLine =
            	layout.findViewById(ResourceIds.ViewIds.disabled_line);
            disabledLine.setVisibility(View.VISIBLE);
            layout.setClickable(false);
            Toast.makeText(this, ResourceIds.StringIds.free_coins_already_awarded,
                    Toast.LENGTH_SHORT).show();
        } else {
            View disabledLine =
            	layout.findViewById(ResourceIds.ViewIds.disabled_line);
            disabledLine.setVisibility(View.GONE);
            layout.setClickable(true);
            layout.setOnClickListener(listener);
        }
        
        // Only when this flag is set does the method touch visibility. It then forces the row
        // visible when hideRewards is off, even if it was hidden earlier.
        if (applyHideRewards) {
        	if (AppMetaDataHandler.getAppMetaData(this).hideRewards) {
        		layout.setVisibility(View.GONE);
        	} else {
        		layout.setVisibility(View.VISIBLE);
        	}
        }
    }

    private void closeDialog() {
        Intent intent = getIntent();
        // Returns result code 1 with the same intent that started this activity, then closes.
        setResult(1, intent);
        finish();
    }

    /**
     * Nothing on this screen refreshes, so the base activity's refresh hook is a no-op.
     */
    @Override
    protected void refreshUi() {
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This override and the next three answer the base activity for this screen: no banner, API
     * compatibility on, interstitials not allowed and blocked.
     */
    @Override
    protected boolean isBannerEnabled() {
        return false;
    }
    
    @Override
    protected boolean isApiCompatEnabled() {
        return true;
    }
    
    @Override
    protected boolean canShowInterstitial() {
    	return false;
    }
    
    @Override
    protected boolean isInterstitialBlocked() {
    	return true;
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // The base activity handles the result first; this method then only logs the details when
        // debugging is on.
        super.onActivityResult(request, response, data);
        
        if (DebugLog.enabled) {
            DebugLog.info("OldFreeCoinsDialog",
            	"onActivityResult, request [" + request
            	+ "], response [" + response + "]");
            if (data != null) {
                DebugLog.info("OldFreeCoinsDialog", ", Extras ["
                	+ data.getExtras() + "], Action [" + data.getAction()
                	+ "], Data [" + data.getData() + "]");
            } else {
                DebugLog.info("OldFreeCoinsDialog", ", intent = null");
            }
        }
        
        // Runs for every returning result, whatever its request or response code.
        checkAwardRewards();
    }
    
    @Override
    protected ActivityClassGetterBase getActivityClassGetter() {
        // Nothing on this screen asks for the next screen's class, so none is supplied.
        return null;
    }
}
