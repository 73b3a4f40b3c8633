package unnamed;

final class ClearIAction implements Action {

    private MainCanvas host;

    ClearIAction(MainCanvas host) {
        this.host = host;
    }

    public final void perform() {
        // Zeroes the total distance on the host's tracker; host.tracker must be set.
        this.host.tracker.totalDistance = 0;
    }
}
