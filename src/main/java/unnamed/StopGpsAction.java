package unnamed;

final class StopGpsAction implements Action {

    public final void perform() {
        try {
            // A GpsException is ignored so the receiver is still closed.
            GpsManager.getInstance().setEnabled(false);
        } catch (GpsException e) {
        }

        GpsReceiver receiver = GpsManager.getInstance().receiver;
        receiver.gpsUrl = null;
        receiver.closeConnection();
    }
}
