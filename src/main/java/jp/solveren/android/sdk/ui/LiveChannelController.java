/*
 * Hosts a LiveChannelView and reacts to its events. Publishing runs a chain: onPublish shows
 * loading, builds StreamSettings and runs CommentSendTask; PublishResultListener starts
 * LiveEntryLauncher on success; ChannelEntryListener handles the entry results and hides loading
 * on errors. Clicking the account opens a ProgramListController on top.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.core.model.stream.StreamSettings;
import jp.solveren.android.sdk.publish.CommentSendTask;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.livecreate.LiveChannelView;

@SuppressLint("ViewConstructor")
public final class LiveChannelController extends ViewController implements LiveChannelView.LiveChannelViewListener {

    final LiveChannelView liveChannelView;

    public LiveChannelController(ContentView view,
            List<ProgramInfo> channelList, UserInfo userInfo) {
        super(view);
        Activity activity = getActivity();
        LiveSession sdkContext = getSdkContext();
        getAppHandler();
        liveChannelView = new LiveChannelView(activity, sdkContext, channelList, userInfo);
        // Registers this controller so the view's publish and account events arrive at onPublish
        // and onAccountClick.
        liveChannelView.setSdkLiveChannelViewListener(LiveChannelController.this);
        addView(liveChannelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void onPublish(final ProgramInfo program) {
        // The indicator stays up through the send and entry steps until an error callback hides
        // it.
        liveChannelView.showLoading();

        // 撮影モードを決定する。
        NicoNico nicoNico = NicoNico.getInstance();
        StreamSettings.CaptureMode captureMode;
        // Seekable and recordable together give BOTH, seekable alone gives CAMERA_ONLY, recordable
        // alone gives MIC_ONLY, and neither gives OFF.
        if (nicoNico.isSeekable() && nicoNico.isRecordable()) {
            captureMode = StreamSettings.CaptureMode.BOTH;
        } else {
            if (nicoNico.isSeekable()) {
                captureMode = StreamSettings.CaptureMode.CAMERA_ONLY;
            } else if (nicoNico.isRecordable()) {
                captureMode = StreamSettings.CaptureMode.MIC_ONLY;
            } else {
                captureMode = StreamSettings.CaptureMode.OFF;
            }
        }
        StreamSettings.Layout layout = isPortal() ? StreamSettings.Layout.PORTAL : StreamSettings.Layout.DEFAULT;
        // Only the PREMIUM account type sets the premium flag; every other type streams as
        // non-premium.
        boolean isPremium = getSdkContext().getSettings().getUserInfo().getAccountType() == UserAccountType.PREMIUM;
        // Front-camera mirroring is always on for streams started here.
        boolean frontCameraMirrored = true;
        StreamSettings settings = new StreamSettings(captureMode, layout, isPremium,
                frontCameraMirrored);

        CommentSendTask commentSendTask = new CommentSendTask(getActivity(), getSdkContext(),
                settings, getAppHandler());
        // The listener keeps the chosen program so that a successful send can start entry with its
        // live id.
        commentSendTask.setListener(new PublishResultListener(this, program));
        commentSendTask.execute();
    }

    @Override
    public final void onAccountClick() {
        pushViewController(new ProgramListController(getViewControllerManager()));
    }

    @Override
    public final View getCurrentView() {
        return liveChannelView;
    }

}
