/*
 * Exit action: saves the host canvas's state first, then calls notifyDestroyed on the object
 * returned by getSpeedo.
 */
package unnamed;

final class ExitAction implements Action {

    private MainCanvas host;

    ExitAction(MainCanvas host) {
        this.host = host;
    }

    public final void perform() {
        MainCanvas.persistStateOf(this.host);
        MainCanvas.getSpeedo(this.host).notifyDestroyed();
    }
}
