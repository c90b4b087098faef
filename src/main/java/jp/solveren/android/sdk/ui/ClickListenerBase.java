/*
 * A base click listener whose final onClick asks the gate on every click, so subclasses put their
 * work in handleClick and cannot skip the gate.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;

/**
 * 画面がタップを受け付けるときだけ処理をするクリックリスナーです。読み込み中やアニメーション中の
 * タップを捨てます。
 */
public abstract class ClickListenerBase implements View.OnClickListener {

    /**
     * タップを受け付けるかを答えます。
     */
    public interface ClickHandlerListener {
        boolean canHandleClick();
    }

    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private final ClickHandlerListener listener;

    protected ClickListenerBase(ClickHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (listener.canHandleClick()) {
            handleClick(view);
        }
    }

    protected abstract void handleClick(View view);
}
