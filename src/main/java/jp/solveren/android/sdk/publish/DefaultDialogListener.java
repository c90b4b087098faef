package jp.solveren.android.sdk.publish;

import android.widget.Toast;

import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.ui.DialogListener;

/**
 * 番組作成画面から、配信する番組を受け取ります。番組の配信エンジンを作り、配信の準備ができたことを伝えます。
 */
final class DefaultDialogListener implements DialogListener {
    final PublishSession session;

    DefaultDialogListener(final PublishSession session) {
        this.session = session;
    }

    /**
     * @param program 番組
     * @param entry   番組の配信先 (RTMP の URL とストリームキー)
     * @param item    番組のコメントサーバー
     */
    @Override
    public final void onLiveStarted(final ProgramInfo program, final ProgramEntry entry, final ProgramItem item) {
        session.sessionConfig.setProgram(program);
        session.timeLimitNotified = false;
        session.timeLimitCheckEnabled = true;
        // Dummy comments are left out of a RELEASE build; the camera is kept out of the frame when
        // the app does not permit it.
        session.liveSession = new PublishSession2(session.activity, session.sessionConfig, program, item, entry,
                PublishSession.createSessionCallback(session), session.cameraSettings, session.isMuted(),
                session.hasRequestedPermission("android.permission.ACCESS_NETWORK_STATE"),
                new Toggle(!session.sessionConfig.getLiveConfig().isRecordingCameraPermitted()));
        session.publishing = true;
        if (session.stateListener != null) {
            session.stateListener.onOpened();
        }
    }

    /**
     * Tells the user on screen that the share on Twitter failed; it may be called from a worker
     * thread.
     */
    @Override
    public final void showShareError(final String message) {
        session.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(session.activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
