package jp.solveren.android.sdk.player.model;

import java.util.Locale;

import jp.solveren.android.sdk.player.model.list.CodeResolver;
import jp.solveren.android.sdk.core.entity.locale.LocaleInfo;
import jp.solveren.android.sdk.core.service.config.Storage;

/**
 * コンテンツ情報へのアクセス提供します。
 */
public interface ContentInfo {

    /**
     * コンテンツ名をロケールを指定して取得します。
     *
     * @param locale ロケール
     *
     * @return 名前を返します。
     */
    String getNameFor(String locale);

    /**
     * コンテンツ名を取得します。
     *
     * @return 名前を返します。
     */
    String getName();

    /**
     * コンテンツ IDをロケールを指定して取得します。
     *
     * @param locale 言語
     *
     * @return コンテンツ ID を返します。
     */
    String getIdFor(String locale);

    /**
     * コンテンツ ID を取得します。
     *
     * @return コンテンツ ID を返します。
     */
    String getId();

    /**
     * コンテンツの説明をロケールを指定して取得します。
     *
     * @param locale ロケール
     *
     * @return コンテンツの説明を返します。
     */
    String getDescriptionFor(String locale);

    /**
     * コンテンツの説明を取得します。
     *
     * @return コンテンツの説明を返します。
     */
    String getDescription();

    /**
     * コンテンツの URLをロケールを指定して取得します。
     *
     * @param locale ロケール
     *
     * @see Locale
     *
     * @return コンテンツの URLを返します。
     */
    String getUrlFor(String locale);

    /**
     * コンテンツの URLを取得します。
     *
     * @return コンテンツの URLを返します。
     */
    String getUrl();

    /**
     * コンテンツのサムネイル URLをロケールを指定して取得します。
     *
     * @param locale ロケール
     *
     * @see Locale
     *
     * @return コンテンツのサムネイル URLを返します。
     */
    String getThumbnailUrlFor(String locale);

    /**
     * コンテンツのサムネイル URLを取得します。
     *
     * @return コンテンツのサムネイル URLを返します。
     */
    String getThumbnailUrl();

    /**
     * ソース情報をロケールを指定して取得します。
     *
     * @param locale ロケール
     *
     * @see Locale
     *
     * @return ソース情報を返します。
     */
    String getSourceFor(String locale);

    /**
     * ソース情報を取得します。
     *
     * @return コードリゾルバインスタンスを返します。
     * @see CodeResolver
     */
    CodeResolver getSource();

    /**
     * コンテンツ再生のアクセストークンをロケールを指定して取得します。
     *
     * @param locale ロケール
     *
     * @see Locale
     *
     * @return アクセストークン
     */
    String getTokenFor(String locale);

    /**
     * コンテンツ再生のアクセストークンを取得します。
     *
     * @return アクセストークンを返します。
     */
    String getToken();

    /**
     * メッセージをロケールを指定して取得します。
     *
     * @param lang ロケール
     * @return メッセージ
     */
    String getMessage(String lang);

    /**
     * 状態を取得します。
     *
     * @return 状態
     */
    Storage getState();

    /**
     * 公開カテゴリをロケールを指定して取得します。
     *
     * @param lang ロケール
     * @return カテゴリーです。
     */
    String getLabel(String lang);

    /**
     * 公開ラベルを取得します。
     *
     * @return ラベルを取得します。
     */
    LocaleInfo getCategory();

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
     * 現在端末のデバイス名を取得します。
     *
     * @return 端末のデバイス名です。
     */
    String getDeviceName();

    /**
     * 現在端末のOSのバージョンを取得します。
     *
     * @return OSのバージョンを取得します。
     */
    String getOsVersion();
}
