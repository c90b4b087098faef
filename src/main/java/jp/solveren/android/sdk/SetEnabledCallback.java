/*
 * Created by NicoNicoSpeakerImpl.setEnabled(boolean, handler) and passed to setMuted; when the
 * singleton calls onDone, the handler is notified.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.publish.NicoNico;

/**
 * 音声合成の始動状態の設定完了をハンドラへ通知する。
 */
final class SetEnabledCallback implements NicoNico.MuteCallback {
    final NicoNicoSpeakerImpl speaker;
    final NicoNicoSpeaker.SetEnabledCompletionHandler handler;

    SetEnabledCallback(NicoNicoSpeakerImpl speaker,
                       NicoNicoSpeaker.SetEnabledCompletionHandler handler) {
        this.speaker = speaker;
        this.handler = handler;
    }

    @Override
    public void onDone() {
        // There is no null check here, so callers must pass a handler.
        handler.onComplete();
    }
}
