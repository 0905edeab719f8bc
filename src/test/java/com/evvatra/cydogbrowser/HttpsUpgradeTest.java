/*
 * Checks that each web screen's WebViewClient fetches plain http GET requests again itself over
 * https. A local HttpServer answers those fetches. A URL stream handler factory, installed once
 * per JVM, opens https URLs as http to the same host and port, so the upgraded fetch reaches the
 * server. Each test opens a screen, sometimes submits input to reach another page, and runs
 * assertUpgradesGetsOnly on the current WebView's client. The server records request paths and the
 * last request headers for that assertion.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens fetch plain http GET requests again over https. A local http server stands in for
 * the https site: "https" URLs of this JVM are opened as "http".
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsUpgradeTest {
    /**
     * Static because URL.setURLStreamHandlerFactory may be called only once per JVM, and a second
     * call throws; the flag carries over to later test instances.
     */
    private static boolean httpsAsHttp;
    private HttpServer server;
    /**
     * Synchronized because the server handler adds paths on its own thread while the test reads
     * the list.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile for the same cross-thread reason as paths.
     */
    private volatile Headers lastHeaders;

    @Before
    public void startServer() throws IOException {
        if (!httpsAsHttp) {
            // Returning null for other protocols keeps their default handlers, so plain http,
            // including this server's, is unaffected. getFile keeps both path and query.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }
            });
            httpsAsHttp = true;
        }
        // Port 0 lets the system pick a free port, which the assertion reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().toString());
            lastHeaders = exchange.getRequestHeaders();
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            // The body is gzip-compressed and sent with length 0, meaning chunked. The client must
            // therefore decode a compressed stream of unknown length.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = new GZIPOutputStream(exchange.getResponseBody())) {
                body.write("<p>page</p>".getBytes("UTF-8"));
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once so the next test can start its own.
        server.stop(0);
    }

    @Test
    public void sandboxUpgradesHttpGets() {
        Sandbox sandbox = SandboxTest.start("https://example.org/");
        assertUpgradesGetsOnly(sandbox.findViewById(R.id.webView));
    }

    @Test
    public void searchUpgradesHttpGets() {
        MainActivity main = BookmarksTest.start();
        assertUpgradesGetsOnly(view(main, R.id.webView));
        submit(main, R.id.urlsearch, "cats", R.id.button);
        assertUpgradesGetsOnly(view(main, R.id.webView));
        submit(main, R.id.urlsearch2, "gcats", R.id.button2);
        assertUpgradesGetsOnly(view(main, R.id.webView));
    }

    @Test
    public void browserUpgradesHttpGets() {
        MainActivity main = BookmarksTest.start();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_browser);
        shadowOf(Looper.getMainLooper()).idle();
        assertUpgradesGetsOnly(view(main, R.id.webView));
    }

    @Test
    public void tabUpgradesHttpGets() {
        MainActivity main = BookmarksTest.start();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_about);
        shadowOf(Looper.getMainLooper()).idle();
        assertUpgradesGetsOnly(view(main, R.id.webView));
        submit(main, R.id.urlsearch, "example.com", R.id.button);
        assertUpgradesGetsOnly(view(main, R.id.webView));
    }

    @Test
    public void homeUpgradesHttpGets() {
        MainActivity main = drawer(R.id.nav_home);
        assertUpgradesGetsOnly(view(main, R.id.webView));
        submit(main, R.id.urlsearch, "example.org", R.id.button);
        assertUpgradesGetsOnly(view(main, R.id.webView));
    }

    @Test
    public void intensifiesUpgradesHttpGets() {
        MainActivity main = drawer(R.id.nav_intensifies);
        assertUpgradesGetsOnly(view(main, R.id.webView));
        submit(main, R.id.urlsearch, "cats", R.id.button);
        assertUpgradesGetsOnly(view(main, R.id.webView));
    }

    /**
     * A GET gets the page's mime type and charset, and the server gets the scheme-only upgrade of
     * the address with the request's headers and, while cookies are on, its cookies. A POST is
     * left to the WebView.
     */
    private void assertUpgradesGetsOnly(WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page is http with an http URL in its query. Only the page's scheme may change; the
        // query must reach the server unchanged.
        String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/form?next=http://example.org/";
        CookieManager.getInstance().setCookie(page, "session=1");
        // Cleared after the cookie setup so only the intercepted requests are counted.
        paths.clear();

        WebResourceResponse response = client.shouldInterceptRequest(web, request("GET", page));
        assertEquals("text/html", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        // Exactly one request arrives, with path and query intact.
        assertEquals(Collections.singletonList("/form?next=http://example.org/"), paths);
        // The request's own header is forwarded, and the cookie is sent only while the
        // CookieManager accepts cookies.
        assertEquals("de", lastHeaders.getFirst("Accept-Language"));
        assertEquals(CookieManager.getInstance().acceptCookie() ? "session=1" : null, lastHeaders.getFirst("Cookie"));

        // A POST returns null and never reaches the server, so the count stays at 1.
        assertNull(client.shouldInterceptRequest(web, request("POST", page)));
        assertEquals(1, paths.size());
    }

    private static WebResourceRequest request(String method, String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            // The Accept-Language header lets the server check that request headers are forwarded.
            public Map<String, String> getRequestHeaders() { return Collections.singletonMap("Accept-Language", "de"); }
        };
    }

    /**
     * Starts MainActivity, opens a drawer screen and idles until it is shown.
     */
    private static MainActivity drawer(int item) {
        MainActivity main = BookmarksTest.start();
        ((NavigationView) main.findViewById(R.id.nav_view2)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The looper is idled so the loaded page's WebView is in place before the next check.
     */
    private static void submit(MainActivity main, int field, String text, int button) {
        ((EditText) view(main, field)).setText(text);
        view(main, button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the screen the navigation shows now. */
    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> T view(MainActivity main, int id) {
        // Finds the primary fragment's view, so the WebView returned belongs to the screen shown
        // after the latest navigation.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (T) shown.requireView().findViewById(id);
    }
}
