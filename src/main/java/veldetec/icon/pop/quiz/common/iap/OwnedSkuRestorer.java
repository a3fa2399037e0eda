/*
 * Handles a store report that a product is already owned. If the sku is one of the app's extra
 * items, it is granted again through IapManager with action 1. The other listener callbacks do
 * nothing.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.app.Activity;

import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.iap.IapProduct;
import com.mimetra.iap.PurchaseListener;

public class OwnedSkuRestorer implements PurchaseListener {

	@Override
	public void onFinished() {
		
	}

	@Override
	public void onSkuUpdate(String sku) {

		
	}

	@Override
	public void onSkuOwned(Activity context, String sku) {
		for (IapProduct product: BaseAppMetaContext.getInstance(context).getExtraItems(context)) {
			// The match ignores case, and break stops after the first match, so each call makes at
			// most one grant.
			if (sku.equalsIgnoreCase(product.sku)) {
				IapManager.getInstance(context).processSkuAction(context, sku, 1);
				break;
			}
		}
	}

}
