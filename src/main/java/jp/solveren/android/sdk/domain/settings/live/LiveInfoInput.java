package jp.solveren.android.sdk.domain.settings.live;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;

/**
 * 番組作成の入力内容を表現するインターフェースです。
 *
 */
public interface LiveInfoInput {

    /**
     * タイトルを返却します。
     * @return タイトル
     */
    String getTitle();

    /**
     * 概要を返却します。
     * @return 概要
     */
    String getDescription();

    /**
     * ユーザーが入力できるタグのリストを返却します。
     * @return タグのリスト
     */
    List<String> getEditableTags();

    /**
     * タイムシフトへの同時保存有無を返却します。
     * @return タイムシフトへの同時保存有り
     */
    boolean isTimeshiftEnabled();

    /**
     * コミュニティ限定放送かを返却します
     * @return コミュ限の有無
     */
    boolean isCommunityOnly();

    /**
     * 顔出し設定を返却します
     * @return 顔出し設定
     */
    boolean isKaodashi();

    /**
     * カテゴリー情報を返却します
     * @return カテゴリー文字列
     */
    String getCategory();

    /**
     * コミュニティ情報を返却します
     * @return コミュニティ情報
     */
    CommunityInfo getCommunity();
}
