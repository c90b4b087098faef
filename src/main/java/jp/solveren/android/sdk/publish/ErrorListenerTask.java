/*
 * Turns the result of checking the text-to-speech engine into a single ErrorListener call. Success
 * reports code 0 with an empty message. Failure reports an error type plus a message looked up for
 * the error code in the activity's resources.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.message.ErrorMessages;

/**
 * 読み上げエンジンを使えるかどうかを ErrorListener に伝えます。使えるときはコード 0 です。
 */
final class ErrorListenerTask implements TextToSpeechController.SpeechStateListener {
    final PublishSession session;
    final NicoNico.ErrorListener listener;

    ErrorListenerTask(final PublishSession session, final NicoNico.ErrorListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        listener.onError(0, "");
    }

    @Override
    public final void onFailure(final ErrorCode.ChatMessage errorCode) {
        // No engine is CODE_UNKNOWN; missing language data is CODE_INVALID.
        final int code = errorCode == ErrorCode.ChatMessage.SPEAKER_NO_TTS_ENGINE
                ? NicoNico.ErrorType.CODE_UNKNOWN : NicoNico.ErrorType.CODE_INVALID;
        // The resources come from session.activity, so the activity must still be set when a
        // failure arrives; any code other than no-engine is reported as CODE_INVALID.
        listener.onError(code, ErrorMessages.getMessage(session.activity.getResources(), errorCode));
    }
}
