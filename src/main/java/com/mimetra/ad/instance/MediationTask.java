/*
 * Runs a waterfall of ad instances. It picks the first usable instance from a filtered,
 * priority-sorted list, asks it to load, and moves on to the next one after a failure or a
 * timeout. requestAd, the failure callbacks and the timeout check all go through requestAdFrom.
 * requestAdFrom works on the HandlerHolder thread and first checks network access and how many
 * instances are already loading or ready against maxConcurrentRequests. Each requested ad gets a
 * MediationListenerImpl, which reports ready ads and exhaustion to the single Listener and touches
 * the mediator after a close. The cached adjusted list is state shared across threads and is
 * guarded by the task's monitor.
 */
package com.mimetra.ad.instance;

import android.content.Context;
import android.os.Handler;

import com.mimetra.ad.AdInterface;
import com.mimetra.util.DebugLog;
import com.mimetra.util.HandlerHolder;
import com.mimetra.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class MediationTask {
	/**
	 * Holds the constructor's tag wrapped in braces; this class uses it in log text.
	 */
	public String tag;

	/**
	 * The only receiver of ready and exhausted events; it may be null, and every call site checks
	 * for that.
	 */
	private Listener listener;

	/**
	 * Time of the latest request made by any instance of this task, shared by all its listeners;
	 * the failure handlers measure from it so a retry comes at least 2500 ms after a request.
	 */
	private long lastRequestTime = -1;
	/**
	 * When true, a disabled instance is skipped unless it is last in the list, and onAdShown
	 * notifies every instance.
	 */
	private boolean isAdmob;
	/**
	 * When true, a failure of the last instance starts the waterfall again from the first
	 * instance.
	 */
	private boolean restartOnLastFailure;
	/**
	 * When true, every request schedules one AdLoadingCheckTask 10 seconds later.
	 */
	private boolean checkTimeout;

	private Context context;
    private InterstitialAdsMediator mediator;

    /**
     * Limit on instances that may be loading or ready at once; canRequestNewAd and
     * RewardedVideoMediator.touchAds both compare against it.
     */
    int maxConcurrentRequests = 1;

    /**
     * Unfiltered list as passed to the constructor; only updateAdjustedAdInstances reads it.
     */
    private ArrayList<AdInstanceDefinition> adInstances;

	private synchronized ArrayList<AdInstanceDefinition> getAdInstances() {
		return adInstances;
	}

	/**
	 * The list is kept by reference; the filtered list is built lazily on the first
	 * getAdjustedAdInstances call.
	 */
	MediationTask(Context context, InterstitialAdsMediator mediator, String tag, ArrayList<AdInstanceDefinition> adInstances,
                  boolean checkTimeout, boolean restartOnLastFailure, int maxConcurrentRequests, boolean isAdmob) {
		this.context = context;
        this.mediator = mediator;
		this.tag = "{" + tag + "}";
		this.adInstances = adInstances;
		this.checkTimeout = checkTimeout;
		this.restartOnLastFailure = restartOnLastFailure;
        this.maxConcurrentRequests = maxConcurrentRequests;
		this.isAdmob = isAdmob;
	}

	/**
	 * Cache of adInstances entries whose category is above zero; null until first built, and
	 * reordered by priority on each forced read.
	 */
	private ArrayList<AdInstanceDefinition> adjustedAdInstances;
	/**
	 * A non-forced read returns the cache without locking once it exists. Otherwise, under the
	 * task lock, the cache is built if missing, and a forced read replaces it with
	 * sortByPriority's result. Forcing re-sorts but does not re-filter, so only
	 * updateAdjustedAdInstances drops instances whose category has dropped to zero.
	 */
	ArrayList<AdInstanceDefinition> getAdjustedAdInstances(boolean forceUpdate) {
		if (!forceUpdate && adjustedAdInstances != null) {
			return adjustedAdInstances;
		} else {
            synchronized (this) {
		        if (adjustedAdInstances == null) {
			        updateAdjustedAdInstances();
		        }

		        if (forceUpdate) {
			        adjustedAdInstances = InterstitialAdsMediator.sortByPriority(adjustedAdInstances);
		        }
            }

			return adjustedAdInstances;
		}
	}

	/**
	 * Rebuilds the cache from adInstances in their existing order, keeping only entries with
	 * category greater than zero. For example, categories 3, 0, 1 yield a two-entry list, and the
	 * zero entry is named in the debug log.
	 */
	void updateAdjustedAdInstances() {
		String zeroTag = null;
		if (DebugLog.enabled)
			zeroTag = "AdjustedAdInstances [" + tag + "] size " + (adjustedAdInstances != null ? adjustedAdInstances.size() : 0) + ". AdInstance with ecpm-0: ";

		synchronized (this) {
			// A new list is assigned rather than the old one cleared, so a caller still iterating
			// a list it got earlier keeps reading that list unchanged.
			adjustedAdInstances = new ArrayList<AdInstanceDefinition>();
			for (AdInstanceDefinition adInstance : getAdInstances()) {
				if (adInstance.category > 0) {
					adjustedAdInstances.add(adInstance);
				} else {
					if (DebugLog.enabled)
						zeroTag += adInstance.instanceTag + ",";
				}
			}
		}

		if (DebugLog.enabled)
			DebugLog.log("MediationTask", "updateAdjustedAdInstances - " + zeroTag);
	}

	/**
	 * Callback bound to one requested instance, so events from an ad can be placed back at that
	 * instance's position in the waterfall.
	 */
	private class MediationListenerImpl implements AdTaskListener {
		MediationTask task;
		AdInstanceDefinition adInstance;
		MediationListenerImpl(MediationTask task, AdInstanceDefinition adInstance) {
			this.task = task;
			this.adInstance = adInstance;
		}

		@Override
		public MediationTask getTask(){
			return this.task;
		}

		@Override
		public void onAdRequest(AdInterface adInterface) {
			// Set for every instance, so the retry delay below is measured from whichever request
			// in this task came last.
			lastRequestTime = System.currentTimeMillis();
			if (checkTimeout) {
                // The check runs once and moves on only if the ad is still in Init or Loading by
                // then.
                HandlerHolder.schedule(new AdLoadingCheckTask(adInstance, adInterface), 10, TimeUnit.SECONDS, "MediationListenerImpl.onAdRequest");
			}
		}

		@Override
		public void onAdOpened(AdInterface adInterface) {
			// Counts the open against the definition; onAdShown then notifies every instance, but
			// only for a task with isAdmob set.
			adInstance.incrementLoadCount();
			MediationTask.this.onAdShown();
		}

		@Override
		public void onAdLeftApplication(AdInterface adInterface) {
            if (listener != null) {
                listener.onAdReady(adInterface);
            }
		}

		@Override
		public void onAdClosed(AdInterface adInterface) {
			if (DebugLog.verbose)
				DebugLog.log("MediationTask", "onAdClosed() ------ to touch InterstitialAdMediator.touchNormalAd()...");
			// A rewarded task reloads through its own mediator; touchNormalAd only serves interstitial tasks.
			if (mediator instanceof RewardedVideoMediator)
				((RewardedVideoMediator) mediator).touchAds(task.context);
			else
				mediator.touchNormalAd(task.context);
		}

		@Override
		public void onAdFailedNoFill(final AdInterface adInterface, String reason) {
			long currentTime = System.currentTimeMillis();
			// lastRequestTime starts at -1 and is only set in onAdRequest. Before that, passed is
			// huge, so the retry is posted at once.
			final long passed = (currentTime - lastRequestTime);
			final long waitTime = 2500 - passed;

			Runnable r = new Runnable() {
				@Override
				public void run() {
					AdInstanceDefinition nextInstance = null;
					// The list is re-read with a forced update, so "last" refers to the current
					// sorted order, not the order at request time.
					if (MediationTask.this.isTheLastOne(adInstance, null)){
						if (restartOnLastFailure) {
							if (DebugLog.verbose)
								DebugLog.log("MediationTask", "onAdFailedNoFill, {" + tag + "__" + adInterface.getAdName() + "}, " +
										"it's the LAST one in the Mediation Ads. " +
										"Touch the loop to restart loading ad.");
							// Restarts from the first instance; onNoMoreAds below is still
							// reported to the listener.
							requestAd(task.context);
						} else {
							if (DebugLog.verbose)
								DebugLog.log("MediationTask", "onAdFailedNoFill, {" + tag + "__" + adInterface.getAdName() + "}, " +
										"it's the LAST one in the Mediation Ads. " +
										"Stop loading ad.");
						}
						if (listener != null)
							listener.onNoMoreAds();
					} else {
						if (DebugLog.verbose)
							DebugLog.log("MediationTask", "onAdFailedNoFill, {" + tag + "__" + adInterface.getAdName() +
									"}, find the next one in the Mediation Ads.");
						// If the failed instance is no longer in the list, getNextAdInstance
						// yields null, and requestAdFrom then starts from the first instance.
						nextInstance = task.getNextAdInstance(task.getAdjustedAdInstances(true), adInstance);
						MediationTask.this.requestAdFrom(task.context, nextInstance);
					}
				}
			};

			if (DebugLog.verbose)
				DebugLog.log("MediationTask", "onAdFailedNoFill() -----------------{" + tag + "__" + adInterface.getAdName() + "} ----------- pass last request time - " + passed + ", ----------- wait time - " + waitTime);

			// Posted to the ad thread, which has a Looper whatever thread reported the failure.
			Handler handler = HandlerHolder.handler;
			// Example: a request at 10000 ms and a failure at 10800 ms give passed 800, so the
			// retry runs 1700 ms later; a failure 3000 ms after the request is retried at once.
			if (passed < 2500) {
				handler.postDelayed(r, 2500 - passed);
			} else {
				handler.post(r);
			}
		}

		@Override
		public void onAdFailedToLoad(final AdInterface adInterface, String reason) {
			long currentTime = System.currentTimeMillis();
			final long passed = (currentTime - lastRequestTime);
			final long waitTime = 2500 - passed;

			Runnable r = new Runnable() {
				@Override
				public void run() {
					AdInstanceDefinition nextInstance = null;
					if (MediationTask.this.isTheLastOne(adInstance, null)){
						if (restartOnLastFailure) {
							if (DebugLog.verbose)
								DebugLog.log("MediationTask", "onAdFailedToLoad, {" + tag + "__" + adInterface.getAdName() + "}, " +
										"it's the LAST one in the Mediation Ads. " +
										"Touch the loop to restart loading ad.");
							requestAd(task.context);
						} else {
							if (DebugLog.verbose)
								DebugLog.log("MediationTask", "onAdFailedToLoad, {" + tag + "__" + adInterface.getAdName() + "}, " +
										"it's the LAST one in the Mediation Ads. " +
										"Stop loading ad.");
						}
						if (listener != null)
							listener.onNoMoreAds();
					} else {
						if (DebugLog.verbose)
							DebugLog.log("MediationTask", "onAdFailedToLoad, {" + tag + "__" + adInterface.getAdName() +
									"}, find the next one in this ad-chain to work.");
						nextInstance = task.getNextAdInstance(task.getAdjustedAdInstances(true), adInstance);
						requestAdFrom(task.context, nextInstance);
					}
				}
			};

			if (DebugLog.verbose)
				DebugLog.log("MediationTask", "onAdFailedToLoad() -----------------{" + tag + "__" + adInterface.getAdName() + "} ----------- pass last request time - " + passed + ", ----------- wait time - " + waitTime);

			Handler handler = HandlerHolder.handler;
			if (passed < 2500) {
				handler.postDelayed(r, 2500 - passed);
			} else {
				handler.post(r);
			}
		}

		@Override
		public void onAdLoaded(AdInterface adInterface) {
			if (DebugLog.verbose)
				DebugLog.log("MediationTask", "onAdLoaded() -----------------{" + tag + "__" + adInterface.getAdName() + "} -----------------");
			// A loaded ad is handed to the listener; no further instance is requested from here.
			if (listener != null)
				listener.onAdReady(adInterface);
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * One-shot timeout check for a single request; it keeps the definition so the waterfall can
	 * continue after it.
	 */
	private class AdLoadingCheckTask implements Runnable {
		AdInstanceDefinition adInstance;
		AdInterface adInterface;

		AdLoadingCheckTask(AdInstanceDefinition adInstance, AdInterface adInterface) {
			this.adInstance = adInstance;
			this.adInterface = adInterface;
		}

		@Override
		public void run() {
			String preTag = adInterface != null ? tag + "_" + adInterface.getAdName() + ", " + adInterface.getStatus() : "ad is NULL";
			if (DebugLog.verbose)
				DebugLog.log("CheckAdLoadingTask", "passed 10 seconds, now to check ad status: " + preTag);
			// Ads that are ready or have failed are left alone here, since failures already
			// advance the waterfall through the listener callbacks.
			if ( adInterface != null && (adInterface.getStatus() == AdInterface.AdStatus.Loading || adInterface.getStatus() == AdInterface.AdStatus.Init)) {
				if (DebugLog.verbose)
					DebugLog.log("CheckAdLoadingTask", "<<<<<<<<<<<<<<<-Setting " + tag + "_" + adInterface.getAdName() + " to TimeOut!->>>>>>>>>>>>>> isLastOne - Not need to know now");
                adInterface.setPreloadEnabled(true);

				AdInstanceDefinition newInstance = null;
				if (DebugLog.verbose)
					DebugLog.log("CheckAdLoadingTask", "Load ad ((( TIME OUT ))) --- {" + tag + "__" + adInterface.getAdName() + "}, find the next one in this ad-chain to work.");
				newInstance = getNextAdInstance(getAdjustedAdInstances(true), adInstance);
				requestAdFrom(context, newInstance);
			}
		}
	}

	/**
	 * Walks to adInstance by identity and returns the entry after it. Returns null when adInstance
	 * is last or absent, because the loop then runs out the iterator. Example: with A, B, C,
	 * passing B returns C and passing C returns null.
	 */
	private AdInstanceDefinition getNextAdInstance(ArrayList<AdInstanceDefinition> adInstances, AdInstanceDefinition adInstance) {
        Iterator<AdInstanceDefinition> iterator = adInstances.iterator();
        for (; iterator.hasNext();) {
            AdInstanceDefinition adInstanceInTask = iterator.next();
            if (adInstanceInTask == adInstance)
                break;
        }
		if (iterator.hasNext())
			return iterator.next();
		else
			return null;
	}

	/**
	 * Compares by identity with the final entry. An empty list returns false, so a failure handler
	 * takes the next-instance branch: getNextAdInstance finds nothing, and requestAdFrom stops at
	 * its empty-list check.
	 */
	private boolean isTheLastOne(AdInstanceDefinition adInstance, ArrayList<AdInstanceDefinition> ads) {
		if (ads == null) {
			ads = this.getAdjustedAdInstances(true);
		}
		if (ads == null || ads.size() <= 0) {
			if (DebugLog.enabled)
				DebugLog.log("MediationTask", "isTheLastOne - ads is NULL, or size = 0");
			return false;
		}

		AdInstanceDefinition lastOne = ads.get(ads.size() - 1);
		return (adInstance == lastOne);
	}

	/**
	 * A null start makes requestAdFrom begin at the first instance of the sorted list.
	 */
	synchronized void requestAd(Context context) {
		this.requestAdFrom(context, null);
	}

	/**
	 * Only schedules the work. The lock is held just while the Runnable is posted, and the body
	 * runs later on HandlerHolder's thread against a freshly sorted list.
	 */
	private synchronized void requestAdFrom(final Context context, final AdInstanceDefinition fromAdInstance) {
		HandlerHolder.handler.post(new Runnable() {
			@Override public void run() {
				boolean logEnabled = DebugLog.verbose;
				ArrayList<AdInstanceDefinition> ads = getAdjustedAdInstances(true);
				if (ads.size() <= 0) {
					if (logEnabled) {
						DebugLog.log("MediationTask", tag + "------------ touch ------------ getAdjustedAdInstances size is 0! Can NOT request ad in this touch......");
					}
					return;
				}

				// Nothing is requested when there is no internet, or when loading plus ready
				// instances already reach maxConcurrentRequests.
				if (canRequestNewAd(context, ads)) {
					AdInstanceDefinition startAdInstance = null;
					if (fromAdInstance == null) {
						if (logEnabled) {
							DebugLog.log("MediationTask", tag + "------------ touch ------------ Request ad from First Ad......");
                            mediator.printAdInstanceSet(context, ads, tag);
						}
						startAdInstance = ads.get(0);
					} else {
						if (logEnabled) {
							DebugLog.log("MediationTask", tag + "------------ touch ------------ Request ad from Ad [" + fromAdInstance.instanceTag + "]");
						}
						startAdInstance = fromAdInstance;
					}

					// getAdInstance may return null; that case falls into the search loop below.
					AdInterface adInterface = startAdInstance.getAdInstance(context);
					AdInstanceDefinition adInstanceInQuestion = startAdInstance;

					String log = null;
					if (logEnabled)
						log = "Task " + tag + ", TO GET AD, Start from [" + startAdInstance.instanceTag + "], AdStatus [" + (adInterface != null ? adInterface.getStatus() : null) + "].. go through [";

					boolean isTheLastAdInTask = isTheLastOne(adInstanceInQuestion, ads);
					boolean adInterestedInWorkingNow = false;
					//If AdMob ad with its mIsCountEnabled == false and it's the last ad, go with it ignoring its mIsCountEnabled.
					if (adInterface == null ||
							(isAdmob && !adInterface.isEnabled() && !isTheLastAdInTask) ||
							!adInterface.canRequest()) {
						//Find an 'available' Ad in this Ad-0Task
						adInterestedInWorkingNow = false;
						// Scans forward from the start instance, skipping any that is null, cannot
						// request, or has isAdmob set while disabled and not last. Example: with
						// A, B, C where A and B cannot request, C is used; if none qualifies, the
						// loop ends on null.
						do {
							//Get the next Ad-Task, if any.
							adInstanceInQuestion = getNextAdInstance(ads, adInstanceInQuestion);
							if (adInstanceInQuestion != null) {
								isTheLastAdInTask = isTheLastOne(adInstanceInQuestion, ads);
								adInterface = adInstanceInQuestion.getAdInstance(context);
								if (logEnabled) {
									log +=(adInstanceInQuestion.instanceTag + "], AdStatus [" + adInterface.getStatus() + "], path 2, mIsAdmob [" + isAdmob + "] ");
								}
								//If AdMob ad with its mIsCountEnabled == false and it's the last ad, go with it ignoring its mIsCountEnabled.
								if (adInterface != null &&
										((!isAdmob || (isAdmob && adInterface.isEnabled())) || isTheLastAdInTask) &&
										adInterface.canRequest()) {
									adInterestedInWorkingNow = true;
								} else {
									if (logEnabled) {
										log +=(", adInterface[" + adInterface + "], adInterface.isRequestCountOk [" +
												(adInterface != null ? adInterface.isEnabled() : null) +
												"], isTheLastAdInTask [" + isTheLastAdInTask + "]");
									}
									//we need to go to find another one.
								}
							} else {
								//No ads in this task's pipeline working for ad loading.
								adInterestedInWorkingNow = false;
								break;
							}
						} while (!adInterestedInWorkingNow);
					} else {
						if (logEnabled) {
							log += (adInstanceInQuestion.instanceTag + "], AdStatus [" + adInterface.getStatus() + "], path 1, mIsAdmob [" + isAdmob + "]. ");
						}
						adInterestedInWorkingNow = true;
					}

					if (adInterestedInWorkingNow) {
						if (logEnabled)
							DebugLog.log("MediationTask", log + ". Get next ad [" + adInterface.getAdName() + "] to work, isTheLastAdInTask [" + isTheLastAdInTask + "]");
						// A new listener bound to the chosen definition is set before requestAd,
						// so the request's callbacks map to the right waterfall position.
						adInterface.setListener(new MediationListenerImpl(MediationTask.this, adInstanceInQuestion));
						adInterface.requestAd(context);
					} else {
						if (logEnabled)
							DebugLog.log("MediationTask", log + "], going to the end of the waterfall, NO ads can request new ad");
					}
				} else {
					if (logEnabled)
						DebugLog.log("MediationTask", tag + "------------ touch ------------ Can NOT request ad in this touch......");
				}
			}
		});
	}

	/**
	 * There are many Ad Objects could be loaded.
	 * @return the first one in loaded status.
	 */
	synchronized AdInstanceDefinition getLoadedAdInstance(Context context) {
		// Uses the cached list. Here "loaded" means isReady; the same holds for countLoaded.
		for (AdInstanceDefinition adInstance : getAdjustedAdInstances(false)) {
			if (adInstance.getAdInstance(context).isReady()) {
				return adInstance;
			}
		}
		return null;
	}

	/**
	 * If there is loaded one, there are many Ad Objects could be loaded.
	 * Or there is ad still loading, there are many Ad Objects could be loading.
	 * @return the number of Ad Objects loaded.
	 */
	synchronized int countLoaded(Context context) {
		int count = 0;
		for (AdInstanceDefinition adInstance : getAdjustedAdInstances(false)) {
			if (adInstance.getAdInstance(context).isReady()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * There are many Ad Objects could be loading.
	 * @return the number of Ad Objects loading.
	 */
	synchronized int countLoading(Context context) {
		int count = 0;
		for (AdInstanceDefinition adInstance : getAdjustedAdInstances(false)) {
			if (adInstance.getAdInstance(context).isLoading()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts instances that are loading (by isLoading or by Loading status) and instances that are
	 * ready; one that is both counts twice. Example: with a limit of 2, one loading and one ready
	 * give 1 + 1 = 2, which is not below 2, so the result is false.
	 */
	private synchronized boolean canRequestNewAd(Context context, ArrayList<AdInstanceDefinition> ads) {
		boolean logEnabled = DebugLog.verbose;

		//If no internet, just return false;
		if (!NetworkUtil.haveInternet(context)) {
			if (logEnabled)
				DebugLog.log("MediationTask", tag + "---------- canAdChainRequestNewAd ---------- NO internet, do NOTHING ---------------");
			return false;
		}

		boolean canRequestNewAd = false;

		int loadingCount = 0;
		int loadedCount = 0;
		String log = null;

		if (logEnabled)
			log = "---------- canAdChainRequestNewAd() -- " + tag;

		for (AdInstanceDefinition adInstanceDefinition : ads) {
			AdInterface ad = adInstanceDefinition.getAdInstance(context);
			if (logEnabled)
				log += " [" + adInstanceDefinition.instanceTag + "](" + ad.getStatus();
			// Called on every instance during each check, before its state is read.
			ad.onAppBackground();
        	if (ad.isLoading() || ad.getStatus() == AdInterface.AdStatus.Loading) {
        		loadingCount++;
        		if (logEnabled)
        			log += ", LOADING";
        	}
        	if (ad.isReady()) {
        		loadedCount++;
        		if (logEnabled)
        			log += ", LOADED";
        	}

			if (logEnabled)
				log += "), ";
        }

        if (loadingCount + loadedCount < this.maxConcurrentRequests) {
        	canRequestNewAd = true;
        } else {
        	canRequestNewAd = false;
        }

		if (logEnabled)
			DebugLog.log("MediationTask", log + "Loading-" + loadingCount + ", Loaded-" + loadedCount + ". To Request-" + canRequestNewAd);

		return canRequestNewAd;
	}

	/**
	 * For an AdMob task, notifies every ad of this task that an ad has been shown.
	 */
	private synchronized void onAdShown() {
		if (DebugLog.verbose)
			DebugLog.log("MediationTask", "onAdShown, mIsAdmob - " + isAdmob);
		if (isAdmob) {
			for (AdInstanceDefinition adInstanceDefinition : getAdjustedAdInstances(false)) {
				AdInterface ad = adInstanceDefinition.getAdInstance(context);
				if (ad != null)
					ad.onAppLaunch();
			}
		}
	}

	/**
	 * Receives a ready ad, or notice that the last instance failed; onNoMoreAds fires even when
	 * restartOnLastFailure restarts the waterfall.
	 */
	public interface Listener {
		void onAdReady(AdInterface adInterface);
		void onNoMoreAds();
	}
}
