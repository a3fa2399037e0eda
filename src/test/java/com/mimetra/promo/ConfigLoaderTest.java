package com.mimetra.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.BitmapFileUtil;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The remote config request, answered by a config server on this machine (HttpClient2's
 * "httpclient2.base" setting): a valid newer config is cached as appconfig.json and applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private static final String CONFIG = "{\"config.validation\":{\"finish\":\"real_finish\"},"
            + "\"app.meta\":{\"md_version\":105,\"is_white_app\":true,\"hs_nativ_ad_type\":0,\"intst_ad_type_swt\":0},"
            + "\"promo.app.array\":[]}";

    private Context context;
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        AppMetaDataHandler.initAppMetaData2(context);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appdata_v2/" + context.getPackageName() + ".json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] body = CONFIG.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("httpclient2.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("httpclient2.base");
        server.stop(0);
        // The metadata is process-wide: put the bundled config back for the tests that follow.
        context.deleteFile("appconfig.json");
        AppMetaDataHandler.initAppMetaData2(context);
    }

    @Test
    public void newerRemoteConfigIsCachedAndApplied() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // Loads are spaced at least 6 s apart per process, so an earlier start-up may delay this one.
        while (BitmapFileUtil.readFile(context, "appconfig.json") == null && System.currentTimeMillis() < deadline) {
            if (requests.get() == 0) {
                ConfigLoader.loadRemoteConfig(context);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        // The cached copy is written just before it is applied.
        Thread.sleep(500);

        assertNotNull(BitmapFileUtil.readFile(context, "appconfig.json"));
        assertEquals(1, requests.get());
        AppMetaDataBase meta = AppMetaDataHandler.getAppMetaData(context);
        assertTrue(meta.isWhiteApp);
        assertEquals(28, meta.tagRealProject);
    }
}
