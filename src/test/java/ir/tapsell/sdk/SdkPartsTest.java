/*
 * Checks the Gson form of the tapsell result models, the least-recently-used dropping of the zak
 * drawable cache, and the rules of the analytics connector. What the connector hands on is read
 * from the log that the AppMeasurement stub writes. Each connector test gets the shared connector
 * through connector(), which also clears the log and keeps the data-collection handler the
 * connector subscribes.
 */
package ir.tapsell.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.google.android.gms.internal.base.zak;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The ad result models, the drawable cache and the analytics connector, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    /**
     * Set by the subscriber lambda each time connector() runs, so it holds the last handler given.
     */
    private static EventHandler dataCollectionHandler;

    /**
     * Serialising, then parsing and serialising again, must both give this exact string, so a
     * renamed or reordered key fails either way.
     */
    private static void assertJsonBothWays(Object model, String json) {
        Gson gson = new Gson();
        assertEquals(json, gson.toJson(model));
        assertEquals(json, gson.toJson(gson.fromJson(json, model.getClass())));
    }

    @Test
    public void modelsKeepTheirKeysBothWays() {
        assertJsonBothWays(new AdWrapperModel("z", "a"), "{\"zoneId\":\"z\",\"adId\":\"a\"}");
        assertJsonBothWays(new ErrorWrapperModel("z", "m"), "{\"zoneId\":\"z\",\"message\":\"m\"}");
        assertJsonBothWays(new ShowResultWrapperModel("z", "a", true, false),
                "{\"zoneId\":\"z\",\"adId\":\"a\",\"completed\":true,\"rewarded\":false}");
        assertJsonBothWays(new NativeBannerAdWrapperModel("z", "a", "t", "d", "i", "c", "p", "l"),
                "{\"zoneId\":\"z\",\"adId\":\"a\",\"title\":\"t\",\"description\":\"d\",\"iconUrl\":\"i\","
                        + "\"callToActionText\":\"c\",\"portraitStaticImageUrl\":\"p\",\"landscapeStaticImageUrl\":\"l\"}");
    }

    @Test
    public void cacheDropsTheLeastRecentlyUsed() {
        zak cache = new zak();
        for (int i = 0; i < 10; i++) {
            cache.put(i, new ColorDrawable(i));
        }
        // After keys 0 to 9 are put, reading 0 makes it the most recently used. Putting 10 then
        // keeps the size at 10 and drops key 1, now the least recently used.
        cache.get(0);
        cache.put(10, new ColorDrawable(10));
        assertEquals(10, cache.size());
        assertNotNull(cache.get(0));
        assertNull(cache.get(1));
    }

    private static AnalyticsConnector connector() {
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(
                new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, true), RuntimeEnvironment.getApplication(),
                (type, executor, handler) -> dataCollectionHandler = handler);
        // Clears lines logged while the connector was set up, so measured() holds only this test's
        // calls.
        ShadowLog.clear();
        return connector;
    }

    private static List<String> measured() {
        return ShadowLog.getLogsForTag("AppMeasurement").stream().map(log -> log.msg).toList();
    }

    private static Bundle param(String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        return params;
    }

    @Test
    public void connectorIsSharedAndHandsOnWhatPasses() {
        AnalyticsConnector connector = connector();
        // A second getInstance with a new FirebaseApp gives back the first connector.
        assertSame(connector, connector());
        connector.logEvent("fcm", "level_up", param("level", "5"));
        connector.setUserProperty("fcm", "favorite_food", "kebab");
        dataCollectionHandler.handle(new Event(new DataCollectionDefaultChange(false)));
        // Each call that passes becomes one AppMeasurement line, in call order.
        assertEquals(List.of("event fcm level_up Bundle[{level=5}]", "user property fcm favorite_food=kebab",
                "data collection enabled: false"), measured());
    }

    @Test
    public void connectorBlocksWhatBreaksARule() {
        AnalyticsConnector connector = connector();
        // An empty origin, app and auto are the origins ConnectorRules refuses.
        for (String origin : new String[] {"", "app", "auto"}) {
            connector.logEvent(origin, "level_up", null);
            connector.setUserProperty(origin, "favorite_food", "kebab");
        }
        // A leading digit, a hyphen, the three reserved prefixes, and 41 characters against the 40
        // allowed. Each also fails as a user property, whose limit is 24.
        for (String name : new String[] {"1up", "level-up", "firebase_x", "google_x", "ga_x", "e".repeat(41)}) {
            connector.logEvent("fcm", name, null);
            connector.setUserProperty("fcm", name, "kebab");
        }
        // Twenty-five characters, one over the user-property limit, though the name would pass as
        // an event name.
        connector.setUserProperty("fcm", "p".repeat(25), "kebab");
        Bundle tooMany = new Bundle();
        // Keys p0 to p25 make 26 params, one over the limit of 25.
        for (int i = 0; i <= 25; i++) {
            tooMany.putInt("p" + i, i);
        }
        connector.logEvent("fcm", "level_up", tooMany);
        // A key must start with a letter, so the leading underscore fails.
        connector.logEvent("fcm", "level_up", param("_level", "5"));
        // 101 characters, one over the 100 a String param may have.
        connector.logEvent("fcm", "level_up", param("level", "5".repeat(101)));
        // Not one of the calls above reached the measurement.
        assertEquals(List.of(), measured());
    }
}
