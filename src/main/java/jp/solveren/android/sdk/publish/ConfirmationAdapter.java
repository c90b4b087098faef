/*
 * Mute callback that LiveMenuBridge.onSpeakerToggled hands to setMuted. When done, it refreshes
 * session state if not capturing.
 */
package jp.solveren.android.sdk.publish;

final class ConfirmationAdapter implements NicoNico.MuteCallback {

    final LiveMenuBridge bridge;

    ConfirmationAdapter(final LiveMenuBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onDone() {
        if (!bridge.presenter.isCapturing()) {
            PublishSession.refreshState(bridge.presenter);
        }
        // Runs in both branches, undoing the hide that onSpeakerToggled did before setMuted.
        bridge.liveMenu.setVisible(true);
    }
}
