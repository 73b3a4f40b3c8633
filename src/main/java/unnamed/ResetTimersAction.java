/*
 * Resets the host tracker's elapsed-time counter, which restarts it from now, and sets its stored
 * duration to zero.
 */
package unnamed;

final class ResetTimersAction implements Action {

    private MainCanvas host;

    ResetTimersAction(MainCanvas host) {
        this.host = host;
    }

    public final void perform() {
        this.host.tracker.setElapsedSeconds(0);
        this.host.tracker.setDurationSeconds(0);
    }
}
