/*
 * Each Tick calls the callback and then posts itself again after INTERVAL_MILLIS, so the loop
 * keeps running until stop removes the pending tick.
 */
package jp.solveren.android.sdk.ui.refresh;

import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 画面を一定の間隔で更新させます。start の直後に一度、その後は間隔ごとに呼びます。
 */
public final class Refresher {

    /**
     * 更新を受け取ります。Handler のスレッドで呼ばれます。
     */
    public interface Callback {
        void onRefresh();
    }

    /**
     * One minute: 60 * 1000 = 60000 ms.
     */
    static final long INTERVAL_MILLIS = 60 * 1000L;

    private final Handler handler;

    private final Tick tick;

    public Refresher(Activity activity, LiveSession session, Handler handler, Callback callback) {
        this.handler = handler;
        this.tick = new Tick(this, callback);
    }

    public void start() {
        // Removing any pending tick first means a second start restarts the loop instead of
        // running two loops in parallel.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private static final class Tick implements Runnable {
        private final Refresher owner;
        private final Callback callback;

        Tick(Refresher owner, Callback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onRefresh();
            // The next tick is posted only after the callback returns, so ticks never overlap.
            owner.handler.postDelayed(this, INTERVAL_MILLIS);
        }
    }
}
