/*
 * Handles a click on an error dialog that ends the session: it reports PROGRAM_ENDED to the SDK
 * context, then replaces the controller with a fresh one from the view controller factory for the
 * same manager.
 */
package jp.solveren.android.sdk.ui;

import android.content.DialogInterface;

import jp.solveren.android.sdk.core.context.event.SessionEvent;

/**
 * エラーダイアログのクリックリスナ
 * 
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final LiveChannelController controller;

    ErrorDialogClickListener(LiveChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.getSdkContext().notifyEvent(SessionEvent.PROGRAM_ENDED);
        controller.replaceViewController(controller.getViewControllerFactory()
                                      .create(controller.getViewControllerManager()));
    }

}
