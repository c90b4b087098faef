package jp.solveren.android.sdk;

import jp.solveren.android.sdk.publish.NicoNico;

/**
 * 音声合成の始動状態の設定完了をハンドラへ通知する。
 */
final class SetEnabledCallback implements NicoNico.MuteCallback {
    final NicoNicoSpeaker.SetEnabledCompletionHandler handler;

    SetEnabledCallback(NicoNicoSpeaker.SetEnabledCompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDone() {
        // Called without a null check, so a null handler throws here.
        handler.onComplete();
    }
}
