package veldetec.icon.pop.quiz.common.ads;

import com.mimetra.ad.manager.AdManager;
import com.mimetra.ad.marker.AdMarker;

/**
 * Implements the AdMarker type and keeps the AdManager it was given. It adds no behavior of its
 * own.
 */
public class AdListenerImpl implements AdMarker {

	AdManager adManager;
	
	public AdListenerImpl(AdManager adManager) {
		this.adManager = adManager;
	}

}
