/*
 * Receives live menu events and turns each into calls on the owning PublishSession, its listeners,
 * or the menu itself. Most handlers delegate in a single call. The quality, speed, speaker-volume,
 * camera and speaker-toggle handlers take several steps. Show and hide events go to the session's
 * viewListener. The showing and hiding events also carry an area computed from the menu's current
 * view.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

final class LiveMenuBridge implements LiveMenu.LiveMenuListener {

    final PublishSession presenter;

    final LiveMenu liveMenu;

    LiveMenuBridge(final PublishSession presenter, final LiveMenu liveMenu) {
        this.presenter = presenter;
        this.liveMenu = liveMenu;
    }

    @Override
    public void onMicOn() {
        presenter.clearCache();
    }

    @Override
    public void onMicGainChanged(final float volume) {
        presenter.setVolume(volume);
    }

    @Override
    public void onSubtitleChanged(final String subtitle) {
        // Calls the session listener directly, not through a handler task, so the listener must be
        // set when the menu reports a subtitle.
        presenter.listener.onSubtitle(subtitle);
    }

    @Override
    public void onQualityChanged(NicoNico.PublishQuality quality) {
        // Reconnect when the session was not capturable before the quality change
        boolean recreate = !presenter.liveSession.isPublishing();
        presenter.setQuality(quality);
        if (recreate) {
            // The menu shows RECONNECTING before isTimeshift is invoked.
            presenter.liveMenu.setConnectionState(LiveMenu.ConnectionState.RECONNECTING);
            presenter.isTimeshift();
        }
    }

    @Override
    public void onCameraOn(final LiveMenu.ItemCallback callback) {
        // A new adapter is made on each call and registered with the session, which later runs the
        // item callback through it.
        final NicoNico.CompletionListener listener = new CompletionAdapter(this, callback);
        presenter.addCompletionListener(listener);
    }

    @Override
    public void onPublishStart() {
        presenter.isVideoEnabled();
    }

    @Override
    public void onSpeedChanged(final float speed) {
        presenter.setSpeed(speed);
        // A fixed subtitle is applied after the speed changes; onSpeakerVolumeChanged sets the
        // same string.
        presenter.setSubtitle("\u30cb\u30b3\u30ca\u30de");
    }

    @Override
    public void onCommentSubmitted(final String comment) {
        // The submitted comment text is passed to the session listener's onTitleChanged, called
        // directly on this thread.
        presenter.listener.onTitleChanged(comment);
    }

    @Override
    public void onCameraOff(final LiveMenu.ItemCallback callback) {
        final NicoNico.CompletionListener listener = new FailureAdapter(this, callback);
        // A new FailureAdapter wrapping this callback is passed to removeCompletionListener.
        presenter.removeCompletionListener(listener);
    }

    @Override
    public void onPublishPause() {
        presenter.isBuffering();
    }

    @Override
    public void onSpeakerVolumeChanged(float scale) {
        presenter.setScale(scale);
        // The scale is applied first, then the same fixed subtitle as in onSpeedChanged.
        presenter.setSubtitle("\u30cb\u30b3\u30ca\u30de");
    }

    @Override
    public void onCommentsToggled() {
        presenter.isCommentsEnabled();
    }

    @Override
    public void onMicOff() {
        presenter.flush();
    }

    @Override
    public void onCommentsShow() {
        presenter.saveState();
    }

    @Override
    public void onCommentsHide() {
        presenter.restoreState();
    }

    @Override
    public void onSpeakerToggled() {
        // The reader is switched on or off; the menu is hidden here and shown again by
        // ConfirmationAdapter.onDone once that completes.
        liveMenu.setVisible(false);
        // setMuted gets the negation of isCapturing as read now; ConfirmationAdapter reads
        // isCapturing again when it is done.
        presenter.setMuted(!presenter.isCapturing(), new ConfirmationAdapter(this));
    }

    @Override
    public void onSettingsReset() {
        presenter.setAudioEnabled(false);
    }

    @Override
    public void onMenuShowing() {
        // Item info is built from the menu's current view on each call.
        presenter.viewListener.onViewSizeChanged(PublishSession.getBottomRightArea(presenter, presenter.liveMenu.getView()));
    }

    @Override
    public void onMenuHiding() {
        // Same area computation as onMenuShowing, reported through onLayoutChanged instead of
        // onViewSizeChanged.
        presenter.viewListener.onLayoutChanged(PublishSession.getBottomRightArea(presenter, presenter.liveMenu.getView()));
    }

    @Override
    public void onMenuShow() {
        presenter.viewListener.onAttached();
    }

    @Override
    public void onMenuHide() {
        presenter.viewListener.onDetached();
    }
}
