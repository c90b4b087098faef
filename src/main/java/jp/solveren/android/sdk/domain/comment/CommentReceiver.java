/*
 * Bridges incoming comments to a CommentManager and the RenderEngine. create keeps a single static
 * instance, releasing the previous one first. The constructor builds the manager at surface pixel
 * size and registers it as the engine's frame source and timestamped handler. Each accepted
 * comment is re-stamped with the current playback position, so it shows when it arrives rather
 * than at its own vpos. Player rectangles are always recorded but applied only while the viewport
 * is unlocked, and release detaches everything and clears the instance.
 */
package jp.solveren.android.sdk.domain.comment;

import android.graphics.Rect;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.render.RenderEngine;
import jp.solveren.android.sdk.util.ExpiryChecker;

/**
 * 受信したコメントを {@link CommentManager} に渡し、コメント描画の状態を管理するクラス。
 */
public class CommentReceiver implements CommentReceiverListener {

    private static final String logTag = CommentReceiver.class.getSimpleName();
    private static final CommentGenerator sampleGenerator = new RandomCommentGenerator();

    private static CommentReceiverListener instance;
    final CommentSink comments;
    private final boolean sampleEnabled;
    /**
     * -1 means no last time has been set; onCommentReceived passes that fact to ExpiryChecker as a
     * separate argument.
     */
    private long lastTime = -1;
    /**
     * Last rectangle given to setPlayerRect, kept so applyPlayerRect can apply it later; empty
     * until then.
     */
    private Rect rect = new Rect();

    private CommentReceiver(int width, int height, boolean sampleEnabled, final ReceiverCallback listener) {
        // Float ratios convert view dimensions to surface pixels, e.g. surface width 1280 over
        // view width 1920 turns a 1920-wide view into a 1280-wide manager.
        float widthRatio = (float) RenderEngine.getSurfaceWidth() / RenderEngine.getViewWidth();
        float heightRatio = (float) RenderEngine.getSurfaceHeight() / RenderEngine.getViewHeight();
        comments = new CommentManager((int) (widthRatio * width), (int) (heightRatio * height));
        RenderEngine.initialize();
        RenderEngine.setViewport(0, 0, width, height);
        RenderEngine.setFrameSource(comments);
        RenderEngine.setTimestampedHandler(comments);
        // Engine resets clear this receiver's comments before the caller's callback runs.
        RenderEngine.setResetListener(new ReceiverCallbackAdapter(this, listener));
        RenderEngine.setReceiver(this);
        this.sampleEnabled = sampleEnabled;
    }

    /**
     * {@link CommentReceiverListener} を生成しそのリスナーに {@link ReceiverCallback} を設定し返す.
     * 既存のインスタンスがある場合はそれを解放してから生成する.
     *
     * @param sampleEnabled サンプルコメントをランダムに表示する場合は <code>true</code>.
     * @param listener {@link ReceiverCallback} を実装したクラス.
     * @return コールバックを設定したリスナーインターフェース.
     */
    public static CommentReceiverListener create(boolean sampleEnabled, final ReceiverCallback listener) {
        int width = RenderEngine.getViewWidth();
        int height = RenderEngine.getViewHeight();
        if (instance == null) {
            instance = new CommentReceiver(width, height, sampleEnabled, listener);
        } else {
            // release must run before the new receiver is made. It stops and shuts down
            // RenderEngine, clears its frame source and nulls instance, which would undo the new
            // receiver's setup.
            instance.release();
            instance = new CommentReceiver(width, height, sampleEnabled, listener);
        }
        return instance;
    }

    /**
     * コメントリスナーのインスタンスを返す.
     *
     * @return コメントリスナーのインスタンス.
     */
    public static CommentReceiverListener getInstance() {
        return instance;
    }

    private void clearComments() {
        // The engine is stopped before the manager is cleared, so clearIfStopped and
        // clearIfRunning both leave it stopped.
        RenderEngine.stop();
        comments.clear();
    }

    private int getVpos() {
        // Integer division drops the last digit, e.g. baseTime 12345 gives vpos 1234.
        return (int) (comments.getBaseTime() / 10);
    }

    /**
     * このレシーバーが接続されたことを通知する.
     */
    @Override
    public final void onConnected() {
        Logger.i(logTag, "receiver connected");
    }

    /**
     * コメントが表示されるプレイヤーの領域を設定する.
     * @param x 横方向のオフセット.
     * @param y 縦方向のオフセット.
     * @param screenWidth プレイヤーの横幅.
     * @param screenHeight プレイヤーの縦幅.
     */
    @Override
    public final void setPlayerRect(int x, int y, int screenWidth, int screenHeight) {
        rect = new Rect(x, y, x + screenWidth, y + screenHeight);
        if (RenderEngine.isViewportLocked()) {
            return;
        }
        RenderEngine.setViewport(x, y, screenWidth, screenHeight);
        // Multiplying before dividing keeps precision in integer math, e.g. 640 * 1280 / 1920 =
        // 426.
        int scaledScreenWidth = screenWidth * RenderEngine.getSurfaceWidth() / RenderEngine.getViewWidth();
        int scaledScreenHeight = screenHeight * RenderEngine.getSurfaceHeight() / RenderEngine.getViewHeight();
        comments.resize(scaledScreenWidth, scaledScreenHeight);
    }

