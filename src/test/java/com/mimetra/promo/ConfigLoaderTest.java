/*
 * Runs ConfigLoader against a local HttpServer whose URL is set in the "config.server.url" system
 * property. Each test mounts ConfigServer handlers on chosen paths and starts a load. It waits for
 * the file that load should produce, then for the loader threads and for downloads queued on
 * HandlerHolder. It then checks the cached config, the applied metadata and the downloaded promo
 * images. setUp and tearDown reset the shared metadata and the property, so the tests do not
 * depend on their order.
 */
package com.mimetra.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.promo2.PromoApp;
import com.mimetra.stub.ConfigServer;
import com.mimetra.util.BitmapFileUtil;
import com.mimetra.util.HandlerHolder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 17: the remote config comes from the config server stand-in on this machine, named by the
 * loader's "config.server.url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private Context context;
    /**
     * An in-process server on a free loopback port; it is stopped in tearDown.
     */
    private HttpServer server;
    private String serverUrl;
    /**
     * The property value from before the test, restored in tearDown.
     */
    private String savedSetting;
    /**
     * Counts requests on every served path; loadUntil treats zero as "no load has reached the
     * server yet".
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Starts every test from the bundled config, whatever an earlier test cached.
        AppMetaDataHandler.initAppMetaData(context);
        // Port 0 lets the system pick a free port; the real one is read back into serverUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        savedSetting = System.getProperty("config.server.url");
        System.setProperty("config.server.url", serverUrl);
    }

    @After
    public void tearDown() {
        // The property is cleared rather than set, because System.setProperty rejects a null
        // value.
        if (savedSetting == null) {
            System.clearProperty("config.server.url");
        } else {
            System.setProperty("config.server.url", savedSetting);
        }
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
        // The metadata is process-wide: put the bundled config back for the tests that follow.
        context.deleteFile("appconfig.json");
        AppMetaDataHandler.initAppMetaData(context);
    }

    /** Serves what the stand-in serves at path, counting the requests. */
    private void serve(String path, int mdVersion) {
        // Each call adds a context, and HttpServer sends a request to the context with the longest
        // matching path prefix, so paths with no context answer 404.
        final ConfigServer configServer = new ConfigServer(context.getPackageName(), mdVersion);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Counted before handling, so loadUntil stops starting loads as soon as a request
                // arrives.
                requests.incrementAndGet();
                configServer.handle(exchange);
            }
        });
    }

    /** Starts a load (loads are spaced at least 6 s apart per process) and waits for its work. */
    private void loadUntil(String fileWritten) throws InterruptedException {
        // Gives up after 20 s; the asserts that follow then report what is missing.
        long deadline = System.currentTimeMillis() + 20000;
        while (!context.getFileStreamPath(fileWritten).exists() && System.currentTimeMillis() < deadline) {
            // Keeps starting loads until the server sees a request, since a call can be turned
            // away while loads are spaced apart.
            if (requests.get() == 0) {
                ConfigLoader.loadRemoteConfig(context);
            }
            // Runs pending main-thread work so callbacks posted by the loader can complete.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joins loader threads by their name prefix so their writes and scheduling finish
            // before the checks.
            if (thread.getName().startsWith("MyC_LoadConf")) {
                thread.join(10000);
            }
        }
        waitForDownloads();
    }

    /** Downloads run one after another on HandlerHolder's thread. */
    private static void waitForDownloads() throws InterruptedException {
        // A zero-delay task is queued behind downloads already on HandlerHolder's thread, so its
        // run means they are done; await returns false after 10 s without failing the test.
        final CountDownLatch done = new CountDownLatch(1);
        HandlerHolder.schedule(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        }, 0, TimeUnit.SECONDS, "test");
        done.await(10, TimeUnit.SECONDS);
    }

    private PromoApp colors() {
        return PromoAppLoader.getPromoAppByPackage(context, "com.example.promo.colors");
    }

    @Test
    public void newerConfigIsCachedAppliedAndItsImagesDownloaded() throws InterruptedException {
        serve("/", 101);

        loadUntil("appconfig.json");

        // The fetched config must be cached as appconfig.json.
        assertNotNull(BitmapFileUtil.readFile(context, "appconfig.json"));
        assertEquals("GTB_5, project 28, md_version 101", AppMetaDataHandler.getAppMetaData(context).getDescription());
        // The newer config renames the icon to its server copy, and that file must be downloaded.
        assertEquals("srv_colors_icon.png", colors().iconLocalName);
        assertTrue(BitmapFileUtil.isInDataFolder(context, "srv_colors_icon.png"));
        assertTrue(BitmapFileUtil.isInDataFolder(context, "srv_numbers_image.png"));
    }

    @Test
    public void olderConfigIsNotApplied() throws InterruptedException {
        // Version 99 is below the bundled 100, so the file is cached but the metadata is kept.
        serve("/", 99);

        loadUntil("appconfig.json");

        assertEquals("GTB_5, project 28, md_version 100", AppMetaDataHandler.getAppMetaData(context).getDescription());
        // The icon keeps its bundled name.
        assertEquals("colors_icon.png", colors().iconLocalName);
    }

    @Test
    public void failedFetchFallsBackToBackupUrl() throws InterruptedException {
        // Only the backup bucket's path answers; the primary one is 404.
        serve("/example-bucket/", 101);
        serve("/promo/", 101);

        loadUntil("appconfig.json");

        assertEquals("GTB_5, project 28, md_version 101", AppMetaDataHandler.getAppMetaData(context).getDescription());
        assertEquals("srv_colors_icon.png", colors().iconLocalName);
    }

    @Test
    public void failedFetchesDownloadImagesOfKnownApps() throws InterruptedException {
        // The apps known from an earlier config; neither config URL answers now.
        BitmapFileUtil.writeFile(context, new ConfigServer(context.getPackageName(), 101).config(serverUrl), "appconfig.json");
        AppMetaDataHandler.initAppMetaData(context);
        serve("/promo/", 101);

        // Waits for an image rather than appconfig.json, which already exists and would end the
        // wait at once.
        loadUntil("srv_colors_icon.png");

        assertTrue(BitmapFileUtil.isInDataFolder(context, "srv_colors_icon.png"));
        assertTrue(BitmapFileUtil.isInDataFolder(context, "srv_words_image.png"));
    }

    @Test
    public void failedImageDownloadLeavesNoFileAndIsTriedAgain() throws InterruptedException {
        // A hand-built app whose icon path has no context yet, so the first download gets a 404.
        PromoApp app = new PromoApp();
        app.appName = "Color Match Puzzle";
        app.iconLocalName = "srv_colors_icon.png";
        app.iconUrl = serverUrl + "/promo/srv_colors_icon.png";

        AppResourceManager.getInstance().downloadPromoAppIcon(context, app, "test");
        waitForDownloads();
        assertFalse(context.getFileStreamPath("srv_colors_icon.png").exists());

        serve("/promo/", 101);
        // The same request again once the path is served; this time the file must appear.
        AppResourceManager.getInstance().downloadPromoAppIcon(context, app, "test");
        waitForDownloads();
        assertTrue(BitmapFileUtil.isInDataFolder(context, "srv_colors_icon.png"));
    }
}
