/*
 * Holds typed references to the about layout's views. inflate creates the layout, attaches it to a
 * parent when asked, and hands it to bind. bind looks up each required view by id and throws an
 * exception naming the first one it can't find. The root of the layout must be a ScrollView, and
 * the scrollView field is that same root object.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

public final class AboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutPage;

  @NonNull
  public final ImageView imageabout;

  @NonNull
  public final ScrollView scrollView;

  private AboutBinding(@NonNull ScrollView rootView, @NonNull TextView aboutPage,
      @NonNull ImageView imageabout, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.aboutPage = aboutPage;
    this.imageabout = imageabout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters;
    // attaching is then done by hand, and attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.about_page;
      TextView aboutPage = rootView.findViewById(id);
      if (aboutPage == null) {
        break missingId;
      }

      id = R.id.imageabout;
      ImageView imageabout = rootView.findViewById(id);
      if (imageabout == null) {
        break missingId;
      }

      ScrollView scrollView = (ScrollView) rootView;

      return new AboutBinding((ScrollView) rootView, aboutPage, imageabout, scrollView);
    }
    // getResourceName gives the full package:id/name form, so when only the image is absent the
    // message ends in id/imageabout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
