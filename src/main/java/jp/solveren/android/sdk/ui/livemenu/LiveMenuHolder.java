/*
 * Relays each control event from a live-menu view to menu.callback, reading the view's toggles to
 * pick the on or off callback for camera, mic and comments. Camera switching disables the camera
 * button and hands over a CameraOnCallback or CameraOffCallback holding this holder, so finishing
 * the switch is left to those objects. The comment list and settings page are posted to
 * menu.handler rather than opened inside the listener call.
 */
package jp.solveren.android.sdk.ui.livemenu;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

/**
 * ビューの操作をライブメニューのコールバックに渡します。シークバーの位置は 0 から 1 の値に、
 * 画質の位置は画質に直します。
 */
final class LiveMenuHolder implements LiveMenuView.LiveMenuListener {

    final LiveMenu menu;

    LiveMenuHolder(LiveMenu menu) {
        this.menu = menu;
    }

    @Override
    public void close() {
        menu.hide();
    }

    @Override
    public void startPublishing() {
        menu.callback.onPublishStart();
    }

    @Override
    public void stopPublishing() {
        menu.callback.onPublishPause();
    }

    /**
     * 切り替えが終わるまでカメラのボタンは押せません。
     */
    @Override
    public void toggleCamera() {
        // Nothing in this class enables the button again; that is left to the callback object
        // passed below.
        menu.view.setCameraEnabled(false);
        // The checked state sets the direction: checked asks for the camera on, unchecked for off.
        if (menu.view.cameraToggle.isChecked()) {
            menu.callback.onCameraOn(new CameraOnCallback(this));
        } else {
            menu.callback.onCameraOff(new CameraOffCallback(this));
        }
    }

    @Override
    public void toggleMic() {
        if (menu.view.micToggle.isChecked()) {
            menu.callback.onMicOn();
        } else {
            menu.callback.onMicOff();
        }
    }

    @Override
    public void toggleComments() {
        if (menu.view.commentToggle.isChecked()) {
            menu.callback.onCommentsShow();
        } else {
            menu.callback.onCommentsHide();
        }
    }

    @Override
    public void openCommentList() {
        // Posting to menu.handler runs the page after the current event handling has returned, on
        // the handler's thread.
        menu.handler.post(new ShowCommentListRunnable(menu));
    }

    @Override
    public void openSettings() {
        menu.handler.post(new ShowSettingRunnable(menu));
    }

    @Override
    public void openProgramUrl(String programUrl) {
    }

    @Override
    public void copyProgramId(String programId) {
    }

    @Override
    public void outsideAreaTapped() {
        menu.hide();
    }

    @Override
    public void toggleSpeaker() {
        menu.callback.onSpeakerToggled();
    }

    /**
     * 指が離れて切り替わるまで、状態の更新でスイッチを動かしません。
     */
    @Override
    public void speakerSwitchTouched() {
        // SpeakerCheckedChangeListener clears this flag on the next checked change and only then
        // calls toggleSpeaker, so a change not preceded by a touch reaches no callback.
        menu.view.speakerUpdateBlocked = true;
    }

    @Override
    public void toggleBitrate() {
    }

    @Override
    public void setMicGain(int micGain) {
        // LiveMenu.toValue turns the seek bar's integer position into the callback's value; speed
        // and volume below use the same conversion.
        menu.callback.onMicGainChanged(LiveMenu.toValue(micGain));
    }

    @Override
    public void setSpeakerSpeed(int speakerSpeed) {
        menu.callback.onSpeedChanged(LiveMenu.toValue(speakerSpeed));
    }

    @Override
    public void setSpeakerVolume(int speakerVolume) {
        menu.callback.onSpeakerVolumeChanged(LiveMenu.toValue(speakerVolume));
    }

    @Override
    public void setPublishBitrate(int publishBitrate) {
        // The seek bar position is used directly as the quality index.
        menu.callback.onQualityChanged(NicoNico.PublishQuality.fromIndex(publishBitrate));
    }

    /**
     * 設定を戻すかを確かめます。
     */
    void showResetDialog() {
        // The cancel button has no click listener of its own; the reset itself goes through
        // ResetDialogClickListener, which is given this holder.
        DialogBuilder.create(menu.activity, menu.session, R.string.niconico_sdk_prefix_livemenuview_reset_confirm,
                new ResetDialogClickListener(this)).setNegativeButton(android.R.string.cancel, null).show();
    }
}
