/*
 * Wraps the dialog_pay_loading layout, whose root must be a FrameLayout, in a holder that exposes
 * only that root. Both inflate overloads build the view tree without attaching it, add it to the
 * parent if asked, and hand it to bind, which checks for null and casts it.
 */
package com.dorrerix.flutter.sdk.flutter_sdk_pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrerix.flutter.sdk.flutter_sdk_pay.R;

/**
 * @noinspection ALL
 */
public final class DialogPayLoadingBinding {
    @NonNull
    public final FrameLayout rootView;

    public DialogPayLoadingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPayLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false lets parent supply layout parameters while still returning
        // the layout's own root, so the cast in bind gets the FrameLayout and not the parent.
        View root = inflater.inflate(R.layout.dialog_pay_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPayLoadingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DialogPayLoadingBinding((FrameLayout) rootView);
    }
}
