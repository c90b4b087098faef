package jp.solveren.android.sdk.domain.capture;

/**
 * キャプチャーの設定を格納するインターフェースです。<br>
 * 詳しくは {@link CaptureSettings} を参照してください。
 */
public interface CaptureConfig {

    /**
     * キャプチャー解像度の候補
     */
    enum Resolution {
        /**
         * 176x144
         */
        LOW(176, 144),
        /**
         * 640x480
         */
        HIGH(640, 480);

        /**
         * Sizes are in pixels and are used as the requested preview size. CameraPreviewer picks
         * the largest supported size that fits, so HIGH asks for at most 640x480 and LOW for at
         * most 176x144.
         */
        private final int width;
        private final int height;

        /**
         * Only the two constants call this, so width and height are fixed per constant.
         */
        private Resolution(int w, int h) {
            width = w;
            height = h;
        }

        /**
         * 解像度の幅情報を返します。
         * 
         * @return 解像度の幅
         */
        public final int getWidth() {
            return width;
        }

        /**
         * 解像度の高さ情報を返します。
         * 
         * @return 解像度の高さ
         */
        public final int getHeight() {
            return height;
        }
    };

    /**
     * アンカー
     */
    final class Anchor {

        /**
         * 上部
         */
        public static final int TOP = 1;

        /**
         * 右部
         */
        public static final int RIGHT = 2;

        /**
         * 下部
         */
        public static final int BOTTOM = 3;

        /**
         * 左部
         */
        public static final int LEFT = 4;

        /**
         * This holds constants only and is final with a non-public constructor. Valid anchors are
         * 1 to 4; CaptureSettings.applyTo makes no listener call for 0 or any other value.
         */
        protected Anchor() {
        }
    }

    /**
     * カメラサイドの設定
     */
    final class CameraFacing {

        /**
         * 前面カメラ
         */
        public static final int FRONT = 1;

        /**
         * 背面カメラ
         */
        public static final int BACK = 2;

        /**
         * In CameraPreviewer, only BACK selects the back camera id and enables the back-camera
         * auto focus path; any other value opens the front camera.
         */
        protected CameraFacing() {
        }
    }

    /**
     * 設定変更通知のリスナ
     */
    interface ValueListener {

        /**
         * 上部余白の変更について通知します。
         * 
         * @param offset
         *            余白
         */
        void setOffsetTop(float offset);

        /**
         * 右部余白の変更について通知します。
         * 
         * @param offset
         *            余白
         */
        void setOffsetRight(float offset);

        /**
         * 下部余白の変更について通知します。
         * 
         * @param offset
         *            余白
         */
        void setOffsetBottom(float offset);

        /**
         * 左部余白の変更について通知します。
         * 
         * @param offset
         *            余白
         */
        void setOffsetLeft(float offset);

        /**
         * 表示位置の変更について通知します。
         * 
         * @param x
         *            x 座標
         * @param y
         *            y 座標
         */
        void setPosition(float x, float y);
    }

    /**
     * 現在の配置をリスナに通知します。
     * 
     * @param listener
     *            リスナ
     */
    void applyTo(ValueListener listener);

    /**
     * 線の幅を返します。
     * @return 線の幅
     */
    float getStrokeWidth();

    /**
     * 透明度を 8bit のスケール上で返します。
     * 
     * @return 透明度を 8bit のスケール上で表現した値
     */
    int getAlpha();

    /**
     * dpi の x 成分を返します。
     * 
     * @return dpi の x 成分
     */
    float getDpiX();

    /**
     * dpi の y 成分を返します。
     * 
     * @return dpi の y 成分
     */
    float getDpiY();

    /**
     * 拡大率を返します。
     * 
     * @return 拡大率
     */
    float getScale();

    /**
     * 要求するフレームレート (fps) を返します。
     * 
     * @return 要求するフレームレート
     */
    int getFrameRate();

    /**
     * 使用するカメラのサイドを返します。
     * 
     * @return カメラのサイド
     */
    int getFacing();

    /**
     * 赤成分を返します。
     * 
     * @return 赤成分
     */
    int getRed();

    /**
     * 緑成分を返します。
     * 
     * @return 緑成分
     */
    int getGreen();

    /**
     * 青成分を返します。
     * 
     * @return 青成分
     */
    int getBlue();

    /**
     * 幅 px を返します。
     * 
     * @return 幅 px
     */
    int getWidth();

    /**
     * 高さ px を返します。
     * 
     * @return 高さ px
     */
    int getHeight();

    /**
     * カメラのライトを点灯するか否かを返します。
     * 
     * @return 点灯するならtrue、点灯しないならfalse
     */
    boolean isTorchEnabled();
}
