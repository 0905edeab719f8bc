/*
 * Shows the donation screen and wires four tappable texts: two copy a cryptocurrency address to
 * the clipboard, and two open an external web page through an ACTION_VIEW intent. Every tap ends
 * with a short toast and a key-press haptic pulse on the tapped view.
 */
package com.evvatra.cydogbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Donate extends AppCompatActivity {

    /**
     * Values the two copy handlers place on the clipboard.
     */
    private final static String BITCOIN_ADDRESS = "bc1qexampleaddress0000000000000000000000";
    private final static String ETHEREUM_ADDRESS = "0x0000000000000000000000000000000000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donate);

        TextView btcAdd = findViewById(R.id.btc_add);
        TextView ethAdd = findViewById(R.id.eth_add);
        TextView kbAdd = findViewById(R.id.kb_add);
        TextView paypalText = findViewById(R.id.paypal_text);

        // Replaces the clipboard's primary clip with a plain-text clip holding the address, then
        // confirms with a toast.
        btcAdd.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", BITCOIN_ADDRESS);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Bitcoin address copied", Toast.LENGTH_SHORT).show();
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // Same flow as the handler above, using the second address.
        ethAdd.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", ETHEREUM_ADDRESS);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Ethereum address copied", Toast.LENGTH_SHORT).show();
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        kbAdd.setOnClickListener(view -> {
            // ACTION_VIEW hands the link to whatever app the system resolves for it, usually a
            // browser; the toast is shown after that activity is started.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://keybase.io/sampledev"));
            startActivity(intent);
            Toast.makeText(this.getApplicationContext(),"Opening creator's keybase...\uD83E\uDD16" , Toast.LENGTH_SHORT).show();
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        paypalText.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://paypal.com/paypalme/sampledev"));
            startActivity(intent);
            Toast.makeText(this.getApplicationContext(),"Opening creator's PayPal...\uD83E\uDD16" , Toast.LENGTH_SHORT).show();
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen, returning to the activity that launched it.
        finish();
    }
}
