/*
 * Lets the user search DuckDuckGo's HTML page or Startpage inside an embedded WebView that starts
 * hidden. Before loading, cookies, JavaScript, DOM storage, file and content access, mixed content
 * and caching are all turned off. These settings are applied once in onCreate and again on every
 * search. An empty query only shows a snackbar. Otherwise both input layouts are hidden, the
 * WebView is shown, and the encoded query is loaded. Any link followed from the results opens in a
 * new Sandbox activity instead of the WebView. Pressing back does nothing, because onBackPressed
 * is overridden with an empty body.
 */
package com.evvatra.cydogbrowser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class CyLighterSearch extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cylightersearch);

        WebView webView = findViewById(R.id.webView);
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        LinearLayout linearLayout2 = findViewById(R.id.linearLayout2);
        // The WebView stays gone until a search with a non-empty query makes it visible.
        webView.setVisibility(View.GONE);
        Button duckduckgo = findViewById(R.id.duckduckgo);
        Button startpage = findViewById(R.id.startpage);
        EditText editText = findViewById(R.id.editText);
        TextView textView = findViewById(R.id.lightersearch);

        // setPackage limits the intent to the Play Store app. If it is not installed, a snackbar
        // says so instead.
        textView.setOnClickListener(view -> {
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.lightersearch"));
            playStoreIntent.setPackage("com.android.vending");
            try {
                startActivity(playStoreIntent);
            } catch (ActivityNotFoundException e) {
                // ActivityNotFoundException means no activity inside the named package handles the
                // link. The snackbar replaces a crash in that case.
                Snackbar.make(view, "Google Play is not installed", Snackbar.LENGTH_SHORT)
                        .setBackgroundTint(Color.parseColor("#403f3f"))
                        .setTextColor(Color.parseColor("#FFFFFF"))
                        .show();
            }
        });

        // IME_FLAG_NO_PERSONALIZED_LEARNING exists from API 26, so older devices keep their
        // default keyboard learning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists from API 21, so older devices keep the default bar
            // colour.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey));
        }

        //hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // disable cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is a single instance for the whole app process. This choice therefore
        // reaches every WebView in the app, not only this one.
        cookieManager.setAcceptCookie(false);

        // set user agent
        webView.getSettings()
                .setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
        // disable dom storage
        webView.getSettings().setDomStorageEnabled(false);
        // clear cache
        webView.clearCache(true);
        // clear form data
        webView.clearFormData();
        // disable access to content providers
        webView.getSettings().setAllowContentAccess(false);
        // disable access to files
        webView.getSettings().setAllowFileAccess(false);
        // disable javascript
        webView.getSettings().setJavaScriptEnabled(false);
        // block mixed content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an https page may not load any http subresource in this WebView.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // disable cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both search buttons share the same steps and differ only in the base URL they load.
        duckduckgo.setOnClickListener(view -> {
            String query = editText.getText().toString();
            if (query.isEmpty()) {
                Snackbar.make(view, "No query present", Snackbar.LENGTH_SHORT)
                        .setBackgroundTint(Color.parseColor("#403f3f"))
                        .setTextColor(Color.parseColor("#FFFFFF"))
                        .show();
            } else {
                linearLayout.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Uri.encode escapes reserved characters; for example, the query "a b&c" is sent
                // as "a%20b%26c". The setup calls that follow come after loadUrl has been issued.
                webView.loadUrl("https://html.duckduckgo.com/html/?q=" + Uri.encode(query));
                // disable cookies
                CookieManager.getInstance().setAcceptCookie(false);

                // set user agent
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                // disable dom storage
                webView.getSettings().setDomStorageEnabled(false);
                // clear cache
                webView.clearCache(true);
                // clear form data
                webView.clearFormData();
                // disable access to content providers
                webView.getSettings().setAllowContentAccess(false);
                // disable access to files
                webView.getSettings().setAllowFileAccess(false);
                // disable javascript
                webView.getSettings().setJavaScriptEnabled(false);
                // block mixed content
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // disable cache
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // open result links in the sandbox
                webView.setWebViewClient(new WebViewClient() {

                    // Returning true stops the WebView from loading the URL itself. Each followed
                    // link therefore starts another Sandbox activity carrying that URL as its
                    // data.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent openSandbox = new Intent(getApplicationContext(), Sandbox.class);
                        openSandbox.setData(Uri.parse(url));
                        startActivity(openSandbox);
                        return true;
                    }
                });
                // The keyboard is hidden using the button's window token, so the results are not
                // covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // Follows the same steps as the DuckDuckGo button, but with the Startpage query URL.
        startpage.setOnClickListener(view -> {
            String query = editText.getText().toString();
            if (query.isEmpty()) {
                Snackbar.make(view, "No query present", Snackbar.LENGTH_SHORT)
                        .setBackgroundTint(Color.parseColor("#403f3f"))
                        .setTextColor(Color.parseColor("#FFFFFF"))
                        .show();
            } else {
                linearLayout.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The same Uri.encode rule applies here; for example, the query "x y" becomes
                // "x%20y" after "query=".
                webView.loadUrl("https://www.startpage.com/do/dsearch?query=" + Uri.encode(query));
                // disable cookies
                CookieManager.getInstance().setAcceptCookie(false);

                // set user agent
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36");
                // disable dom storage
                webView.getSettings().setDomStorageEnabled(false);
                // clear cache
                webView.clearCache(true);
                // clear form data
                webView.clearFormData();
                // disable access to content providers
                webView.getSettings().setAllowContentAccess(false);
                // disable access to files
                webView.getSettings().setAllowFileAccess(false);
                // disable javascript
                webView.getSettings().setJavaScriptEnabled(false);
                // block mixed content
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // disable cache
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // open result links in the sandbox
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // As in the DuckDuckGo branch, any link followed from these results opens
                        // in Sandbox, not in this WebView.
                        Intent openSandbox = new Intent(getApplicationContext(), Sandbox.class);
                        openSandbox.setData(Uri.parse(url));
                        startActivity(openSandbox);
                        return true;
                    }
                });
                // The flags value 0 hides the keyboard without any extra conditions.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

    }

    // blocking back navigation
    @Override
    public void onBackPressed() {

    }
}
