/*
 * Shows a ContentView as a full-screen, transparent, untitled dialog fragment. Callers set the
 * view first, which also installs a ContentCloseHandler. They then call show, which fires onShow,
 * resets the view, starts the show animation and adds the fragment under a tag. Closing runs
 * through the handler, which sets closing and animates the view out; dismissal notifies the
 * dismiss listener and then the hide listener. The static helpers look the dialog up by tag to
 * report whether it is showing or closed, or to return its content.
 */
package jp.solveren.android.sdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.solveren.android.sdk.R;

/**
 * ContentViewを表示するためのダイアログです。
 * 
 */
public final class ContentDialog extends DialogFragment {

    /**
     * Read by findContent, and by onCreate, which removes a fragment created without a view.
     */
    ContentView contentView;

    /**
     * Read by ContentAnimationListener when the show animation ends.
     */
    ShowFinishedListener showFinishedListener;

    private DismissListener dismissListener;

    private HideListener hideListener;

    /**
     * Receives onShow from show and onHide from ContentCloseHandler.
     */
    ShowListener showListener;

    /**
     * Set when the close animation starts. It makes isClosed true and blocks a second close.
     */
    boolean closing = false;

    public static boolean isShowing(FragmentManager manager, String tag) {
        ContentDialog contentDialog = (ContentDialog) manager.findFragmentByTag(tag);
        if (contentDialog == null) {
            return false;
        }
        Dialog dialog = contentDialog.getDialog();
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public static boolean isClosed(FragmentManager manager, String tag) {
        ContentDialog contentDialog = (ContentDialog) manager.findFragmentByTag(tag);
        // A tag with no fragment counts as closed, while a fragment that has been added but whose
        // dialog is not yet showing is neither showing nor closed.
        return contentDialog == null || contentDialog.closing;
    }

    public static ContentView findContent(FragmentManager manager, String tag) {
        ContentDialog contentDialog = (ContentDialog) manager.findFragmentByTag(tag);
        return contentDialog == null ? null : contentDialog.contentView;
    }

    public interface DismissListener {

        void onDismissed();

    }

    public interface HideListener {

        void onHidden();

    }

    public interface ShowFinishedListener {

        void onShowFinished();

    }

    public interface ShowListener {

        void onShow();

        void onHide();

    }

    public final void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public final void setShowFinishedListener(ShowFinishedListener showFinishedListener) {
        this.showFinishedListener = showFinishedListener;
    }

    public final void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public final void setContentView(ContentView contentView) {
        this.contentView = contentView;
        // The view must be set before show or onCreate runs; a null argument throws here.
        this.contentView.setOnCloseViewListener(new ContentCloseHandler(this, contentView));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment without a view, such as one re-created by the framework, turns dialog mode
        // off and dismisses itself, so onCreateDialog is never reached with a null view.
        if (contentView == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setOnKeyListener(new ContentKeyListener(this));
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The fragment removes itself too when the window was dismissed or cancelled directly.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (hideListener != null) {
            hideListener.onHidden();
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        if (showListener != null) {
            showListener.onShow();
        }
        // Reset comes before getCurrentShowingView, so the panel that receives onShown is the one
        // current after the reset.
        contentView.reset();
        BasePanelView panel = contentView.getCurrentShowingView();
        Animation panelShowAnimation = AnimationUtils.loadAnimation(contentView.getContext(),
                                                                    R.anim.niconico_sdk_prefix_dialog_show);
        panelShowAnimation.setAnimationListener(new ContentAnimationListener(this, panel));

        contentView.startAnimation(panelShowAnimation);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets show run after the activity has saved its state, at the cost
        // that the addition may not be restored.
        ft.commitAllowingStateLoss();
    }
}
