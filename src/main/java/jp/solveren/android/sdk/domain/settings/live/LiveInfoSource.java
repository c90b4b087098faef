/*
 * Source of default title, description and tags for live creation.
 */
package jp.solveren.android.sdk.domain.settings.live;

import java.util.List;

/**
 * 番組情報の既定値を提供するインターフェースです。
 *
 */
public interface LiveInfoSource {

    String getTitle();

    String getDescription();

    List<String> getEditableTags();
}
