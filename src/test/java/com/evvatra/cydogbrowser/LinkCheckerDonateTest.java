/*
 * Drives two screens through Robolectric: LinkChecker, reached by sharing plain text to the app,
 * and Donate. For LinkChecker, each shared text is first resolved through the package manager and
 * then handed to a freshly set-up activity. The test then reads the verdict text, the colour of
 * one label and the wording of another, and confirms that the share button re-sends exactly that
 * verdict. For Donate, each tap is checked for what it puts on the clipboard, which toast it
 * raises or which view intent it starts, with screen launching and printing taken from helpers in
 * other test classes.
 */
package com.evvatra.cydogbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkCheckerDonateTest {

    @Test
    public void linkCheckerGivesItsVerdictOnSharedTextAndSharesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row pairs a shared text with the exact verdict expected. A null text must give the
        // same all-clear verdict as a harmless link. The mixed-case row expects both matches, so
        // both checks must work regardless of letter case.
        String[][] cases = {
                {"Read https://example.com/news today",
                        "\u00BB No malicious match\n\u00BB No abusive TLD match\n\u00BB Link(s) cleared\u2705"},
                {"HTTPS://Login-Verify.example.TK/now", "\u00BB Malicious matched\n\u00BB Abusive TLD matched"},
                {"https://malware.wicar.org/data", "\u00BB Malicious matched\n\u00BB No abusive TLD match"},
                {"https://shop.xyz/deal", "\u00BB No malicious match\n\u00BB Abusive TLD matched"},
                {null, "\u00BB No malicious match\n\u00BB No abusive TLD match\n\u00BB Link(s) cleared\u2705"},
        };
        for (String[] c : cases) {
            // Setting the package limits resolution to this app, so the next line proves
            // LinkChecker is the activity that handles a plain-text share here.
            Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, c[0])
                    .setPackage(context.getPackageName());
            assertEquals(LinkChecker.class.getName(), shared.resolveActivity(context.getPackageManager()).getClassName());
            LinkChecker checker = Robolectric.buildActivity(LinkChecker.class, shared).setup().get();
            TextView verdict = checker.findViewById(R.id.textView5);
            // The shared text is also the failure message, so a mismatch names its row; the null
            // row reports a null message.
            assertEquals(c[0], c[1], verdict.getText().toString());
            // Expectations are derived from the verdict string. For example, the row ending in
            // .xyz expects only an abusive-TLD match, so it wants the green colour and the abuse
            // wording on the second label.
            boolean malicious = c[1].contains("Malicious matched");
            assertEquals(malicious ? Color.parseColor("#FFEF00") : Color.parseColor("#00ff00"),
                    ((TextView) checker.findViewById(R.id.textView)).getCurrentTextColor());
            assertEquals(c[1].contains("Abusive TLD matched"),
                    ((TextView) checker.findViewById(R.id.textView2)).getText().toString().contains("known to be abused"));

            // The share button must wrap a send intent in a chooser, and the inner intent's text
            // must equal the verdict string itself.
            checker.findViewById(R.id.button).performClick();
            Intent chooser = shadowOf(checker).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(c[1], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void donateCopiesAddressesAndOpensLinks() {
        // Launched through the search-screens helper with a label. The clipboard is read after
        // each tap because each copy replaces the primary clip.
        Donate donate = SearchScreensActivitiesTest.launch(Donate.class, "Donate");
        AppStartTest.printScreen("Donate", donate);
        ClipboardManager clipboard = (ClipboardManager) donate.getSystemService(Context.CLIPBOARD_SERVICE);

        donate.findViewById(R.id.btc_add).performClick();
        assertEquals("bc1qexampleaddress0000000000000000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Only the latest toast is compared, so each copy's toast has to be asserted straight
        // after its own click.
        assertEquals("Bitcoin address copied", ShadowToast.getTextOfLatestToast());
        donate.findViewById(R.id.eth_add).performClick();
        assertEquals("0x0000000000000000000000000000000000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Ethereum address copied", ShadowToast.getTextOfLatestToast());

        donate.findViewById(R.id.kb_add).performClick();
        // getNextStartedActivity consumes each recorded start, so each read must follow its own
        // click for the intents to pair up.
        Intent keybase = shadowOf(donate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, keybase.getAction());
        assertEquals(Uri.parse("https://keybase.io/sampledev"), keybase.getData());
        donate.findViewById(R.id.paypal_text).performClick();
        Intent paypal = shadowOf(donate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, paypal.getAction());
        assertEquals(Uri.parse("https://paypal.com/paypalme/sampledev"), paypal.getData());
        // showedToast searches every toast shown so far, not only the latest, so this holds even
        // if another toast came after it.
        assertTrue(ShadowToast.showedToast("Opening creator's PayPal...\uD83E\uDD16"));
    }
}
