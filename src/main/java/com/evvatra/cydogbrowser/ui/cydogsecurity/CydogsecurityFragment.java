/*
 * Three input tools share one screen, each made of a button, an EditText and a result TextView.
 * The first shows the cookies CookieManager holds for a typed host. The second stores up to five
 * hosts in the private SharedPreferences file "MyPref" under keys blocked to blocked5. The third
 * tests a link by substring against three string-array resources. Listeners, IME options and a
 * shared character filter are all installed inside the observer callback on the ViewModel's text,
 * so nothing is wired until that callback first runs. Long-pressing the first two buttons clears
 * their field and result.
 */
package com.evvatra.cydogbrowser.ui.cydogsecurity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.cydogbrowser.R;

public class CydogsecurityFragment extends Fragment {


    BottomNavigationView navView;
    WebView webView;
    private CydogsecurityViewModel cydogsecurityViewModel;
    Context context;
    SharedPreferences sharedPreferences;

    @SuppressLint("SetJavaScriptEnabled")
    @Override

    public  View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        cydogsecurityViewModel =
                new ViewModelProvider(this).get(CydogsecurityViewModel.class);
        View root = inflater.inflate(R.layout.fragment_cydogsecurity, container, false);

        // Views come in three sets: button, urlsearch and textView for the cookie lookup, those
        // suffixed 2 for the blocklist, and those suffixed 3 for the link check. scrollView only
        // supplies the window token used to hide the keyboard.
        Button button = root.findViewById(R.id.button);

        final EditText editText = root.findViewById(R.id.urlsearch);
        final TextView textView = root.findViewById(R.id.textView);
        final ScrollView scrollView = root.findViewById(R.id.scroll_view);

        Button button2 = root.findViewById(R.id.button2);
        final EditText editText2 = root.findViewById(R.id.urlsearch2);
        final TextView textView2 = root.findViewById(R.id.textView2);

        Button button3 = root.findViewById(R.id.button3);
        final EditText editText3 = root.findViewById(R.id.urlsearch3);
        final TextView textView3 = root.findViewById(R.id.textView3);

        // The ViewModel's initial empty string triggers this once the view is started; s is
        // unused. Each setOn...Listener and setFilters call replaces what was there, so running
        // this again would rewire the views rather than stack handlers.
        cydogsecurityViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

                // Shared by all three click handlers to hide the keyboard after each press.
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                button.setOnClickListener(v -> {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    String url = editText.getText().toString();
                    // A dot is the only test for a URL. Text with no dot gets a snackbar. Empty
                    // text skips both branches, leaving only the haptic tick and keyboard hide
                    // below.
                    if(url.contains(".")) {
                        url = "https://" + url.replace("http://","").replace("Http://","").replace("HTtp://","").replace("HTTp://","").replace("HTTP://","").replace("hTtp://","")
                                .replace("hTTp://","").replace("hTTP://","").replace("htTp://","").replace("htTP://","").replace("http://www.","").replace("https://www.","").replace("Http://www.","").replace("HTtp://www.","")
                                .replace("HTTp://www.","").replace("HTTP://www.","").replace("hTtp://www.","").replace("hTTp://www.","").replace("hTTP://www.","").replace("htTp://www.","").replace("htTP://www.","")
                                .replace("Https://www.","").replace("HTtps://www.","").replace("HTTps://www.","").replace("HTTPs://www.","").replace("hTtps://www.","").replace("hTTps://www.","").replace("hTTPs://www.","")
                                .replace("htTps://www.","").replace("htTPs://www.","").replace("HttpS://www.","").replace("HTtpS://www.","").replace("HTTpS://www.","").replace("HTTPS://www.","").replace("hTtpS://www.","")
                                .replace("hTTpS://www.","").replace("hTTPS://www.","").replace("htTpS://www.","").replace("htTPS://www.","").replace("https://","")
                                .replace("Https://","").replace("HTtps://","").replace("HTTps://","").replace("HTTPs://","").replace("hTtps://","")
                                .replace("hTTps://","").replace("hTTPs://","").replace("htTps://","").replace("htTPs://","").replace("HttpS://","").replace("HTtpS://","")
                                .replace("HTTpS://","").replace("HTTPS://","").replace("hTtpS://","").replace("hTTpS://","").replace("hTTPS://","").replace("htTpS://","")
                                .replace("htTPS://","").replace("www.","");
                        // getCookie returns null when nothing is stored for the URL, and the
                        // concatenation then shows the word null.
                        String cookie = CookieManager.getInstance().getCookie(url);
                        textView.setText("Cookie values are as follows: " + cookie);
                        // The label prompts the long press that resets this set.
                        button.setText("HOLD DOWN TO CLEAR");
                    } else if (!url.isEmpty()) {
                        Snackbar.make(v, "Please add an appropriate URL before pressing submit.\uD83E\uDD16",Snackbar.LENGTH_SHORT).show();

                    }
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                });
                // Empties the field and the result and restores the SUBMIT label. CookieManager is
                // not touched, so the cookies themselves remain.
                button.setOnLongClickListener(v -> {
                    editText.setText("");
                    textView.setText("Text cleared.");
                    button.setText("SUBMIT");
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    return false;
                });

