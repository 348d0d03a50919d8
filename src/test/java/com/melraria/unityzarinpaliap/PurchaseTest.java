/*
 * Drives the purchase popup and the payment page as Unity would, and checks what reaches Unity by
 * reading back the Unity-tagged log that the UnityPlayer stub writes. A local pay server supplies
 * real authorities. Each test starts from a fresh plain activity as UnityPlayer.currentActivity,
 * whose started intents open the plug-in's activities through UnityHost.started.
 */
package com.melraria.unityzarinpaliap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melraria.payserver.PayServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * One back-key press, handed to onKeyDown in both the page test and the popup test.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    private static String payUrl;

    @Before
    public void startUnity() throws Exception {
        // Starts the pay server only when payUrl is unset; later setups reuse its URL.
        payUrl = payUrl == null ? PayServer.start() : payUrl;
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    private static List<String> unityReceived() {
        // The messages, in the order they were sent.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).toList();
    }

    private static WebPageActivity direct(String url) {
        PurhcasePop.showPurchaseDirect("coins", url, "game");
        return UnityHost.started(WebPageActivity.class);
    }

    private static PurhcasePop popup() {
        PurhcasePop.showPurhcasePopup(125000, "coins", "Coins", payUrl, "game");
        return UnityHost.started(PurhcasePop.class);
    }

    @Test
    public void gatewayPageReportsPaidAndUnpaidRedirects() throws Exception {
        WebPageActivity page = direct(payUrl + "?sku=coins");
        WebView web = UnityHost.awaitPage(page);
        String authority = page.authority;
        // The pay server's authority is a UUID string, so it has 36 characters.
        assertEquals(36, authority.length());
        assertEquals("https://www.zarinpal.com/pg/StartPay/" + authority, shadowOf(web).getLastLoadedUrl());

        WebViewClient gateway = shadowOf(web).getWebViewClient();
        // A wrong scheme, then a wrong host: neither sends anything to Unity, since only two
        // messages are expected below.
        gateway.shouldOverrideUrlLoading(web, "other://zarinpal?status=Ok");
        gateway.shouldOverrideUrlLoading(web, "game://elsewhere?status=Ok");
        // Success is reported as JSON, with refId kept as a string and time as a number.
        gateway.shouldOverrideUrlLoading(web, "game://zarinpal?status=Ok&sku=coins&authority=" + authority
                + "&refId=12345&time=1700000000");
        gateway.shouldOverrideUrlLoading(web, "game://zarinpal?status=NOK&authority=" + authority);
        assertEquals(List.of("ZarinpalAndroid.OnPurchaseSucceed: {\"sku\":\"coins\",\"authority\":\"" + authority
                + "\",\"refId\":\"12345\",\"time\":1700000000}", "ZarinpalAndroid.OnPurchaseCancel: " + authority),
                unityReceived());
        // The unpaid redirect also closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void payServerErrorAndBackAreReported() throws Exception {
        WebPageActivity failed = direct(payUrl);
        // Without a sku, the server answers with an error. The page reports PaymentRequestError
        // with the sku and finishes, so no WebView appears.
        assertNull(UnityHost.awaitPage(failed));
        WebPageActivity page = direct(payUrl + "?sku=coins");
        // Back on the page counts as a cancel and is reported with the authority the page holds.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(List.of("ZarinpalAndroid.PaymentRequestError: coins", "ZarinpalAndroid.OnPurchaseCancel: "
                + page.authority), unityReceived());
        assertTrue(page.isFinishing());
    }

    @Test
    public void popupShowsTitleAndPriceAndAcceptOpensThePaymentPage() {
        PurhcasePop pop = popup();
        assertEquals("Coins", ((TextView) pop.findViewById(R.id.Title)).getText().toString());
        // The price is shown with grouping commas: 125000 appears as 125,000.
        assertTrue(((TextView) pop.findViewById(R.id.PriceText)).getText().toString().contains("125,000"));

        pop.findViewById(R.id.AcceptButton).performClick();
        Intent payment = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), payment.getComponent().getClassName());
        // Accept hands the pay URL, sku and scheme to the page as the PayURL, SKU and APP_SCHEME
        // extras.
        assertEquals(List.of(payUrl, "coins", "game"), List.of(payment.getStringExtra("PayURL"),
                payment.getStringExtra("SKU"), payment.getStringExtra("APP_SCHEME")));
        assertTrue(pop.isFinishing());
    }

    @Test
    public void popupCancelAndBackReportTheSku() {
        popup().findViewById(R.id.CancelButton).performClick();
        // A second popup, so that Cancel and back are each checked on their own; both report the
        // sku.
        popup().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(List.of("ZarinpalAndroid.OnStartPurchaseCancel: coins", "ZarinpalAndroid.OnStartPurchaseCancel: coins"),
                unityReceived());
    }
}
