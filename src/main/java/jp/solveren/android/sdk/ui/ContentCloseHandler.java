/*
 * Runs when the content view asks to close. It marks the ContentDialog as closing, calls the show
 * listener's onHide and plays the close animation on the view.
 */
package jp.solveren.android.sdk.ui;

import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.solveren.android.sdk.R;

final class ContentCloseHandler implements ContentView.OnCloseViewListener {

    final ContentDialog dialog;
    final ContentView view;

    ContentCloseHandler(ContentDialog dialog, ContentView view) {
        this.dialog = dialog;
        this.view = view;

    }

    @Override
    public final void onClose() {
        Dialog innerDialog = dialog.getDialog();
        // Ignored while a close is already under way, or when the dialog is missing or not
        // showing, so repeated requests start at most one animation.
        if (dialog.closing || innerDialog == null || !innerDialog.isShowing()) {
            return;
        }
        // Set before onHide, so isClosed already reports true inside that callback.
        dialog.closing = true;

        if (dialog.showListener != null) {
            dialog.showListener.onHide();
        }

        Animation panelCloseAnimation = AnimationUtils.loadAnimation(view.getContext(),
                                                                     R.anim.niconico_sdk_prefix_dialog_close);

        panelCloseAnimation.setAnimationListener(new ContentCloseAnimationListener(this));

        view.startAnimation(panelCloseAnimation);
    }
}
