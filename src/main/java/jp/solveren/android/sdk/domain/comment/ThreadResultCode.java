/*
 * Maps the integer result code of a thread request to an enum constant. fromCode scans every
 * constant in turn, so fromCode(1) gives THREAD_NOT_FOUND, while fromCode(5) and fromCode(-1) both
 * give UNKNOWN.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * thread 要素の resultcode が表す、スレッド要求の結果です。
 */
public enum ThreadResultCode {
    THREAD_FOUND(0),
    THREAD_NOT_FOUND(1),
    THREAD_INVALID(2),
    UNKNOWN(-1);

    private final int code;

    ThreadResultCode(int code) {
        this.code = code;
    }

    /**
     * @return その値の結果。知らない値は UNKNOWN
     */
    public static ThreadResultCode fromCode(int code) {
        for (ThreadResultCode result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return UNKNOWN;
    }
}
