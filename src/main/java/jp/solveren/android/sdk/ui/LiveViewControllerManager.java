package jp.solveren.android.sdk.ui;

import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;

/**
 * 配信の準備ができた番組を受け取る ContentView です。
 */
public interface LiveViewControllerManager {

    /**
     * 番組に入室できました。配信を始めます。
     *
     * @param program 番組
     * @param entry   番組の最初の配信先
     * @param item    番組の最初のコメントサーバー
     */
    void onLiveStarted(ProgramInfo program, ProgramEntry entry, ProgramItem item);

    /**
     * Twitter への共有に失敗しました。ワーカースレッドから呼ばれます。
     */
    void showShareError(String message);
}
