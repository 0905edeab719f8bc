package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#searchoptions}
*/
public final class SearchoptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout relativeLayout;

  private SearchoptionsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button button, @NonNull final Button button2, @NonNull final EditText editText,
      @NonNull final LinearLayout relativeLayout) {
    this.rootView = rootView;
    this.button = button;
    this.button2 = button2;
    this.editText = editText;
    this.relativeLayout = relativeLayout;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code ConstraintLayout} for {@code R.layout.searchoptions}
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
  public static SearchoptionsBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SearchoptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The container only supplies layout params; attaching is done below so bind receives this
    // layout's root, not the container.
    View root = inflater.inflate(R.layout.searchoptions, container, false);
    // attachToParent true requires a non-null container, or addView throws a NullPointerException.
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
  public static SearchoptionsBinding bind(@NonNull View rootView) {
    // Holds the ID of the first view found missing; it is assigned only on a break path.
    int missingId;
    // Views are looked up in field order and the first absent one breaks out, so later missing
    // views go unreported until that one is restored.
    missingId: {
      // R.id.button
      Button button = rootView.findViewById(R.id.button);
      if (button == null) {
        missingId = R.id.button;
        break missingId;
      }
      // R.id.button2
      Button button2 = rootView.findViewById(R.id.button2);
      if (button2 == null) {
        missingId = R.id.button2;
        break missingId;
      }
      // R.id.editText
      EditText editText = rootView.findViewById(R.id.editText);
      if (editText == null) {
        missingId = R.id.editText;
        break missingId;
      }
      // R.id.relativeLayout
      LinearLayout relativeLayout = rootView.findViewById(R.id.relativeLayout);
      if (relativeLayout == null) {
        missingId = R.id.relativeLayout;
        break missingId;
      }
      // Reached only when all four views exist; the root must also be a ConstraintLayout or this
      // cast throws.
      return new SearchoptionsBinding((ConstraintLayout) rootView, button, button2, editText, relativeLayout);
    }
    // The numeric ID is turned into its resource name so the message names the view, e.g. a
    // missing button2 rather than an integer.
    String missingIdName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
