/*
 * Loads the privacy policy page bundled in the app's assets into a WebView, once the activity has
 * built its screen.
 */
package com.evvatra.cydogbrowser;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatra.cydogbrowser.databinding.PrivacypolicyBinding;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacypolicyBinding binding = PrivacypolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.webView.loadUrl("file:///android_asset/privacypolicy.html");
    }
}
