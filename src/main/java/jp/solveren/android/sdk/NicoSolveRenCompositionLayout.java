/*
 * Describes how the published video is composed. The layout pattern and background texture are
 * fixed at construction. Background animation and vertical flip can be changed afterwards.
 */
package jp.solveren.android.sdk;

/**
 * 配信の映像の組み立て方です。ゲームの画面の配置と、背景に敷く画像のテクスチャです。
 */
public class NicoSolveRenCompositionLayout {
    private final NicoSolveRenCompositionLayoutPattern layoutPattern;
    private final int backgroundImageTexture;
    /**
     * Starts false, as Java's default for boolean, until setEnableBackgroundImageAnimation is
     * called.
     */
    private boolean enableBackgroundImageAnimation;
    /**
     * Starts false, as Java's default for boolean, until setFlipY is called.
     */
    private boolean flipY;

    /**
     * @param layoutPattern          ゲームの画面の配置
     * @param backgroundImageTexture 背景の画像の OpenGL のテクスチャ名
     */
    public NicoSolveRenCompositionLayout(NicoSolveRenCompositionLayoutPattern layoutPattern, int backgroundImageTexture) {
        this.layoutPattern = layoutPattern;
        // Stored as given. The int is only a name here, and nothing checks that a texture with
        // that name exists.
        this.backgroundImageTexture = backgroundImageTexture;
    }

    public NicoSolveRenCompositionLayoutPattern getLayoutPattern() {
        return layoutPattern;
    }

    public int getBackgroundImageTexture() {
        return backgroundImageTexture;
    }

    public void setEnableBackgroundImageAnimation(boolean enable) {
        enableBackgroundImageAnimation = enable;
    }

    public boolean getEnableBackgroundImageAnimation() {
        return enableBackgroundImageAnimation;
    }

    /**
     * @param flipY 背景の画像を上下反転して描くとき true
     */
    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public boolean getFlipY() {
        return flipY;
    }
}
