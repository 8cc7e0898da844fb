/*
 * Binds the dialog_popup layout to typed fields for its title, content, confirm and cancel texts
 * and two divider views. inflate builds the tree, optionally attaches it, then defers to bind.
 * bind looks each child up by id under the ConstraintLayout root and builds the holder only once
 * all six are found; otherwise it throws, naming the missing id.
 */
package com.dorrerix.sdk.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrerix.sdk.common.R;

/**
 * @noinspection ALL
 */
public final class DialogPopupBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View splitLine;

    @NonNull
    public final View splitLineVertical;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Stores the references as given without checks; bind is the path that ensures every argument
     * is non-null.
     */
    public DialogPopupBinding(@NonNull ConstraintLayout rootView, @NonNull View splitLine,
                              @NonNull View splitLineVertical, @NonNull TextView tvCancel,
                              @NonNull TextView tvConfirm, @NonNull AppCompatTextView tvContent,
                              @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.splitLine = splitLine;
        this.splitLineVertical = splitLineVertical;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it
     * directly.
     */
    @NonNull
    public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPopupBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one is reported by its resource name.
        int id;
        // Each break leaves this labeled block with id still holding the lookup that failed, so
        // the code after the block knows which view was missing. Reaching the end of the block
        // means every lookup succeeded and the method has already returned.
        missingId: {
            id = R.id.split_line;
            View splitLine = rootView.findViewById(id);
            if (splitLine == null) {
                break missingId;
            }

            id = R.id.split_line_vertical;
            View splitLineVertical = rootView.findViewById(id);
            if (splitLineVertical == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast here, so a layout whose root is not a ConstraintLayout fails with
            // ClassCastException even after all children are found.
            return new DialogPopupBinding((ConstraintLayout) rootView, splitLine, splitLineVertical,
                    tvCancel, tvConfirm, tvContent, tvTitle);
        }
        // getResourceName returns the package:type/entry form. If tv_cancel is missing, for
        // example, the message ends with id/tv_cancel after the package, and tv_confirm,
        // tv_content and tv_title are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
