/*
 * Creates one shared AdListenerImpl from the interstitial provider seen on the first register
 * call, then adds that same listener to the current provider on every call.
 */
package veldetec.icon.pop.quiz.common.ads;

import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.appmeta.BaseAppMetaContext;

import veldetec.icon.pop.quiz.common.BaseQuizActivity;

public class AdListenerRegistry {

	static AdListenerImpl listener;

	public static void register(BaseQuizActivity activity) {
		InterstitialProvider adManager = BaseAppMetaContext.getInstance(activity).getInterstitialProvider();
		if(listener == null) listener = new AdListenerImpl(adManager);
		
		adManager.addListener(listener);
	}
}
