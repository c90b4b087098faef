/*
 * Handles the result of refreshing program information and ends the broadcast once its remaining
 * time has run out. Success installs the new program on the session and its time sync first; both
 * success and failure then run the same time-up check.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;

final class ProgramRefreshListener implements FetchByIdTask.FetchCallback {
    
    private final PublishSession2 controller;
    
    ProgramRefreshListener(final PublishSession2 controller) {
        this.controller = controller;
    }
    
    /**
     * Ends the live when the remaining time is 0 or below, unless it is already stopping or stopped.
     */
    private void stopIfTimeIsUp() {
        synchronized (controller) {
            // 配信終了中？ もしくはすでに配信終了されている？
            if (controller.state == PublishSession2.PublishState.STOPPING
                    || controller.state == PublishSession2.PublishState.STOPPED) {
                return;
            }
            
            if (controller.getRemainingTime() <= 0) {
                // Switching to STOPPING under the lock makes any later callback return early at
                // the check above, so this class calls stopPublish(false) once per stop.
                controller.changeState(PublishSession2.PublishState.STOPPING);
            } else {
                return;
            }
        }
        // 配信終了を送信
        controller.stopPublish(false);
    }
    
    @Override
    public void onFailure() {
        stopIfTimeIsUp();
    }
    
    @Override
    public void onSuccess(final ProgramInfo programInfo) {
        controller.program = programInfo;
        // 配信情報の設定
        controller.timeSync.setProgram(programInfo);
        stopIfTimeIsUp();
    }
}
