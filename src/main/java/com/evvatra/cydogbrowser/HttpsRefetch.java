package com.evvatra.cydogbrowser;

import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * The https refetch that the screens' WebViewClients make for an http GET.
 */
public final class HttpsRefetch {

    private HttpsRefetch() {
    }

    /**
     * Sends the request's headers, and the site's cookies while cookies are accepted, over the
     * https connection. Mime type and charset come from the response's Content-Type; either is
     * null when the server does not send it.
     */
    public static WebResourceResponse response(URLConnection connection, WebResourceRequest request) throws IOException {
        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (CookieManager.getInstance().acceptCookie()) {
            connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(connection.getURL().toString()));
        }
        String type = connection.getContentType();
        String charset = type != null && type.contains("charset=") ? type.split("charset=")[1] : null;
        return new WebResourceResponse(type != null ? type.split(";")[0] : null, charset, connection.getInputStream());
    }
}
