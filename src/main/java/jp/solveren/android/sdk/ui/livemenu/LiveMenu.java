/*
 * Shows the broadcast menu as a full-window, focusable PopupWindow over the activity, built on the
 * first start and reused afterwards. start fades it in and hide fades it out. clearAnimating then
 * dismisses the popup, and the animating flag makes the overridden dismiss either start a hide or,
 * mid-fade, wait for the animation to end. A connection state set before the view exists is kept
 * and applied when start creates it, while refresh, update and setVisible do nothing until then.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.publish.NicoNico;

/**
 * 配信中にゲームの上に出すライブメニューです。PopupWindow に LiveMenuView を載せ、操作を
 * {@link LiveMenuListener} に渡します。ビューは初めて表示するとき（{@link #start()}）に作ります。
 * コメント一覧はそのときの配信のコメントに結びつくためです。
 */
public final class LiveMenu {

    /**
     * 配信の接続状態です。
     */
    public enum ConnectionState {
        ON_AIR,
        OFF_AIR,
        RECONNECTING
    }

    /**
     * 配信側の処理が終わったときに呼ばれます。
     */
    public interface ItemCallback {
        void execute();
    }

    /**
     * メニューの操作と表示の移り変わりを配信側に伝えます。0 から 1 の値はシークバーの位置です。
     */
    public interface LiveMenuListener {
        /** マイクをオンにします。 */
        void onMicOn();

        /** マイクの音量です。 */
        void onMicGainChanged(float gain);

        void onSubtitleChanged(String subtitle);

        /** 配信の画質です。 */
        void onQualityChanged(NicoNico.PublishQuality quality);

        /** カメラをオンにし、終わったら callback を呼びます。 */
        void onCameraOn(ItemCallback callback);

        /** 配信を始めます（再開します）。 */
        void onPublishStart();

        /** 読み上げの速さです。 */
        void onSpeedChanged(float speed);

        void onCommentSubmitted(String comment);

        /** カメラをオフにし、終わったら callback を呼びます。 */
        void onCameraOff(ItemCallback callback);

        /** 配信を一時停止します。 */
        void onPublishPause();

        /** 読み上げの音量です。 */
        void onSpeakerVolumeChanged(float volume);

        void onCommentsToggled();

        /** マイクをオフにします。 */
        void onMicOff();

        /** コメントを画面に出します。 */
        void onCommentsShow();

        /** コメントを画面から消します。 */
        void onCommentsHide();

        /** 読み上げを切り替えます。 */
        void onSpeakerToggled();

        /** 設定を初期値に戻します。 */
        void onSettingsReset();

        /** メニューを出し始めました。 */
        void onMenuShowing();

        /** メニューを隠し始めました。 */
        void onMenuHiding();

        /** メニューを出し終えました。 */
        void onMenuShow();

        /** メニューを隠し終えました。 */
        void onMenuHide();
    }

    /**
     * 音量や速さのシークバーの最大値です。レイアウトの android:max と同じです。
     */
    static final int SEEK_BAR_MAX = 100;

    final Activity activity;

    final LiveSession session;

    final Handler handler;

    LiveMenuListener callback;

    /**
     * Null until the first start; helpers such as the camera callbacks reach it through the
     * holder's menu.
     */
    LiveMenuView view;

    private KeyAwareViewAnimator root;

    private PopupWindow popup;

    /**
     * Kept so a state set before the view exists is applied when start creates it.
     */
    private ConnectionState connectionState = ConnectionState.OFF_AIR;

    /**
     * 隠すアニメーションの間だけ立ちます。
     */
    private boolean animating;

    public LiveMenu(Activity activity, LiveSession session, Handler handler) {
        this.activity = activity;
        this.session = session;
        this.handler = handler;
    }

    public void setCallback(LiveMenuListener callback) {
        this.callback = callback;
    }

