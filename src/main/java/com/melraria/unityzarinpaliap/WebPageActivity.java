package com.melraria.unityzarinpaliap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;

/**
 * Fetches the payment authority from payUrl, then shows the gateway page in a WebView. Results go
 * to the Unity object ZarinpalAndroid.
 */
public class WebPageActivity extends Activity {
    /**
     * Stays empty until the response arrives, so a back press before then reports an empty
     * authority.
     */
    String authority = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_page);
        setupWindow();

        Intent intent = getIntent();

        String payUrl = intent.getStringExtra(PAY_URL_NAME);
        String sku = intent.getStringExtra(SKU_NAME);
        String scheme = intent.getStringExtra(SCHEME_NAME);
        // Kept in a field so that onKeyDown can cancel the pending request by its tag.
        requestQueue = Volley.newRequestQueue(this);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                payUrl,
                new PaymentResponseListener(this, this, scheme),
                new PaymentErrorListener(this, sku));
        // Set the tag on the request.
        stringRequest.setTag("PAYMENT_TAG");
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Cancels the pending payment request and reports the cancellation when back is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (requestQueue != null) {
                // Cancelling keeps a late response from building a WebView after the activity
                // closes.
                requestQueue.cancelAll("PAYMENT_TAG");
            }

            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnPurchaseCancel", authority);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * We can disable unexpected on touch outside finish callbacks.
     * @param event Touch event
     * @return False for touches outside the window, otherwise the base class result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            // Do nothing.
            return false;
        }

        // Delegate event processing to the base class.
        return super.onTouchEvent(event);
    }

    /**
     * Setup this activity window.
     */
    private void setupWindow() {

        setFinishOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Window window = getWindow();
        // The window takes 95% of the screen width and 90% of its height. For example, 1080x1920
        // gives 1026x1728.
        window.setLayout((int)(screenWidth * 0.95f), (int)(screenHeight * 0.9f));
        // With this flag, touches outside the window reach onTouchEvent as ACTION_OUTSIDE, where
        // they are ignored.
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    /**
     * Handle callback of the transaction.
     * @param uri Response data
     */
    final void handleRedirect (Uri uri) {

        // Only the exact status "Ok" counts as success. Any other value is reported as a cancel
        // with the authority.
        if (uri.getQueryParameter("status").equals("Ok")) {
            // The time value is written without quotes, so Unity receives it as a raw JSON value.
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnPurchaseSucceed",
                    String.format("{\"sku\":\"%1$s\",\"authority\":\"%2$s\",\"refId\":\"%3$s\",\"time\":%4$s}",
                            uri.getQueryParameter("sku"), uri.getQueryParameter("authority"), uri.getQueryParameter("refId"), uri.getQueryParameter("time")));
        }
        else {
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnPurchaseCancel", uri.getQueryParameter("authority"));
        }
    }

    // @formatter:off
    private final static String PAY_URL_NAME            = "PayURL";
    private final static String SCHEME_NAME             = "APP_SCHEME";
    private static final String UNITY_GAME_OBJECT       = "ZarinpalAndroid";
    private static final String SKU_NAME                = "SKU";
    // @formatter:on
}
