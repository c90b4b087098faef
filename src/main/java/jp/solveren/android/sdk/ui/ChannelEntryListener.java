/*
 * Handles the outcome of LiveEntryLauncher for a LiveChannelController. Each error callback first
 * hides the loading indicator and then shows the error. Only LIVE_NOT_FOUND from onError and
 * LIVE_LIVE_ENDED from onStartError attach an ErrorDialogClickListener, so clicking those dialogs
 * ends the program and replaces the controller. On success the program data goes to the manager,
 * the NicoNico state is cleared and the controller finishes.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.livecreate.LiveEntryLauncher;

final class ChannelEntryListener implements LiveEntryLauncher.RetryEntryListener {

    final LiveChannelController controller;

    ChannelEntryListener(LiveChannelController controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(ErrorCode.ChatMessage errorMessage) {
        controller.liveChannelView.hideLoading();

        if (errorMessage == ErrorCode.ChatMessage.LIVE_NOT_FOUND) {
            controller.showError(errorMessage, new ErrorDialogClickListener(controller));
        } else {
            controller.showError(errorMessage);
        }
    }

    @Override
    public final void onProgramReady(ProgramInfo program,
                                     ProgramEntry liveInfo,
                                     ProgramItem channelInfo) {
        // The live-started callback only reaches a LiveViewControllerManager. With any other
        // manager the program data is not passed on, but the state is still cleared and the
        // controller still finishes.
        if (controller.getViewControllerManager() instanceof LiveViewControllerManager) {
            ((LiveViewControllerManager) controller.getViewControllerManager()).onLiveStarted(
                                                                                               program,
                                                                                               liveInfo,
                                                                                               channelInfo);
        }
        NicoNico.getInstance().clearState();
        controller.finish();

    }

    @Override
    public final void onRetryableError(ErrorCode.ChatMessage errorMessage) {
        controller.liveChannelView.hideLoading();
        controller.showError(errorMessage);
    }

    @Override
    public final void onCheckError(ErrorCode.ChatMessage errorMessage) {
        controller.liveChannelView.hideLoading();
        controller.showError(errorMessage);
    }

    @Override
    public final void onStartError(ErrorCode.ChatMessage errorMessage) {
        controller.liveChannelView.hideLoading();

        // A program that has already ended gets the same end-and-replace dialog as a missing one.
        if (errorMessage == ErrorCode.ChatMessage.LIVE_LIVE_ENDED) {
            controller.showError(errorMessage, new ErrorDialogClickListener(controller));
        } else {
            controller.showError(errorMessage);
        }

    }

}
