/*
 * Wraps an AlertDialog.Builder. The constructors set the message and make the dialog
 * non-cancelable. Each setter forwards to the builder and returns this for chaining, and show
 * builds and displays the dialog. Setting the same button twice keeps only the last label and
 * listener.
 */
package jp.solveren.android.sdk.ui.dialog.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * SDK の確認ダイアログです。ボタンは肯定、否定、もう一つの三つまでです。
 */
public final class SdkDialog {
    private final AlertDialog.Builder builder;

    public SdkDialog(Context context, int message) {
        this(context, context.getText(message));
    }

    public SdkDialog(Context context, CharSequence message) {
        // Non-cancelable, so back or an outside tap does not close it, and a dialog with no button
        // cannot be closed by the user.
        builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
    }

    public SdkDialog setPositiveButton(int label, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(label, listener);
        return this;
    }

    public SdkDialog setNegativeButton(int label, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(label, listener);
        return this;
    }

    public SdkDialog setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public SdkDialog addButton(int label, DialogInterface.OnClickListener listener) {
        // The third button uses the builder's neutral slot.
        builder.setNeutralButton(label, listener);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
