/*
 * Checks that every ChatMessage code maps to a message of its own, and that one code gives its
 * exact English text.
 */
package jp.solveren.android.sdk.domain.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    @Test
    public void everyCodeHasItsOwnMessage() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Set<String> messages = new HashSet<String>();
        for (ChatMessage code : ChatMessage.values()) {
            // Set.add returns false on a repeat, so a shared message fails the test, with the
            // code's name as the assert message.
            assertTrue(code.name(), messages.add(ErrorMessages.getMessage(resources, code)));
        }
        assertEquals("The program has ended.", ErrorMessages.getMessage(resources, ChatMessage.LIVE_LIVE_ENDED));
    }
}
