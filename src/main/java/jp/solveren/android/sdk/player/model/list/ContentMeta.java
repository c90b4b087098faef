package jp.solveren.android.sdk.player.model.list;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;

/**
 * コンテンツのメタデータに関する API を提供します。
 */
public interface ContentMeta {

    /**
     * 番組idを取得します。
     *
     * @return 番組idの値を返します。
     */
    String getId();

    /**
     * 番組のタイトルを取得します。
     *
     * @return タイトルを返します。
     */
    String getTitle();

    /**
     * タグリストを取得します。
     *
     * @return タグリストを返します。
     */
    List<String> getTags();

    /**
     * 番組のカテゴリを取得します。
     *
     * @return カテゴリリストを返します。
     */
    List<String> getCategories();

    /**
     * この生放送が公開されているかを返します。
     *
     * @return 生放送が公開されている場合は true
     */
    boolean isPublic();

    /**
     * この生放送が削除されているかを返します。
     *
     * @return 生放送が削除されている場合は true
     */
    boolean isDeleted();

    /**
     * この生放送がロックされているかを返します。
     *
     * @return 生放送がロックされている場合は true
     */
    boolean isLocked();

    /**
     * 所有者の情報を返します。
     *
     * @return 所有者の情報
     */
    CommunityInfo getOwner();

    /**
     * この放送がライブかどうかを返します。
     *
     * @return 生放送かどうか
     */
    boolean isLive();
}
