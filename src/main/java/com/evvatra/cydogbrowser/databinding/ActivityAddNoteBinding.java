/*
 * Binds the add-note layout, whose root must be a LinearLayout, to fields for its description and
 * title text boxes and its priority number picker. inflate creates the layout, optionally adds it
 * to a parent, and passes it to bind. bind checks the three ids in a fixed order and throws
 * NullPointerException naming the first one absent, so every field of a returned binding is
 * non-null.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

public final class ActivityAddNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addDescription;

  @NonNull
  public final EditText addTitle;

  @NonNull
  public final NumberPicker priorityNumberPicker;

  private ActivityAddNoteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addDescription, @NonNull EditText addTitle,
      @NonNull NumberPicker priorityNumberPicker) {
    this.rootView = rootView;
    this.addDescription = addDescription;
    this.addTitle = addTitle;
    this.priorityNumberPicker = priorityNumberPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only for layout parameters; the explicit addView
    // afterwards does the attaching.
    View root = inflater.inflate(R.layout.activity_add_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNoteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run description, then title, then picker, so if both text boxes are missing the
    // message names add_description.
    missingId: {
      id = R.id.add_description;
      EditText addDescription = rootView.findViewById(id);
      if (addDescription == null) {
        break missingId;
      }

      id = R.id.add_title;
      EditText addTitle = rootView.findViewById(id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.priority_number_picker;
      NumberPicker priorityNumberPicker = rootView.findViewById(id);
      if (priorityNumberPicker == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
      // missing-view exception.
      return new ActivityAddNoteBinding((LinearLayout) rootView, addDescription, addTitle,
          priorityNumberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
