package jp.solveren.android.sdk.core.api.comment;

/**
 * サーバーへ送る配信の設定です。
 */
public interface StreamSettingsRequest {
    /**
     * @return 送る内容。JSON のオブジェクト
     */
    Object getContent();
}
