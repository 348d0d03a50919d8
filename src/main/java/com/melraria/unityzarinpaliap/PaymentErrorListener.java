/*
 * Volley error callback for the payment request that WebPageActivity starts: it reports
 * PaymentRequestError to the Unity object and closes the activity.
 */
package com.melraria.unityzarinpaliap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.unity3d.player.UnityPlayer;

class PaymentErrorListener implements Response.ErrorListener {

    final String sku;
    final WebPageActivity activity;

    PaymentErrorListener(WebPageActivity owner, String productSku){
        activity = owner;
        sku = productSku;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Only the SKU reaches Unity; the VolleyError details are dropped.
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT_NAME, "PaymentRequestError", sku);
        activity.finish();
    }

    // @formatter:off
    private static final String UNITY_GAME_OBJECT_NAME  = "ZarinpalAndroid";
    // @formatter:on
}
