/*
 * Immutable values for a new community; the fields are package-private, so CommunityCreateRequest
 * reads them directly when it builds its body.
 */
package jp.solveren.android.sdk.core.api.community.create;

import java.util.List;

/**
 * 新しく作るコミュニティの内容です。
 */
public final class CommunityCreateParams {
    final String name;
    final String description;
    final List<String> tags;

    public CommunityCreateParams(String name, String description, List<String> tags) {
        this.name = name;
        this.description = description;
        this.tags = tags;
    }
}
