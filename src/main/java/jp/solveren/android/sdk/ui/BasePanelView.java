/*
 * Abstract base for content panels. Subclasses implement the lifecycle callbacks, and the panel
 * keeps the set of action-bar header buttons that are enabled, which callers query with
 * hasHeaderButton.
 */
package jp.solveren.android.sdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.EnumSet;

/**
 * コンテンツを表現するためのViewの抽象クラス。
 * 
 */
public abstract class BasePanelView extends FrameLayout {

    /**
     * Starts empty, so every button is disabled until setHeaderButtonEnabled adds it; enabling or
     * disabling twice has no further effect.
     */
    private EnumSet<HeaderButton> headerButtons = EnumSet.noneOf(HeaderButton.class);

    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public BasePanelView(Context context) {
        super(context);
    }

    /**
     * このViewが表示された際に呼ばれます。
     */
    public abstract void onShown();

    /**
     * ContentAnimationListener calls it when the dialog's show animation ends, after onShown ran
     * at the animation's start.
     */
    public abstract void onHidden();

    public abstract void onRefresh();

    public abstract void onDestroy();

    /**
     * 指定のアクションをアクションバーで無効にします。
     * 
     * @param button アクション
     */
    public void setHeaderButtonDisabled(HeaderButton button) {
        if (headerButtons.contains(button)) {
            headerButtons.remove(button);
        }
    }

    /**
     * 指定のアクションをアクションバーで有効にします。
     * 
     * @param button アクション
     */
    public void setHeaderButtonEnabled(HeaderButton button) {
        if (!headerButtons.contains(button)) {
            headerButtons.add(button);
        }
    }

    /**
     * 指定のアクションがアクションバーで有効になっているかどうかを取得します。
     * 
     * @param button アクション
     * @return 有効であればtrue
     */
    public final boolean hasHeaderButton(HeaderButton button) {
        return headerButtons.contains(button);
    }

    /**
     * アクションバーに表示されるアクションの種別。
     * 
     */
    public enum HeaderButton {

        HOME_AS_UP,

        REFRESH
    }
}