    /**
     * コメントの基準時刻を設定する.
     * @param time 基準時刻.
     */
    @Override
    public final void setBaseTime(long time) {
        comments.setBaseTime(time);
    }

    /**
     * サーバーからコマンドを受信したことを通知する.
     *
     * @param info 受信したコマンドとコメント.
     */
    @Override
    public final void onMessageReceived(ChatInfo info) {
        Logger.i(logTag, "receiver received command=" + info.getComment().getText());
    }

    /**
     * スレッドの取得結果がエラーだった場合に通知する.
     *
     * @param result 失敗の理由が格納された {@link ThreadResultCode} 列挙型の値.
     */
    @Override
    public final void onNoticeReceived(ThreadResultCode result) {
        Logger.w(logTag, "receiver thread result error" + result.name());
    }

    /**
     * サーバーから取得したコメントを受け取り、表示対象であれば描画キューに追加する.
     *
     * @param comment 取得したコメント.
     */
    @Override
    public final void onCommentReceived(Comment comment) {
        Logger.i(logTag, "receiver received comment=" + comment.getText());
        // Comments are dropped while the engine is suspended or when ExpiryChecker rejects them;
        // the third argument stays false until setLastTime stores a time.
        if (RenderEngine.isSuspended() || !ExpiryChecker.isFresh(comment, lastTime, lastTime != -1L)) {
            return;
        }
        // The wrapper replaces the vpos with the current position. At baseTime 12345 the vpos
        // becomes 1234, and because 12340 - 2000 is below 12345 the next frame posts it. It turns
        // stale once baseTime passes 16340.
        comments.addComment(new IndexedComment(comment, getVpos()));
    }

    /**
     * 接続エラーを通知する.
     *
     * @param retry 現在リトライ中の場合は <code>true</code>.
     */
    @Override
    public final void onStateChanged(boolean retry) {
        Logger.e(logTag, "receiver connection error retrying=" + retry);
    }

    @Override
    public final void onReconnected() {
        Logger.i(logTag, "receiver re-connected");
    }

    @Override
    public final void setLastTime(long time) {
        lastTime = time;
    }

    /**
     * 放送者のコメントを受信したことを通知する.
     *
     * @param comment 受信したコメント.
     */
    @Override
    public final void onCommentRemoved(Comment comment) {
        Logger.i(logTag, "receiver received broadcaster comment=" + comment.getText());
    }

    /**
     * コメントの表示/非表示を設定する.
     * @param displayed コメントの表示/非表示.
     */
    @Override
    public final void setCommentsVisible(boolean displayed) {
        RenderEngine.setCommentsVisible(displayed);
    }

    /**
     * コメントの表示領域を取得する.
     *
     * @return コメントの表示領域のオフセットとサイズ.
     */
    @Override
    public final Rect getCommentRect() {
        return RenderEngine.getDisplayRect();
    }

    /**
     * すべてのコメント描画動作を終了する.
     */
    @Override
    public final void release() {
        if (RenderEngine.isRunning()) {
            RenderEngine.stop();
        }
        RenderEngine.setFrameSource(null);
        RenderEngine.setTimestampedHandler(null);
        RenderEngine.shutdown();
        // After this, getInstance returns null until create is called again.
        instance = null;
    }

    /**
     * 描画が動作していない場合に表示コメントをクリアする.
     */
    @Override
    public final void clearIfStopped() {
        if (!RenderEngine.isRunning()) {
            clearComments();
        }
    }

    /**
     * 描画が動作している場合に表示コメントをクリアする.
     */
    @Override
    public final void clearIfRunning() {
        if (!RenderEngine.isRunning()) {
            return;
        }
        clearComments();
    }

    /**
     * ランダムで生成するコメントを表示する.
     */
    @Override
    public final void postSampleComment() {
        // When enabled, about one call in ten produces a comment, since Math.random() is below 0.1
        // with probability 0.1.
        if (!sampleEnabled || Math.random() >= 0.1d) {
            return;
        }
        // Sample comments pass through onCommentReceived, so the suspension and expiry filters
        // apply to them too.
        onCommentReceived(sampleGenerator.generate(getVpos()));
    }

    @Override
    public final void applyPlayerRect() {
        // Re-applies the stored rect with the same scaling as setPlayerRect; a locked viewport
        // leaves everything unchanged.
        if (RenderEngine.isViewportLocked()) {
            return;
        }
        RenderEngine.setViewport(rect.left, rect.top, rect.width(), rect.height());
        int scaledScreenWidth = rect.width() * RenderEngine.getSurfaceWidth() / RenderEngine.getViewWidth();
        int scaledScreenHeight = rect.height() * RenderEngine.getSurfaceHeight() / RenderEngine.getViewHeight();
        comments.resize(scaledScreenWidth, scaledScreenHeight);
    }

}
