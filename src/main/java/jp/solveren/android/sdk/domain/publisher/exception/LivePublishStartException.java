/*
 * Checked exception for a refused connect, createStream or publish, or for a connection lost while
 * publishing. The reason is an int from Kind, read with getKind.
 */
package jp.solveren.android.sdk.domain.publisher.exception;

/**
 * RTMP サーバーが接続か配信を断ったこと、または配信中に接続が切れたことを表します。
 */
public final class LivePublishStartException extends Exception {

    /**
     * 失敗の種類
     */
    public static final class Kind {

        /**
         * connect コマンドが断られた
         */
        public static final int CONNECT_FAILED = 1;

        /**
         * createStream か publish が断られた (ストリームキーの誤りなど)
         */
        public static final int START_FAILED = 2;

        /**
         * 配信中に接続が切れた
         */
        public static final int STREAM_LOST = 3;

        /**
         * Every defined kind. values hands out a copy, so callers cannot change this array.
         */
        private static final int[] VALUES = { CONNECT_FAILED, START_FAILED, STREAM_LOST };

        private Kind() {
        }

        public static int[] values() {
            return VALUES.clone();
        }
    }

    private final int kind;

    public LivePublishStartException(int kind, String message) {
        super(message);
        this.kind = kind;
    }

    /**
     * @return {@link Kind} の値
     */
    public int getKind() {
        return kind;
    }
}
