package jp.solveren.android.sdk.player.model.list;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;

/**
 * 番組作成画面に保存された入力に関する API を提供します。
 */
public interface SavedLiveInfo {

    /**
     * 番組のタイトルを取得します。
     *
     * @return タイトルを返します。
     */
    String getTitle();

    /**
     * 番組の説明を取得します。
     *
     * @return 説明を返します。
     */
    String getDescription();

    /**
     * 出どころから渡された、変えられないタグを取得します。
     *
     * @return タグリストを返します。
     */
    List<String> getPresetTags();

    /**
     * 保存された、編集できるタグを取得します。
     *
     * @return タグリストを返します。
     */
    List<String> getEditableTags();

    /**
     * タイムシフトが有効かを返します。
     *
     * @return 有効な場合は true
     */
    boolean isTimeshiftEnabled();

    /**
     * コミュニティ限定かを返します。
     *
     * @return コミュニティ限定の場合は true
     */
    boolean isCommunityOnly();

    /**
     * 顔出しが有効かを返します。
     *
     * @return 有効な場合は true
     */
    boolean isKaodashiEnabled();

    /**
     * 放送するコミュニティを返します。
     *
     * @return コミュニティの情報
     */
    CommunityInfo getCommunity();

    /**
     * 詳細を表示するかどうかを返します。
     *
     * @return 表示する場合は true
     */
    boolean isDetailViewShown();
}
