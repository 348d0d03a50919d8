/*
 * Runs each purchase, ad-model, cache or analytics job as a Robolectric test, reads its inputs
 * from system properties with fallbacks, and prints or logs what comes out. Before each job, a
 * fresh plain activity becomes UnityPlayer.currentActivity, and the plug-in starts its activities
 * through it. started turns the next intent that activity recorded into a running activity.
 * awaitPage polls the main looper until the pay server's answer shows, and payUnpaid then plays
 * the gateway's unpaid redirect. PurchaseTest reuses started and awaitPage.
 */
package com.melraria.unityzarinpaliap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.internal.base.zak;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.gson.Gson;
import com.melraria.payserver.PayServer;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.AdWrapperModel;
import ir.tapsell.sdk.ErrorWrapperModel;
import ir.tapsell.sdk.NativeBannerAdWrapperModel;
import ir.tapsell.sdk.ShowResultWrapperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The example: plays Unity's part, and that of the library's other callers, under Robolectric; one
 * method a job, inputs as -D properties (see README). What Unity and the measurement get is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Read once, when the class is initialised, so a -D value must be set when the JVM starts. The
     * same SKU goes into the purchase call and into the pay URL's query.
     */
    private static final String SKU = input("sku", "coins100");
    private static final String SCHEME = input("scheme", "mygame");

    @Before
    public void startUnity() {
        // Sends Robolectric's captured Log output to the console, which is where the Unity
        // messages and the measurement lines appear.
        ShadowLog.stream = System.out;
        // A new activity is created and resumed for each job, so its queue of started intents
        // holds only this job's.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void purchaseDirect() throws Exception {
        // The sku in the query is what makes the pay server answer with an authority. Without it,
        // the server answers with an error status.
        PurhcasePop.showPurchaseDirect(SKU, PayServer.start() + "?sku=" + SKU, SCHEME);
        payUnpaid(started(WebPageActivity.class));
    }

    @Test
    public void purchasePopup() throws Exception {
        // The amount must parse as a long, or the job fails with NumberFormatException before
        // anything is shown.
        PurhcasePop.showPurhcasePopup(Long.parseLong(input("amount", "125000")), SKU, input("title", "Coins"),
                PayServer.start() + "?sku=" + SKU, SCHEME);
        PurhcasePop pop = started(PurhcasePop.class);
        System.out.println("Popup: " + ((TextView) pop.findViewById(R.id.Title)).getText()
                + " / " + ((TextView) pop.findViewById(R.id.PriceText)).getText());
        // Any value but accept, including a misspelling, clicks Cancel.
        boolean accept = input("button", "accept").equals("accept");
        pop.findViewById(accept ? R.id.AcceptButton : R.id.CancelButton).performClick();
        // Only Accept starts the payment page. Cancel ends the job with OnStartPurchaseCancel
        // logged.
        if (accept) {
            payUnpaid(started(WebPageActivity.class));
        }
    }

    @Test
    public void models() {
        String zone = input("zoneId", "zone1");
        String ad = input("adId", "ad1");
        Gson gson = new Gson();
        System.out.println(gson.toJson(new AdWrapperModel(zone, ad)));
        System.out.println(gson.toJson(new ErrorWrapperModel(zone, input("message", "no fill"))));
        System.out.println(gson.toJson(new ShowResultWrapperModel(zone, ad,
                Boolean.parseBoolean(input("completed", "true")), Boolean.parseBoolean(input("rewarded", "true")))));
        System.out.println(gson.toJson(new NativeBannerAdWrapperModel(zone, ad, input("title", "Coins"),
                input("description", "A bag of coins"), input("iconUrl", "icon.png"), input("callToActionText", "Get"),
                input("portraitStaticImageUrl", "portrait.png"), input("landscapeStaticImageUrl", "landscape.png"))));
    }

    @Test
    public void cache() {
        zak cache = new zak();
        // The count is parsed again on each pass. SdkPartsTest shows that after eleven puts the
        // cache keeps ten and drops the least recently used, so the printed size can be below the
        // count.
        for (int i = 0; i < Integer.parseInt(input("count", "12")); i++) {
            cache.put("drawable" + i, new ColorDrawable(i));
        }
        System.out.println("Cache holds " + cache.size() + ": " + cache.snapshot().keySet());
    }

    @Test
    public void connector() {
        List<EventHandler> handlers = new ArrayList<>();
        // The lambda plays the Firebase runtime's part and keeps every handler the connector
        // subscribes, so the data-collection change can be delivered by hand below.
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(
                new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, true), RuntimeEnvironment.getApplication(),
                (type, executor, handler) -> handlers.add(handler));
        Bundle params = new Bundle();
        params.putString("level", input("level", "5"));
        // Per SdkPartsTest, an origin of app or auto, or a name or param that breaks
        // ConnectorRules, reaches the measurement as nothing, so a bad -D value just prints no
        // line.
        connector.logEvent(input("origin", "fcm"), input("event", "level_up"), params);
        connector.setUserProperty(input("origin", "fcm"), input("property", "favorite_food"), input("value", "kebab"));
        for (EventHandler handler : handlers) {
            // A disabled setting makes the measurement log "data collection enabled: false".
            handler.handle(new Event(new DataCollectionDefaultChange(false)));
        }
    }

    private static String input(String name, String fallback) {
        // A property set to an empty string is used as it is, not replaced by the fallback.
        return System.getProperty(name, fallback);
    }

    /** Starts the activity that the last call asked Unity's activity to start. */
    static <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two starts in a row need two
        // calls. setup takes the new activity through create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()).setup().get();
    }

    /** Waits, ten seconds at most, for the pay server's answer: the payment page, or null once the activity ends. */
    static WebView awaitPage(WebPageActivity page) throws InterruptedException {
        // The loop ends when the page finishes, which a pay server error leads to, or after ten
        // seconds; both give null.
        for (long end = System.currentTimeMillis() + 10_000; !page.isFinishing() && System.currentTimeMillis() < end; ) {
            // Runs the tasks posted to the main thread, such as putting the WebView in place once
            // the server has answered.
            shadowOf(Looper.getMainLooper()).idle();
            if (((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView web) {
                return web;
            }
            // Gives the request to the pay server time to complete between polls.
            Thread.sleep(20);
        }
        return null;
    }

    /** Does the gateway's part: it answers unpaid. */
    private static void payUnpaid(WebPageActivity page) throws InterruptedException {
        WebView web = awaitPage(page);
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("Payment page: " + url);
        // For a page URL ending in /StartPay/X, the authority sent is X. PurchaseTest shows that
        // status NOK reaches Unity as OnPurchaseCancel and closes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                SCHEME + "://zarinpal?status=NOK&authority=" + Uri.parse(url).getLastPathSegment());
    }
}
