/*
 * Receives the task and its parameters so the caller can run again.
 */
package jp.solveren.android.sdk.domain.task;

/**
 * {@link Task} がもう一度実行させる処理です。
 */
public interface TaskCallback<T> {
    void onExecute(Task task, Object[] params);
}
