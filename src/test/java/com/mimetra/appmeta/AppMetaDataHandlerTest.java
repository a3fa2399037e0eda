/*
 * Checks the order in which start-up metadata is built. initAppMetaData fills the process-wide
 * metadata from the bundled config. It then applies a cached appconfig.json from private files
 * only when that cache has a higher md_version. Each test writes or omits the cache,
 * re-initializes the metadata and reads the result through getAppMetaData. tearDown deletes the
 * cache and re-initializes, so every test starts from the bundled config.
 */
package com.mimetra.appmeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mimetra.promo.PromoAppLoader;
import com.mimetra.promo2.PromoApp;
import com.mimetra.util.BitmapFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up metadata: the bundled config over AppConfig, then a cached remote config only when its
 * md_version is higher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMetaDataHandlerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The metadata is process-wide: put the bundled config back for the tests that follow.
        context.deleteFile("appconfig.json");
        AppMetaDataHandler.initAppMetaData(context);
    }

    /**
     * Builds a minimal cached config in which only md_version varies; its other values differ from
     * the bundled ones, so the asserts can tell which config won.
     */
    private static String cachedConfig(int version) {
        return "{\"config.validation\":{\"finish\":\"real_finish\"},"
                + "\"app.meta\":{\"md_version\":" + version + ",\"is_white_app\":true,"
                + "\"hs_nativ_ad_type\":0,\"intst_ad_type_swt\":3,\"intst_ad_intvl\":60}}";
    }

    @Test
    public void bundledConfigIsAppliedOverAppConfig() {
        AppMetaDataHandler.initAppMetaData(context);
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData(context);

        assertEquals(28, meta.tagRealProject);
        assertEquals("GTB_5", meta.getShortName());
        // AppConfig turns the install award off; the bundled config turns it on.
        assertTrue(meta.isAwardInstallEnable);
        assertTrue(meta.isVideoAdEnable);
        assertFalse(meta.isWhiteApp);
        assertEquals(100, meta.metaDataVersion);
        // The interval is kept in milliseconds: 300 seconds becomes 300000.
        assertEquals(300 * 1000, meta.interstitialAdInterval);

        PromoApp promoApp = PromoAppLoader.getPromoAppByPackage(context, "com.example.promo.colors");
        assertNotNull(promoApp);
        assertTrue(promoApp.isHighPriority());
    }

    @Test
    public void cachedRemoteConfigWithHigherVersionIsApplied() {
        // Writes into the app's private files, where the handler reads its cached config.
        BitmapFileUtil.writeFile(context, cachedConfig(101), "appconfig.json");

        AppMetaDataHandler.initAppMetaData(context);
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData(context);

        assertEquals(101, meta.metaDataVersion);
        assertTrue(meta.isWhiteApp);
        assertEquals(3, meta.showInterstitialSwitchType);
        // A cached value of 60 comes out as 60000, the same seconds-to-milliseconds step.
        assertEquals(60 * 1000, meta.interstitialAdInterval);
    }

    @Test
    public void cachedRemoteConfigWithSameVersionIsIgnored() {
        // Version 100 is not higher than the bundled 100, so the cached values must lose.
        BitmapFileUtil.writeFile(context, cachedConfig(100), "appconfig.json");

        AppMetaDataHandler.initAppMetaData(context);
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData(context);

        assertEquals(100, meta.metaDataVersion);
        assertFalse(meta.isWhiteApp);
        assertEquals(0, meta.showInterstitialSwitchType);
    }
}
