/*
 * A Runnable that, each time it runs, switches the owning LiveMenu's view to SETTING mode.
 */
package jp.solveren.android.sdk.ui.livemenu;

final class ShowSettingRunnable implements Runnable {

    final LiveMenu owner;

    ShowSettingRunnable(LiveMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.view.setMode(LiveMenuView.LiveMenuMode.SETTING);
    }
}
