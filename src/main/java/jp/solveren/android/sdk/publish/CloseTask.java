/*
 * Task that, when run, calls onConnected on the listener held by the given UiCallback.
 */
package jp.solveren.android.sdk.publish;

final class CloseTask implements Runnable {

    final UiCallback viewController;

    CloseTask(final UiCallback viewController) {
        this.viewController = viewController;
    }

    @Override
    final public void run() {
        viewController.listener.onConnected();
    }
}
