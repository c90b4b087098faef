/*
 * One screen in a ContentView stack that reaches everything through its host. The activity,
 * session and handler come from the host's fields, and push, replace, close and finish call the
 * host's stack methods. isClosed comes from stack membership, so the error dialogs stay silent
 * once the screen has been removed.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogBuilder;

/**
 * ContentView に積む一枚の画面です。画面の入れ替えとエラーダイアログの表示を受け持ちます。
 */
@SuppressLint("ViewConstructor")
public abstract class ViewController extends FrameLayout {

    private final ContentView host;

    public ViewController(ContentView host) {
        // Uses the host's context, so the host must be non-null.
        super(host.getContext());
        this.host = host;
    }

    /**
     * @return この画面が見せているビュー
     */
    public abstract View getCurrentView();

    public final Activity getActivity() {
        return host.activity;
    }

    public final LiveSession getSdkContext() {
        return host.session;
    }

    public final Handler getAppHandler() {
        return host.handler;
    }

    /**
     * @return この画面を載せた ContentView
     */
    public final ContentView getViewControllerManager() {
        return host;
    }

    /**
     * @return 画面を作るファクトリ（載せた ContentView です）
     */
    public final ContentView getViewControllerFactory() {
        // Returns the host again, so create(getViewControllerManager()) builds a first screen for
        // this same stack.
        return host;
    }

    public final boolean isPortal() {
        return host.isPortal();
    }

    /**
     * @return この画面がもう ContentView から外れていれば true
     */
    public final boolean isClosed() {
        // Based on list membership, so this is true both before the screen is pushed and after it
        // is removed.
        return !host.contains(this);
    }

    protected final void pushViewController(ViewController controller) {
        host.push(controller);
    }

    protected final void replaceViewController(ViewController controller) {
        // The host detaches this screen before pushing the new one, so this screen's panel is
        // destroyed first.
        host.replace(this, controller);
    }

    /**
     * この画面を閉じます。最後の画面ならダイアログも閉じます。
     */
    protected void close() {
        // Overridable. ContentView.back and CloseClickListener call it, and removing the last
        // screen asks the dialog to close.
        host.remove(this);
    }

    /**
     * SDK の画面全体を閉じます。
     */
    protected final void finish() {
        // Asks the close listener directly and leaves the stack as it is.
        host.close();
    }

    /**
     * 画面を読み込み直します。
     */
    protected void reload() {
    }

    protected final void showError(ErrorCode.ChatMessage errorCode) {
        showError(errorCode, null);
    }

    /**
     * @param listener OK のリスナー。null なら閉じるだけ
     */
    protected final void showError(ErrorCode.ChatMessage errorCode, DialogInterface.OnClickListener listener) {
        // Skipped once the screen is closed, so a late background result opens no dialog over
        // another screen.
        if (!isClosed()) {
            ErrorDialogBuilder.create(getActivity(), getSdkContext(), errorCode)
                    .setPositiveButton(android.R.string.ok, listener).show();
        }
    }

    /**
     * やり直しと戻るの二つのボタンを持つエラーダイアログです。
     */
    protected final void showErrorDialog(ErrorCode.ChatMessage errorCode, DialogInterface.OnClickListener retry,
                                         DialogInterface.OnClickListener back) {
        if (!isClosed()) {
            ErrorDialogBuilder.create(getActivity(), getSdkContext(), errorCode)
                    .setPositiveButton(R.string.niconico_sdk_prefix_retry, retry)
                    .setNegativeButton(R.string.niconico_sdk_prefix_back, back).show();
        }
    }

    /**
     * 会員情報がまだ反映されていないエラーです。OK でこの画面を閉じます。
     */
    protected final void showUserInfoError(ErrorCode.ChatMessage errorCode) {
        // OK goes through close(), which also closes the dialog when this was the last screen.
        showError(errorCode, new CloseClickListener(this));
    }

    private static final class CloseClickListener implements DialogInterface.OnClickListener {
        private final ViewController controller;

        CloseClickListener(ViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            controller.close();
        }
    }
}
