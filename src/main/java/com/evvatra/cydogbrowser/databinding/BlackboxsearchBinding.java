/*
 * Binds the blackboxsearch layout: a ConstraintLayout root with two buttons, a text box and a
 * LinearLayout whose id is relativeLayout. inflate creates the views, optionally adds them to a
 * parent, and calls bind. bind looks up the four ids in order and throws a NullPointerException
 * naming the first one absent, so every field of a returned binding is set.
 */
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

public final class BlackboxsearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  @NonNull
  public final EditText editText;

  /**
   * Despite its name, this view is bound as a LinearLayout, the type bind assigns the looked-up
   * view to.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  private BlackboxsearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull Button button2, @NonNull EditText editText, @NonNull LinearLayout relativeLayout) {
    this.rootView = rootView;
    this.button = button;
    this.button2 = button2;
    this.editText = editText;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackboxsearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackboxsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView below performs the optional attach.
    View root = inflater.inflate(R.layout.blackboxsearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackboxsearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is button, button2, editText, relativeLayout, so with all four missing the message
    // names button.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      return new BlackboxsearchBinding((ConstraintLayout) rootView, button, button2, editText,
          relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
