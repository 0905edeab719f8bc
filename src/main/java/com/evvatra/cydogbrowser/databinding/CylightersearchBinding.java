/*
 * Binds the cylightersearch layout: a ConstraintLayout root with eight required children, among
 * them two buttons, an EditText, two TextViews and a WebView. inflate creates the layout and
 * passes its root to bind, which finds the children by id in a fixed order and constructs the
 * object only when each one is present. The root also appears as the public field
 * constrainedLayout, so callers can reach it either through getRoot or through that field.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

public final class CylightersearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind fills it from the root itself rather than from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout constrainedLayout;

  @NonNull
  public final Button duckduckgo;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView lightersearch;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Button startpage;

  @NonNull
  public final TextView tips;

  @NonNull
  public final WebView webView;

  private CylightersearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainedLayout, @NonNull Button duckduckgo,
      @NonNull EditText editText, @NonNull TextView lightersearch,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull Button startpage, @NonNull TextView tips, @NonNull WebView webView) {
    this.rootView = rootView;
    this.constrainedLayout = constrainedLayout;
    this.duckduckgo = duckduckgo;
    this.editText = editText;
    this.lightersearch = lightersearch;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.startpage = startpage;
    this.tips = tips;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CylightersearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CylightersearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout parameters only; attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cylightersearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CylightersearchBinding bind(@NonNull View rootView) {
    // Casting first means a root of the wrong type throws ClassCastException before any id is
    // searched, unlike the lookups, which report the first absent id as a NullPointerException.
    ConstraintLayout constrainedLayout = (ConstraintLayout) rootView;

    // Holds the id of the current lookup so the error after the block names the view that stopped
    // it; for example, if tips is absent, the six earlier lookups succeed and the message names
    // tips.
    int id;
    missingId: {
      id = R.id.duckduckgo;
      Button duckduckgo = rootView.findViewById(id);
      if (duckduckgo == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.lightersearch;
      TextView lightersearch = rootView.findViewById(id);
      if (lightersearch == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.startpage;
      Button startpage = rootView.findViewById(id);
      if (startpage == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // rootView and constrainedLayout receive the same instance here.
      return new CylightersearchBinding((ConstraintLayout) rootView, constrainedLayout, duckduckgo,
          editText, lightersearch, linearLayout, linearLayout2, startpage, tips, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
