package jp.solveren.android.sdk.ui.livemenu;

/**
 * Once the camera has switched on, the menu's camera toggle can be pressed again.
 */
final class CameraOnCallback implements LiveMenu.ItemCallback {

    final LiveMenuHolder owner;

    CameraOnCallback(LiveMenuHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.menu.view.setCameraEnabled(true);
    }
}
