package jp.solveren.android.sdk.player.model.list;

import java.util.List;

import jp.solveren.android.sdk.domain.settings.live.LiveInfoInput;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;

/*
 * 番組リストへのアクセスを提供します。
 */
public interface ListController {

    /**
     * リストの初期化を行います。
     */
    void reset();

    /**
     * フィルターを設定します。
     *
     * @param filter フィルターを指定します。
     * @param parameters フィルターパラメータを指定します。
     */
    void setFilter(LiveInfoInput filter, List<String> parameters);

    /**
     * オプションを設定します。
     *
     * @param options オプションを指定します。
     */
    void setOptions(LiveInfoSource options);

    /**
     * 番組リストの取得を有効化・無効化します。
     * @param enabled 有効化（true）・無効化（false）を設定します。
     */
    void setEnabled(boolean enabled);

    /**
     * 番組のメタデータを取得します。
     */
    ContentMeta getMeta();
}
