/*
 * Holds the FrameSource hook that RenderEngine.drawFrame calls each frame to get the DrawList to
 * paint.
 */
package jp.solveren.android.sdk.infrastructure.render;

/**
 * 描画の一回ごとの手順です。
 */
public final class RenderLoop {

    /**
     * 描画のたびに、描くスプライトの一覧を作ります。
     */
    public interface FrameSource {
        /**
         * Called outside RenderEngine's lock, once per frame, including while comments are hidden.
         */
        DrawList buildFrame();
    }

    private RenderLoop() {
    }
}
