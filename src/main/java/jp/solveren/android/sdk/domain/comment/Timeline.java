/*
 * Keeps placed comments in insertion order in one list, and also in a scroll, top or bottom list
 * chosen by runtime type, all guarded by the instance lock. The getters return fresh copies, so a
 * caller can walk a list and call remove on items without disturbing that walk.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 画面に置いたコメントを、置いた順に、位置の種類ごとにも持ちます。
 */
final class Timeline {
    private final List<PlacedComment> items = new ArrayList<PlacedComment>();
    private final List<ScrollComment> normalItems = new ArrayList<ScrollComment>();
    private final List<FixedComment> topItems = new ArrayList<FixedComment>();
    private final List<BottomComment> bottomItems = new ArrayList<BottomComment>();

    synchronized void add(PlacedComment item) {
        items.add(item);
        // An item of any other type goes only into items.
        if (item instanceof ScrollComment) {
            normalItems.add((ScrollComment) item);
        } else if (item instanceof FixedComment) {
            topItems.add((FixedComment) item);
        } else if (item instanceof BottomComment) {
            bottomItems.add((BottomComment) item);
        }
    }

    synchronized void remove(PlacedComment item) {
        // Calling remove on every list is harmless where the item is absent; List.remove matches
        // by equals and drops only the first match.
        items.remove(item);
        normalItems.remove(item);
        topItems.remove(item);
        bottomItems.remove(item);
    }

    synchronized void clear() {
        items.clear();
        normalItems.clear();
        topItems.clear();
        bottomItems.clear();
    }

    /**
     * @return 写し。元の一覧を変えずに項目を取り除けます
     */
    synchronized List<PlacedComment> getItems() {
        return new ArrayList<PlacedComment>(items);
    }

    synchronized List<ScrollComment> getNormalItems() {
        return new ArrayList<ScrollComment>(normalItems);
    }

    synchronized List<FixedComment> getTopItems() {
        return new ArrayList<FixedComment>(topItems);
    }

    synchronized List<BottomComment> getBottomItems() {
        return new ArrayList<BottomComment>(bottomItems);
    }
}
