/*
 * Handles events from a message server connection for MessageClient and passes them to a
 * CommentThread.Callback. onOpen reports a first connect or a reconnect by the retry flag, then
 * sends the thread request. A failed send, like onClose, makes the client schedule another fetch.
 * onMessage reads each XML message with a pull parser: chat elements become comments or server
 * commands and move the client's resFrom on. Thread elements are checked for a result other than
 * THREAD_FOUND. Parse failures are logged and not passed to the callback.
 */
package jp.solveren.android.sdk.domain.comment;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import jp.solveren.android.sdk.common.net.MessageConnection;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.comment.error.MessageParseException;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class MessageParseListener implements MessageConnection.Listener {

    final MessageClient messageClient;
    /**
     * Fixed per listener; chooses whether onOpen reports onReconnected or onConnected.
     */
    final boolean retry;
    final CommentThread.Callback callback;

    MessageParseListener(MessageClient messageClient, boolean retry, CommentThread.Callback callback) {
        this.messageClient = messageClient;
        this.retry = retry;
        this.callback = callback;
    }

    @Override
    public final void onMessage(String str) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(str));
            int next = parser.next();
            // Handle consecutive start tags only
            while (next == XmlPullParser.START_TAG) {
                // Element types other than CHAT and THREAD have no case and are skipped.
                switch (MessageClient.MessageType.fromWireName(parser.getName())) {
                    case CHAT:
                        try {
                            Comment comment = XmlMessageParser.parseChat(parser);
                            // Set for every parsed chat before any filtering, so command comments
                            // count too; e.g. number 41 gives 42.
                            this.messageClient.resFrom = comment.getNumber() + 1;
                            if (!comment.isOperatorComment()) {
                                this.callback.onCommentReceived(comment);
                                break;
                            } else {
                                String text = comment.getText();
                                // An operator comment is a command only when its text starts with
                                // a slash; otherwise, or with null text, it is delivered as a
                                // normal comment.
                                if (text == null || !text.startsWith("/")) {
                                    this.callback.onCommentReceived(comment);
                                    break;
                                } else {
                                    // Only the first space-separated word is matched, e.g. "/press
                                    // show text" gives PRESS; an unknown word gives null and the
                                    // comment is dropped.
                                    ServerCommand command = ServerCommand.fromCommand(text.split(" ")[0]);
                                    if (command != null) {
                                        this.callback.onMessageReceived(new CommentEntry(command, comment));
                                    }
                                    break;
                                }
                            }
                        } catch (MessageParseException e) {
                            // A malformed chat is logged and skipped, and the loop goes on with
                            // the next event.
                            Logger.postReleaseError("Failed to parse comment", e);
                            break;
                        }
                    case THREAD:
                        try {
                            ThreadStatus result = XmlMessageParser.parseThread(parser);
                            // THREAD_FOUND needs no action; any other code is logged with the
                            // requested thread id and sent as a notice.
                            if (result.getResultCode() != ThreadResultCode.THREAD_FOUND) {
                                Logger.postReleaseError(StringUtil.format("Failed to get thread %d, result:%s", this.messageClient.threadParams.getServer().getThreadId(), result.getResultCode().name()));
                                this.callback.onNoticeReceived(result.getResultCode());
                                break;
                            }
                        } catch (MessageParseException e) {
                            Logger.postReleaseError("Failed to parse thread", e);
                            break;
                        }
                }
                // After a chat, nextText has left the parser on its end tag, so any text or end
                // tag following it ends the loop.
                next = parser.next();
            }
        } catch (XmlPullParserException e) {
            // The whole raw message is logged with any XML or reader error.
            Logger.postReleaseError(StringUtil.format("Failed to parse message server message: %s", str), e);
        } catch (IOException e) {
            Logger.postReleaseError(StringUtil.format("Failed to parse message server message: %s", str), e);
        }
    }

    @Override
    public final void onOpen() {
        if (this.retry) {
            this.callback.onReconnected();
        } else {
            this.callback.onConnected();
        }
        try {
            // If the thread request cannot be sent, the client is asked to schedule another fetch.
            this.messageClient.sendMessage(MessageClient.buildThreadRequest(this.messageClient));
        } catch (IOException e) {
            Logger.postReleaseError(e.getMessage(), e);
            this.messageClient.scheduleFetch(this.callback);
        }
    }

    @Override
    public final void onClose() {
        // Every close schedules another fetch through the client.
        this.messageClient.scheduleFetch(this.callback);
    }
}
