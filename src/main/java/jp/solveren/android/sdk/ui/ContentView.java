/*
 * A FrameLayout that keeps a stack of ViewControllers in a list, with the last entry on top. push
 * hides the old top and adds the new one. remove and back pop the top, then either show the screen
 * beneath or ask the close listener to close the dialog once the list is empty. reset seeds the
 * stack from create, which subclasses override to choose the first screen, and every removal goes
 * through detach.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.ui.lifecycle.LifecycleListener;

/**
 * SDK のダイアログの中身です。画面（ViewController）を積み重ねて持ち、一番上の画面を見せます。
 * 画面を作るファクトリも兼ねます。最後の画面が閉じるとダイアログに閉じるよう頼みます。
 */
@SuppressLint("ViewConstructor")
public abstract class ContentView extends FrameLayout {

    /**
     * ダイアログに閉じるよう頼むリスナーです。
     */
    public interface OnCloseViewListener {
        void onClose();
    }

    /**
     * Shared with every ViewController, which reads the activity, session and handler through its
     * host.
     */
    final Activity activity;
    final LiveSession session;
    final Handler handler;
    /**
     * The last element is the top screen, and push leaves only that one visible.
     */
    private final List<ViewController> controllers = new ArrayList<ViewController>();
    /**
     * Null until set; close then does nothing.
     */
    private OnCloseViewListener onCloseViewListener;

    protected ContentView(Activity activity, LiveSession session, Handler handler) {
        super(activity);
        this.activity = activity;
        this.session = session;
        this.handler = handler;
    }

    /**
     * @return ダイアログのフラグメントのタグ
     */
    public abstract String getTagName();

    /**
     * @return ポータルから開いた画面なら true
     */
    public boolean isPortal() {
        return false;
    }

    /**
     * @param manager 画面を載せる ContentView
     * @return このダイアログの最初の画面
     */
    public ViewController create(ContentView manager) {
        return new LiveCreateViewController(manager);
    }

    public final ViewController createLiveResumeViewController(ContentView manager, List<ProgramInfo> programs,
                                                               UserInfo userInfo) {
        return new LiveChannelController(manager, programs, userInfo);
    }

    public final ViewController createProgramListViewController(ContentView manager) {
        return new ProgramListController(manager);
    }

    public final void setOnCloseViewListener(OnCloseViewListener listener) {
        this.onCloseViewListener = listener;
    }

    /**
     * 積んだ画面を捨て、最初の画面だけにします。
     */
    public final void reset() {
        // Pops from the top so each panel gets onDestroy. Unlike remove, emptying the stack here
        // does not call the close listener.
        while (!controllers.isEmpty()) {
            detach(controllers.get(controllers.size() - 1));
        }
        // The new first screen is added without hiding anything or calling onShown, unlike push.
        controllers.add(create(this));
        addView(controllers.get(0), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @return 一番上の画面のパネル。パネルでなければ null
     */
    public final BasePanelView getCurrentShowingView() {
        View view = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).getCurrentView();
        return view instanceof BasePanelView ? (BasePanelView) view : null;
    }

    /**
     * ダイアログに閉じるよう頼みます。
     */
    public final void close() {
        if (onCloseViewListener != null) {
            onCloseViewListener.onClose();
        }
    }

    /**
     * 戻るキーはまず一番上の画面のパネルに渡し、パネルが処理しなければ一番上の画面を閉じます。
     */
    final void back() {
        BasePanelView panel = getCurrentShowingView();
        // The top screen closes only when the stack is not empty and the panel does not consume
        // the press. A null panel, or one that is not a LifecycleListener, never consumes it.
        if (!controllers.isEmpty()
                && !(panel instanceof LifecycleListener && ((LifecycleListener) panel).onBackPressed())) {
            // ViewController.close calls remove by default, which closes the dialog when this was
            // the last screen.
            controllers.get(controllers.size() - 1).close();
        }
    }

    final void push(ViewController controller) {
        if (!controllers.isEmpty()) {
            controllers.get(controllers.size() - 1).setVisibility(GONE);
        }
        controllers.add(controller);
        addView(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Shown at once, without an animation: the panel hears of the start and the end of its
        // showing together, as the dialog's show animation would tell it.
        BasePanelView panel = getCurrentShowingView();
        if (panel != null) {
            panel.onShown();
            panel.onHidden();
        }
    }

    final void replace(ViewController current, ViewController next) {
        // Using detach instead of remove means a stack emptied mid-replace does not close the
        // dialog, and the screen beneath stays hidden.
        detach(current);
        push(next);
    }

    /**
     * 画面を外します。下の画面を見せ、一枚も残らなければダイアログを閉じます。
     */
    final void remove(ViewController controller) {
        // Does nothing for a controller that is already gone, so closing the same screen twice has
        // no further effect.
        if (!controllers.contains(controller)) {
            return;
        }
        detach(controller);
        if (controllers.isEmpty()) {
            close();
        } else {
            // The new top was hidden by push and is shown again here.
            controllers.get(controllers.size() - 1).setVisibility(VISIBLE);
        }
    }

    final boolean contains(ViewController controller) {
        return controllers.contains(controller);
    }

    /**
     * Leaves the list first, so contains and isClosed already report the controller as closed
     * while its panel's onDestroy runs.
     */
    private void detach(ViewController controller) {
        controllers.remove(controller);
        if (controller.getCurrentView() instanceof BasePanelView) {
            ((BasePanelView) controller.getCurrentView()).onDestroy();
        }
        removeView(controller);
    }
}
