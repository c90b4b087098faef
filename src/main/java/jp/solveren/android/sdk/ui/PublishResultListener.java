/*
 * Receives the CommentSendTask result for one program. Success keeps the loading indicator up and
 * starts LiveEntryLauncher with the program's live id, passing a ChannelEntryListener for the
 * entry outcome. Failure hides the indicator and shows the error message.
 */
package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.publish.CommentSendTask;
import jp.solveren.android.sdk.ui.livecreate.LiveEntryLauncher;

final class PublishResultListener implements CommentSendTask.SendResultListener {

    final LiveChannelController controller;

    final ProgramInfo program;

    PublishResultListener(LiveChannelController controller, ProgramInfo program) {
        this.controller = controller;
        this.program = program;
    }

    @Override
    public final void onSuccess() {
        // Shown again so the indicator also covers the entry step.
        controller.liveChannelView.showLoading();

        LiveEntryLauncher.start(controller.getSdkContext(),
                                program.getLiveId(),
                                controller.getAppHandler(),
                                new ChannelEntryListener(controller));

    }

    @Override
    public final void onFailure(ErrorCode.ChatMessage message) {
        controller.liveChannelView.hideLoading();
        controller.showError(message);
    }

}
