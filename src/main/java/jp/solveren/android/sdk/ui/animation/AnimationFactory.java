/*
 * Builds 300 ms horizontal slide animations for going back: the returning screen slides in from
 * the left while the current screen slides out to the right.
 */
package jp.solveren.android.sdk.ui.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面を切り替えるアニメーションを作ります。
 */
public final class AnimationFactory {
    private static final long DURATION_MILLIS = 300L;

    private AnimationFactory() {
    }

    /**
     * 戻る先の画面が左から入ってきます。
     */
    public static Animation createBackInAnimation() {
        return slide(-1f, 0f);
    }

    /**
     * 今の画面が右へ出ていきます。
     */
    public static Animation createBackOutAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromX, float toX) {
        // Offsets are fractions of the parent's width, so -1 starts one full parent width to the
        // left and 1 ends one width to the right; Y stays at 0 throughout.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(DURATION_MILLIS);
        return animation;
    }
}
