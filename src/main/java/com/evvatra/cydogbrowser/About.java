/*
 * Shows the about screen: the app's name from resources, the build's version name and a fixed
 * one-line description, all set as the text of one view when the activity is created.
 */
package com.evvatra.cydogbrowser;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatra.cydogbrowser.databinding.AboutBinding;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutBinding binding = AboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.aboutPage.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME
                + "\n\nA private web browser: quick searches, a sandbox for untrusted pages, link checks, bookmarks and a notepad.");
    }
}
