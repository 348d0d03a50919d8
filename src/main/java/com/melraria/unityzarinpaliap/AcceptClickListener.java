package com.melraria.unityzarinpaliap;

import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

class AcceptClickListener implements View.OnClickListener {

    final PurhcasePop pop;
    final String payUrl;
    final String sku;

    AcceptClickListener(PurhcasePop holder, String url, String productSku){
        pop = holder;
        payUrl = url;
        sku = productSku;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(UnityPlayer.currentActivity, WebPageActivity.class);

        intent.putExtra(PAY_URL_NAME, payUrl);
        intent.putExtra(SKU_NAME, sku);
        UnityPlayer.currentActivity.startActivity(intent);
        pop.finish();
    }

    // @formatter:off
    private static final String SKU_NAME        = "SKU";
    private final static String PAY_URL_NAME    = "PayURL";
    // @formatter:on
}
