/*
 * Cancel-button handler for the purchase popup: it sends OnStartPurchaseCancel with the product
 * SKU to the Unity object ZarinpalAndroid, then closes the popup.
 */
package com.melraria.unityzarinpaliap;

import android.view.View;

import com.unity3d.player.UnityPlayer;

class CancelClickListener implements View.OnClickListener {

    final PurhcasePop pop;
    final String sku;

    CancelClickListener(PurhcasePop holder, String productSku){
        pop = holder;
        sku = productSku;
    }

    @Override
    public void onClick(View view) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT_NAME, "OnStartPurchaseCancel", sku);
        pop.finish();
    }

    // @formatter:off
    private static final String UNITY_GAME_OBJECT_NAME  = "ZarinpalAndroid";
    // @formatter:on
}
