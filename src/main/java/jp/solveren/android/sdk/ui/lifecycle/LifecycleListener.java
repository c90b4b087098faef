package jp.solveren.android.sdk.ui.lifecycle;

/**
 * 戻る操作を自分で処理できる画面です。
 */
public interface LifecycleListener {
    /**
     * @return この画面で処理したら true。false なら呼び出し側が処理します
     */
    boolean onBackPressed();
}
