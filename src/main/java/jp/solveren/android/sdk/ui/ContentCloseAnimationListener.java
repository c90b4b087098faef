/*
 * An animation listener that acts only when the close animation ends. It dismisses the handler's
 * dialog with state loss allowed, so dismissal does not fail after the activity has saved its
 * state.
 */
package jp.solveren.android.sdk.ui;

import android.view.animation.Animation;

/**
 * 閉じるアニメーションが終わったらダイアログを消します。
 */
final class ContentCloseAnimationListener implements Animation.AnimationListener {

    final ContentCloseHandler handler;

    ContentCloseAnimationListener(ContentCloseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        handler.dialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
