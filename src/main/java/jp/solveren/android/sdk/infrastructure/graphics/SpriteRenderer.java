/*
 * The single hook through which sprites are handed over for drawing; DrawList implements it.
 */
package jp.solveren.android.sdk.infrastructure.graphics;

/**
 * スプライトを描画の対象に加えます。加えた後は、スプライトの元の画像を解放してかまいません。
 */
public interface SpriteRenderer {
    void render(Sprite sprite);
}
