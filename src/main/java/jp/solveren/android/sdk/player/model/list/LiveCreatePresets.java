package jp.solveren.android.sdk.player.model.list;

import java.util.List;

import jp.solveren.android.sdk.domain.settings.live.LiveInfoInput;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;

/**
 * 番組作成画面の入力の保存先へのアクセスを提供します。
 */
public interface LiveCreatePresets {

    /**
     * 保存した入力を消します。
     */
    void reset();

    /**
     * 入力を保存します。
     *
     * @param input 入力を指定します。
     * @param defaultTags 変えられないタグを指定します。
     */
    void save(LiveInfoInput input, List<String> defaultTags);

    /**
     * 保存されていない値の出どころを設定します。
     *
     * @param source 出どころを指定します。
     */
    void setSource(LiveInfoSource source);

    /**
     * 詳細の表示・非表示を保存します。
     * @param shown 表示（true）・非表示（false）を設定します。
     */
    void setDetailViewShown(boolean shown);

    /**
     * 保存された入力を取得します。
     */
    SavedLiveInfo getSaved();
}
