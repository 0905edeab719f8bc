/*
 * Routes a click to SearchFragment.TextObserver.handleSecondClick, along with views fixed at
 * construction. Unlike the first listener, it holds no URL field or second button. It does carry
 * anchorView, a view handed to the constructor that is separate from the view actually clicked.
 * onClick forwards both, the captured one before the clicked one.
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

public final class SearchClickListenerTwo
implements View.OnClickListener {
    public final SearchFragment.TextObserver owner;
    public final EditText queryField;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final Button button;
    public final FloatingActionButton fab;
    public final LinearLayout layout;
    public final InputMethodManager inputMethodManager;
    public final View anchorView;
    public final LinearLayout secondLayout;

    public SearchClickListenerTwo( SearchFragment.TextObserver owner, EditText queryField, WebView webView, ProgressBar progressBar, Button button, FloatingActionButton floatingActionButton, LinearLayout linearLayout, InputMethodManager inputMethodManager, View view, LinearLayout linearLayout2) {
        this.owner = owner;
        this.queryField = queryField;
        this.webView = webView;
        this.progressBar = progressBar;
        this.button = button;
        this.fab = floatingActionButton;
        this.layout = linearLayout;
        this.inputMethodManager = inputMethodManager;
        this.anchorView = view;
        this.secondLayout = linearLayout2;
    }

    @Override
    public final void onClick(View view) {
        // Argument order follows the constructor's parameter order, so a change to one signature
        // must be mirrored in the other and in handleSecondClick.
        this.owner.handleSecondClick(this.queryField, this.webView, this.progressBar, this.button, this.fab, this.layout, this.inputMethodManager, this.anchorView, this.secondLayout, view);
    }
}
