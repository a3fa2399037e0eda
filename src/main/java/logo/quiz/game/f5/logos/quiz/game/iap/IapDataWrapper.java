/*
 * Maps in-app purchase product IDs to the coin amounts they grant and hands the shared base code
 * these IDs and a billing public key through instance getters. The map is built lazily in a static
 * field on the first getIapMan call, then reused by every instance.
 */
package logo.quiz.game.f5.logos.quiz.game.iap;

import com.mimetra.iap.IapData;

import java.util.HashMap;

public class IapDataWrapper
{
    public static final String IAP_HINTS_1_dollar  = "android.test.purchased";
    public static final String IAP_HINTS_2_dollar  = "logo.quiz.game.f5.logos.quiz.game.coins.420";
    public static final String IAP_HINTS_5_dollar  = "logo.quiz.game.f5.logos.quiz.game.coins.1100";
    public static final String IAP_HINTS_10_dollar = "logo.quiz.game.f5.logos.quiz.game.coins.2250";
    public static final String IAP_HINTS_20_dollar = "logo.quiz.game.f5.logos.quiz.game.coins.4600";

    public static final int IAP_REMOVE_AD_COINS = 100;
    public static final String IAP_REMOVE_AD = "logo.quiz.game.f5.logos.quiz.game.removead";

    /**
     * Stays null until the first getIapMan call fills it.
     */
    private static HashMap<String, Integer> skuMap;
    private static void setupSkuMap()
    {
        skuMap = new HashMap<>();
        // This test product ID grants 200 coins, fewer than its neighbour's 420.
        skuMap.put(IAP_HINTS_1_dollar, 200);
        skuMap.put(IAP_HINTS_2_dollar, 420);
        skuMap.put(IAP_HINTS_5_dollar, 1100);
        skuMap.put(IAP_HINTS_10_dollar, 2250);
        skuMap.put(IAP_HINTS_20_dollar, 4600);

        // Runs once, on the full map, right after all five entries are put.
        IapData.validateSkus(skuMap);
    }

    /**
     * The first call builds and validates the map; later calls return that same static instance.
     */
    public HashMap<String, Integer> getIapMan() { if (skuMap == null) setupSkuMap(); return skuMap;}
    public String getIapL1Tag()       { return IAP_HINTS_1_dollar      ;}
    public String getIapL2Tag()       { return IAP_HINTS_2_dollar      ;}
    public String getIapL5Tag()       { return IAP_HINTS_5_dollar      ;}
    public String getIapL10Tag()      { return IAP_HINTS_10_dollar     ;}
    public String getIapL20Tag()      { return IAP_HINTS_20_dollar     ;}
    public String getIapRemoveAdTag() { return IAP_REMOVE_AD           ;}

    public String getIapPublicKey()
    {
        final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        return base64EncodedPublicKey;
    }
}
