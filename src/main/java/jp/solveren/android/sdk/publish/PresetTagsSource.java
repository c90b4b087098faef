/*
 * A live info source that holds only the app's tags: title and description are null, and the given
 * list itself is returned, so changes made to that list after construction are visible.
 */
package jp.solveren.android.sdk.publish;

import java.util.List;

import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;

/**
 * アプリが決めたタグです。番組作成画面では変えられないタグとして出ます。タイトルと説明は決めません。
 */
final class PresetTagsSource implements LiveInfoSource {
    private final List<String> tags;

    PresetTagsSource(final List<String> tags) {
        this.tags = tags;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final List<String> getEditableTags() {
        return tags;
    }
}
