package com.network.http.async;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the async HTTP client library (android-async-http style AsyncHttpClient) that
 * ConfigLoader calls. get() does a real GET of the given URL through Apache HttpClient 4.5 on a
 * worker thread and drives the ResponseHandler: start, then the response or a failure, then
 * finish. Plain http only: Apache's SSL socket factory clashes with the old
 * org.apache.http.conn.ssl classes inside android-all (NoSuchFieldError INSTANCE), so an https
 * URL fails at once (UnsupportedSchemeException, before any host lookup).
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
                    // A new client with a single basic connection is built for each request, so
                    // nothing is pooled between calls.
                    client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                            RegistryBuilder.<ConnectionSocketFactory>create()
                                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                            .build();
                    responseHandler.sendResponseMessage(client.execute(new HttpGet(url)));
                } catch (IOException e) {
                    responseHandler.sendFailureMessage(e, (String) null);
                } catch (RuntimeException e) {
                    // Runtime errors also become failures, such as the https scheme being refused,
                    // so finish still follows.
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
}
