package jp.solveren.android.sdk;

/**
 * 生放送の実行時に発生したエラーを示します。
 *
 */
public interface NicoNicoError {
    /**
     * エラーコードを取得します。
     *
     * @return エラーコード
     */
    Code getErrorCode();

    /**
     * エラーの詳細を取得します。
     * エラーコードでは表現しきれない詳細なエラーの情報が含まれたことを示します。
     *
     * @return エラーの詳細
     */
    String getErrorDetails();

    /**
     * エラーコードを定義します。
     *
     */
    public static enum Code {
        /**
         * スクリーンキャプチャの初期化に失敗しました。
         */
        CAPTURE_SCREEN_CAPTURE_INITIALIZE_FAILED(Domain.CAPTURE),

        /**
         * スクリーンキャプチャを中断しました。
         */
        CAPTURE_SCREEN_CAPTURE_SUSPENSION(Domain.CAPTURE),

        /**
         * カメラデバイスが存在しません。
         */
        CAMERA_NO_AVAILABLE_DEVICE(Domain.CAMERA),

        /**
         * カメラセッションの開始に失敗しました。
         */
        CAMERA_START_CAMERA_SESSION_FAIL(Domain.CAMERA),

        /**
         * マイクセッションの開始に失敗しました。
         */
        CAMERA_START_MICROPHONE_SESSION_FAIL(Domain.CAMERA),

        /**
         * キャプチャを失敗しました。
         */
        CAMERA_CAPTURING_FAIL(Domain.CAMERA),

        /**
         * 端末デバイスにカメラが搭載されていません。
         */
        CAMERA_DEVICE_HAS_NO_CAMERA(Domain.CAMERA),

        /**
         * 端末デバイスにマイクが搭載されていません。
         */
        CAMERA_DEVICE_HAS_NO_MIC(Domain.CAMERA),

        /**
         * カメラはキャプチャに対応していません。
         */
        CAMERA_CAMERA_NOT_SUPPORTED(Domain.CAMERA),

        /**
         * マイクはキャプチャに対応していません。
         */
        CAMERA_MICROPHONE_NOT_SUPPORTED(Domain.CAMERA),

        /**
         * マイクの録画の利用制限がされています。
         */
        CAMERA_MICROPHONE_RECORDING_NOT_PERMITTED(Domain.CAMERA),

        /**
         * カメラの録画の利用制限がされています。
         */
        CAMERA_CAMERA_RECORDING_NOT_PERMITTED(Domain.CAMERA),

        /**
         * Indicates that the app failed to convert audio.
         */
        AUDIO_CONVERSION_FAILED(Domain.AUDIO),

        /**
         * 生放送配信開始に失敗しました。
         */
        PUBLISHER_START_PUBLISHING_ERROR(Domain.PUBLISHER),

        /**
         * BroadcasterCommentを送信できませんでした。
         */
        PUBLISHER_BROADCASTER_COMMENT_FAILED(Domain.PUBLISHER),

        /**
         * 生放送配信停止に失敗しました。
         */
        PUBLISHER_STOP_PUBLISHING_ERROR(Domain.PUBLISHER),

        /**
         * 生放送配信で接続が中断されました。
         */
        PUBLISHER_DISCONNECTED_ERROR(Domain.PUBLISHER),

        /**
         * 生放送をサポートしていないため開始できません。
         */
        PUBLISHER_SUPPORT_VALIDATION_ERROR(Domain.PUBLISHER),

        /**
         * コメントのレンダリングが何らかの理由で停止されました。
         */
        PUBLISHER_STOPPED_COMMENT_RENDER_WITH_ERROR(Domain.PUBLISHER),

        /**
         * Twitterの更新に失敗しました。
         */
        PUBLISHER_SHARE_TWITTER_ERROR(Domain.PUBLISHER),

        /**
         * Indicates that the app was unable to connect to the TTS engine.
         */
        SPEAKER_TTS_ENGINE_UNAVAILABLE(Domain.SPEAKER),

        /**
         * Indicates that the given TTS engine did not support the requested
         * language.
         */
        SPEAKER_TTS_LANGUAGE_UNAVAILABLE(Domain.SPEAKER);

        /**
         * Each code belongs to exactly one domain, fixed at construction. Microphone failures fall
         * under CAMERA. AUDIO holds only AUDIO_CONVERSION_FAILED.
         */
        private final Domain mDomain;

        /**
         * Runs once per constant, when the enum class is initialized.
         */
        Code(Domain domain) {
            mDomain = domain;
        }

        /**
         * エラーコードのドメインを取得します。
         *
         * @return エラーコードのドメイン
         */
        public final Domain getDomain() {
            // Lets callers group errors by source without listing every code. For example, all
            // CAMERA_* codes return CAMERA.
            return mDomain;
        }
    }

    /**
     * エラーコードのドメインです。
     *
     */
    enum Domain {
        CAPTURE,
        CAMERA,
        AUDIO,
        UPLOAD,
        PUBLISHER,
        SPEAKER,
    }
}
