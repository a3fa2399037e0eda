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

    private NewAd a;

    public KyoKusanagi(NewAd ad){
        this.a = ad;
    }

    @JavascriptInterface
    public void onFormatEvent(String s) {
        this.a.onFormatEvent(s);
    }

    @JavascriptInterface
    public void onFormatError(String s, String s2) {
        this.a.onFormatError(s, s2);
    }

    @JavascriptInterface
    public String getId() {
        return this.a.getId();
    }

    @JavascriptInterface
    public String getLinkUrl() {
        return this.a.getLinkUrl();
    }

    @JavascriptInterface
    public String getCampaignId() {
        return this.a.getCampaignId();
    }

    @JavascriptInterface
    public String getClientTrackerPattern() {
        return this.a.getClientTrackerPattern();
    }

    @JavascriptInterface
    public String getAdvertiserId() {
        return this.a.getAdvertiser().getId();
    }

    @JavascriptInterface
    public String getAdvertiserName() {
        return this.a.getAdvertiser().getName();
    }

    @JavascriptInterface
    public String get(String s) {
        Parameter overridedParameter = this.a.getOverridedParameter(s);
        f serializer = new f();
        return serializer.b(overridedParameter);
    }

    @JavascriptInterface
    public void execute(String s) {
        this.a.onExecuteAction(s);
    }

    @JavascriptInterface
    public String sendVideoTrack(String option) {
        w result = new w();
        JSONObject content = new JSONObject();
        JSONObject postBody = ChangKoehan.a().k().b().a();
        try {
            content.put("event", option);
            content.put("campaign_id", this.a.getCampaignId());
            content.put("advert_id", this.a.getId());
            content.put("advertiser_id", this.a.getAdvertiser().getId());
            postBody.put("content", content);
        }catch(JSONException e){
            e.printStackTrace();
        }
        z headers = ChangKoehan.a().k().b().b();
        ChangKoehan.a().k().a(ChangKoehan.a().n());
        ChangKoehan.a().k().a(ChangKoehan.a().k().d("videotracking"), headers, 1, postBody.toString(), null, null);
        result.a("status", "ok");
        result.a("value", "");
        return result.toString();
    }

    @JavascriptInterface
    public String getUrl(String url, long timeOutMS) {
        w result = new w();
        FutureTask<String> task = new FutureTask<>(new KyoKusanagi_2(url));
        new Thread(task).start();
        try {
            String value = (String) task.get(timeOutMS, TimeUnit.MILLISECONDS);
            result.a("status", "ok");
            result.a("value", value);
        } catch (InterruptedException e) {
            result.a("status", "error");
            result.a("value", e.toString());
            e.printStackTrace();
        } catch (ExecutionException e2) {
            result.a("status", "error");
            result.a("value", e2.toString());
            e2.printStackTrace();
        } catch (TimeoutException e3) {
            result.a("status", "error");
            result.a("value", e3.toString());
            e3.printStackTrace();
        }
        return result.toString();
    }

    private static class KyoKusanagi_2 implements Callable<String> {

        private String a;

        public KyoKusanagi_2(String url) {
            this.a = url;
        }

        @Override
        public String call() {
            String result = null;
            URL urlToFetch;
            try {
                urlToFetch = new URL(this.a);
            } catch (MalformedURLException e8) {
                return result;
            }
            result = "";
            BufferedReader reader = null;
            // Reads a local file inside the app's cache folder (java.io.tmpdir) or an HTTP resource;
            // on a read failure the text read so far is returned
            try {
                if (urlToFetch.getProtocol().equals("file")) {
                    File file = new File(urlToFetch.getPath()).getCanonicalFile();
                    if (!file.getPath().startsWith(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath() + File.separator)) {
                        return result;
                    }
                    reader = new BufferedReader(new FileReader(file));
                } else {
                    z headers = new z.a_2().a("Content-Type", "text/xml").a();
                    m response = ChangKoehan.a().k().a(this.a, headers, 0, "");
                    reader = new BufferedReader(new InputStreamReader(response.f().c()));
                }
                while (true) {
                    String ligne = reader.readLine();
                    if (ligne == null) {
                        break;
                    }
                    result = result + ligne;
                }
            } catch (Exception e5) {
                // keep the partial result
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e6) {
                    }
                }
            }
            return result;
        }

    }
}
