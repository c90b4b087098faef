/*
 * Immutable layout settings for the broadcast frame. They are built either disabled, through the
 * no-argument constructor, or enabled, through the four-argument one. ScreenGrabberService reads
 * isEnabled and isPortrait when it scales and places the game window. The background texture,
 * animation flag and flip flag are held and returned through their getters.
 */
package jp.solveren.android.sdk.infrastructure.capture;

/**
 * 配信フレームへのゲーム画面の置き方です。無効なら画面をフレームいっぱいに引き伸ばします。有効なら縦横比を保ち、
 * 縦画面は中央に、横画面は左上に置きます。背景の画像は Unity の OpenGL のテクスチャ名で届きますが、ここには
 * OpenGL が無いので、空いたところは黒のままです。
 */
public final class CompositionLayoutConfig {

    private final boolean enabled;
    private final boolean portrait;
    private final int backgroundImageTexture;
    private final boolean backgroundImageAnimationEnabled;
    private final boolean flipY;

    /**
     * 無効な配置です。
     */
    public CompositionLayoutConfig() {
        // ScreenGrabberService starts with this value, so the window is stretched to the frame
        // until setSession supplies an enabled layout.
        this(false, false, 0, false, false);
    }

    /**
     * @param backgroundImageTexture 背景の画像の OpenGL のテクスチャ名
     * @param flipY 背景の画像が上下逆さまに入っていれば true
     */
    public CompositionLayoutConfig(boolean portrait, int backgroundImageTexture,
            boolean backgroundImageAnimationEnabled, boolean flipY) {
        // Any layout built with arguments is enabled; the only way to get a disabled one is the
        // no-argument constructor.
        this(true, portrait, backgroundImageTexture, backgroundImageAnimationEnabled, flipY);
    }

    /**
     * Private, so enabled cannot be combined with arbitrary other values from outside.
     */
    private CompositionLayoutConfig(boolean enabled, boolean portrait, int backgroundImageTexture,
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
     * @return 背景の画像の OpenGL のテクスチャ名
     */
    public int getBackgroundImageTexture() {
        return backgroundImageTexture;
    }

    public boolean isBackgroundImageAnimationEnabled() {
        return backgroundImageAnimationEnabled;
    }

    public boolean isFlipY() {
        return flipY;
    }
}
