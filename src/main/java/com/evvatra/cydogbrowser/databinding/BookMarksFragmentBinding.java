/*
 * Binds the book_marks_fragment layout. Its ConstraintLayout root holds three floating action
 * buttons (add_bookmark, reverse, shredall), a TextView with id empty_bookmarks, a RecyclerView, a
 * search EditText and a toolbar. inflate creates the views, attaches them to a parent on request
 * and hands them to bind. bind resolves the seven ids in order and throws NullPointerException
 * naming the first one not found, so every field of a returned binding is set.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evvatra.cydogbrowser.R;

public final class BookMarksFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addBookmark;

  @NonNull
  public final TextView emptyBookmarks;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final FloatingActionButton reverse;

  @NonNull
  public final EditText search;

  @NonNull
  public final FloatingActionButton shredall;

  /**
   * This is the platform android.widget.Toolbar, not the androidx Toolbar bound in
   * ActivityMainnoteBinding, so code using this field works with the platform type's API.
   */
  @NonNull
  public final Toolbar toolbar;

  private BookMarksFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addBookmark, @NonNull TextView emptyBookmarks,
      @NonNull RecyclerView recyclerview, @NonNull FloatingActionButton reverse,
      @NonNull EditText search, @NonNull FloatingActionButton shredall,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addBookmark = addBookmark;
    this.emptyBookmarks = emptyBookmarks;
    this.recyclerview = recyclerview;
    this.reverse = reverse;
    this.search = search;
    this.shredall = shredall;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookMarksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookMarksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters without attaching; addView attaches when requested
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.book_marks_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookMarksFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup runs add_bookmark, empty_bookmarks, recyclerview, reverse, search, shredall, toolbar;
    // for example, a layout missing only search and toolbar is reported as missing search.
    missingId: {
      id = R.id.add_bookmark;
      FloatingActionButton addBookmark = rootView.findViewById(id);
      if (addBookmark == null) {
        break missingId;
      }

      id = R.id.empty_bookmarks;
      TextView emptyBookmarks = rootView.findViewById(id);
      if (emptyBookmarks == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.reverse;
      FloatingActionButton reverse = rootView.findViewById(id);
      if (reverse == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.shredall;
      FloatingActionButton shredall = rootView.findViewById(id);
      if (shredall == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new BookMarksFragmentBinding((ConstraintLayout) rootView, addBookmark, emptyBookmarks,
          recyclerview, reverse, search, shredall, toolbar);
    }
    // getResourceName yields the package:id/name form, so in that example the message ends in
    // id/search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
