/*
 * Binds the cy_lighter layout, whose RelativeLayout root holds one required ImageButton with id
 * imageButton. inflate creates the layout and calls bind, which looks the button up and builds the
 * object only if it is found.
 */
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

public final class CyLighterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  private CyLighterBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imageButton) {
    this.rootView = rootView;
    this.imageButton = imageButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyLighterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyLighterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters for the root; attachment is left to
    // the addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cy_lighter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyLighterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new CyLighterBinding((RelativeLayout) rootView, imageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
