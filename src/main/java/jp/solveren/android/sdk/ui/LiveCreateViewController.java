/*
 * Drives the screen where a user fills in and starts a live broadcast, reacting to callbacks from
 * LiveCreateView and moving between view controllers. A create request first runs CommentSendTask
 * with stream settings derived from NicoNico state. StartLiveCallback then saves the form to the
 * live info store and runs CreateLiveIdTask, whose LiveStartListener hands the new live id to
 * LiveEntryLauncher. A resume request skips creation and enters the given live id through
 * LiveStartCallback. LiveCreateResultListener finishes either at once or after ShareTask posts a
 * tweet, then notifies a LiveViewControllerManager, clears NicoNico state and closes; every nested
 * helper reaches the view, handler and context through a reference back to its controller.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.create.LiveIdRequest;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.core.model.stream.StreamSettings;
import jp.solveren.android.sdk.core.entity.twitter.client.DefaultTwitterClient;
import jp.solveren.android.sdk.core.entity.twitter.client.OAuthRequestToken;
import jp.solveren.android.sdk.core.entity.twitter.client.TwitterClient;
import jp.solveren.android.sdk.core.entity.twitter.client.error.TwitterApiException;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.task.TaskImpl;
import jp.solveren.android.sdk.domain.message.ErrorMessages;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoInput;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.publish.CommentSendTask;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogBuilder;
import jp.solveren.android.sdk.ui.dialog.base.SdkDialog;
import jp.solveren.android.sdk.ui.livecreate.CreateLiveIdTask;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateView;
import jp.solveren.android.sdk.ui.livecreate.LiveEntryLauncher;

/**
 * 生放送作成ビュー。
 */
@SuppressLint("ViewConstructor")
public class LiveCreateViewController extends ViewController implements LiveCreateView.LiveCreateViewListener, LiveCreateView.ErrorListener {

    /**
     * Log tag, also used by the static nested tasks when they log caught errors.
     */
    public static final String TAG = LiveCreateViewController.class.getSimpleName();
    /**
     * Twitter client built once per controller and shared: RequestTokenTask fetches an OAuth
     * request token with it and ShareTask posts the share tweet with it, both inside
     * doInBackground.
     */
    final TwitterClient twitterClient;
    final LiveCreateView liveCreateView;