                // Asks the keyboard not to learn from text typed into any of the three fields.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                editText2.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
                editText3.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

                // One editor is created here and reused by both button2 handlers; every put is
                // followed by a commit.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                button2.setOnClickListener(v -> {

                    editText2.setInputType(InputType.TYPE_CLASS_TEXT);
                    String url = editText2.getText().toString();
                    if(url.contains(".")) {
                        url = url.toLowerCase().replace("http://","").replace("Http://","").replace("HTtp://","").replace("HTTp://","").replace("HTTP://","").replace("hTtp://","")
                                .replace("hTTp://","").replace("hTTP://","").replace("htTp://","").replace("htTP://","")
                                .replace("http://www.","").replace("https://www.","")
                                .replace("Http://www.","").replace("HTtp://www.","").replace("HTTp://www.","").replace("HTTP://www.","")
                                .replace("hTtp://www.","").replace("hTTp://www.","").replace("hTTP://www.","").replace("htTp://www.","").replace("htTP://www.","")
                                .replace("Https://www.","").replace("HTtps://www.","").replace("HTTps://www.","").replace("HTTPs://www.","").replace("hTtps://www.","")
                                .replace("hTTps://www.","").replace("hTTPs://www.","").replace("htTps://www.","").replace("htTPs://www.","")
                                .replace("HttpS://www.","").replace("HTtpS://www.","").replace("HTTpS://www.","").replace("HTTPS://www.","")
                                .replace("hTtpS://www.","").replace("hTTpS://www.","").replace("hTTPS://www.","").replace("htTpS://www.","").replace("htTPS://www.","")
                                .replace("https://","").replace("Https://","").replace("HTtps://","").replace("HTTps://","").replace("HTTPs://","").replace("hTtps://","")
                                .replace("hTTps://","").replace("hTTPs://","").replace("htTps://","").replace("htTPs://","").replace("HttpS://","").replace("HTtpS://","").
                                        replace("HTTpS://","").replace("HTTPS://","").replace("hTtpS://","").replace("hTTpS://","").replace("hTTPS://","").replace("htTpS://","").
                                        replace("htTPS://","").replace("www.","");
                        // Slots fill in order: the host goes into the first empty key from blocked
                        // to blocked5. With blocked and blocked2 taken, it lands in blocked3. With
                        // all five taken, a snackbar reports the list full and nothing is written.
                        // Duplicates are not checked, so one host can fill several slots.
                        String blocked = sharedPreferences.getString("blocked", "");
                        String blocked2 = sharedPreferences.getString("blocked2", "");
                        String blocked3 = sharedPreferences.getString("blocked3", "");
                        String blocked4 = sharedPreferences.getString("blocked4", "");
                        String blocked5 = sharedPreferences.getString("blocked5", "");
                        if(blocked.isEmpty()) {
                            editor.putString("blocked", url);
                            // commit writes synchronously; its boolean result is not checked.
                            editor.commit();
                        } else if (blocked2.isEmpty()) {
                            editor.putString("blocked2", url);
                            editor.commit();
                        } else if (blocked3.isEmpty()) {
                            editor.putString("blocked3", url);
                            editor.commit();
                        } else if (blocked4.isEmpty()) {
                            editor.putString("blocked4", url);
                            editor.commit();
                        } else if (blocked5.isEmpty()) {
                            editor.putString("blocked5", url);
                            editor.commit();
                        } else {
                            Snackbar.make(v, "Your domain blocklist is currently full.\uD83E\uDD16",Snackbar.LENGTH_SHORT).show();
                        }
                        // The label changes even when the list was full and nothing was stored.
                        button2.setText("HOLD DOWN TO CLEAR");

                    }
                    else if (!url.isEmpty()) {
                        Snackbar.make(v, "Please add an appropriate URL before pressing submit.\uD83E\uDD16",Snackbar.LENGTH_SHORT).show();

                    }
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Redraws the list from preferences after every press, including empty or
                    // rejected input. The five slots are joined with single spaces, so empty slots
                    // leave runs of spaces.
                    textView2.setText(sharedPreferences.getString("blocked", "") + " " + sharedPreferences.getString("blocked2", "") + " " + sharedPreferences.getString("blocked3", "") + " " + sharedPreferences.getString("blocked4", "") + " " + sharedPreferences.getString("blocked5", ""));
                });
                // First render of the stored list, done when the listeners are installed, in the
                // same five-slot form.
                String blocked = sharedPreferences.getString("blocked", "");
                String blocked2 = sharedPreferences.getString("blocked2", "");
                String blocked3 = sharedPreferences.getString("blocked3", "");
                String blocked4 = sharedPreferences.getString("blocked4", "");
                String blocked5 = sharedPreferences.getString("blocked5", "");
                textView2.setText(blocked + " " + blocked2 + " " + blocked3 + " " + blocked4 + " " + blocked5);
                button2.setOnLongClickListener(v -> {
                    // clear() removes every key in MyPref, not only the five blocklist slots, and
                    // commit applies it at once.
                    editor.clear().commit();
                    editText2.setText("");
                    textView2.setText("All blocked domains cleared.");
                    button2.setText("SUBMIT");
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    return false;
                });

                // characters rejected when typed into the URL fields
                String blockedchars = "[ ] { } | \\ \u201d % ~ # < > \u20ac , \u221a \u03c0 \u00f7 \u00d7 \u00b6 \u2206 \u00a3 \u00a2 \u00a5 \u00b0 \u00a9 \u00ae \u2122 \u2713";
                // Each inserted character is looked up in blockedchars, so a typed "%" or space and
                // a pasted "a%" are all rejected whole. Returning null keeps the input.
                InputFilter filter = (source, start, end, dest, dstart, dend) -> {
                    // On a pure deletion start equals end, so the loop does not run and the edit
                    // passes. The scan stops at the first listed character.
                    for (int i = start; source != null && i < end; i++) {
                        if (blockedchars.contains("" + source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                };
                // One filter instance serves all three fields. setFilters replaces any filters set
                // on them before.
                editText.setFilters(new InputFilter[] { filter });
                editText2.setFilters(new InputFilter[] { filter });
                editText3.setFilters(new InputFilter[] { filter });

                button3.setOnClickListener(v -> {
                    editText3.setInputType(InputType.TYPE_CLASS_TEXT);
                    String url = editText3.getText().toString().toLowerCase();
                    // Each flag becomes 1 on the first matching entry in its array, and that loop
                    // stops there. Matching is a substring test on the lowercased text, as the
                    // entries are lowercase.
                    int abusivedomainfound = 0;
                    int maldomainfound = 0;
                    int maldomainsfound2 = 0;
                    // The arrays are read on every press. getResources needs the fragment to be
                    // attached and otherwise throws IllegalStateException.
                    Resources res = getResources();
                    String[] abusivetlds = res.getStringArray(R.array.abusivetlds);
                    String[] maldomains = res.getStringArray(R.array.maldomains);
                    String[] maldomains2 = res.getStringArray(R.array.maldomains2);

                    for (String tld : abusivetlds) {
                        if (url.contains(tld)) {
                            abusivedomainfound = 1;
                            break;
                        }
                    }

                    for (String domain : maldomains) {
                        if (url.contains(domain)) {
                            maldomainfound = 1;
                            break;
                        }
                    }

                    for (String domain : maldomains2) {
                        if (url.contains(domain)) {
                            maldomainsfound2 = 1;
                            break;
                        }
                    }

                    // The suspicious test is checked before the format test, so text with no dot
                    // that contains an entry is still flagged. Empty text matches no entry unless
                    // an entry is itself empty. It has no dot, so it gets the not-formatted
                    // message and the Error snackbar, unlike empty text on the other two buttons.
                    if (abusivedomainfound > 0 || maldomainfound > 0 || maldomainsfound2 > 0) {
                        textView3.setText("Web link seems suspicious when checked against common malicious domains. This could be a false positive so keep that in mind. This feature is still under development.");
                        textView3.setTextColor(Color.parseColor("#FFEF00"));
                    }
                    else if (!url.contains(".")) {
                        textView3.setText("Web link not formatted properly.");
                        textView3.setTextColor(Color.parseColor("#FFFFFF"));
                        Snackbar.make(v, "Error",Snackbar.LENGTH_SHORT).show();

                    } else {
                        textView3.setText("Web link has passed our tests but it still may not be completely safe. You may also have received a false positive because you a) did not format it properly or b) put an arbitrary link as your search query.");
                        textView3.setTextColor(Color.parseColor("#00ff00"));
                    }
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                });
            }
        });
        return root;
    }
}
