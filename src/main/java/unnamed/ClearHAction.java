package unnamed;

final class ClearHAction implements Action {

    private MainCanvas host;

    ClearHAction(MainCanvas host) {
        this.host = host;
    }

    public final void perform() {
        // Zeroes the daily distance on the host's tracker; host.tracker must be set.
        this.host.tracker.dailyDistance = 0;
    }
}
