package jp.solveren.android.sdk.ui.livemenu;

/**
 * Choosing the settings item turns the menu view's camera back on.
 */
final class SettingCallback implements LiveMenu.ItemCallback {

    final LiveMenuHolder owner;

    SettingCallback(LiveMenuHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.menu.view.setCameraEnabled(true);

    }
}
