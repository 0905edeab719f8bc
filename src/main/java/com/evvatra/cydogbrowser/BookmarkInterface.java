/*
 * Declares a single callback through which an implementer is handed a WebView to use.
 */
package com.evvatra.cydogbrowser;

import android.webkit.WebView;

public interface BookmarkInterface {

    void setWebView(WebView webView);
}
