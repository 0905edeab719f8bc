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

/**
 * Turns a typed query into a URL and opens it in Sandbox. A leading letter picks the site, in
 * either case, and the rest of the text is the search term.
 */
public class SearchOptionsSearch extends AppCompatActivity {
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchoptions);

        EditText editText = (EditText) findViewById(R.id.editText);
        final Button button = (Button) findViewById(R.id.button);
        final Button button2 = (Button) findViewById(R.id.button2);


        // Replaces any IME options set in the layout with just this flag, which asks the keyboard
        // not to learn from what is typed here.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

        // CHANGE NAVIGATION BAR COLOR TO MATCH THEME
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because Window.setNavigationBarColor exists only from API 21 (Lollipop)
            // onward.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
        }

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                               //CANCEL BUTTON
                // Cancel closes this screen without opening anything.
                SearchOptionsSearch.this.finish();

            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                String b = editText.getText().toString();


                // PREFIX RECOGNITION SEARCH ENGINES

                if (b.startsWith("g")) {b = b.replaceFirst("g", "");
                    b = "https://www.google.com/search?q=" + Uri.encode(b);}
                else if (b.startsWith("G")) {b = b.replaceFirst("G", "");
                    b = "https://www.google.com/search?q=" + Uri.encode(b);}

                else if (b.startsWith("d")) {b = b.replaceFirst("d", "");
                    b = "https://duckduckgo.com/?q=" + Uri.encode(b);}
                else if (b.startsWith("D")) {b = b.replaceFirst("D", "");
                    b = "https://duckduckgo.com/?q=" + Uri.encode(b);}

                else if (b.startsWith("s")) {b = b.replaceFirst("s", "");
                    b = "https://www.startpage.com/do/dsearch?query=" + Uri.encode(b);}
                else if (b.startsWith("S")) {b = b.replaceFirst("S", "");
                    b = "https://www.startpage.com/do/dsearch?query=" + Uri.encode(b);}

                else if (b.startsWith("w")) {b = b.replaceFirst("w", "");
                    b = "https://en.wikipedia.org/wiki/" + Uri.encode(b);}
                else if (b.startsWith("W")) {b = b.replaceFirst("W", "");
                    b = "https://en.wikipedia.org/wiki/" + Uri.encode(b);}

                else if (b.startsWith("b")) {b = b.replaceFirst("b", "");
                    b = "https://www.bing.com/search?q=" + Uri.encode(b);}
                else if (b.startsWith("B")) {b = b.replaceFirst("B", "");
                    b = "https://www.bing.com/search?q=" + Uri.encode(b);}

                else if (b.startsWith("o")) {b = b.replaceFirst("o", "");
                    b = "https://www.onesearch.com/?q=" + Uri.encode(b);}
                else if (b.startsWith("O")) {b = b.replaceFirst("O", "");
                    b = "https://www.onesearch.com/?q=" + Uri.encode(b);}

                else if (b.startsWith("r")) {b = b.replaceFirst("r", "");
                    b = "https://www.reddit.com/search/?q=" + Uri.encode(b);}
                else if (b.startsWith("R")) {b = b.replaceFirst("R", "");
                    b = "https://www.reddit.com/search/?q=" + Uri.encode(b);}

                else if (b.startsWith("a")) {b = b.replaceFirst("a", "");
                    b = "https://www.amazon.com/s?k=" + Uri.encode(b);}
                else if (b.startsWith("A")) {b = b.replaceFirst("A", "");
                    b = "https://www.amazon.com/s?k=" + Uri.encode(b);}

                else if (b.startsWith("f")) {b = b.replaceFirst("f", "");
                    b = "https://www.fandango.com/search-results?q=" + Uri.encode(b);}
                else if (b.startsWith("F")) {b = b.replaceFirst("F", "");
                    b = "https://www.fandango.com/search-results?q=" + Uri.encode(b);}

                else if (b.startsWith("i")) {b = b.replaceFirst("i", "");
                    b = "https://m.imdb.com/find?q=" + Uri.encode(b);}
                else if (b.startsWith("I")) {b = b.replaceFirst("I", "");
                    b = "https://m.imdb.com/find?q=" + Uri.encode(b);}

                else if (b.startsWith("p")) {b = b.replaceFirst("p", "");
                    b = "https://flightaware.com/live/flight/" + Uri.encode(b);}
                else if (b.startsWith("P")) {b = b.replaceFirst("P", "");
                    b = "https://flightaware.com/live/flight/" + Uri.encode(b);}

                else if (b.startsWith("e")) {b = b.replaceFirst("e", "");
                    b = "https://www.etsy.com/search?q=" + Uri.encode(b);}
                else if (b.startsWith("E")) {b = b.replaceFirst("E", "");
                    b = "https://www.etsy.com/search?q=" + Uri.encode(b);}

                else if (b.startsWith("y")) {b = b.replaceFirst("y", "");
                    b = "https://www.youtube.com/results?search_query=" + Uri.encode(b);}
                else if (b.startsWith("Y")) {b = b.replaceFirst("Y", "");
                    b = "https://www.youtube.com/results?search_query=" + Uri.encode(b);}

                else if (b.startsWith("m")) {b = b.replaceFirst("m", "");
                    b = "https://www.marketwatch.com/investing/stock/" + Uri.encode(b);}
                else if (b.startsWith("M")) {b = b.replaceFirst("M", "");
                    b = "https://www.marketwatch.com/investing/stock/" + Uri.encode(b);}

                else if (b.isEmpty()) {
                    // Empty input opens the bundled guide from the APK assets. Text starting with
                    // any other character reaches Uri.parse unchanged.
                    b = "file:///android_asset/guide9.html";
                }




                // The URL travels as the intent's data, and Sandbox is started explicitly by
                // class.
                Intent intent = new Intent(getApplicationContext(), Sandbox.class);
                intent.setData(Uri.parse(b));
                startActivity(intent);


                // Feedback follows startActivity, which only queues the launch and returns at
                // once.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
    }


}
