/*
 * Exposes the ThreadResultCode of a thread request's result.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * スレッド要求の結果です。
 */
public interface ThreadStatus {
    ThreadResultCode getResultCode();
}
