package veldetec.icon.pop.quiz.common.ads;

import com.mimetra.ad.adapter.InterstitialProvider;
import com.mimetra.ad.marker.AdMarker;

/**
 * Implements the AdMarker type and keeps the InterstitialProvider it was given. It adds no
 * behavior of its own.
 */
public class AdListenerImpl implements AdMarker {

	InterstitialProvider adManager;
	
	public AdListenerImpl(InterstitialProvider adManager) {
		this.adManager = adManager;
	}

}