    /**
     * メニューを出します。出ているときは何もしません。
     */
    public void start() {
        // Built only once; later calls reuse the same view, holder, root and popup.
        if (view == null) {
            LiveMenuHolder holder = new LiveMenuHolder(this);
            view = new LiveMenuView(activity, session);
            view.setListener(holder);
            view.setConnectionState(connectionState);
            view.findViewById(R.id.niconico_sdk_prefix_livemenuview_reset_button).setOnClickListener(
                    new ResetButtonClickListener(holder, view));
            root = new KeyAwareViewAnimator(this, activity);
            root.addView(view);
            // The final true makes the popup focusable so it receives key events, and MATCH_PARENT
            // makes it cover the whole window.
            popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void dismiss() {
                    // The popup's own window dismisses it on the back key before KeyAwareViewAnimator
                    // sees the key: the menu hides as hide() does, and the hide animation's end
                    // dismisses it.
                    if (!animating) {
                        hide();
                    } else if (root.getAnimation().hasEnded()) {
                        super.dismiss();
                    }
                }
            };
            popup.setOnDismissListener(new MenuDismissListener(this));
        }
        // The check keeps repeated start calls from restarting the fade-in while the menu is
        // already up.
        if (!popup.isShowing()) {
            // The program id is refreshed on every show, not only when the view is created.
            view.showProgramId(NicoNico.getInstance().getLiveInfo().getLiveId());
            // NO_GRAVITY with offsets 0,0 places the popup at the window's top-left corner.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            animation.setAnimationListener(new AnimationStateListener(this, true));
            root.startAnimation(animation);
        }
    }

    /**
     * アニメーションで隠し、終わったらポップアップを閉じます。
     */
    void hide() {
        // isShowing is false before start, so hide does nothing then; the flag blocks a second
        // fade-out while one runs.
        if (isShowing() && !animating) {
            animating = true;
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            // fillAfter keeps the menu at zero opacity after the fade ends, so it does not
            // reappear before the popup is dismissed.
            animation.setFillAfter(true);
            animation.setAnimationListener(new MenuAnimationListener(this));
            root.startAnimation(animation);
        }
    }

    /**
     * 隠すアニメーションが終わりました。
     */
    void clearAnimating() {
        // Dismiss runs while animating is still true, so the overridden dismiss takes its
        // animation-ended branch and closes the popup only if the fade-out has ended.
        popup.dismiss();
        animating = false;
    }

    /**
     * 次に出すときはメニューの最初のページから見せます。
     */
    void onDismissed() {
        // Requires start to have created the view.
        view.setMode(LiveMenuView.LiveMenuMode.LIVE_MENU);
    }

    public boolean isShowing() {
        // False before the first start, when no popup exists.
        return popup != null && popup.isShowing();
    }

    public void setConnectionState(ConnectionState state) {
        connectionState = state;
        if (view != null) {
            view.setConnectionState(state);
        }
    }

    /**
     * コメント一覧を描き直します。
     */
    public void refresh() {
        if (view != null) {
            view.refreshComments();
        }
    }

    /**
     * 配信の状態をメニューに映します。値はシークバーの位置に直します。
     */
    public void update(ProgramStatistics statistics, long elapsedTime, boolean paused, boolean camera, boolean mic,
            boolean comments, boolean speaker, float micGain, NicoNico.PublishQuality quality, float speakerSpeed,
            float speakerVolume) {
        if (view != null) {
            // quality is passed as its enum ordinal, so the first constant becomes 0; a null
            // quality throws here.
            view.updateStatus(statistics, elapsedTime, paused, camera, mic, comments, speaker, toProgress(micGain),
                    quality.ordinal(), toProgress(speakerSpeed), toProgress(speakerVolume));
        }
    }

    /**
     * 配信側の確認の間、メニューを見えなくします。
     */
    public void setVisible(boolean visible) {
        if (root != null) {
            // GONE rather than INVISIBLE, so the hidden menu takes no layout space; before start
            // there is no root and nothing changes.
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @return メニューのビュー。出す領域を配信側がゲームに伝えるのに使います
     */
    public View getView() {
        return view;
    }

    static int toProgress(float value) {
        // Example: 0.374f gives round(37.4) = 37 and 0.376f gives 38; values above 1 give progress
        // past SEEK_BAR_MAX.
        return Math.round(value * SEEK_BAR_MAX);
    }

    static float toValue(int progress) {
        // Inverse of toProgress: 37 gives 0.37f, and the float cast keeps the division from
        // truncating to 0.
        return progress / (float) SEEK_BAR_MAX;
    }
}
