/*
 * Tracks the show animation that ContentDialog.show starts on the content view. At its start the
 * current panel gets onShown. At its end the dialog window is reconfigured, the panel gets
 * onHidden, and any ShowFinishedListener is told the show has finished.
 */
package jp.solveren.android.sdk.ui;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;

final class ContentAnimationListener implements Animation.AnimationListener {

    final ContentDialog dialog;

    final BasePanelView panel;

    ContentAnimationListener(ContentDialog dialog, BasePanelView panel) {
        this.dialog = dialog;
        this.panel = panel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (panel != null) {
            panel.onShown();
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Calls getDialog() without a null check, so the fragment's dialog must exist by the time
        // the animation ends.
        dialog.getDialog()
            .getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                      | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Replaces the full-screen height set in onCreateDialog with WRAP_CONTENT.
        dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (panel != null) {
            panel.onHidden();
        }

        if (dialog.showFinishedListener != null) {
            dialog.showFinishedListener.onShowFinished();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
