package jp.solveren.android.sdk.domain.comment;

import java.util.Comparator;

/**
 * コメントリストを vpos 順にソートするためのコンパレータクラス。
 */
final class VposComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        // Sorts ascending by getVpos(). Arguments that are not a Comment throw ClassCastException.
        return ((Comment) o1).getVpos() - ((Comment) o2).getVpos();
    }
}
