package jp.solveren.android.sdk.ui.livemenu;

/**
 * Once the camera has switched off, the menu's camera toggle can be pressed again.
 */
final class CameraOffCallback implements LiveMenu.ItemCallback {

    final LiveMenuHolder owner;

    CameraOffCallback(LiveMenuHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.menu.view.setCameraEnabled(true);

    }
}
