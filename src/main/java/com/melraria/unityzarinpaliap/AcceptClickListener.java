/*
 * Accept-button handler for the purchase popup: it opens WebPageActivity for the payment and then
 * closes the popup.
 */
package com.melraria.unityzarinpaliap;

import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

class AcceptClickListener implements View.OnClickListener {

    final PurhcasePop pop;
    final String payUrl;
    final String sku;
    final String scheme;

    AcceptClickListener(PurhcasePop holder, String url, String productSku, String appScheme){
        pop = holder;
        payUrl = url;
        sku = productSku;
        scheme = appScheme;
    }

    @Override
    public void onClick(View view) {
        // Unity's current activity is the launch context, not the popup itself.
        Intent intent = new Intent(UnityPlayer.currentActivity, WebPageActivity.class);

        // These keys must match the ones WebPageActivity reads in onCreate.
        intent.putExtra(PAY_URL_NAME, payUrl);
        intent.putExtra(SKU_NAME, sku);
        intent.putExtra(SCHEME_NAME, scheme);
        UnityPlayer.currentActivity.startActivity(intent);
        // Finishing the popup removes it from the back stack, so leaving the payment page does not
        // return to it.
        pop.finish();
    }

    // @formatter:off
    private static final String SKU_NAME        = "SKU";
    private final static String PAY_URL_NAME    = "PayURL";
    private static final String SCHEME_NAME     = "APP_SCHEME";
    // @formatter:on
}
