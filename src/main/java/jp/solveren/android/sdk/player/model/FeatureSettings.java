package jp.solveren.android.sdk.player.model;

import java.util.EnumSet;

/**
 * アプリから渡された機能の設定です。
 */
public interface FeatureSettings {

    /**
     * アプリのクライアント情報を取得します。
     *
     * @return クライアント ID とシークレットを返します。
     */
    jp.solveren.android.sdk.core.entity.app.AppConfig getAppConfig();

    /**
     * Twitter のコンシューマーキーとシークレットを取得します。
     *
     * @return Twitter のクライアント情報を返します。
     */
    jp.solveren.android.sdk.core.entity.app.ClientCredentials getTwitterCredentials();

    /**
     * 保持するコメント数の上限を取得します。
     *
     * @return 上限を返します。
     */
    int getMaxCapacityForLiveComments();

    /**
     * Twitter への共有が有効かどうかを確認します。
     *
     * @return 有効でコンシューマーキーとシークレットがある場合は true を返します。
     */
    boolean isShareTwitterEnabled();

    /**
     * 配信にコメントを描くかどうかを確認します。
     *
     * @return 描く場合は true を返します。
     */
    boolean isRenderingCommentsEnabled();

    /**
     * 配信用のダミーコメントを作るかを返します。
     *
     * @return 作る場合は true を返します。
     */
    boolean shouldGenerateDummyComments();

    /**
     * カメラでの録画が許可されているかを確認します。
     *
     * @return 許可されている場合は true を返します。
     */
    boolean isRecordingCameraPermitted();

    /**
     * 利用可能なサービスの一覧を取得します。
     *
     * @return サービスの種類を返します。
     */
    EnumSet<jp.solveren.android.sdk.NicoNicoAvailableServiceType> getAvailableServiceTypes();

    /**
     * 端末のサポート検証ポリシーを取得します。
     *
     * @return {@link jp.solveren.android.sdk.NicoNicoSupportValidationPolicy} の値を返します。
     */
    String getSupportValidationPolicy();

    /**
     * フレームワークの種類を取得します。
     *
     * @return フレームワークの種類を返します。
     */
    String getFrameworkType();

    /**
     * 音声を 8 bit だけにするか調べます。
     *
     * @return true を返す場合 8 bit だけです。
     */
    boolean isAudio8bitOnly();

    /**
     * 番組終了の予告をする残り時間を取得します。
     *
     * @return 残り時間 (秒) を返します。
     */
    int getProgramEndPrenoticeTime();
}
