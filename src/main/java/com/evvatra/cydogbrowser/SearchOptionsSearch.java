/*
 * Shows a search box with a search button and a cancel button, turns the typed text into a URL,
 * and opens it in Sandbox. The first character of the text, in either case, picks one of the fixed
 * sites. That letter is dropped and the rest is percent-encoded onto that site's address. An empty
 * box opens a bundled guide page, and any other text is passed on exactly as typed; the cancel
 * button only closes this screen.
 */
package com.evvatra.cydogbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class SearchOptionsSearch extends AppCompatActivity {
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must supply editText, button and button2; findViewById returns null for any
        // it lacks, and the later calls on that view would then throw.
        setContentView(R.layout.searchoptions);

        EditText editText = findViewById(R.id.editText);
        final Button button = findViewById(R.id.button);
        final Button button2 = findViewById(R.id.button2);


        // Asks the keyboard not to learn or remember words typed here; setImeOptions replaces the
        // whole option value, so any IME options given in the layout are dropped.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

        // CHANGE NAVIGATION BAR COLOR TO MATCH THEME
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from API 21, hence the version check; older
            // devices keep their default bar color.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
        }

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                               //CANCEL BUTTON
                // Finishing returns to the screen that started this one and sends back no result.
                SearchOptionsSearch.this.finish();

            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the field's input type with plain text on every press, overriding
                // whatever the layout set.
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // The chain below tests the first character against g, d, s, w, b, o, r, a, f, i,
                // p, e, y and m in both cases. replaceFirst removes only that leading letter,
                // since a single letter matches itself as a regex. Example: "yCats" becomes "Cats"
                // and goes to the YouTube results page, while "go dogs" keeps its space and is
                // sent as "%20dogs". Any text starting with a listed letter counts as prefixed:
                // "apple" goes to Amazon as "pple", and a typed address starting with www goes to
                // Wikipedia as "ww" plus the rest.
                String query = editText.getText().toString();


                // PREFIX RECOGNITION SEARCH ENGINES

                if (query.startsWith("g")) {query = query.replaceFirst("g", "");
                    query = "https://www.google.com/search?q=" + Uri.encode(query);}
                else if (query.startsWith("G")) {query = query.replaceFirst("G", "");
                    query = "https://www.google.com/search?q=" + Uri.encode(query);}

                else if (query.startsWith("d")) {query = query.replaceFirst("d", "");
                    query = "https://duckduckgo.com/?q=" + Uri.encode(query);}
                else if (query.startsWith("D")) {query = query.replaceFirst("D", "");
                    query = "https://duckduckgo.com/?q=" + Uri.encode(query);}

                else if (query.startsWith("s")) {query = query.replaceFirst("s", "");
                    query = "https://www.startpage.com/do/dsearch?query=" + Uri.encode(query);}
                else if (query.startsWith("S")) {query = query.replaceFirst("S", "");
                    query = "https://www.startpage.com/do/dsearch?query=" + Uri.encode(query);}

                else if (query.startsWith("w")) {query = query.replaceFirst("w", "");
                    // Wikipedia takes the term as a path segment, not a query parameter;
                    // Uri.encode also escapes '/', so "wA/B" opens the path A%2FB.
                    query = "https://en.wikipedia.org/wiki/" + Uri.encode(query);}
                else if (query.startsWith("W")) {query = query.replaceFirst("W", "");
                    query = "https://en.wikipedia.org/wiki/" + Uri.encode(query);}

                else if (query.startsWith("b")) {query = query.replaceFirst("b", "");
                    query = "https://www.bing.com/search?q=" + Uri.encode(query);}
                else if (query.startsWith("B")) {query = query.replaceFirst("B", "");
                    query = "https://www.bing.com/search?q=" + Uri.encode(query);}

                else if (query.startsWith("o")) {query = query.replaceFirst("o", "");
                    query = "https://www.onesearch.com/?q=" + Uri.encode(query);}
                else if (query.startsWith("O")) {query = query.replaceFirst("O", "");
                    query = "https://www.onesearch.com/?q=" + Uri.encode(query);}

                else if (query.startsWith("r")) {query = query.replaceFirst("r", "");
                    query = "https://www.reddit.com/search/?q=" + Uri.encode(query);}
                else if (query.startsWith("R")) {query = query.replaceFirst("R", "");
                    query = "https://www.reddit.com/search/?q=" + Uri.encode(query);}

                else if (query.startsWith("a")) {query = query.replaceFirst("a", "");
                    query = "https://www.amazon.com/s?k=" + Uri.encode(query);}
                else if (query.startsWith("A")) {query = query.replaceFirst("A", "");
                    query = "https://www.amazon.com/s?k=" + Uri.encode(query);}

                else if (query.startsWith("f")) {query = query.replaceFirst("f", "");
                    query = "https://www.fandango.com/search-results?q=" + Uri.encode(query);}
                else if (query.startsWith("F")) {query = query.replaceFirst("F", "");
                    query = "https://www.fandango.com/search-results?q=" + Uri.encode(query);}

                else if (query.startsWith("i")) {query = query.replaceFirst("i", "");
                    query = "https://m.imdb.com/find?q=" + Uri.encode(query);}
                else if (query.startsWith("I")) {query = query.replaceFirst("I", "");
                    query = "https://m.imdb.com/find?q=" + Uri.encode(query);}

                else if (query.startsWith("p")) {query = query.replaceFirst("p", "");
                    // Here the remainder is placed in the path, so "pAB123" ends the URL with
                    // /live/flight/AB123.
                    query = "https://flightaware.com/live/flight/" + Uri.encode(query);}
                else if (query.startsWith("P")) {query = query.replaceFirst("P", "");
                    query = "https://flightaware.com/live/flight/" + Uri.encode(query);}

                else if (query.startsWith("e")) {query = query.replaceFirst("e", "");
                    query = "https://www.etsy.com/search?q=" + Uri.encode(query);}
                else if (query.startsWith("E")) {query = query.replaceFirst("E", "");
                    query = "https://www.etsy.com/search?q=" + Uri.encode(query);}

                else if (query.startsWith("y")) {query = query.replaceFirst("y", "");
                    query = "https://www.youtube.com/results?search_query=" + Uri.encode(query);}
                else if (query.startsWith("Y")) {query = query.replaceFirst("Y", "");
                    query = "https://www.youtube.com/results?search_query=" + Uri.encode(query);}

                else if (query.startsWith("m")) {query = query.replaceFirst("m", "");
                    query = "https://www.marketwatch.com/investing/stock/" + Uri.encode(query);}
                else if (query.startsWith("M")) {query = query.replaceFirst("M", "");
                    query = "https://www.marketwatch.com/investing/stock/" + Uri.encode(query);}

                else if (query.isEmpty()) {
                    // Reached only for an empty box, because an empty string starts with none of
                    // the letters; it loads a page from the app's assets. Text starting with any
                    // other character, such as "hello", skips every branch and is used unchanged.
                    query = "file:///android_asset/guide9.html";
                }




                Intent intent = new Intent(getApplicationContext(), Sandbox.class);
                // Uri.parse does not validate its input, so unprefixed text becomes a Uri exactly
                // as typed and Sandbox receives it as the intent data.
                intent.setData(Uri.parse(query));
                startActivity(intent);


                // The haptic tick follows the launch request; startActivity returns without
                // waiting for Sandbox to appear.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
    }


}
