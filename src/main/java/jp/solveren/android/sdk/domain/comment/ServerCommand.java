/*
 * Server commands found in operator comments, matched by their slash-prefixed word.
 */
package jp.solveren.android.sdk.domain.comment;

public enum ServerCommand {
    DISCONNECT("/disconnect"),
    PRESS("/press");
    
    private final String command;

    private ServerCommand(String command) {
        this.command = command;
    }

    /**
     * Exact match including the leading slash; a null or unknown word gives null.
     */
    public static ServerCommand fromCommand(String str) {
        for (ServerCommand serverCommand : values()) {
            if (serverCommand.command.equals(str)) {
                return serverCommand;
            }
        }
        return null;
    }
}
