package com.melraria.unityzarinpaliap;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaymentWebViewClient extends WebViewClient {

    final PaymentResponseListener owner;

    PaymentWebViewClient(PaymentResponseListener holder) { owner = holder; }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri res = Uri.parse(url);
        String scheme = res.getScheme();
        if (scheme.equals(owner.scheme)){
            String host = res.getHost();
            if (host.equals("zarinpal")) {
                owner.activity.handleRedirect(res);
                owner.activity.finish();
            }
        }

        // The base result is returned for every URL, whether it matched or not.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
