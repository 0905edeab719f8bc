/*
 * Wraps the views of the bookmark_add_dialog layout in one object with a typed field per child
 * view. The inflate overloads create the layout and hand its root to bind, and bind can also be
 * used alone on a root inflated elsewhere. Construction succeeds only when all four ids resolve,
 * so each public field is non-null afterwards.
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

public final class BookmarkAddDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bookmarkNow;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final EditText urlTitle;

  @NonNull
  public final EditText urlUrl;

  private BookmarkAddDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button bookmarkNow,
      @NonNull LinearLayout linearLayout2, @NonNull EditText urlTitle,
      @NonNull EditText urlUrl) {
    this.rootView = rootView;
    this.bookmarkNow = bookmarkNow;
    this.linearLayout2 = linearLayout2;
    this.urlTitle = urlTitle;
    this.urlUrl = urlUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkAddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkAddDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent lets the inflater derive layout parameters for the root, while false leaves
    // the root detached; attachment happens below, so parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.bookmark_add_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkAddDialogBinding bind(@NonNull View rootView) {
    // id tracks the latest lookup, so a break leaves it on the first id not found; for example, an
    // absent url_title is reported even though bookmarkNow and linearLayout2 matched.
    int id;
    missingId: {
      id = R.id.bookmarkNow;
      Button bookmarkNow = rootView.findViewById(id);
      if (bookmarkNow == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.url_title;
      EditText urlTitle = rootView.findViewById(id);
      if (urlTitle == null) {
        break missingId;
      }

      id = R.id.url_url;
      EditText urlUrl = rootView.findViewById(id);
      if (urlUrl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and that check comes only
      // after all four lookups succeed.
      return new BookmarkAddDialogBinding((ConstraintLayout) rootView, bookmarkNow, linearLayout2,
          urlTitle, urlUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
