package com.evvatra.cydogbrowser.ui.notepad;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
