/*
 * Holds the crop screen's root LinearLayout and its four child views, each found once by id.
 * inflate builds the layout from activity_clip_image and binds it. bind looks up every required
 * view and throws as soon as one is absent, naming that id's resource name.
 */
package com.dorrerix.photopicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrerix.photopicker.R;
import com.quadevio.couple.photo.clipImage.ClipImageLayout;

/** The views of layout activity_clip_image (the crop screen). */
public final class ActivityClipImageBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final ClipImageLayout clipImageLayout;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button scaleButton;

    private ActivityClipImageBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
                                     @NonNull ClipImageLayout clipImageLayout,
                                     @NonNull Button confirmButton, @NonNull Button scaleButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clipImageLayout = clipImageLayout;
        this.confirmButton = confirmButton;
        this.scaleButton = scaleButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching it and is added to the parent afterwards, so
        // the binding's root is the layout's own root and not the parent. With attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_clip_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClipImageBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out of this block with id still holding the id searched last;
        // the code after the block turns that id into the error message.
        missingId: {
            id = R.id.back_button;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.clip_image_layout;
            ClipImageLayout clipImageLayout = rootView.findViewById(id);
            if (clipImageLayout == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.scale_button;
            Button scaleButton = rootView.findViewById(id);
            if (scaleButton == null) {
                break missingId;
            }

            // The cast expects the view passed to bind to be a LinearLayout; any other view type
            // throws ClassCastException here.
            return new ActivityClipImageBinding((LinearLayout) rootView, backButton, clipImageLayout,
                    confirmButton, scaleButton);
        }
        // If confirm_button is the missing view, id is still R.id.confirm_button here, and the
        // message ends with its full name in the package:id/confirm_button form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
