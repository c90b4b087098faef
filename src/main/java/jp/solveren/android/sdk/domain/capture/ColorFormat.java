package jp.solveren.android.sdk.domain.capture;

/**
 * 画面フレームの画素の並びです。
 */
public final class ColorFormat {

    /**
     * Y 面のあとに U と V を交互に並べたもの (NV12)
     */
    public static final int YUV420SP = 1;

    /**
     * Y 面のあとに V と U を交互に並べたもの (NV21)
     */
    public static final int YVU420SP = 2;

    private ColorFormat() {
    }
}
