/*
 * Volley success callback for WebPageActivity's payment request: the response body is used as the
 * payment authority and opened on the gateway's start-pay page in a new WebView.
 */
package com.melraria.unityzarinpaliap;

import android.content.Context;
import android.webkit.WebView;

import com.android.volley.Response;

class PaymentResponseListener implements Response.Listener<String> {

    // @formatter:off
    final WebPageActivity activity;
    final Context context;
    final String scheme;
    // @formatter:on

    PaymentResponseListener(WebPageActivity owner, Context ctx, String scheme){
        activity = owner;
        context = ctx;
        this.scheme = scheme;
    }

    @Override
    public void onResponse(String response) {
        // The response can arrive after a back press has finished the activity, so no view is
        // built for a closing activity.
        if (activity.isFinishing()) {
            return;
        }

        WebView myWebView = new WebView(context);

        activity.setContentView(myWebView);

        myWebView.getSettings().setJavaScriptEnabled(true);
        // PaymentWebViewClient reads this listener's scheme and activity to detect and handle the
        // return redirect.
        myWebView.setWebViewClient(new PaymentWebViewClient(this));

        // Stored so the activity's back handler can report this authority with OnPurchaseCancel.
        activity.authority = response;
        myWebView.loadUrl("https://www.zarinpal.com/pg/StartPay/" + response);
    }
}
