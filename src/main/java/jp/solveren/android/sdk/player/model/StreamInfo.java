package jp.solveren.android.sdk.player.model;

import java.util.EnumSet;

/**
 * 動画ストリームに関して取得できる情報です。
 */
public interface StreamInfo {

    /**
     * コンテンツ情報取得します。
     *
     * @return コンテンツ情報を返します。
     * @see jp.solveren.android.sdk.core.data.media.StreamContent
     */
    jp.solveren.android.sdk.core.entity.app.AppConfig getContentInfo();

    /**
     * ソース情報を取得します。
     *
     * @return ソース情報を返します。
     * @see jp.solveren.android.sdk.core.data.media.StreamSource
     */
    jp.solveren.android.sdk.core.entity.app.ClientCredentials getSourceInfo();

    /**
     * ビットレートを取得します。
     *
     * @return ビットレートを返します。
     */
    int getBitrate();

    /**
     * 生放送かどうかを確認します。
     *
     * @return 生放送の場合は true を返します。
     */
    boolean isLive();


    /**
     * プレミアム会員かどうかを確認します。
     *
     * @return プレミアム会員の場合は true を返します。
     */
    boolean isPremium();

    /**
     * キャッシュを利用しているかを返します。
     *
     * @return キャッシュを利用している場合は true を返します。
     */
    boolean isCached();

    /**
     * 動画が暗号化されているかを確認します。
     *
     * @return 暗号化されている場合は true を返します。
     */
    boolean isEncrypted();

    /**
     * 有効な機能の一覧を取得します。
     *
     * @return 機能リストを返します。
     * @see jp.solveren.android.sdk.domain.settings.Feature
     */
    EnumSet<jp.solveren.android.sdk.NicoNicoAvailableServiceType> getFeatures();

    /**
     * 動画のURLを取得します。
     *
     * @return URL を返します。
     */
    String getUrl();

    /**
     * 動画のアクセストークンを取得します。
     *
     * @return アクセストークンを返します。
     */
    String getAccessToken();

    /**
     * シーク可能か調べます。
     *
     * @return true をかえす場合シーク可能です。
     */
    boolean isSeekable();

    /**
     * 動画の再生時間を取得します。
     *
     * @return 動画の再生時間を返します。
     */
    int getDuration();
}
