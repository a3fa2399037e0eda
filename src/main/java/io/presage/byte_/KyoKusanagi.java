/*
 * Lets JavaScript running in an ad's web view read facts about one NewAd, forward events, errors
 * and actions to it, post a video tracking event, and fetch text from a URL. Each exposed method
 * either passes a call to the wrapped ad or builds a result string whose status and value fields
 * are set through w. The URL fetch runs on a separate thread through a FutureTask, so the caller
 * waits no longer than the given timeout. The same ad instance backs every call, so it must be set
 * before the bridge is given to a page.
 */
package io.presage.byte_;

import android.webkit.JavascriptInterface;

import c.m;
import c.z;

import d.a.a.f;
import d.a.a.w;

import io.presage.ads.NewAd;
import io.presage.char_.ChangKoehan;
import io.presage.model.Parameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class KyoKusanagi {

    /**
     * The single ad every bridge method reads from or reports to; it is set once in the
     * constructor.
     */
    private NewAd ad;

    public KyoKusanagi(NewAd ad){
        this.ad = ad;
    }

    @JavascriptInterface
    public void onFormatEvent(String s) {
        this.ad.onFormatEvent(s);
    }

    @JavascriptInterface
    public void onFormatError(String s, String s2) {
        this.ad.onFormatError(s, s2);
    }

    @JavascriptInterface
    public String getId() {
        return this.ad.getId();
    }

    @JavascriptInterface
    public String getLinkUrl() {
        return this.ad.getLinkUrl();
    }

    @JavascriptInterface
    public String getCampaignId() {
        return this.ad.getCampaignId();
    }

    @JavascriptInterface
    public String getClientTrackerPattern() {
        return this.ad.getClientTrackerPattern();
    }

    @JavascriptInterface
    public String getAdvertiserId() {
        return this.ad.getAdvertiser().getId();
    }

    @JavascriptInterface
    public String getAdvertiserName() {
        return this.ad.getAdvertiser().getName();
    }

    @JavascriptInterface
    public String get(String s) {
        // The parameter for key s comes from the ad, and the string returned by b on a new f is
        // what the page receives.
        Parameter overridedParameter = this.ad.getOverridedParameter(s);
        f serializer = new f();
        return serializer.b(overridedParameter);
    }

    @JavascriptInterface
    public void execute(String s) {
        this.ad.onExecuteAction(s);
    }

    @JavascriptInterface
    public String sendVideoTrack(String option) {
        w result = new w();
        JSONObject content = new JSONObject();
        // The request body starts from a JSON object taken from ChangKoehan; the event fields are
        // added under its "content" key.
        JSONObject postBody = ChangKoehan.a().k().b().a();
        try {
            content.put("event", option);
            content.put("campaign_id", this.ad.getCampaignId());
            content.put("advert_id", this.ad.getId());
            content.put("advertiser_id", this.ad.getAdvertiser().getId());
            postBody.put("content", content);
        }catch(JSONException e){
            // A JSON failure is only printed, so the request still goes out with whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        z headers = ChangKoehan.a().k().b().b();
        ChangKoehan.a().k().a(ChangKoehan.a().n());
        // Nothing returned by this call is examined, so the page is told "ok" below whatever the
        // request does.
        ChangKoehan.a().k().a(ChangKoehan.a().k().d("videotracking"), headers, 1, postBody.toString(), null, null);
        result.a("status", "ok");
        result.a("value", "");
        return result.toString();
    }

    @JavascriptInterface
    public String getUrl(String url, long timeOutMS) {
        w result = new w();
        // The fetch runs on a new thread so that task.get can give up after timeOutMS
        // milliseconds, while the fetch itself is not bounded.
        FutureTask<String> task = new FutureTask<>(new UrlFetchTask(url));
        new Thread(task).start();
        try {
            // If the fetch hit a malformed URL, call returns null, which is reported here as
            // status "ok" with that null value.
            String value = task.get(timeOutMS, TimeUnit.MILLISECONDS);
            result.a("status", "ok");
            result.a("value", value);
        } catch (InterruptedException e) {
            result.a("status", "error");
            result.a("value", e.toString());
            e.printStackTrace();
        } catch (ExecutionException e) {
            result.a("status", "error");
            result.a("value", e.toString());
            e.printStackTrace();
        } catch (TimeoutException e) {
            result.a("status", "error");
            result.a("value", e.toString());
            e.printStackTrace();
        }
        return result.toString();
    }

    private static class UrlFetchTask implements Callable<String> {

        private String url;

        public UrlFetchTask(String url) {
            this.url = url;
        }

        @Override
        public String call() {
            // Stays null only when the URL cannot be parsed; every other path returns at least an
            // empty string.
            String result = null;
            URL urlToFetch;
            try {
                urlToFetch = new URL(this.url);
            } catch (MalformedURLException e) {
                return result;
            }
            result = "";
            BufferedReader reader = null;
            // Reads a local file inside the app's cache folder (java.io.tmpdir) or an HTTP resource;
            // on a read failure the text read so far is returned
            try {
                if (urlToFetch.getProtocol().equals("file")) {
                    File file = new File(urlToFetch.getPath()).getCanonicalFile();
                    // Both paths are canonical, so ".." segments and links are resolved before the
                    // prefix test; the added separator rejects siblings, e.g. with a temp folder
                    // of /data/cache, /data/cache/a.txt is read but /data/cache2/x returns "".
                    if (!file.getPath().startsWith(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath() + File.separator)) {
                        return result;
                    }
                    reader = new BufferedReader(new FileReader(file));
                } else {
                    // Any protocol other than "file" is fetched through ChangKoehan with a single
                    // Content-Type header and an empty body.
                    z headers = new z.a_2().a("Content-Type", "text/xml").a();
                    m response = ChangKoehan.a().k().a(this.url, headers, 0, "");
                    reader = new BufferedReader(new InputStreamReader(response.f().c()));
                }
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined with no separator, so a body of "a\nb" comes back as "ab".
                    result = result + line;
                }
            } catch (Exception e) {
                // keep the partial result
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            return result;
        }

    }
}
