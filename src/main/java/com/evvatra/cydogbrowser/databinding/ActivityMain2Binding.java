/*
 * Binds the activity_main2 layout, a DrawerLayout root holding button9, linearlayout2 and the
 * navigation view nav_view2. inflate creates the view tree and can add it to a parent before bind
 * looks up each child by id. The first id not found is reported in a NullPointerException, so
 * every field of a returned binding is set. drawerLayout and the private rootView refer to the
 * same DrawerLayout object.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.evvatra.cydogbrowser.R;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Button button9;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout linearlayout2;

  @NonNull
  public final NavigationView navView2;

  private ActivityMain2Binding(@NonNull DrawerLayout rootView, @NonNull Button button9,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout linearlayout2,
      @NonNull NavigationView navView2) {
    this.rootView = rootView;
    this.button9 = button9;
    this.drawerLayout = drawerLayout;
    this.linearlayout2 = linearlayout2;
    this.navView2 = navView2;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attaching turned off still lets it supply layout parameters; addView
    // then attaches only when requested.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button9;
      Button button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is cast rather than searched for and can never be
      // reported missing; a root of another type fails here with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.linearlayout2;
      LinearLayout linearlayout2 = rootView.findViewById(id);
      if (linearlayout2 == null) {
        break missingId;
      }

      // Lookup order is button9, linearlayout2, nav_view2, which decides the id named when several
      // are absent.
      id = R.id.nav_view2;
      NavigationView navView2 = rootView.findViewById(id);
      if (navView2 == null) {
        break missingId;
      }

      return new ActivityMain2Binding((DrawerLayout) rootView, button9, drawerLayout, linearlayout2,
          navView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
