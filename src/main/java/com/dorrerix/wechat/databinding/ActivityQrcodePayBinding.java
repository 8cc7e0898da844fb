/*
 * Binds the activity_qrcode_pay layout to typed fields: a back icon, a QR code image, title, price
 * and tip texts, a title bar, a background view and an optional text container. inflate creates
 * the tree under a ConstraintLayout root and optionally attaches it. bind then resolves each child
 * by id, returning the holder only when every required view exists and otherwise throwing with the
 * first missing id's resource name.
 */
package com.dorrerix.wechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrerix.wechat.R;

public final class ActivityQrcodePayBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQRCode;

  /**
   * This is the only nullable field, because bind does not require this view; code that uses it
   * must handle null.
   */
  @Nullable
  public final LinearLayoutCompat textLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final View viewBg;

  public ActivityQrcodePayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivQRCode, @Nullable LinearLayoutCompat textLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvPrice, @NonNull TextView tvTips,
      @NonNull TextView tvTitle, @NonNull TextView tvTopTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivQRCode = ivQRCode;
    this.textLayout = textLayout;
    this.titleLayout = titleLayout;
    this.tvPrice = tvPrice;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvTopTitle = tvTopTitle;
    this.viewBg = viewBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root itself, which bind casts.
    // parent only supplies layout parameters here and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qrcode_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodePayBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    // textLayout is optional and may be null.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = rootView.findViewById(id);
      if (ivQRCode == null) {
        break missingId;
      }

      // This lookup skips both the id assignment and the null test, so a missing textLayout is
      // stored as null instead of breaking out. id keeps R.id.ivQRCode until the next line
      // overwrites it.
      LinearLayoutCompat textLayout = rootView.findViewById(R.id.textLayout);

      id = R.id.titleLayout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The root cast means a root that is not a ConstraintLayout throws ClassCastException even
      // when every child was found.
      return new ActivityQrcodePayBinding((ConstraintLayout) rootView, ivBack, ivQRCode,
          textLayout, titleLayout, tvPrice, tvTips, tvTitle, tvTopTitle, viewBg);
    }
    // Reached only through a break, with id naming the failed lookup. If tvTips is missing, for
    // example, tvTitle, tvTopTitle and viewBg are never looked up and the message ends with the
    // tvTips entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
