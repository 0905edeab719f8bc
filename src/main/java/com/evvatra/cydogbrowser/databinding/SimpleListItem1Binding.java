package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#simple_list_item_1}
*/
public final class SimpleListItem1Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SimpleListItem1Binding(@NonNull final TextView rootView, @NonNull final TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code TextView} for {@code R.layout.simple_list_item_1}
  */
  @NonNull
  @Override
  public TextView getRoot() {
    return this.rootView;
  }

  /**
   * Inflates an instance of the bound layout.
   *
   * @param inflater Inflater
   * @return An instance of this layout
  */
  @NonNull
  public static SimpleListItem1Binding inflate(@NonNull LayoutInflater inflater) {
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
  public static SimpleListItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The container only supplies layout params; attaching is done below so the returned root is
    // the TextView itself.
    View root = inflater.inflate(R.layout.simple_list_item_1, container, false);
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
  public static SimpleListItem1Binding bind(@NonNull View rootView) {
    // No child lookup happens that could fail first, so a null root is rejected explicitly with
    // "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root itself is the TextView: text1 and getRoot() return the same object. The cast throws
    // ClassCastException if the root is another view type.
    TextView text1 = (TextView) rootView;
    return new SimpleListItem1Binding((TextView) rootView, text1);
  }
}
