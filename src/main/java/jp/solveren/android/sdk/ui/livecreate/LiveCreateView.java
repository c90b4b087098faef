/*
 * Form panel for creating or resuming a live broadcast. The constructor inflates the layout and
 * attaches watchers and listeners to every field. onShown marks the panel busy, shows the loading
 * overlay and starts LiveCreateLoader. The form is then filled either by setupDefaultMode, which
 * is editable and uses saved info, or by setLiveResumeMode, which is read-only and uses an
 * existing program. Static helpers take the view as an argument; they run the background tasks
 * (AccountSelector, LiveCreateTask, ChannelLoadTask, CommentSendTask), show the inline validation
 * errors and forward them to the ErrorListener. canHandleClick blocks taps while busy is set,
 * while the session is processing or while the loading overlay is visible.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.core.model.source.LiveCreateSource;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.session.settings.CreateStatus;
import jp.solveren.android.sdk.player.model.list.SavedLiveInfo;
import jp.solveren.android.sdk.domain.task.TaskImpl;
import jp.solveren.android.sdk.publish.CommentSendTask;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.internal.TaskRunner;
import jp.solveren.android.sdk.ui.BasePanelView;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.loading.LiveCreateLoader;
import jp.solveren.android.sdk.ui.account.AccountSelector;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogBuilder;

/**
 * The only constructor needs an Activity, a session, a Handler and a portal flag, so the view
 * cannot be built from XML alone, and the lint warning for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public final class LiveCreateView extends BasePanelView implements ClickListenerBase.ClickHandlerListener {
    private final Button startButton;
    /**
     * Replaced together with the button label: SubmitClickHandler in setupDefaultMode,
     * ChannelClickHandler in setLiveResumeMode.
     */
    private OnClickListener startClickListener = null;
    final TextView accountNameText;
    /**
     * Set while the panel is showing or refreshing, and cleared by onCreateFinished or onDestroy;
     * canHandleClick refuses taps while it is true.
     */
    boolean busy;
    boolean active;
    final SdkLiveSnsToggleButton twitterToggle;
    final SdkLiveCommunitySelectorView communitySelector;
    final Switch timeshiftSwitch;
    final Switch permittedAudienceSwitch;
    final ImageView showDetailArrow;
    final SdkLiveCreateEditText titleEdit;
    final View titleLengthOverError;
    final View titleInvalidCharError;
    final EditText descriptionEdit;
    final View descriptionLengthOverError;
    final View descriptionInvalidCharError;
    final SdkLiveCreateEditText editableTagEdit;
    final TextView tagValidationError;
    /**
     * Its visibility is saved by saveFormState and read back through isDetailViewShown when either
     * mode sets up the form.
     */
    final SdkElasticView detailView;
    final Handler handler;
    private final LiveCreateLoader loader;
    protected final LiveSession liveContext;
    private final View loadingView;
    private final TextView editableTagsExplanationText;
    private final View editableTagsExplanation;
    private final View uneditableTagsExplanation;
    /**
     * Set by moveToChannel and reset by resetAndCreate.
     */
    boolean started = false;
    /**
     * Selects the PORTAL or DEFAULT LiveCreateSource type in requestCreateLive.
     */
    private boolean portalEnabled;
    /**
     * Passed to shouldStartLive in isChannelMoveRequired.
     */
    boolean sharedFlag = false;
    /**
     * Must be set before setupDefaultMode when the saved title or description is null, because the
     * defaults use its nickname.
     */
    UserInfo userInfo;
    LiveCreateViewListener viewListener;
    /**
     * May be null. Each notify helper checks for null before calling it.
     */
    ErrorListener errorListener;
    final SdkLiveUneditableTagsContainerView uneditableTagsContainer;
    final Switch kaodashiSwitch;
    private final SdkLiveCameraMicSelectorView cameraMicSelector;

    public interface ErrorListener {
        void onTitleError(ErrorCode.ChatMessage chatMessage);
        void onDescriptionError(ErrorCode.ChatMessage chatMessage);
        void onTagError(ErrorCode.ChatMessage chatMessage);
    }

    public interface LiveCreateViewListener {
        boolean shouldStartLive(UserInfo userInfo, boolean shared);
        void onLiveCreateRequested(UserInfo userInfo, CommunityInfo community, String title, String description,
                                   List<Audience> permittedAudiences, boolean isTimeshiftEnabled, String defaultTag, boolean isKaodashiEnabled,
                                   List<String> lockedTags, List<String> freeTags, boolean isTwitterShared, boolean isDetailExpanded);
        void onLiveResumeListReady(List<ProgramInfo> programInfo, UserInfo userInfo);
        void onCancel();
        void onClose();
        void onLiveResumeRequested(String liveId);
        void onRetry();
        void onTwitterAuthRequested();
        void onHelpRequested();
    }

    /**
     * Every field is looked up and wired here. Loading does not start until onShown.
     */
    public LiveCreateView(Activity activity, LiveSession liveContext, Handler handler, boolean portalEnabled) {
        super(activity);
        this.liveContext = liveContext;
        this.handler = handler;
        this.portalEnabled = portalEnabled;
        setHeaderButtonEnabled(BasePanelView.HeaderButton.HOME_AS_UP);

        inflate(activity, R.layout.niconico_sdk_prefix_livecreateview, this);
        this.loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);
        View debugModeText = findViewById(R.id.niconico_sdk_prefix_livecreateview_debug_mode_text);
        // The debug-mode label is shown only while NicoNico reports it is not muted.
        debugModeText.setVisibility(NicoNico.getInstance().isMuted() ? View.GONE : View.VISIBLE);

        findViewById(R.id.niconico_sdk_prefix_live_menu_account).setOnClickListener(new PrimaryClickHandler(this, this));
        this.accountNameText = (TextView) findViewById(R.id.niconico_sdk_prefix_live_menu_account_name);

        this.titleEdit = (SdkLiveCreateEditText) findViewById(R.id.niconico_sdk_prefix_livecreateview_title_edit);
        this.titleEdit.addTextChangedListener(new TitleWatcher(this));
        this.titleLengthOverError = findViewById(R.id.niconico_sdk_prefix_livecreateview_title_validation_error_length_over);
        this.titleInvalidCharError = findViewById(R.id.niconico_sdk_prefix_livecreateview_title_validation_error_invalid_character);

        SdkLiveCreateScrollingTextEditor sdkLiveCreateScrollingTextEditor = 
                       (SdkLiveCreateScrollingTextEditor) findViewById(R.id.niconico_sdk_prefix_livedetailview_description);
        // The watcher and all text changes go to the inner EditText of the scrolling editor, not
        // to the editor itself.
        this.descriptionEdit = sdkLiveCreateScrollingTextEditor.getEditText();
        this.descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
        this.descriptionLengthOverError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_length_over_error);
        this.descriptionInvalidCharError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_invalid_characters_error);
        
        this.cameraMicSelector = (SdkLiveCameraMicSelectorView) findViewById(R.id.niconico_sdk_prefix_livecreateview_camera_mic_selectoer);
        this.cameraMicSelector.bind(activity, liveContext);
        
        this.twitterToggle = (SdkLiveSnsToggleButton) findViewById(R.id.niconico_sdk_prefix_livecreateview_twitter);
        View snsContainer = findViewById(R.id.niconico_sdk_prefix_livecreateview_sns_share_container);
        // The Twitter toggle gets its click handler only when sharing is enabled. Otherwise its
        // container is hidden and the toggle has no handler.
        if (liveContext.getLiveConfig().isShareTwitterEnabled()) {
            snsContainer.setVisibility(View.VISIBLE);
            this.twitterToggle.setOnClickListener(new SnsClickHandler(this, this));
        } else {
            snsContainer.setVisibility(View.GONE);
        }

        this.communitySelector = (SdkLiveCommunitySelectorView) findViewById(R.id.niconico_sdk_prefix_livedetailview_community_selector);
        this.communitySelector.setOnItemClickListener(new CommunitySelectedListener(this));

        this.timeshiftSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livedetailview_timeshift_switch);
        this.timeshiftSwitch.setOnCheckedChangeListener(new TimeshiftToggleListener(this));

        this.permittedAudienceSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livedetailview_permitted_audience_switch);
        this.permittedAudienceSwitch.setOnCheckedChangeListener(new AudienceToggleListener(this));

        this.kaodashiSwitch = (Switch) findViewById(R.id.niconico_sdk_prefix_livedetailview_kaodashi_switch);
        this.kaodashiSwitch.setOnCheckedChangeListener(new KaodashiToggleListener(this));

        this.uneditableTagsContainer = (SdkLiveUneditableTagsContainerView) findViewById(R.id.niconico_sdk_prefix_livedetailview_uneditable_tags_container);
        this.editableTagEdit = (SdkLiveCreateEditText) findViewById(R.id.niconico_sdk_prefix_livedetailview_editable_tag_edittext);
        this.editableTagEdit.addTextChangedListener(new TagWatcher(this, liveContext));
        this.tagValidationError = (TextView) findViewById(R.id.niconico_sdk_prefix_livedetailview_tag_validation_error);
        this.editableTagsExplanation = findViewById(R.id.niconico_sdk_prefix_livecreateview_editabletags_explanation);
        this.editableTagsExplanationText = (TextView) findViewById(R.id.niconico_sdk_prefix_livecreateview_editabletags_explanation_text);
        this.uneditableTagsExplanation = findViewById(R.id.niconico_sdk_prefix_livecreateview_uneditabletags_explanation);

        this.startButton = (Button) findViewById(R.id.niconico_sdk_prefix_livecreateview_start_button);
        this.showDetailArrow = (ImageView) findViewById(R.id.niconico_sdk_prefix_livecreateview_show_detail_button_arrow);
        ScrollView scrollView = (ScrollView) findViewById(R.id.niconico_sdk_prefix_livecreateview_scrollview);

        this.detailView = (SdkElasticView) findViewById(R.id.niconico_sdk_prefix_livedetailview_detail);
        this.detailView.setOnElasticViewListener(new ScrollElasticListener(this, scrollView));
        findViewById(R.id.niconico_sdk_prefix_livecreateview_show_detail_button).setOnClickListener(
                new DetailClickHandler(this, this));

        // Created here, but load() runs only in onShown and cancel() only through cancelLoad.
        this.loader = new LiveCreateLoader(activity, liveContext, handler, new LoadNoticeListener(this, liveContext));
    }

    /**
     * Runs LiveCreateTask with its own TaskImpl. LiveStatusCallback receives the result.
     */
    static void updateCategoryDependents(LiveCreateView view) {
        LiveCreateTask task = new LiveCreateTask(view.getContext(), view.liveContext, view.handler,
                new TaskImpl<>(view.liveContext));
        task.setListener(new LiveStatusCallback(view));
        task.execute(new Void[0]);
    }

    /**
     * Hides the overlay and sets started. resetAndCreate is the only method shown that clears
     * started again.
     */
    static void moveToChannel(LiveCreateView view) {
        view.hideLoading();
        view.started = true;
    }
    
    /**
     * ["a","b"] gives "a b", and an empty list gives "". splitTags turns the result back into the
     * same list.
     */
    private static String joinWithSpaces(List<String> list) {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<list.size(); i++) {
            if (i != 0) {
                buffer.append(" ");
            }
            buffer.append(list.get(i));
        }
        return buffer.toString();
    }

    // splits on runs of ASCII or ideographic spaces and drops a leading empty entry
    static List<String> splitTags(String text) {
        List<String> list = new ArrayList<>(Arrays.asList(text.split("( |\u3000)+")));
        if (list.size() > 0 && list.get(0).equals("")) {
            list.remove(0);
        }
        return list;
    }

    /**
     * Error dialog of the start-up chain: retry asks the listener to start over, close asks it to
     * close the screen.
     */
    static void showError(LiveCreateView view, ErrorCode.ChatMessage chatMessage) {
        // One listener instance serves both the retry and the close button.
        LoadErrorClickListener listener = new LoadErrorClickListener(view);
        ErrorDialogBuilder.create(view.getContext(), view.liveContext, chatMessage)
                .setPositiveButton(R.string.niconico_sdk_prefix_retry, listener)
                .setNegativeButton(R.string.niconico_sdk_prefix_close, listener).show();
    }

    static void notifyTitleError(LiveCreateView view, ErrorCode.ChatMessage chatMessage) {
        if (view.errorListener != null) {
            view.errorListener.onTitleError(chatMessage);
        }
    }

    /**
     * At most one of the two title error views is shown. Any other code, such as TITLE_EMPTY,
     * hides both.
     */
    static void showTitleError(LiveCreateView view, LiveCreateValidator.ValidationException exception) {
        switch (exception.getErrorCode()) {
            case UPLOAD_VALIDATION_TITLE_OVER:
                view.titleLengthOverError.setVisibility(View.VISIBLE);
                view.titleInvalidCharError.setVisibility(View.GONE);
                break;
            case UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS:
                view.titleLengthOverError.setVisibility(View.GONE);
                view.titleInvalidCharError.setVisibility(View.VISIBLE);
                break;
            default:
                view.hideTitleErrors();
                break;
        }
    }

    /**
     * Uses screen coordinates with inclusive bounds, to match the raw event coordinates. A view at
     * (100, 200) that is 50 wide accepts x from 100 to 150.
     */
    private static boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int vx = location[0];
        int vy = location[1];
        int width  = view.getWidth();
        int height = view.getHeight();
        return (x >= vx && x <= vx + width && y >= vy && y <= vy + height);
    }

    static void notifyDescriptionError(LiveCreateView view, ErrorCode.ChatMessage chatMessage) {
        if (view.errorListener != null) {
            view.errorListener.onDescriptionError(chatMessage);
        }
    }

    /**
     * Same scheme as the title errors: DESCRIPTION_EMPTY or any other code hides both views.
     */
    static void showDescriptionError(LiveCreateView view, LiveCreateValidator.ValidationException exception) {
        switch (exception.getErrorCode()) {
            case UPLOAD_VALIDATION_DESCRIPTION_OVER:
                view.descriptionLengthOverError.setVisibility(View.VISIBLE);
                view.descriptionInvalidCharError.setVisibility(View.GONE);
                break;
            case UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS:
                view.descriptionLengthOverError.setVisibility(View.GONE);
                view.descriptionInvalidCharError.setVisibility(View.VISIBLE);
                break;
            default:
                view.hideDescriptionErrors();
                break;
        }
    }

    static void notifyTagError(LiveCreateView view, ErrorCode.ChatMessage chatMessage) {
        if (view.errorListener != null) {
            view.errorListener.onTagError(chatMessage);
        }
    }

    /**
     * The error view is made visible before the switch, so for a code not listed here it shows
     * whatever text it last had.
     */
    static void showTagError(LiveCreateView view, LiveCreateValidator.ValidationException exception) {
        view.tagValidationError.setVisibility(View.VISIBLE);
        switch (exception.getErrorCode()) {
            case UPLOAD_VALIDATION_TAG_DUPLICATED:
                view.tagValidationError.setText(R.string.niconico_sdk_prefix_livecreateview_text_tag_duplicated_error);
                break;
            case UPLOAD_VALIDATION_TAG_LENGTH_OVER:
                view.tagValidationError.setText(R.string.niconico_sdk_prefix_livecreateview_text_tag_length_over_error);
                break;
            case UPLOAD_VALIDATION_TAG_INVALID_CHARACTERS:
                view.tagValidationError.setText(R.string.niconico_sdk_prefix_livecreateview_text_invalid_characters_error);
                break;
            case UPLOAD_VALIDATION_TAG_COUNT_OVER:
                view.tagValidationError.setText(R.string.niconico_sdk_prefix_livecreateview_text_tag_count_over_error);
                break;
            default:
                break;
        }
    }

    /**
     * The overlay is shown before DeferredAction is queued, so canHandleClick returns false until
     * the overlay is hidden.
     */
    static void onCreateSucceeded(LiveCreateView view) {
        view.showLoading();
        TaskRunner.run(new DeferredAction(view));
    }

    /**
     * Clears busy and always returns false.
     */
    static boolean onCreateFinished(LiveCreateView view) {
        view.busy = false;
        return false;
    }

    /**
     * A new CommentSendTask is created on each call, with UploadResultListener as its result
     * listener.
     */
    final void requestCreateLive() {
        UploadResultListener resultListener             = new UploadResultListener(this);
        LiveCreateSource sourceType                     = new LiveCreateSource(portalEnabled ? LiveCreateSource.Type.PORTAL : LiveCreateSource.Type.DEFAULT);
        CommentSendTask task                            = new CommentSendTask(getContext(), this.liveContext, sourceType, this.handler);
        task.setListener(resultListener);
        task.execute(new Void[0]);
    }

    /**
     * Stores the camera and mic choices in the publish settings, and whether the detail view was
     * visible in the live info store.
     */
    final void saveFormState() {
        this.liveContext.getSettings().getPublishSettings().setCameraOn(cameraMicSelector.isCameraEnabled());
        this.liveContext.getSettings().getPublishSettings().setMicOn(cameraMicSelector.isMicEnabled());
        this.liveContext.getLiveInfoStore().setDetailViewShown(this.detailView.getVisibility() == View.VISIBLE);
    }

    final void hideTitleErrors() {
        this.titleLengthOverError.setVisibility(View.GONE);
        this.titleInvalidCharError.setVisibility(View.GONE);
    }

    /**
     * Runs AccountSelector with AccountSelectListener, the same way updateCategoryDependents and
     * reloadChannels run their tasks.
     */
    static void startLive(LiveCreateView view) {
        AccountSelector task = new AccountSelector(view.liveContext, view.handler,
                new TaskImpl<>(view.liveContext));
        task.setListener(new AccountSelectListener(view));
        task.execute(new Void[0]);
    }

    /**
     * Looks the two views up by the same ids as the description error fields, and changes only the
     * views that are not already GONE.
     */
    final void hideDescriptionErrors() {
        View lengthOverError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_length_over_error);
        View invalidCharsError = findViewById(R.id.niconico_sdk_prefix_livedetailview_description_invalid_characters_error);
        if (lengthOverError.getVisibility() != View.GONE) {
            lengthOverError.setVisibility(View.GONE);
        }
        if (invalidCharsError.getVisibility() != View.GONE) {
            invalidCharsError.setVisibility(View.GONE);
        }
    }

    final void hideTagError() {
        this.tagValidationError.setVisibility(View.GONE);
    }

    private boolean isLoadingVisible() {
        return (this.loadingView.getVisibility() == View.VISIBLE);
    }

    /**
     * The flag is passed straight to the camera/mic selector.
     */
    final void setCameraUseForbidden(boolean enabled) {
        this.cameraMicSelector.setCameraUseForbidden(enabled);
    }

    /**
     * Runs ChannelLoadTask. ChannelMoveCallback receives the result.
     */
    static void reloadChannels(LiveCreateView view) {
        ChannelLoadTask task = new ChannelLoadTask(view.liveContext, view.handler,
                new TaskImpl<>(view.liveContext));
        task.setListener(new ChannelMoveCallback(view));
        task.execute(new Void[0]);
    }

    /**
     * Returns true when no listener is set. Otherwise the listener decides, given userInfo and
     * sharedFlag.
     */
    static boolean isChannelMoveRequired(LiveCreateView view) {
        return view.viewListener == null || view.viewListener.shouldStartLive(view.userInfo, view.sharedFlag);
    }

    /**
     * busy and the loading overlay are set before loading starts, so canHandleClick returns false for
     * the whole load.
     */
    @Override
    public final void onShown() {
        this.busy = true;
        showLoading();
        this.loader.load();
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onRefresh() {
        this.busy = true;
    }

    @Override
    public final void onDestroy() {
        this.busy = false;
        hideLoading();
    }

    /**
     * Saves the form through PostFormProvider together with the locked tags, then the camera, mic
     * and detail state. Nothing is saved while the loading overlay is visible.
     */
    protected final void loadSettings() {
        if (!isLoadingVisible()) {
            this.liveContext.getLiveInfoStore().save(new PostFormProvider(this), this.uneditableTagsContainer.getTags());
            saveFormState();
        }
    }

    protected final String getCategoryTag() {
        return this.liveContext.getServiceConfig().getSource().getName();
    }


    public final void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    public final void cancelLoad() {
        this.loader.cancel();
    }

    public final void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Fills the form from the saved live info. isCommunityOnly sets the audience switch.
     * userInfo must be set if the title or description is null, since the defaults use its
     * nickname.
     */
    protected final void setupDefaultMode() {
        this.startClickListener = new SubmitClickHandler(this, this);
        startButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_create);
        startButton.setOnClickListener(this.startClickListener);
        descriptionEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_dark));
        titleEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_dark));
        editableTagEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_dark));

        // community.getId() is called without a null check, so getSaved and getCommunity must
        // return objects. An empty id means no community was saved, and the selector is left as it
        // is.
        SavedLiveInfo saved = this.liveContext.getLiveInfoStore().getSaved();

        String title = saved.getTitle();
        if (title == null) {
            title = getContext().getString(R.string.niconico_sdk_prefix_livecreateview_default_title, this.userInfo.getNickname());
        }
        this.titleEdit.setText(LiveCreateValidator.truncateTitle(title));

        String description = saved.getDescription();
        if (description == null) {
            description = getContext().getString(R.string.niconico_sdk_prefix_livecreateview_default_description, this.userInfo.getNickname());
        }
        this.descriptionEdit.setText(LiveCreateValidator.formatDescription(description));

        CommunityInfo community = saved.getCommunity();
        if (!community.getId().isEmpty()) {
            this.communitySelector.setCurrentItem(community);
        }

        this.timeshiftSwitch.setChecked(saved.isTimeshiftEnabled());
        this.permittedAudienceSwitch.setChecked(saved.isCommunityOnly());
        this.kaodashiSwitch.setChecked(saved.isKaodashiEnabled());

        // The uneditable tags are normalized, but the counts below use the raw preset list. With 6
        // presets the message offers 3 more tags, and with 9 or more the editable field and its
        // explanation are hidden.
        List<String> tags = saved.getPresetTags();
        this.uneditableTagsContainer.setUneditableTags(LiveCreateValidator.normalizeTags(tags));
        if (tags.size() >= 9) {
            this.editableTagEdit.setVisibility(View.GONE);
            this.editableTagsExplanation.setVisibility(View.GONE);
        } else {
            this.editableTagEdit.setVisibility(View.VISIBLE);
            this.editableTagEdit.setText(joinWithSpaces(saved.getEditableTags()));
            this.editableTagsExplanation.setVisibility(View.VISIBLE);
            this.editableTagsExplanationText.setText(getContext().
                    getString(R.string.niconico_sdk_prefix_livecreateview_editabletags_message,
                              String.valueOf(9 - tags.size())));
        }
        if (tags.size() > 0) {
            this.uneditableTagsExplanation.setVisibility(View.VISIBLE);
        } else {
            this.uneditableTagsExplanation.setVisibility(View.GONE);
        }

        if (saved.isDetailViewShown()) {
            this.detailView.expand();
            this.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
        } else {
            this.detailView.collapse();
            this.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
        }

        // Turns every input back on, undoing setLiveResumeMode.
        titleEdit.setEnabled(true);
        descriptionEdit.setEnabled(true);
        twitterToggle.setEnabled(true);
        communitySelector.setEnabled(true);
        timeshiftSwitch.setEnabled(true);
        permittedAudienceSwitch.setEnabled(true);
        kaodashiSwitch.setEnabled(true);
        editableTagEdit.setEnabled(true);
   }

    /**
     * Shows an existing program read-only: gray text, all inputs disabled, the program's community
     * as the only selector item, and a start button that resumes through ChannelClickHandler.
     */
    protected final void setLiveResumeMode(ProgramInfo programInfo) {
        this.startClickListener = new ChannelClickHandler(this, this, programInfo);
        startButton.setText(R.string.niconico_sdk_prefix_livecreateview_live_resume);
        startButton.setOnClickListener(this.startClickListener);
        descriptionEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        titleEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_gray));
        editableTagEdit.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_text_gray));

        this.titleEdit.setText(programInfo.getTitle());
        this.descriptionEdit.setText(LiveCreateValidator.formatDescription(programInfo.getDescription()));

        ArrayList<CommunityInfo> items = new ArrayList<CommunityInfo>();
        items.add(programInfo.getCommunity());
        this.communitySelector.setItems(items);

        this.timeshiftSwitch.setChecked(programInfo.isTimeshiftEnabled());
        this.kaodashiSwitch.setChecked(programInfo.isKaodashiEnabled());

        // The first ALL or NICONICO_USER unchecks the switch and ends the loop. COMMUNITY_USER
        // checks it but the loop goes on, so [COMMUNITY_USER, ALL] ends up unchecked. If no
        // audience matches, the switch keeps its earlier state.
        Iterator<Audience> iterator = programInfo.getPermittedAudiences().iterator();
        while (iterator.hasNext()) {
            Audience next = iterator.next();
            if (Audience.ALL.equals(next) || Audience.NICONICO_USER.equals(next)) {
                this.permittedAudienceSwitch.setChecked(false);
                break;
            } else if (Audience.COMMUNITY_USER.equals(next)) {
                this.permittedAudienceSwitch.setChecked(true);
            }
        }

        ArrayList<String> lockedTags = new ArrayList<String>();
        ArrayList<String> freeTags = new ArrayList<String>();
        // LOCKED tags fill the uneditable container and FREE tags fill the edit field. Tags of any
        // other type are not shown.
        for (ProgramTag tag : programInfo.getTags()) {
            switch (tag.getType()) {
                case LOCKED:    lockedTags.add(tag.getName()); break;
                case FREE:      freeTags.add(tag.getName()); break;
                default:        break;
            }
        }

        this.uneditableTagsContainer.setUneditableTags(lockedTags);
        if (freeTags.size() == 0) {
            this.editableTagEdit.setVisibility(View.GONE);
        } else {
            this.editableTagEdit.setText(joinWithSpaces(freeTags));
            hideTagError();
            this.editableTagEdit.setVisibility(View.VISIBLE);
        }
        if (lockedTags.size() > 0) {
            this.uneditableTagsExplanation.setVisibility(View.VISIBLE);
        } else {
            this.uneditableTagsExplanation.setVisibility(View.GONE);
        }
        // The editable-tags explanation is always hidden in this mode, whatever tags there are.
        this.editableTagsExplanation.setVisibility(View.GONE);

        if (this.liveContext.getLiveInfoStore().getSaved().isDetailViewShown()) {
            this.detailView.expand();
            this.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
        } else {
            this.detailView.collapse();
            this.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
        }

        titleEdit.setEnabled(false);
        descriptionEdit.setEnabled(false);
        twitterToggle.setEnabled(false);
        communitySelector.setEnabled(false);
        timeshiftSwitch.setEnabled(false);
        permittedAudienceSwitch.setEnabled(false);
        kaodashiSwitch.setEnabled(false);
        editableTagEdit.setEnabled(false);
    }

    /**
     * Clears started and resets the session status to INITIAL before the new request, so the
     * create flow starts from its first state.
     */
    public final void resetAndCreate() {
        this.started = false;
        this.liveContext.getState().setStatus(CreateStatus.INITIAL);
        requestCreateLive();
    }

    public final void setSdkLiveCreateViewListener(LiveCreateViewListener listener) {
        this.viewListener = listener;
    }

    @Override
    public final boolean canHandleClick() {
        // All three must allow it: busy must be clear, the session must not be processing and the
        // overlay must be hidden.
        return !this.busy && !this.liveContext.getState().isProcessing() && !isLoadingVisible();
    }

    // hides the keyboard when a touch lands outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // A field counts only if it has focus and the touch is outside its on-screen bounds,
            // so a tap inside the focused field keeps the keyboard open.
            if ((this.titleEdit.isFocused() && !isPointInView(this.titleEdit, x, y))
                || (this.descriptionEdit.isFocused() && !isPointInView(this.descriptionEdit, x, y))
                || (this.editableTagEdit.isFocused() && !isPointInView(this.editableTagEdit, x, y))) {
                // Focus moves to the panel so the field loses it before the keyboard is hidden.
                requestFocus();
                ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is always passed on, so the touch still reaches the child views after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }
}
