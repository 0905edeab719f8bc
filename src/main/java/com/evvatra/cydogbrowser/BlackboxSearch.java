package com.evvatra.cydogbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * Picks a random engine from R.array.blackbox, appends the URL-encoded query and opens the result
 * in Sandbox.
 */
public class BlackboxSearch extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blackboxsearch);

        EditText editText = findViewById(R.id.editText);
        Button searchButton = findViewById(R.id.button);
        Button cancelButton = findViewById(R.id.button2);

        editText.setImeOptions(EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cydogblue));
        }

        cancelButton.setOnClickListener(v -> finish());

        // Arrays.asList is backed by the array, so the shuffle reorders searchEngines itself and
        // index 0 is a random entry. An empty array throws at index 0.
        searchButton.setOnClickListener(v -> {
            // plain text input
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            // get the query
            String query = editText.getText().toString();
            // get search engines
            String[] searchEngines = getResources().getStringArray(R.array.blackbox);
            // shuffle all search engines
            Collections.shuffle(Arrays.asList(searchEngines));
            // go with a random search engine with the encoded query at the end.
            String searchUrl = searchEngines[0] + Uri.encode(query);
            // open in blackbox
            Intent blackbox = new Intent(getApplicationContext(), Sandbox.class);
            blackbox.setData(Uri.parse(searchUrl));
            startActivity(blackbox);
            // haptic feedback
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        });

    }
}
