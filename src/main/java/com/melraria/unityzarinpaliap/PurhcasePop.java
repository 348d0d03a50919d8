/*
 * Confirmation popup shown before a payment, plus static entry points that start a purchase from
 * Unity's current activity. showPurhcasePopup passes amount, SKU, title, pay URL and scheme as
 * extras to this activity. onCreate fills in the title and price and wires the accept and cancel
 * buttons. Accept continues to WebPageActivity, while cancel or the back key report
 * OnStartPurchaseCancel to the Unity object. showPurchaseDirect skips the popup and starts
 * WebPageActivity with the same extras.
 */
package com.melraria.unityzarinpaliap;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class PurhcasePop extends Activity {
    // @formatter:off
    private static final String AMOUNT_NAME             = "Amount";
    private static final String SKU_NAME                = "SKU";
    /**
     * Sender and reader both use this constant, so the key only has to be consistent here.
     */
    private static final String TITLE_NAME              = "Tile";
    private static final String PAY_URL_NAME            = "PayURL";
    private static final String SCHEME_NAME             = "APP_SCHEME";
    private static final String UNITY_GAME_OBJECT_NAME  = "ZarinpalAndroid";
    // @formatter:on

    private String _sku = "";

    /**
     * Computes a window size from the display's pixel size and orientation, using integer
     * arithmetic that multiplies before dividing. Landscape 1920x1080 gives height 810 and width
     * 1280. Portrait 1080x1920 gives height 960 and width 810.
     */
    private void adjustActivitySize() {

        // Overall activity window
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        wl.x = -20;
        wl.y = -10;

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wl.height = screenHeight * 3 / 4;
            wl.width = screenWidth * 2 / 3;
        } else {
            wl.height = screenHeight / 2;
            wl.width = screenWidth * 3 / 4;
        }
    }

    /**
     * Uses the same three extras as the accept button, without showing the popup.
     */
    public static void showPurchaseDirect(String sku, String payUrl, String scheme) {

        Intent intent = new Intent(UnityPlayer.currentActivity, WebPageActivity.class);

        intent.putExtra(PAY_URL_NAME, payUrl);
        intent.putExtra(SKU_NAME, sku);
        intent.putExtra(SCHEME_NAME, scheme);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static void showPurhcasePopup(long amount, String sku, String title, String payUrl, String scheme) {

        Intent intent = new Intent(UnityPlayer.currentActivity, PurhcasePop.class);

        // Formatted here with grouping separators for the default locale, so 150000 becomes
        // "150,000" in an English locale, and onCreate receives text rather than a number.
        intent.putExtra(AMOUNT_NAME, String.format("%,d", amount));
        intent.putExtra(SKU_NAME, sku);
        intent.putExtra(TITLE_NAME, title);
        intent.putExtra(PAY_URL_NAME, payUrl);
        intent.putExtra(SCHEME_NAME, scheme);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the views are looked up below.
        setContentView(R.layout.purhcase_pop);

        adjustActivitySize();

        // Get passed parameters
        Intent intent = getIntent();
        TextView title = findViewById(R.id.Title);
        TextView amount = findViewById(R.id.PriceText);

        String titleValue = intent.getStringExtra(TITLE_NAME);
        String priceText = intent.getStringExtra(AMOUNT_NAME);
        String sku = intent.getStringExtra(SKU_NAME);
        String payUrl = intent.getStringExtra(PAY_URL_NAME);
        // The pre-formatted amount is inserted into the priceText string resource.
        String amountText = getResources().getString(R.string.priceText, priceText);

        // Kept in a field so onKeyDown can report which SKU was cancelled.
        _sku = sku;

        title.setText(titleValue);
        amount.setText(amountText);

        Button acceptButton = findViewById(R.id.AcceptButton);
        Button cancelButton = findViewById(R.id.CancelButton);
        // The scheme is read straight from the intent and is used only by the accept path.
        acceptButton.setOnClickListener(new AcceptClickListener(this, payUrl, sku, intent.getStringExtra(SCHEME_NAME)));
        cancelButton.setOnClickListener(new CancelClickListener(this, sku));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the same cancellation message as the cancel button.
            UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT_NAME, "OnStartPurchaseCancel", _sku);
            finish();
        }

        // The base handler still runs after finish.
        return super.onKeyDown(keyCode, event);
    }
}
