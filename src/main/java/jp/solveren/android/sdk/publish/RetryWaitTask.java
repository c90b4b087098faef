/*
 * Sleeps out a retry delay in the background, then on the UI thread decides under the session's
 * lock whether to resume. It acts only if the session is still in RETRY_WAIT: with no connected
 * network it waits another 1000 ms, otherwise it moves to RESUMING and stops publishing in
 * resumable mode.
 */
package jp.solveren.android.sdk.publish;

import android.net.NetworkInfo;
import android.os.AsyncTask;

final class RetryWaitTask extends AsyncTask<Void, Void, Void> {
    final PublishSession2 session;
    final long waitMillis;

    RetryWaitTask(PublishSession2 session, long waitMillis) {
        this.session = session;
        this.waitMillis = waitMillis;
    }

    private Void waitForRetry() {
        if (waitMillis > 0) {
            try {
                // changeState cancels this task with interruption, which ends the sleep early, and
                // a cancelled AsyncTask does not reach onPostExecute.
                Thread.sleep(waitMillis);
            } catch (final InterruptedException e) {
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void[] params) {
        return waitForRetry();
    }

    @Override
    protected final void onPostExecute(final Void value) {
        synchronized (session) {
            session.retryTask = null;

            if (session.state == PublishSession2.PublishState.RETRY_WAIT) {
                boolean networkUnavailable = false;

                // Without a ConnectivityManager the network counts as available, so the task moves
                // straight on to resume.
                if (session.connectivityManager != null) {
                    final NetworkInfo info = session.connectivityManager.getActiveNetworkInfo();
                    networkUnavailable = info == null || !info.isConnected();
                }

                if (networkUnavailable) {
                    session.scheduleRetry(1000);
                } else {
                    session.changeState(PublishSession2.PublishState.RESUMING);
                    session.stopPublish(true);
                }
            }
        }
    }
}
