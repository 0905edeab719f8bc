package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

/**
 * Binding for {@link R.layout#single_bookmark}
*/
public final class SingleBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkDelete;

  @NonNull
  public final ImageView bookmarkEdit;

  @NonNull
  public final ImageView bookmarkOpenBrowser;

  @NonNull
  public final ImageView bookmarkOpenHere;

  @NonNull
  public final ImageView bookmarkShare;

  @NonNull
  public final TextView bookmarkTitle;

  @NonNull
  public final TextView bookmarkUrl;

  @NonNull
  public final CardView bookmarkcard;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  private SingleBookmarkBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView bookmarkDelete, @NonNull final ImageView bookmarkEdit,
      @NonNull final ImageView bookmarkOpenBrowser, @NonNull final ImageView bookmarkOpenHere,
      @NonNull final ImageView bookmarkShare, @NonNull final TextView bookmarkTitle,
      @NonNull final TextView bookmarkUrl, @NonNull final CardView bookmarkcard,
      @NonNull final View view, @NonNull final View view2) {
    this.rootView = rootView;
    this.bookmarkDelete = bookmarkDelete;
    this.bookmarkEdit = bookmarkEdit;
    this.bookmarkOpenBrowser = bookmarkOpenBrowser;
    this.bookmarkOpenHere = bookmarkOpenHere;
    this.bookmarkShare = bookmarkShare;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkUrl = bookmarkUrl;
    this.bookmarkcard = bookmarkcard;
    this.view = view;
    this.view2 = view2;
  }

  /**
   *
   * @return the root view of the inflated XML layout, i.e. {@code ConstraintLayout} for {@code R.layout.single_bookmark}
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
  public static SingleBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static SingleBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // The container only supplies layout params; attaching is done below so bind always sees this
    // layout's ConstraintLayout root.
    View root = inflater.inflate(R.layout.single_bookmark, container, false);
    // A null container with attachToParent true makes addView throw a NullPointerException.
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
  public static SingleBookmarkBinding bind(@NonNull View rootView) {
    // Holds the ID of the first view found missing; it is assigned only on a break path.
    int missingId;
    // Views are checked in field order and the first absent one breaks out, so with several
    // missing only the earliest, e.g. bookmark_delete, is reported.
    missingId: {
      // R.id.bookmark_delete
      ImageView bookmarkDelete = rootView.findViewById(R.id.bookmark_delete);
      if (bookmarkDelete == null) {
        missingId = R.id.bookmark_delete;
        break missingId;
      }
      // R.id.bookmark_edit
      ImageView bookmarkEdit = rootView.findViewById(R.id.bookmark_edit);
      if (bookmarkEdit == null) {
        missingId = R.id.bookmark_edit;
        break missingId;
      }
      // R.id.bookmark_open_browser
      ImageView bookmarkOpenBrowser = rootView.findViewById(R.id.bookmark_open_browser);
      if (bookmarkOpenBrowser == null) {
        missingId = R.id.bookmark_open_browser;
        break missingId;
      }
      // R.id.bookmark_open_here
      ImageView bookmarkOpenHere = rootView.findViewById(R.id.bookmark_open_here);
      if (bookmarkOpenHere == null) {
        missingId = R.id.bookmark_open_here;
        break missingId;
      }
      // R.id.bookmark_share
      ImageView bookmarkShare = rootView.findViewById(R.id.bookmark_share);
      if (bookmarkShare == null) {
        missingId = R.id.bookmark_share;
        break missingId;
      }
      // R.id.bookmark_title
      TextView bookmarkTitle = rootView.findViewById(R.id.bookmark_title);
      if (bookmarkTitle == null) {
        missingId = R.id.bookmark_title;
        break missingId;
      }
      // R.id.bookmark_url
      TextView bookmarkUrl = rootView.findViewById(R.id.bookmark_url);
      if (bookmarkUrl == null) {
        missingId = R.id.bookmark_url;
        break missingId;
      }
      // R.id.bookmarkcard
      CardView bookmarkcard = rootView.findViewById(R.id.bookmarkcard);
      // bookmarkcard must be a CardView; a view of another type under this ID fails the cast with
      // ClassCastException.
      if (bookmarkcard == null) {
        missingId = R.id.bookmarkcard;
        break missingId;
      }
      // R.id.view
      View view = rootView.findViewById(R.id.view);
      // view and view2 are kept as plain View with no cast, so any view type under these IDs is
      // accepted; only absence fails.
      if (view == null) {
        missingId = R.id.view;
        break missingId;
      }
      // R.id.view2
      View view2 = rootView.findViewById(R.id.view2);
      if (view2 == null) {
        missingId = R.id.view2;
        break missingId;
      }
      // Reached only when all ten views were found; the root must also be a ConstraintLayout or
      // this cast throws.
      return new SingleBookmarkBinding((ConstraintLayout) rootView, bookmarkDelete, bookmarkEdit,
          bookmarkOpenBrowser, bookmarkOpenHere, bookmarkShare, bookmarkTitle, bookmarkUrl,
          bookmarkcard, view, view2);
    }
    // The numeric ID becomes its resource name, so the message names the missing view instead of
    // giving an integer.
    String missingIdName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
