/*
 * Routes a click to SearchFragment.TextObserver.handleFirstClick, along with views and an input
 * method manager captured when the listener is built. The constructor stores each argument in a
 * field. onClick passes them back in the same order, with the clicked view appended last, so the
 * owner gets the whole view set without keeping it itself.
 */
package com.evvatra.cydogbrowser.ui.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class SearchClickListenerOne
implements View.OnClickListener {
    public final SearchFragment.TextObserver owner;
    public final EditText queryField;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final Button firstButton;
    public final EditText urlField;
    public final Button secondButton;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final FloatingActionButton fab;
    public final InputMethodManager inputMethodManager;

    /**
     * Arguments map in order: editText becomes queryField and editText2 becomes urlField. No
     * argument is checked for null here.
     */
    public SearchClickListenerOne( SearchFragment.TextObserver owner, EditText editText, WebView webView, ProgressBar progressBar, Button button, EditText editText2, Button button2, LinearLayout linearLayout, LinearLayout linearLayout2, FloatingActionButton floatingActionButton, InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.queryField = editText;
        this.webView = webView;
        this.progressBar = progressBar;
        this.firstButton = button;
        this.urlField = editText2;
        this.secondButton = button2;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.fab = floatingActionButton;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view) {
        // The forwarded order must match handleFirstClick's parameter list, so a change to either
        // signature has to be mirrored in the other.
        this.owner.handleFirstClick(this.queryField, this.webView, this.progressBar, this.firstButton, this.urlField, this.secondButton, this.firstLayout, this.secondLayout, this.fab, this.inputMethodManager, view);
    }
}
