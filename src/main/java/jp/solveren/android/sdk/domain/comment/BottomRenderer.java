/*
 * Lays out bottom comments by reusing TopRenderer's stacking with its final argument set to true,
 * so both positions share one algorithm.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.List;

import jp.solveren.android.sdk.infrastructure.graphics.SpriteRenderer;

/**
 * 下に止めるコメントを、画面の下から重ならないように積みます。
 */
final class BottomRenderer {
    static void layout(SpriteRenderer renderer, List<BottomComment> items, List<PlacedComment> expired, long time,
                       int width, int height, float opacity) {
        TopRenderer.layout(renderer, items, expired, time, width, height, opacity, true);
    }
}
