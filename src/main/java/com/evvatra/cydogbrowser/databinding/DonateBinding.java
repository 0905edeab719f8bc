/*
 * Binds the donate layout, whose root is a ScrollView, to sixteen public view fields: fifteen
 * found by id and one, scrollView, which is the root itself. inflate creates the layout and calls
 * bind, and bind searches the ids in a fixed order. It builds the object only when all fifteen are
 * found; otherwise it throws a NullPointerException naming the first id that failed, so no
 * instance ever holds a null field.
 */
package com.evvatra.cydogbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evvatra.cydogbrowser.R;

public final class DonateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btcAdd;

  @NonNull
  public final ImageView bthimg;

  @NonNull
  public final LinearLayout bthlayout;

  @NonNull
  public final TextView ethAdd;

  @NonNull
  public final ImageView ethimg;

  @NonNull
  public final LinearLayout ethlayout;

  @NonNull
  public final TextView explanationtext;

  @NonNull
  public final ImageView imageabout;

  @NonNull
  public final LinearLayout kb;

  @NonNull
  public final TextView kbAdd;

  @NonNull
  public final LinearLayout paypal;

  @NonNull
  public final TextView paypalText;

  @NonNull
  public final ImageView paypalicon;

  @NonNull
  public final ImageView rocket;

  /**
   * Not looked up by id: bind assigns the root view cast to ScrollView, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title2;

  private DonateBinding(@NonNull ScrollView rootView, @NonNull TextView btcAdd,
      @NonNull ImageView bthimg, @NonNull LinearLayout bthlayout, @NonNull TextView ethAdd,
      @NonNull ImageView ethimg, @NonNull LinearLayout ethlayout, @NonNull TextView explanationtext,
      @NonNull ImageView imageabout, @NonNull LinearLayout kb, @NonNull TextView kbAdd,
      @NonNull LinearLayout paypal, @NonNull TextView paypalText, @NonNull ImageView paypalicon,
      @NonNull ImageView rocket, @NonNull ScrollView scrollView, @NonNull TextView title2) {
    this.rootView = rootView;
    this.btcAdd = btcAdd;
    this.bthimg = bthimg;
    this.bthlayout = bthlayout;
    this.ethAdd = ethAdd;
    this.ethimg = ethimg;
    this.ethlayout = ethlayout;
    this.explanationtext = explanationtext;
    this.imageabout = imageabout;
    this.kb = kb;
    this.kbAdd = kbAdd;
    this.paypal = paypal;
    this.paypalText = paypalText;
    this.paypalicon = paypalicon;
    this.rocket = rocket;
    this.scrollView = scrollView;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DonateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent contributes layout parameters only; the root is attached by the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.donate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonateBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the message after the block names the view that
    // broke out; if kb_add is absent, the nine lookups before it have matched and kb_add is
    // reported.
    int id;
    missingId: {
      // Some ids use underscores while the matching fields use camel case, such as btc_add for
      // btcAdd and paypal_text for paypalText, so search the layout by id rather than by field
      // name.
      id = R.id.btc_add;
      TextView btcAdd = rootView.findViewById(id);
      if (btcAdd == null) {
        break missingId;
      }

      id = R.id.bthimg;
      ImageView bthimg = rootView.findViewById(id);
      if (bthimg == null) {
        break missingId;
      }

      id = R.id.bthlayout;
      LinearLayout bthlayout = rootView.findViewById(id);
      if (bthlayout == null) {
        break missingId;
      }

      id = R.id.eth_add;
      TextView ethAdd = rootView.findViewById(id);
      if (ethAdd == null) {
        break missingId;
      }

      id = R.id.ethimg;
      ImageView ethimg = rootView.findViewById(id);
      if (ethimg == null) {
        break missingId;
      }

      id = R.id.ethlayout;
      LinearLayout ethlayout = rootView.findViewById(id);
      if (ethlayout == null) {
        break missingId;
      }

      id = R.id.explanationtext;
      TextView explanationtext = rootView.findViewById(id);
      if (explanationtext == null) {
        break missingId;
      }

      id = R.id.imageabout;
      ImageView imageabout = rootView.findViewById(id);
      if (imageabout == null) {
        break missingId;
      }

      id = R.id.kb;
      LinearLayout kb = rootView.findViewById(id);
      if (kb == null) {
        break missingId;
      }

      id = R.id.kb_add;
      TextView kbAdd = rootView.findViewById(id);
      if (kbAdd == null) {
        break missingId;
      }

      id = R.id.paypal;
      LinearLayout paypal = rootView.findViewById(id);
      if (paypal == null) {
        break missingId;
      }

      id = R.id.paypal_text;
      TextView paypalText = rootView.findViewById(id);
      if (paypalText == null) {
        break missingId;
      }

      id = R.id.paypalicon;
      ImageView paypalicon = rootView.findViewById(id);
      if (paypalicon == null) {
        break missingId;
      }

      id = R.id.rocket;
      ImageView rocket = rootView.findViewById(id);
      if (rocket == null) {
        break missingId;
      }

      // The root is cast here, between the rocket and title2 lookups, so a root that is not a
      // ScrollView throws ClassCastException only after the first fourteen lookups succeed, and
      // the title2 lookup is never reached in that case.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as scrollView, so both fields hold the same
      // instance.
      return new DonateBinding((ScrollView) rootView, btcAdd, bthimg, bthlayout, ethAdd, ethimg,
          ethlayout, explanationtext, imageabout, kb, kbAdd, paypal, paypalText, paypalicon, rocket,
          scrollView, title2);
    }
    // getResourceName gives the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
