package jp.solveren.android.sdk.player.model;

import java.util.Locale;

import jp.solveren.android.sdk.player.model.list.CodeResolver;
import jp.solveren.android.sdk.core.entity.locale.LocaleInfo;
import jp.solveren.android.sdk.core.service.config.Storage;

/**
 * サービスの接続先と、SDK とアプリの情報へのアクセスを提供します。
 */
public interface ServiceInfo {

    /**
     * アカウントの API の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getAccountUrl(String path);

    /**
     * HTTP の User-Agent を取得します。
     *
     * @return User-Agent を返します。
     */
    String getUserAgent();

    /**
     * ガジェットの API の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getGadgetUrl(String path);

    /**
     * 言語コードを取得します。
     *
     * @return 言語コードを返します。
     */
    String getLanguageCode();

    /**
     * 公開 API の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getPublicApiUrl(String path);

    /**
     * SDK の名前を取得します。
     *
     * @return SDK の名前を返します。
     */
    String getSdkName();

    /**
     * 生放送の API の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getLiveApiUrl(String path);

    /**
     * サービスのドメインを取得します。
     *
     * @return 先頭に . の付いたホスト名の末尾を返します。
     */
    String getDomainSuffix();

    /**
     * サービスの API の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getApisUrl(String path);

    /**
     * コンテンツのサムネイル URLを取得します。
     *
     * @return コンテンツのサムネイル URLを返します。
     */
    String getThumbnailUrl();

    /**
     * OAuth の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getOAuthUrl(String path);

    /**
     * ソース情報を取得します。
     *
     * @return コードリゾルバインスタンスを返します。
     * @see CodeResolver
     */
    CodeResolver getSource();

    /**
     * サービスのサイトの URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getSiteUrl(String path);

    /**
     * コンテンツ再生のアクセストークンを取得します。
     *
     * @return アクセストークンを返します。
     */
    String getToken();

    /**
     * 生放送のサイトの URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getLiveSiteUrl(String path);

    /**
     * 状態の置き場を取得します。
     *
     * @return 状態の置き場
     */
    Storage getStorage();

    /**
     * Twitter の API の URL を取得します。
     *
     * @param path 接続先のパス
     *
     * @return URL を返します。
     */
    String getTwitterApiUrl(String path);

    /**
     * SDK が対応する地域を取得します。
     *
     * @return 地域です。
     */
    LocaleInfo getLocaleInfo();

    /**
     * コンテンツ情報のロケールを取得します。
     *
     * @return 現在のロケールです。
     */
    Locale getLocale();

    /**
     * 現在のアプリケーションのバージョンを取得します。
     *
     * @return アプリケーションのバージョンです。
     */
    String getAppVersion();

    /**
     * SDK のバージョンを取得します。
     *
     * @return SDK のバージョンです。
     */
    String getSdkVersion();

    /**
     * ライセンスのページの URL を取得します。
     *
     * @return ライセンスの HTML の URL を返します。
     */
    String getLicenseUrl();
}
