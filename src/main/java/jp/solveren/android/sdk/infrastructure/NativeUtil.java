package jp.solveren.android.sdk.infrastructure;

/**
 * ミキサーまわりの下請けです。すべて Java で動くため、読み込むライブラリはありません。
 */
public final class NativeUtil {

    private NativeUtil() {
    }

    /**
     * 読み込むものがないため、何もしません。
     */
    public static void load() {
    }

    /**
     * 指定したミリ秒だけ眠ります。割り込まれたときはそこで戻ります。
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The pacer checks the clock again after waking, so an early return is harmless.
        }
    }
}
