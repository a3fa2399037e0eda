/*
 * Builds the fixed product list once, with skus read from string resources, and answers lookups by
 * sku. It creates five consumable coin packs and one remove-ads subscription, in that order.
 * IapManager grants the subscription's amount of 100 as coins. One instance is kept. Later
 * getInstance calls only swap the stored context, so skus stay those read at construction.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.content.Context;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.iap.IapProduct;

import veldetec.icon.pop.quiz.common.ResourceIds;

import java.util.ArrayList;

public class IapProductCatalog {
	static IapProductCatalog instance;
	public IapProduct 
		oneCoinPack, 
		twoCoinPack, 
		fiveCoinPack, 
		tenCoinPack,
		twentyCoinPack, 
		removeAdsSubscription;
    
	Context context;
	ArrayList<IapProduct> products;
	public synchronized static IapProductCatalog getInstance(Context context) {
		if (instance == null) {
			instance = new IapProductCatalog(context);
		}
		else {
			instance.context = context;
		}
		return instance;
	}
	
	private IapProductCatalog(Context context) {
		this.context = context;
		products = new ArrayList<IapProduct>();
		createProducts();
	}
	
	private void createProducts() {
		// Bigger packs give more coins per tier. Tier 1 gives 200, tier 2 gives 420 (210 each),
		// tier 5 gives 1100 (220 each) and tier 20 gives 4600 (230 each).
		oneCoinPack = new IapProduct()
			.setSku(context.getString(ResourceIds.StringIds.iap_l1_tag)).setAmount(200)
			.setType(IapProduct.ProductType.Consume).setTier(1);
		products.add(oneCoinPack);

		twoCoinPack = new IapProduct()
			.setSku(context.getString(ResourceIds.StringIds.iap_l2_tag)).setAmount(420)
			.setType(IapProduct.ProductType.Consume).setTier(2);
		products.add(twoCoinPack);
		
		fiveCoinPack = new IapProduct()
			.setSku(context.getString(ResourceIds.StringIds.iap_l5_tag)).setAmount(1100)
			.setType(IapProduct.ProductType.Consume).setTier(5);
		products.add(fiveCoinPack);
		
		tenCoinPack =  new IapProduct()
			.setSku(context.getString(ResourceIds.StringIds.iap_l10_tag)).setAmount(2250)
			.setType(IapProduct.ProductType.Consume).setTier(10);
		products.add(tenCoinPack);
		
		twentyCoinPack = new IapProduct()
			.setSku(context.getString(ResourceIds.StringIds.iap_l20_tag)).setAmount(4600)
			.setType(IapProduct.ProductType.Consume).setTier(20);
		products.add(twentyCoinPack);	
		
		removeAdsSubscription = new IapProduct()
			.setSku(context.getString(ResourceIds.StringIds.iap_remove_ad_tag)).setAmount(100)
			.setType(IapProduct.ProductType.Subscription)
			.setTier(5);
		products.add(removeAdsSubscription);
		
		// The result of this check is not acted on.
		if (!ApplicationMetaInfo.isAdsDisabled(context)) {
		}
	}
	
	/**
	 * Scans in creation order and compares case-insensitively. It returns the first match, or null
	 * when no sku matches.
	 */
	public IapProduct findBySku(String sku) {
		for (IapProduct product: products) {
			if (product.sku.equalsIgnoreCase(sku)) {
				return product;
			}
		}
		return null;
	}
	
	public ArrayList<IapProduct> getProducts() {
		// Returns the catalog's own list, so a caller's changes affect later findBySku results.
		return products;
	}
	
}
