package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#noteviewer}
*/
public final class NoteviewerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textView;

  private NoteviewerBinding(@NonNull final ScrollView rootView,
      @NonNull final TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code ScrollView} for {@code R.layout.noteviewer}
  */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return this.rootView;
  }

  /**
   * Inflates an instance of the bound layout.
   *
   * @param inflater Inflater
   * @return An instance of this layout
  */
  @NonNull
  public static NoteviewerBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static NoteviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Passing the container lets the inflater build the root's layout params from it, while false
    // keeps the returned view as the layout's own root instead of the container.
    View root = inflater.inflate(R.layout.noteviewer, container, false);
    // With attachToParent true the container must not be null, or addView throws a
    // NullPointerException.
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
  public static NoteviewerBinding bind(@NonNull View rootView) {
    // R.id.textView
    TextView textView = rootView.findViewById(R.id.textView);
    // A layout without R.id.textView fails here with the resource name in the message, so the
    // non-null field never holds null.
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.textView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast throws ClassCastException if the given root is not a ScrollView.
    return new NoteviewerBinding((ScrollView) rootView, textView);
  }
}
