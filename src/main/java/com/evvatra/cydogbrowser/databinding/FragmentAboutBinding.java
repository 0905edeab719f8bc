/*
 * Binds the fragment_about layout, a ConstraintLayout root holding twelve required views: a
 * Button, a FrameLayout, six FloatingActionButtons, a ProgressBar, a LinearLayout, an EditText and
 * a WebView. inflate creates the layout and calls bind, which looks each id up in a fixed order
 * and builds the object only when all twelve resolve. A lookup that finds nothing ends the search
 * and raises a NullPointerException naming that id, so the object never exists with a null field.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evvatra.cydogbrowser.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final FloatingActionButton fab3;

  @NonNull
  public final FloatingActionButton fab4;

  @NonNull
  public final FloatingActionButton fab7;

  @NonNull
  public final FloatingActionButton fab8;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as LinearLayout, so the view with id relativeLayout must be a LinearLayout or a
   * subclass; findViewById's result is cast on assignment in bind, and a view of another class
   * throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final EditText urlsearch;

  /**
   * Looked up last, so its absence is reported only after the other eleven views are found.
   */
  @NonNull
  public final WebView webView;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull FrameLayout customViewContainer, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fab2, @NonNull FloatingActionButton fab3,
      @NonNull FloatingActionButton fab4, @NonNull FloatingActionButton fab7,
      @NonNull FloatingActionButton fab8, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout relativeLayout, @NonNull EditText urlsearch, @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.customViewContainer = customViewContainer;
    this.fab = fab;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fab4 = fab4;
    this.fab7 = fab7;
    this.fab8 = fab8;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
    this.urlsearch = urlsearch;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets up the root's layout parameters; attaching is done by addView below, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after a break it holds the failing id; if progressBar
    // is absent, the eight lookups before it have succeeded and the message names progressBar.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.customViewContainer;
      FrameLayout customViewContainer = rootView.findViewById(id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = rootView.findViewById(id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.fab3;
      FloatingActionButton fab3 = rootView.findViewById(id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fab4;
      FloatingActionButton fab4 = rootView.findViewById(id);
      if (fab4 == null) {
        break missingId;
      }

      id = R.id.fab7;
      FloatingActionButton fab7 = rootView.findViewById(id);
      if (fab7 == null) {
        break missingId;
      }

      id = R.id.fab8;
      FloatingActionButton fab8 = rootView.findViewById(id);
      if (fab8 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.urlsearch;
      EditText urlsearch = rootView.findViewById(id);
      if (urlsearch == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all twelve views are found.
      return new FragmentAboutBinding((ConstraintLayout) rootView, button, customViewContainer, fab,
          fab2, fab3, fab4, fab7, fab8, progressBar, relativeLayout, urlsearch, webView);
    }
    // getResourceName converts the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
