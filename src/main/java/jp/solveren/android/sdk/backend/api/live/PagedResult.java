package jp.solveren.android.sdk.backend.api.live;

import java.util.List;

/**
 * 一覧 API が返す一ページ分の結果です。
 */
public final class PagedResult<T> {
    private final List<T> items;

    public PagedResult(List<T> items) {
        this.items = items;
    }

    /**
     * @return このページの項目。空でも null ではありません
     */
    public List<T> getItems() {
        return items;
    }
}
