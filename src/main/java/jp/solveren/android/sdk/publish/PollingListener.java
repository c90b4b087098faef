package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.data.api.live.StatisticsResult;
import jp.solveren.android.sdk.backend.base.ErrorCode;

final class PollingListener implements StatusCheckTask.StatusCheckCallback {

    final PollingController owner;

    PollingListener(final PollingController controller) {
        this.owner = controller;
    }

    @Override
    public final void onSuccess(final StatisticsResult result) {

        // Stored before notifying, so a listener calling getStatistics sees this result. It is stored
        // even when no listener is set.
        owner.lastResult = result;

        if (owner.listener != null) {
            owner.listener.onEvent(owner.lastResult);
        }

    }

    @Override
    public final void onFailure(final ErrorCode errorCode) {

        // Failures leave lastResult unchanged.
        if (owner.listener != null) {
            owner.listener.onError(errorCode);
        }

    }
}
