/*
 * Builds non-cancelable error dialogs from a chat-message error code: ErrorMessages turns the code
 * into text, and the text is shown with an OK button. The overloads chain, so the titled one
 * starts from the plain one and adds a title and a listener to it.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.domain.message.ErrorMessages;
import jp.solveren.android.sdk.ui.dialog.base.SdkDialog;

/**
 * エラーの文言を見せるダイアログを作ります。ボタンは OK だけです。
 */
public final class ErrorDialogBuilder {
    private ErrorDialogBuilder() {
    }

    /**
     * エラーコードの文言を見せます。
     */
    public static SdkDialog create(Context context, LiveSession session, ErrorCode.ChatMessage errorCode) {
        // The message text is looked up through the context's resources before the dialog is
        // built.
        return create(context, session, errorCode, ErrorMessages.getMessage(context.getResources(), errorCode));
    }

    /**
     * エラーコードの文言の代わりに message を見せます。
     */
    public static SdkDialog create(Context context, LiveSession session, ErrorCode.ChatMessage errorCode,
                                   String message) {
        return new SdkDialog(context, message).setPositiveButton(android.R.string.ok, null);
    }

    /**
     * エラーコードの文言に題名を付けます。
     *
     * @param positive OK のリスナー。null なら閉じるだけ
     */
    public static SdkDialog create(Context context, LiveSession session, ErrorCode.ChatMessage errorCode, int title,
                                   DialogInterface.OnClickListener positive) {
        // Setting the positive button a second time replaces the one first added with a null
        // listener, so OK runs positive here.
        return create(context, session, errorCode).setTitle(title).setPositiveButton(android.R.string.ok, positive);
    }
}
