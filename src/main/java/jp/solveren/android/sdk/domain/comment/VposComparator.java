package jp.solveren.android.sdk.domain.comment;

import java.util.Comparator;

/**
 * コメントリストを vpos 順にソートするためのコンパレータクラス。
 */
final class VposComparator implements Comparator<Comment> {

    @Override
    public final int compare(Comment o1, Comment o2) {
        // Sorts ascending by getVpos().
        return o1.getVpos() - o2.getVpos();
    }
}
