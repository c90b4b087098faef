/*
 * Turns the result of switching text-to-speech on or off into a single MuteCallback.onDone call,
 * so callers learn that the switch finished but not whether it worked.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 読み上げの有効/無効を切り替え終えたことを伝えます。成功でも失敗でも onDone を呼びます。
 */
final class MuteCallbackAdapter implements TextToSpeechController.SpeechResultCallback {
    final PublishSession session;
    final NicoNico.MuteCallback callback;

    MuteCallbackAdapter(final PublishSession session, final NicoNico.MuteCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // setLooping passes no callback.
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public final void onFailure(final ErrorCode.ChatMessage errorCode) {
        if (callback != null) {
            callback.onDone();
        }
    }
}
