/*
 * Checks text shared to it against three string arrays from resources, one of abused top-level
 * domains and two of suspicious domains, and reports the outcome. The incoming EXTRA_TEXT is
 * lowercased and each array is scanned for the first entry contained anywhere in the text, setting
 * one flag per array. The flags then pick a summary for the results view, which the share button
 * sends on, and the colour and wording of two explanation views.
 */
package com.evvatra.cydogbrowser;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LinkChecker extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkchecker);

        String url;
        boolean badMatch = false;
        boolean badDomainMatch = false;
        boolean badTDLMatch = false;

        Intent intent = getIntent();
        url = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Missing text becomes an empty string so the lowercasing and contains calls below never
        // see null.
        if (url == null) url = "";
        // Matching is case-sensitive after this, so only lowercase resource entries can ever
        // match; for example, shared text "Visit EXAMPLE.COM" is tested as "visit example.com".
        url = url.toLowerCase();

        TextView textView = findViewById(R.id.textView);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView5 = findViewById(R.id.textView5);

        Button shareButton = findViewById(R.id.button);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
        }

        Resources res = getResources();
        String[] abusiveTlds = res.getStringArray(R.array.abusivetlds);
        String[] malDomains = res.getStringArray(R.array.maldomains);
        String[] malDomains2 = res.getStringArray(R.array.maldomains2);

        // Plain substring test: an entry counts if it appears anywhere in the text, including
        // inside a path or a longer host name, and the loop stops at the first hit.
        for (String tld : abusiveTlds) {
            if (url.contains(tld)) {
                badTDLMatch = true;
                break;
            }
        }

        for (String domain : malDomains) {
            if (url.contains(domain)) {
                badDomainMatch = true;
                break;
            }
        }

        for (String domain : malDomains2) {
            if (url.contains(domain)) {
                badMatch = true;
                break;
            }
        }

        // A hit in either domain list counts as a malicious match; combined with the TLD flag this
        // chooses one of the summary texts.
        if (badDomainMatch || badMatch) {
            if (badTDLMatch) {
                textView5.setText("\u00BB Malicious matched\n\u00BB Abusive TLD matched");
            }
            else {
                textView5.setText("\u00BB Malicious matched\n\u00BB No abusive TLD match");
            }
        }
        else {
            if (badTDLMatch) {
                textView5.setText("\u00BB No malicious match\n\u00BB Abusive TLD matched");
            }
            else {
                if (!badDomainMatch && !badMatch && !badTDLMatch) {
                    textView5.setText("\u00BB No malicious match\n\u00BB No abusive TLD match\n" + "\u00BB Link(s) cleared\u2705");
                }
                else {
                    textView5.setText("\u00BB Malicious matched\n\u00BB Abusive TLD matched");
                }
            }
        }

        // The shared text is read from the results view at click time, so it is the summary set
        // above.
        shareButton.setOnClickListener((View view) -> {
            String results = textView5.getText().toString();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, results);
            view.getContext().startActivity(
                    Intent.createChooser(shareIntent, "Link Checker Results"));
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

        // Green reassurance appears only when neither domain list matched; the TLD result is
        // reported separately in the second view.
        if (!badDomainMatch && !badMatch) {
            textView.setTextColor(Color.parseColor("#00ff00"));
            textView.setText("The links in this text have passed our tests. This does not mean they are safe but it does mean you should feel fairly confident, especially if you are connecting to the site using HTTPSecure.");
        }
        else {
            textView.setTextColor(Color.parseColor("#FFEF00"));
            textView.setText("A link in this text has matched with a suspicious domain in our database.");
        }

        // The TLD flag alone drives the second view, independent of the domain matches.
        if (badTDLMatch) {
            textView2.setTextColor(Color.parseColor("#FFEF00"));
            textView2.setText("A link in this text contains a Top Level Domain (TLD) that is known to be abused by spammers or to serve malware. This does not mean it is malicious but it does mean you should be cautious.");
        }
        else {
            textView2.setText("The links in this text do not contain the most abused Top Level Domains (TLD).");
        }
    }
}
