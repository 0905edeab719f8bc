/*
 * Wraps the views of the bookmark_edit_dialog layout in one object, using the same four ids and
 * view types as BookmarkAddDialogBinding. inflate builds the layout and passes the root to bind,
 * which finds each child by id and constructs the object only if all four are present, leaving
 * every public field non-null and final.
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

public final class BookmarkEditDialogBinding implements ViewBinding {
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

  private BookmarkEditDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bookmarkNow, @NonNull LinearLayout linearLayout2,
      @NonNull EditText urlTitle, @NonNull EditText urlUrl) {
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
  public static BookmarkEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create the root's layout parameters; with false it does not
    // attach, so the addView below does that and needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.bookmark_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkEditDialogBinding bind(@NonNull View rootView) {
    // Each step stores its id before searching, so a break leaves id on the first view not found;
    // if only url_url is absent, the other three match and the error names url_url.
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

      return new BookmarkEditDialogBinding((ConstraintLayout) rootView, bookmarkNow, linearLayout2,
          urlTitle, urlUrl);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
