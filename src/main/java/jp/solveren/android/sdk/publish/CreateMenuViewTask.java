/*
 * Task that builds a MenuView from the session's activity, configuration, handler and current menu
 * type, then shows it through the session's showDialog.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.MenuView;

final class CreateMenuViewTask implements Runnable {

    final PublishSession presenter;

    CreateMenuViewTask(final PublishSession presenter) {
        this.presenter = presenter;
    }

    @Override
    final public void run() {
        final MenuView menuView = new MenuView(presenter.activity, presenter.sessionConfig,
                presenter.handler, presenter.getMenuType());
        // The second showDialog argument is passed as null.
        presenter.showDialog(menuView, null);
    }
}
