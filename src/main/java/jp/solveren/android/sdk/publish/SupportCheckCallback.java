/*
 * Receives the device support result from SupportChecker.check. A supported device first switches
 * audio to the publishing mixer for the session's activity, and only then does the listener hear
 * the camera and sharing flags.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.core.entity.support.SupportStatus;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

/**
 * 端末の対応状況を StatusListener に伝えます。対応していれば、アプリの音を配信用のミキサーへ切り替えます。
 */
final class SupportCheckCallback implements SupportChecker.Callback {
    final PublishSession session;
    final NicoNico.StatusListener listener;

    SupportCheckCallback(final PublishSession session, final NicoNico.StatusListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onChecked(final SupportStatus status) {
        if (status == SupportStatus.SUPPORTED) {
            AudioSystem.switchMixer(session.activity);
            // The first flag forbids the camera, the second is the share-on-Twitter setting.
            listener.onStateChanged(session.supportChecker.isCameraForbidden(),
                    session.sessionConfig.getLiveConfig().isShareTwitterEnabled());
        } else {
            // UNSUPPORTED and any other status map to this one UNKNOWN code, so the listener
            // cannot tell the causes apart.
            listener.onError(ErrorCode.ChatMessage.UNKNOWN);
        }
    }
}
