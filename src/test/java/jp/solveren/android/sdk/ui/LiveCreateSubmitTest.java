/*
 * Fills in the title field of the live-create form that LiveScreen opens with a "Start broadcast"
 * button, then presses start. It compares what LiveScreen.onLiveStarted collected with the
 * community program list that ProgramListSourceImpl reads from the server. A valid title must give
 * a started program that is listed first. An empty title must give an error dialog, an empty list
 * and no start.
 */
package jp.solveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.api.live.program.list.ProgramListSourceImpl;
import jp.solveren.android.sdk.domain.message.ErrorMessages;

/**
 * Job 2: a program is created from the form and handed to the dialog's manager; a form that fails
 * validation creates nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCreateSubmitTest {
    private LiveScreen screen;

    /**
     * Each test starts from an open form; open waits up to 20 seconds for the button text to match
     * and the loading view to be hidden.
     */
    @Before
    public void setUp() throws Exception {
        screen = new LiveScreen(false);
        screen.open("Start broadcast");
    }

    @After
    public void tearDown() throws Exception {
        screen.stop();
    }

    @Test
    public void validFormCreatesTheProgramAndReachesTheManager() throws Exception {
        ((EditText) screen.find(R.id.niconico_sdk_prefix_livecreateview_title_edit)).setText("Race night");
        screen.find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();
        // waitForStart runs the main looper until started holds a program, so the assertions below
        // can read it.
        screen.waitForStart();

        // The manager gets the program as the server describes it.
        assertEquals("Race night", screen.started.get(0).getTitle());
        assertEquals(screen.started.get(0).getLiveId(), new ProgramListSourceImpl(new LiveCreateRepository(),
                screen.session).getEntries(ListTargetType.COMMUNITY).get(0).getId());
    }

    @Test
    public void emptyTitleShowsItsErrorAndCreatesNothing() throws Exception {
        ((EditText) screen.find(R.id.niconico_sdk_prefix_livecreateview_title_edit)).setText("");
        // No wait follows the click, because the validation error is expected at once.
        screen.find(R.id.niconico_sdk_prefix_livecreateview_start_button).performClick();

        assertEquals(ErrorMessages.getMessage(screen.activity.getResources(),
                ErrorCode.ChatMessage.UPLOAD_VALIDATION_TITLE_EMPTY),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The list read from the server stays empty, which shows that no program was created.
        assertTrue(new ProgramListSourceImpl(new LiveCreateRepository(), screen.session)
                .getEntries(ListTargetType.COMMUNITY).isEmpty());
        assertTrue(screen.started.isEmpty());
    }
}
