package com.network.http.async;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the async HTTP client library (android-async-http style AsyncHttpClient) that
 * ConfigLoader calls. get() does a real GET through Apache HttpClient 4.5 on a worker thread and
 * drives the ResponseHandler: start, then the response or a failure, then finish.
 * No run may reach an outside host: a request goes out only to this machine (localhost,
 * 127.0.0.1). With the system property "httpclient2.base" set (e.g. "http://127.0.0.1:8080"),
 * the scheme, host and port of every URL are replaced by it, so a local config server can answer
 * the app's fixed URLs; any other request fails at once with an IOException. Plain http only:
 * the client is built without Apache's SSL socket factory, whose class clashes with the old
 * org.apache.http.conn.ssl classes inside android-all.
 */
public class HttpClient2 {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public void get(final String url, final ResponseHandler responseHandler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                responseHandler.sendStartMessage();
                CloseableHttpClient client = null;
                try {
                    URI uri = localUri(url);
                    client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                            RegistryBuilder.<ConnectionSocketFactory>create()
                                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                            .build();
                    responseHandler.sendResponseMessage(client.execute(new HttpGet(uri)));
                } catch (IOException e) {
                    responseHandler.sendFailureMessage(e, (String) null);
                } catch (RuntimeException e) {
                    responseHandler.sendFailureMessage(e, (String) null);
                } finally {
                    if (client != null) {
                        try {
                            client.close();
                        } catch (IOException e) {
                            // nothing left to release
                        }
                    }
                    responseHandler.sendFinishMessage();
                }
            }
        });
    }

    private static URI localUri(String url) throws IOException {
        try {
            URI uri = new URI(url);
            String base = System.getProperty("httpclient2.base");
            if (base != null && base.length() > 0) {
                URI baseUri = new URI(base);
                uri = new URI(baseUri.getScheme(), null, baseUri.getHost(), baseUri.getPort(),
                        uri.getPath(), uri.getQuery(), null);
            }
            String host = uri.getHost();
            if (!"localhost".equals(host) && !"127.0.0.1".equals(host)) {
                throw new IOException("HttpClient2 stand-in: no request to outside host " + host);
            }
            return uri;
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
