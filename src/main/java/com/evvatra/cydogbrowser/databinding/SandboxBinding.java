package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#sandbox}
*/
public final class SandboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final FloatingActionButton fab9;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final WebView webView;

  private SandboxBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FrameLayout customViewContainer, @NonNull final FloatingActionButton fab,
      @NonNull final FloatingActionButton fab2, @NonNull final FloatingActionButton fab3,
      @NonNull final FloatingActionButton fab4, @NonNull final FloatingActionButton fab7,
      @NonNull final FloatingActionButton fab8, @NonNull final FloatingActionButton fab9,
      @NonNull final ProgressBar progressBar, @NonNull final SwipeRefreshLayout swiperefresh,
      @NonNull final WebView webView) {
    this.rootView = rootView;
    this.customViewContainer = customViewContainer;
    this.fab = fab;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fab4 = fab4;
    this.fab7 = fab7;
    this.fab8 = fab8;
    this.fab9 = fab9;
    this.progressBar = progressBar;
    this.swiperefresh = swiperefresh;
    this.webView = webView;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code ConstraintLayout} for {@code R.layout.sandbox}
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
  public static SandboxBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SandboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The container only supplies layout params; attaching happens below, so bind always receives
    // this layout's own root.
    View root = inflater.inflate(R.layout.sandbox, container, false);
    // attachToParent true requires a non-null container, or addView throws.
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
  public static SandboxBinding bind(@NonNull View rootView) {
    // Lookups run in field order and the first missing view ends the block, so only that one ID is
    // reported even when several are absent.
    int missingId;
    // Every successful path returns from inside this block; reaching the code after it means a
    // break set missingId.
    missingId: {
      // R.id.customViewContainer
      FrameLayout customViewContainer = rootView.findViewById(R.id.customViewContainer);
      // findViewById searches the root and its descendants; a view of another type under this ID
      // fails the cast with ClassCastException instead of landing here.
      if (customViewContainer == null) {
        missingId = R.id.customViewContainer;
        break missingId;
      }
      // R.id.fab
      FloatingActionButton fab = rootView.findViewById(R.id.fab);
      if (fab == null) {
        missingId = R.id.fab;
        break missingId;
      }
      // R.id.fab2
      FloatingActionButton fab2 = rootView.findViewById(R.id.fab2);
      if (fab2 == null) {
        missingId = R.id.fab2;
        break missingId;
      }
      // R.id.fab3
      FloatingActionButton fab3 = rootView.findViewById(R.id.fab3);
      if (fab3 == null) {
        missingId = R.id.fab3;
        break missingId;
      }
      // R.id.fab4
      FloatingActionButton fab4 = rootView.findViewById(R.id.fab4);
      if (fab4 == null) {
        missingId = R.id.fab4;
        break missingId;
      }
      // R.id.fab7
      FloatingActionButton fab7 = rootView.findViewById(R.id.fab7);
      if (fab7 == null) {
        missingId = R.id.fab7;
        break missingId;
      }
      // R.id.fab8
      FloatingActionButton fab8 = rootView.findViewById(R.id.fab8);
      if (fab8 == null) {
        missingId = R.id.fab8;
        break missingId;
      }
      // R.id.fab9
      FloatingActionButton fab9 = rootView.findViewById(R.id.fab9);
      if (fab9 == null) {
        missingId = R.id.fab9;
        break missingId;
      }
      // R.id.progressBar
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        missingId = R.id.progressBar;
        break missingId;
      }
      // R.id.swiperefresh
      SwipeRefreshLayout swiperefresh = rootView.findViewById(R.id.swiperefresh);
      if (swiperefresh == null) {
        missingId = R.id.swiperefresh;
        break missingId;
      }
      // R.id.webView
      WebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        missingId = R.id.webView;
        break missingId;
      }
      // Reached only when all eleven views were found; the root must also be a ConstraintLayout or
      // this cast throws.
      return new SandboxBinding((ConstraintLayout) rootView, customViewContainer, fab, fab2, fab3, fab4, fab7, fab8, fab9, progressBar, swiperefresh, webView);
    }
    // The numeric ID becomes its resource name for the message, so a missing fab2 is reported by
    // name rather than as an integer.
    String missingIdName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
