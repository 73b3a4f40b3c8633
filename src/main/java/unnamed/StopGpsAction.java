package unnamed;

final class StopGpsAction implements Action {

    public final void perform() {
        GpsReceiver receiver;
        try {
            // A GpsException is ignored so the receiver is still closed.
            GpsManager.getInstance().setEnabled(false);
        } catch (GpsException e) {
        }

        (receiver = GpsManager.getInstance().state).gpsUrl = null;
        receiver.closeConnection();
    }
}
