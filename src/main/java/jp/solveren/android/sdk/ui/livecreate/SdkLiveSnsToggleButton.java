/*
 * Toggle button whose active state is simply its checked state; isActive adds no other condition.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Twitter に共有するかを切り替えるボタンです。オンは連携済みで共有することを表します。
 */
public final class SdkLiveSnsToggleButton extends SdkToggleButton {

    public SdkLiveSnsToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return オンなら true
     */
    public boolean isActive() {
        return isChecked();
    }
}
