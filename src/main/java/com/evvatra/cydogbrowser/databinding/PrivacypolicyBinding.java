package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#privacypolicy}
*/
public final class PrivacypolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  private PrivacypolicyBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code ConstraintLayout} for {@code R.layout.privacypolicy}
  */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates an instance of the bound layout.
   *
   * @param inflater Inflater
   * @return An instance of this layout
  */
  @NonNull
  public static PrivacypolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container the root gets no layout params from a parent and is returned unattached.
    return inflate(inflater, null, false);
  }

  /**
   * Like {@link #inflate(LayoutInflater)} but with a custom container
   *
   * @param inflater Inflater
   * @param container The container this layout will be added to
   * @param attachToParent Whether the container will have this layout attached as its child
   * @return An instance of this layout
  */
  @NonNull
  public static PrivacypolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The container only supplies layout params here; attaching is done separately below so the
    // binding still wraps this layout's root.
    View root = inflater.inflate(R.layout.privacypolicy, container, false);
    // A null container with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the view views in the given root
   *
   * @param rootView The view tree that contains views required by this binding
   * @return An instance of this binding with its required views field set
  */
  @NonNull
  public static PrivacypolicyBinding bind(@NonNull View rootView) {
    // R.id.webView
    WebView webView = rootView.findViewById(R.id.webView);
    // A missing R.id.webView is reported by resource name rather than leaving the non-null field
    // null.
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.webView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast throws ClassCastException if the root is not a ConstraintLayout.
    return new PrivacypolicyBinding((ConstraintLayout) rootView, webView);
  }
}
