/*
 * Gives the Camera v1 preview a SurfaceTexture to output into. Texture name 0 and the absence of
 * any updateTexImage call mean no GL work happens here. The owner must call release when the
 * preview ends.
 */
package jp.solveren.android.sdk.infrastructure.opengl;

import android.graphics.SurfaceTexture;

/**
 * Camera v1 のプレビューを流すための SurfaceTexture です。フレームはプレビューのコールバックで受け取るので、
 * GL のテクスチャには結びつけず、画像を取り出すこともありません。
 */
public final class PreviewTexture {

    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void release() {
        surfaceTexture.release();
    }
}
