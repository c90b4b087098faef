/*
 * Panel for starting a broadcast on a channel. It shows the user's nickname, a channel selector,
 * details of the selected program, camera and mic toggles, and a publish button. Choosing a
 * channel refreshes the detail text. Publishing asks for confirmation, stores the camera and mic
 * choices in the session settings, and hands the selected program to the listener. A busy flag
 * driven by the panel lifecycle, together with the session state, decides through canHandleClick
 * whether button taps count.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.util.DateUtil;
import jp.solveren.android.sdk.ui.BasePanelView;
import jp.solveren.android.sdk.ui.ClickListenerBase;

@SuppressLint("ViewConstructor")
public final class LiveChannelView extends BasePanelView
        implements ClickListenerBase.ClickHandlerListener {

    /**
     * Shared with the publish listeners, which read the settings and dialog context through it.
     */
    final LiveSession repository;

    /**
     * Read by PublishConfirmListener for the camera and mic choices at publish time.
     */
    final SdkLiveCameraMicSelectorView cameraMicSelector;

    /**
     * Pattern loaded from string resources and used for both the start and end times.
     */
    private final String dateFormat;

    private final TextView titleView;

    private final TextView descriptionView;

    private final TextView startTimeView;

    private final TextView endTimeView;

    private final View loadingView;

    /**
     * True from shown or refresh until hidden or destroyed, and while it is true, taps on the
     * account and publish buttons are dropped. The end of the show (onHidden) clears it.
     */
    private boolean busy;

    /**
     * Null until setSdkLiveChannelViewListener is called. The account and publish paths skip the
     * callback while it is null.
     */
    LiveChannelViewListener listener;

    /**
     * programs must hold at least one entry, because the first one is shown at once and an empty
     * list throws IndexOutOfBoundsException.
     */
    public LiveChannelView(Activity activity, LiveSession repository, List<ProgramInfo> programs,
            UserInfo user) {
        super(activity);
        this.setHeaderButtonEnabled(HeaderButton.HOME_AS_UP);
        // The inflate must come before any findViewById, since every lookup below searches the
        // inflated layout.
        inflate(activity, R.layout.niconico_sdk_prefix_livechannelview, this);

        this.repository = repository;

        this.dateFormat = this.getContext().getString(
                R.string.niconico_sdk_prefix_livechannelview_date_format);

        this.loadingView = this.findViewById(R.id.niconico_sdk_prefix_loadingview);

        // The view is passed twice: as the owner whose listener is called, and as the
        // ClickHandlerListener whose canHandleClick gates taps.
        this.findViewById(R.id.niconico_sdk_prefix_live_menu_account).setOnClickListener(
                new AccountClickListener(this, this));
        ((TextView)this.findViewById(R.id.niconico_sdk_prefix_live_menu_account_name)).setText(
                user.getNickname());

        this.titleView = (TextView)this.findViewById(R.id.niconico_sdk_prefix_livechannelview_title);
        this.descriptionView = (TextView)this.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_description);
        this.startTimeView = (TextView)this.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_start_time);
        this.endTimeView = (TextView)this.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_end_time);

        // The selector holds the same ProgramInfo list, which is why the click and publish
        // listeners cast its items back to ProgramInfo.
        SdkLiveChannelSelectorView channelSelector = (SdkLiveChannelSelectorView)this.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_channel_selector);
        channelSelector.setItems(programs);
        channelSelector.setOnItemClickListener(new ChannelSelectedListener(this));

        this.cameraMicSelector = (SdkLiveCameraMicSelectorView)this.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_camera_mic_selector);
        // Binding gives the camera and mic toggles the activity for permission requests and the
        // session for their dialogs.
        this.cameraMicSelector.bind(activity, repository);

        Button publishButton = (Button)this.findViewById(
                R.id.niconico_sdk_prefix_livechannelview_start_live_channel);
        // The selector's current item is read only when the dialog is confirmed, not at the moment
        // of the tap.
        publishButton.setOnClickListener(new PublishClickListener(this, this, channelSelector));

        this.setInformationView(programs.get(0));
    }

    /**
     * Replaces all four texts. It is called at construction with the first program and again on
     * each selector pick.
     */
    final void setInformationView(ProgramInfo program) {
        this.titleView.setText(program.getTitle());
        this.descriptionView.setText(program.getDescription());
        this.startTimeView.setText(DateUtil.format(this.dateFormat, program.getStartTime().getTime()));
        this.endTimeView.setText(DateUtil.format(this.dateFormat, program.getEndTime().getTime()));
    }

    @Override
    public final void onShown() {
        this.busy = true;
    }

    @Override
    public final void onHidden() {
        this.busy = false;
    }

    @Override
    public final void onRefresh() {
        this.busy = true;
    }

    @Override
    public final void onDestroy() {
        this.busy = false;
    }

    @Override
    public final boolean canHandleClick() {
        // Taps count only when the panel is not busy and the session is not processing; the back
        // key does not ask.
        return !this.busy && !this.repository.getState().isProcessing();
    }

    /**
     * Only the loading overlay is toggled here; the busy flag is not changed.
     */
    public final void showLoading() {
        this.loadingView.setVisibility(VISIBLE);
    }

    public final void hideLoading() {
        this.loadingView.setVisibility(GONE);
    }

    public final void setSdkLiveChannelViewListener(LiveChannelViewListener listener) {
        this.listener = listener;
    }

    public interface LiveChannelViewListener {

        void onPublish(ProgramInfo info);

        void onAccountClick();

    }

}
