package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#search_options}
*/
public final class SearchOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  private SearchOptionsBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageButton imageButton) {
    this.rootView = rootView;
    this.imageButton = imageButton;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code RelativeLayout} for {@code R.layout.search_options}
  */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates an instance of the bound layout.
   *
   * @param inflater Inflater
   * @return An instance of this layout
  */
  @NonNull
  public static SearchOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container the root gets no layout params from a parent and stays unattached.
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
  public static SearchOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The container only supplies layout params; attaching is done below so the returned root is
    // this layout's own RelativeLayout.
    View root = inflater.inflate(R.layout.search_options, container, false);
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
  public static SearchOptionsBinding bind(@NonNull View rootView) {
    // R.id.imageButton
    ImageButton imageButton = rootView.findViewById(R.id.imageButton);
    // A missing R.id.imageButton is reported by resource name instead of leaving the non-null
    // field null.
    if (imageButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.imageButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast throws ClassCastException if the root is not a RelativeLayout.
    return new SearchOptionsBinding((RelativeLayout) rootView, imageButton);
  }
}
