package unnamed;

final class ClearIAction implements Action {

    private MainCanvas host;

    ClearIAction(MainCanvas host) {
        this.host = host;
    }

    public final void perform() {
        // Zeroes minSpeed on the host's tracker; host.tracker must be set.
        this.host.tracker.minSpeed = 0;
    }
}
