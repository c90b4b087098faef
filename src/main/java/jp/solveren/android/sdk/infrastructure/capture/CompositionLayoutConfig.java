package jp.solveren.android.sdk.infrastructure.capture;

import android.graphics.Bitmap;

/**
 * 配信フレームへのゲーム画面の置き方です。無効なら画面をフレームいっぱいに引き伸ばします。有効なら縦横比を保ち、
 * 縦画面は中央に、横画面は左上に置いて、空いたところに背景の画像を描きます。
 */
public final class CompositionLayoutConfig {

    private final boolean enabled;
    private final boolean portrait;
    private final Bitmap backgroundImageTexture;
    private final boolean backgroundImageAnimationEnabled;
    private final boolean flipY;

    /**
     * 無効な配置です。
     */
    public CompositionLayoutConfig() {
        this(false, false, null, false, false);
    }

    /**
     * @param flipY 背景の画像が上下逆さまに入っていれば true
     */
    public CompositionLayoutConfig(boolean portrait, Bitmap backgroundImageTexture,
            boolean backgroundImageAnimationEnabled, boolean flipY) {
        this(true, portrait, backgroundImageTexture, backgroundImageAnimationEnabled, flipY);
    }

    private CompositionLayoutConfig(boolean enabled, boolean portrait, Bitmap backgroundImageTexture,
            boolean backgroundImageAnimationEnabled, boolean flipY) {
        this.enabled = enabled;
        this.portrait = portrait;
        this.backgroundImageTexture = backgroundImageTexture;
        this.backgroundImageAnimationEnabled = backgroundImageAnimationEnabled;
        this.flipY = flipY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * @return 背景の画像。なければ null
     */
    public Bitmap getBackgroundImageTexture() {
        return backgroundImageTexture;
    }

    public boolean isBackgroundImageAnimationEnabled() {
        return backgroundImageAnimationEnabled;
    }

    public boolean isFlipY() {
        return flipY;
    }
}
