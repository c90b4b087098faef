/*
 * Places fixed comments: each new item is drawn once, centred horizontally, and stacked out from
 * the top or bottom edge past items already placed, and items past their end time are collected in
 * expired for the caller.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.List;

import jp.solveren.android.sdk.infrastructure.graphics.SpriteRenderer;

/**
 * 上に止めるコメントを、画面の上から重ならないように積みます。
 */
final class TopRenderer {
    static void layout(SpriteRenderer renderer, List<FixedComment> items, List<PlacedComment> expired, long time,
                       int width, int height, float opacity) {
        // Top comments stack down from the top edge.
        layout(renderer, items, expired, time, width, height, opacity, false);
    }

    /**
     * 新しいコメントは一度だけ描画に加え、横は中央、縦は端から空いている所に置きます。空きが無ければ
     * 端に重ねます。表示時間を過ぎたものは expired に入れます。
     */
    static void layout(SpriteRenderer renderer, List<? extends DisplayItem> items, List<PlacedComment> expired, long time,
                       int width, int height, float opacity, boolean fromBottom) {
        for (DisplayItem item : items) {
            item.setOpacity(opacity);
            // isHidden marks an item already placed; only those count as obstacles, and each item
            // is positioned once.
            if (!item.isHidden()) {
                renderer.render(item.getSprite());
                item.getSprite().getPatch().recycle();
                item.setX((width - item.getWidth()) / 2);
                int y = 0;
                boolean moved = true;
                while (moved && y + item.getHeight() <= height) {
                    moved = false;
                    item.setY(fromBottom ? height - item.getHeight() - y : y);
                    for (DisplayItem other : items) {
                        if (other != item && other.isHidden() && item.intersects(other)) {
                            // For example, from the top with placed A at y 0 and height 30, a new
                            // B of height 30 hits A at y 0 and tries y 30 next; from the bottom
                            // with height 360 the same steps put B at 300.
                            y = fromBottom ? height - other.getY() : other.getY() + other.getHeight();
                            moved = true;
                            break;
                        }
                    }
                }
                // Nothing fits before the screen runs out, so the item is pinned to its edge and
                // overlaps whatever is there.
                if (y + item.getHeight() > height) {
                    item.setY(fromBottom ? height - item.getHeight() : 0);
                }
                item.hide();
            }
            if (time >= item.getEndTime()) {
                expired.add(item);
            }
        }
    }
}
