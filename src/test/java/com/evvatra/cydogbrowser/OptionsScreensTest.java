/*
 * Opens the About and Privacy policy screens from MainActivity's options menu and checks what each
 * shows. Each item's started intent is replayed into a set-up activity. The test then inspects the
 * About text and image, and the policy's loaded URL and bundled asset.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreensTest {

    @Test
    public void aboutAndPrivacyPolicyOpenFromTheOptionsMenu() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = BookmarksTest.start();

        Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // The menu must hold exactly eight items, so adding or removing one fails here.
        assertEquals(8, menu.size());
        menu.performIdentifierAction(R.id.action_about, 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About aboutScreen = Robolectric.buildActivity(About.class, about).setup().get();
        AppStartTest.printScreen("About", aboutScreen);
        String text = ((TextView) aboutScreen.findViewById(R.id.about_page)).getText().toString();
        // The About text must contain both the app name and the build's version name.
        assertTrue(text.contains("Cydog Browser") && text.contains(BuildConfig.VERSION_NAME));
        assertNotNull(((android.widget.ImageView) aboutScreen.findViewById(R.id.imageabout)).getDrawable());

        menu.performIdentifierAction(R.id.action_privacypolicy, 0);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), policy.getComponent().getClassName());
        PrivacyPolicy policyScreen = Robolectric.buildActivity(PrivacyPolicy.class, policy).setup().get();
        // The WebView URL only shows what was requested, so exists separately confirms the policy
        // file is really packaged.
        String url = ((WebView) policyScreen.findViewById(R.id.webView)).getUrl();
        assertEquals("file:///android_asset/privacypolicy.html", url);
        assertTrue(exists(context, "privacypolicy.html"));
    }

    /**
     * Opening and closing the asset is the whole check; an IOException from open is taken to mean
     * the asset is absent.
     */
    private static boolean exists(Context context, String asset) {
        try {
            context.getAssets().open(asset).close();
            return true;
        } catch (java.io.IOException missing) {
            return false;
        }
    }
}