    /**
     * Builds the Twitter client and the view, registers this controller as the view's create
     * listener and error listener, then adds the view so it fills the controller in both
     * directions.
     */
    public LiveCreateViewController(ContentView host) {
        super(host);
        twitterClient = new DefaultTwitterClient(new LiveCreateRepository(), getSdkContext());
        liveCreateView = new LiveCreateView(getActivity(), getSdkContext(), getAppHandler(), isPortal());
        liveCreateView.setSdkLiveCreateViewListener(this);
        liveCreateView.setErrorListener(this);
        addView(liveCreateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCurrentView() {
        return liveCreateView;
    }

    @Override
    public final void onLiveResumeListReady(List<ProgramInfo> programInfoList, UserInfo userInfo) {
        // Pushes rather than replaces, so the resume list opens on top of this controller and this
        // controller is kept beneath it.
        pushViewController(getViewControllerFactory().createLiveResumeViewController(getViewControllerManager(), programInfoList, userInfo));
    }

    @Override
    public final void onCancel() {
        // Cancel swaps this controller for a ProgramListController instead of pushing one, so this
        // screen is not kept beneath the list.
        replaceViewController(new ProgramListController(getViewControllerManager()));
    }

    @Override
    public final void onLiveCreateRequested(UserInfo userInfo, CommunityInfo community, String title, String description, List<Audience> audiences, boolean timeshiftEnabled, String category, boolean kaodashiEnabled, List<String> lockedTags, List<String> freeTags, boolean shareOnTwitter, boolean detailViewShown) {
        // Loading is shown before the request starts; each failure path of the callbacks below
        // hides it again before showing an error.
        liveCreateView.showLoading();
        startLiveRequest(new StartLiveCallback(this, userInfo, community, title,
                description, audiences, timeshiftEnabled, category, kaodashiEnabled, lockedTags,
                freeTags, shareOnTwitter, detailViewShown));
    }

    @Override
    public final boolean shouldStartLive(UserInfo userInfo, boolean premiumRequired) {
        // A start is refused only when premium is required and the account type is REGULAR. For
        // example, premiumRequired false returns true for any account, and premiumRequired true
        // with a PREMIUM account also returns true. A refusal returns false whether or not the
        // dialog could be shown.
        if (premiumRequired && userInfo.getAccountType() == UserAccountType.REGULAR) {
            // If the controller has already closed, no dialog is built and only a warning is
            // logged.
            if (isClosed()) {
                Logger.w(TAG, "skip showPremiumOnlyDialog. already view closed.");
            } else {
                SdkDialog dialog = DialogBuilder.create(getActivity(), getSdkContext(),
                        R.string.niconico_sdk_prefix_livecreateview_premium_only,
                        new CloseClickListener(this));
                // The extra button appears only when the stored account has a token; its listener
                // replaces this controller with a ProgramListController.
                if (getSdkContext().getSettings().getAccount().hasToken()) {
                    dialog.addButton(R.string.niconico_sdk_prefix_livecreateview_setting,
                            new SettingsClickListener(this));
                }
                dialog.show();
            }
            return false;
        }
        return true;
    }

    @Override
    public final void onTagError(ErrorCode.ChatMessage errorCode) {
        // Tag and description errors go through onTitleError, so all three input errors share one
        // dialog whose cancel button closes this controller.
        onTitleError(errorCode);
    }

    @Override
    public final void onDescriptionError(ErrorCode.ChatMessage errorCode) {
        onTitleError(errorCode);
    }

    @Override
    public final void onTitleError(ErrorCode.ChatMessage errorCode) {
        showErrorDialog(errorCode, new CancelClickListener(this),
                new InputErrorDialogListener(this));
    }

    @Override
    public final void onLiveResumeRequested(String liveId) {
        // Uses the same start request as creation, but LiveStartCallback enters the program with
        // this live id instead of creating a live.
        liveCreateView.showLoading();
        startLiveRequest(new LiveStartCallback(this, liveId));
    }

    @Override
    public final void onTwitterAuthRequested() {
        // Loading stays visible until RequestTokenTask posts its result back to the app handler;
        // only the error runnable hides it, because the success runnable replaces this controller.
        liveCreateView.showLoading();
        new RequestTokenTask(this).execute();
    }

    @Override
    public final void onHelpRequested() {
        // Help pushes a program list controller from the factory on top of this one.
        pushViewController(getViewControllerFactory().createProgramListViewController(getViewControllerManager()));
    }

    @Override
    public final void onRetry() {
        // Retry rebuilds the form through reload, which calls resetAndCreate on the view.
        reload();
    }

    @Override
    public final void onClose() {
        close();
    }

    /**
     * Takes the listener that decides the follow-up, so create and resume differ only in the
     * callback passed in.
     */
    private void startLiveRequest(CommentSendTask.SendResultListener listener) {
        final NicoNico nicoNico = NicoNico.getInstance();
        // Capture mode comes from two NicoNico flags: seekable and recordable gives BOTH, seekable
        // alone gives CAMERA_ONLY, recordable alone gives MIC_ONLY, and neither gives OFF. For
        // example, isSeekable false and isRecordable true yields MIC_ONLY.
        final StreamSettings.CaptureMode captureMode = nicoNico.isSeekable()
                && nicoNico.isRecordable() ? StreamSettings.CaptureMode.BOTH
                : nicoNico.isSeekable() ? StreamSettings.CaptureMode.CAMERA_ONLY
                : nicoNico.isRecordable() ? StreamSettings.CaptureMode.MIC_ONLY : StreamSettings.CaptureMode.OFF;
        // Layout follows isPortal, and the third argument is true only when the stored user info
        // has a PREMIUM account type; the last argument is always false here.
        final StreamSettings settings = new StreamSettings(captureMode,
                isPortal() ? StreamSettings.Layout.PORTAL
                        : StreamSettings.Layout.DEFAULT,
                getSdkContext().getSettings().getUserInfo().getAccountType() == UserAccountType.PREMIUM, false);
        CommentSendTask commentSendTask = new CommentSendTask(
                getActivity(), getSdkContext(), settings, getAppHandler());
        // The result listener is attached before execute(), so onSuccess or onFailure reaches the
        // callback. Both the create flow and the message flow share this step, and the callback
        // decides what happens next.
        commentSendTask.setListener(listener);
        commentSendTask.execute();
    }

    @Override
    protected final void reload() {
        // Also runs as the retry action of live error dialogs, through RetryClickListener.
        liveCreateView.resetAndCreate();
    }

    @Override
    protected final void close() {
        // Asks the view to cancel its load before the base class closes the controller.
        liveCreateView.cancelLoad();
        super.close();
    }

    /**
     * Twitter の OAuth トークンを取得し、連携画面へ遷移する。
     */
    private final static class RequestTokenTask extends
            AsyncTask<Void, Void, Void> {

        /**
         * Controller whose Twitter client and app handler the task uses; the result runnables
         * reach it as owner.owner.
         */
        private final LiveCreateViewController owner;

        private RequestTokenTask(LiveCreateViewController owner) {
            this.owner = owner;
        }

        @Override
        protected final Void doInBackground(Void... voids) {
            // Only ErrorCode is caught. On success, or on that failure, the outcome is posted to
            // the app handler as a runnable, so the view and the controllers are changed there and
            // not on the worker thread.
            try {
                final OAuthRequestToken requestToken = owner.twitterClient.getRequestToken();
                owner.getAppHandler().post(new FetchSuccessRunnable(this, requestToken));
            } catch (ErrorCode e) {
                Logger.e(TAG, e.getMessage(), e);
                owner.getAppHandler().post(new FetchErrorRunnable(this, e));
            }
            return null;
        }
    }


    /**
     * Carries the fetched request token from RequestTokenTask to the handler and opens the Twitter
     * auth screen with it.
     */
    private final static class FetchSuccessRunnable implements Runnable {

        private final RequestTokenTask owner;
        private final OAuthRequestToken requestToken;

        private FetchSuccessRunnable(RequestTokenTask owner, OAuthRequestToken requestToken) {
            this.owner = owner;
            this.requestToken = requestToken;
        }

        @Override
        public final void run() {
            // Replaces rather than pushes, so this create screen is dropped once the auth screen
            // opens.
            owner.owner.replaceViewController(new TwitterAuthViewController(owner.owner.getViewControllerManager(), requestToken));
        }
    }


    /**
     * Carries a failed token fetch to the handler so the error dialog is shown there.
     */
    private final static class FetchErrorRunnable implements Runnable {

        private final RequestTokenTask owner;
        private final ErrorCode exception;

        private FetchErrorRunnable(RequestTokenTask owner, ErrorCode exception) {
            this.owner = owner;
            this.exception = exception;
        }

        @Override
        public final void run() {
            // Hides the loading started by onTwitterAuthRequested, then shows a dialog built from
            // the exception's error code and the token error message resource.
            owner.owner.liveCreateView.hideLoading();
            ErrorDialogBuilder.create(owner.owner.getActivity(),
                    owner.owner.getSdkContext(), exception.getErrorCode(),
                    R.string.niconico_sdk_prefix_livecreateview_twitter_oauth_token_error, null)
                    .show();
        }
    }


    /**
     * Callback for the resume path; it holds only the live id to enter.
     */
    private final static class LiveStartCallback implements CommentSendTask.SendResultListener {

        private final LiveCreateViewController owner;
        private final String liveId;

        private LiveStartCallback(LiveCreateViewController owner, String liveId) {
            this.owner = owner;
            this.liveId = liveId;
        }

        @Override
        public final void onSuccess() {
            // The live id is passed to LiveEntryLauncher as the entry target. Because shareOnTwitter
            // is false, this path never tweets.
            LiveEntryLauncher.start(owner.getSdkContext(),
                    liveId, owner.getAppHandler(), new LiveCreateResultListener(owner, false));
        }

        @Override
        public final void onFailure(ErrorCode.ChatMessage errorCode) {
            owner.liveCreateView.hideLoading();
            owner.showError(errorCode);
        }
    }


    /**
     * Holds every form value from onLiveCreateRequested until the start request succeeds, so the
     * create request can be built afterwards.
     */
    private final static class StartLiveCallback implements CommentSendTask.SendResultListener {

        private final LiveCreateViewController owner;
        private final UserInfo userInfo;
        private final CommunityInfo community;
        private final String title;
        private final String description;
        private final List<Audience> audiences;
        private final boolean timeshiftEnabled;
        private final String category;
        private final boolean kaodashiEnabled;
        private final List<String> lockedTags;
        private final List<String> freeTags;
        private final boolean shareOnTwitter;
        private final boolean detailViewShown;

        private StartLiveCallback(LiveCreateViewController owner, UserInfo userInfo, CommunityInfo community, String title, String description, List<Audience> audiences, boolean timeshiftEnabled, String category, boolean kaodashiEnabled, List<String> lockedTags, List<String> freeTags, boolean shareOnTwitter, boolean detailViewShown) {
            this.owner = owner;
            this.userInfo = userInfo;
            this.community = community;
            this.title = title;
            this.description = description;
            this.audiences = audiences;
            this.timeshiftEnabled = timeshiftEnabled;
            this.category = category;
            this.kaodashiEnabled = kaodashiEnabled;
            this.lockedTags = lockedTags;
            this.freeTags = freeTags;
            this.shareOnTwitter = shareOnTwitter;
            this.detailViewShown = detailViewShown;
        }

        @Override
        public final void onSuccess() {
            // Tags are listed free first, then locked, each group in its list order. With freeTags
            // [a] and lockedTags [b, c], the request gets FREE a, LOCKED b, LOCKED c.
            final List<ProgramTag> liveTags = new ArrayList<ProgramTag>();

            for (String tagText : freeTags) {
                liveTags.add(new ProgramTag(ProgramTag.Type.FREE, tagText));
            }
            for (String tagText : lockedTags) {
                liveTags.add(new ProgramTag(ProgramTag.Type.LOCKED, tagText));
            }
            // community must be non-null, since getId is called on it without a check.
            final String communityId = community.getId();
            // The history id comes from the service config source, resolved from the user's
            // account type.
            final int twitterHistoryId = owner.getSdkContext().getServiceConfig().getSource()
                    .resolveCode(userInfo.getAccountType());
            // Mic availability is read only when the start succeeds, as the inverse of NicoNico's
            // mute flag.
            final boolean isMicAvailable = !NicoNico.getInstance().isMuted();
            final LiveIdRequest request = new LiveIdRequest(communityId, title,
                    description, audiences, timeshiftEnabled, category, kaodashiEnabled, liveTags,
                    twitterHistoryId, isMicAvailable);
            final CreateLiveIdTask createLiveIdTask = new CreateLiveIdTask(owner.getSdkContext(),
                    owner.getAppHandler(), new TaskImpl<Void>(owner.getSdkContext()), request);
            // The listener carries shareOnTwitter on to the entry step, so the tweet choice made
            // on the form survives the id creation.
            createLiveIdTask.setListener(new LiveStartListener(owner, shareOnTwitter));

            // Form values are saved before the task runs. Free tags go into LiveCreateRequest as
            // the editable tags, locked tags are passed beside it, and the detail view flag is
            // stored next.
            owner.getSdkContext().getLiveInfoStore().save(new LiveCreateRequest(owner, title,
                            description, timeshiftEnabled, audiences, category, kaodashiEnabled,
                            freeTags, community),
                    lockedTags);
            owner.getSdkContext().getLiveInfoStore().setDetailViewShown(detailViewShown);
            // Runs last, so the store already holds this form by the time the id result arrives.
            createLiveIdTask.execute();
        }

        @Override
        public final void onFailure(ErrorCode.ChatMessage errorCode) {
            owner.liveCreateView.hideLoading();
            owner.showError(errorCode);
        }
    }


    /**
     * Receives the outcome of CreateLiveIdTask and either enters the new live or routes the error
     * to a dialog.
     */
    private final static class LiveStartListener implements CreateLiveIdTask.LiveIdListener {

        private final LiveCreateViewController owner;
        private final boolean shareOnTwitter;

        private LiveStartListener(LiveCreateViewController owner, boolean shareOnTwitter) {
            this.owner = owner;
            this.shareOnTwitter = shareOnTwitter;
        }

        @Override
        public final void onLiveIdCreated(String liveId) {
            // The new live id is entered with the shareOnTwitter value chosen on the form, which
            // decides whether a share tweet follows.
            LiveEntryLauncher.start(
                    owner.getSdkContext(), liveId, owner.getAppHandler(), new LiveCreateResultListener(owner, shareOnTwitter));
        }

        @Override
        public final void onError(ErrorCode.ChatMessage errorCode) {
            owner.liveCreateView.hideLoading();
            // Errors are split three ways. The listed limit, OAuth and maintenance codes go to
            // showError. LIVE_USERINFO_NOT_REFLECTED goes to showUserInfoError. Any other code
            // goes to showLiveError, whose dialog offers a retry or a return to a fresh create
            // screen.
            switch (errorCode) {
                case LIVE_TOO_MANY_REQUESTS:
                case LIVE_METHOD_NOT_ALLOWED:
                case LIVE_HAS_PENALTY:
                case LIVE_INVALID_PARAMS:
                case LIVE_SYSTEM_LIMIT:
                case LIVE_SYSTEM_LIMIT_PER_CLIENT:
                case OAUTH_TOKEN_REQUIRED:
                case OAUTH_INVALID_TOKEN:
                case OAUTH_INSUFFICIENT_SCOPE:
                case OAUTH_TOO_MANY_TOKEN:
                case MAINTENANCE:
                    owner.showError(errorCode);
                    break;
                case LIVE_USERINFO_NOT_REFLECTED:
                    owner.showUserInfoError(errorCode);
                    break;
                default:
                    owner.showLiveError(errorCode);
                    break;
            }
        }
    }

    /**
     * Form snapshot handed to the live info store. Each getter returns the reference it was given,
     * so the lists are the same objects the form passed in.
     */
    private static final class LiveCreateRequest implements LiveInfoInput {

        private final LiveCreateViewController owner;
        private final String title;
        private final String description;
        private final boolean timeshiftEnabled;
        private final List<Audience> audiences;
        private final String category;
        private final boolean kaodashiEnabled;
        private final List<String> editableTags;
        private final CommunityInfo community;

        private LiveCreateRequest(LiveCreateViewController owner, String title, String description, boolean timeshiftEnabled, List<Audience> audiences, String category, boolean kaodashiEnabled, List<String> editableTags, CommunityInfo community) {
            this.owner = owner;
            this.title = title;
            this.description = description;
            this.timeshiftEnabled = timeshiftEnabled;
            this.audiences = audiences;
            this.category = category;
            this.kaodashiEnabled = kaodashiEnabled;
            this.editableTags = editableTags;
            this.community = community;
        }

        @Override
        public final String getTitle() {
            return title;
        }

        @Override
        public final String getDescription() {
            return description;
        }

        @Override
        public final List<String> getEditableTags() {
            // These are the free tags passed in by StartLiveCallback; locked tags are not kept in
            // this object.
            return editableTags;
        }

        /**
         * Reports timeshiftEnabled.
         */
        @Override
        public final boolean isTimeshiftEnabled() {
            return timeshiftEnabled;
        }

        @Override
        public final boolean isCommunityOnly() {
            // Community-only is true whenever NICONICO_USER is absent from audiences, and so also
            // when the list is empty. audiences must be non-null.
            return !audiences.contains(Audience.NICONICO_USER);
        }

        /**
         * Reports kaodashiEnabled.
         */
        @Override
        public final boolean isKaodashi() {
            return kaodashiEnabled;
        }

        @Override
        public final String getCategory() {
            return category;
        }

        @Override
        public final CommunityInfo getCommunity() {
            return community;
        }
    }

    /**
     * Final step for both create and resume. onError, onCheckError and onStartError all hide
     * loading and show the live error dialog.
     */
    private final static class LiveCreateResultListener implements LiveEntryLauncher.SimpleEntryListener {

        private final LiveCreateViewController owner;
        private final boolean shareOnTwitter;

        private LiveCreateResultListener(LiveCreateViewController owner, boolean shareOnTwitter) {
            this.owner = owner;
            this.shareOnTwitter = shareOnTwitter;
        }

        @Override
        public final void onProgramReady(ProgramInfo program, ProgramEntry entry,
                            ProgramItem item) {
            // When shareOnTwitter is true, the handover waits for ShareTask, whose onPostExecute
            // performs the same steps after the tweet. Otherwise the handover happens at once:
            // notify the manager, then clear NicoNico state, then close.
            if (shareOnTwitter) {
                new ShareTask(owner, program, entry, item).execute();
            } else {
                // The manager is told only when it is a LiveViewControllerManager; with any other
                // manager the state is still cleared and the controller still closes.
                if (owner.getViewControllerManager() instanceof LiveViewControllerManager) {
                    final LiveViewControllerManager manager = (LiveViewControllerManager) owner.getViewControllerManager();
                    manager.onLiveStarted(program, entry, item);
                }
                NicoNico.getInstance().clearState();
                owner.close();
            }
        }

        @Override
        public final void onError(ErrorCode.ChatMessage errorCode) {
            owner.liveCreateView.hideLoading();
            owner.showLiveError(errorCode);
        }

        @Override
        public final void onCheckError(ErrorCode.ChatMessage errorCode) {
            owner.liveCreateView.hideLoading();
            owner.showLiveError(errorCode);
        }

        @Override
        public final void onStartError(ErrorCode.ChatMessage errorCode) {
            owner.liveCreateView.hideLoading();
            owner.showLiveError(errorCode);
        }
    }

    /**
     * Dialog with a retry button, which reloads the form, and a return button, which replaces this
     * controller with a new create controller.
     */
    protected final void showLiveError(ErrorCode.ChatMessage errorCode) {
        showErrorDialog(errorCode,
                new RetryClickListener(this),
                new ReturnClickListener(this));
    }

    /**
     * Posts the share tweet inside doInBackground, then finishes the handover in onPostExecute.
     */
    private final static class ShareTask extends AsyncTask<Void, Void, Void> {

        private final LiveCreateViewController owner;
        private final ProgramInfo program;
        private final ProgramEntry entry;
        private final ProgramItem item;

        private ShareTask(LiveCreateViewController owner, ProgramInfo program, ProgramEntry entry, ProgramItem item) {
            this.owner = owner;
            this.program = program;
            this.entry = entry;
            this.item = item;
        }

        @Override
        protected final Void doInBackground(Void... voids) {
            try {
                // The text joins the share prefix string, the program title and a fixed host
                // string, separated by spaces, with a slash and the live id after the host.
                final String text = StringUtil.format("%s %s %s/%s",
                        owner.getActivity().getString(
                                R.string.niconico_sdk_prefix_sns_share_text_prefix),
                        program.getTitle(),
                        "http://nico.ms",
                        program.getLiveId());
                owner.twitterClient.tweet(text);
            } catch (ErrorCode e) {
                Logger.e(TAG, e.getMessage(), e);
                // A failed tweet is reported to a LiveViewControllerManager as a share error
                // message; with any other manager it is only logged.
                if (owner.getViewControllerManager() instanceof LiveViewControllerManager) {
                    final LiveViewControllerManager manager = (LiveViewControllerManager) owner.getViewControllerManager();
                    final String errorMessage;
                    // A TwitterApiException keeps its own error code for the message. Any other
                    // ErrorCode is reported with the generic TWITTER_API message.
                    if (e instanceof TwitterApiException) {
                        errorMessage = ErrorMessages.getMessage(owner.getActivity().getResources(),
                                e.getErrorCode());
                    } else {
                        errorMessage = ErrorMessages.getMessage(owner.getActivity().getResources(),
                                ErrorCode.ChatMessage.TWITTER_API);
                    }
                    manager.showShareError(errorMessage);
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            // Runs after doInBackground returns, including after a caught ErrorCode from the
            // tweet, so the live still starts when sharing fails.
            if (owner.getViewControllerManager() instanceof LiveViewControllerManager) {
                final LiveViewControllerManager manager = (LiveViewControllerManager) owner.getViewControllerManager();
                manager.onLiveStarted(program, entry, item);
            }
            NicoNico.getInstance().clearState();
            owner.close();
        }
    }

    /**
     * Cancel button of the input error dialogs; it closes the controller.
     */
    private static class CancelClickListener implements DialogInterface.OnClickListener {
        private final LiveCreateViewController view;

        private CancelClickListener(LiveCreateViewController view) {
            this.view = view;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            view.close();
        }
    }

    /**
     * Retry button of the live error dialog; it calls reload, which resets and recreates the form.
     */
    private static class RetryClickListener implements DialogInterface.OnClickListener {
        private final LiveCreateViewController view;

        private RetryClickListener(LiveCreateViewController view) {
            this.view = view;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            view.reload();
        }
    }

    /**
     * Return button of the live error dialog.
     */
    private static class ReturnClickListener implements DialogInterface.OnClickListener {
        private final LiveCreateViewController view;

        private ReturnClickListener(LiveCreateViewController view) {
            this.view = view;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Replaces this controller with a new one built from the same manager, dropping this
            // instance and its view.
            view.replaceViewController(new LiveCreateViewController(view.getViewControllerManager()));
        }
    }

    /**
     * Close button of the premium-only dialog; it closes this create screen.
     */
    private static class CloseClickListener implements DialogInterface.OnClickListener {
        private final LiveCreateViewController view;

        private CloseClickListener(LiveCreateViewController view) {
            this.view = view;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            view.close();
        }
    }

    /**
     * Settings button of the premium-only dialog, added only when the account has a token.
     */
    private static class SettingsClickListener implements DialogInterface.OnClickListener {
        private final LiveCreateViewController view;

        private SettingsClickListener(LiveCreateViewController view) {
            this.view = view;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Replaces this controller with a ProgramListController built from the same manager.
            view.replaceViewController(new ProgramListController(
                    view.getViewControllerManager()));
        }
    }
}
