package unnamed;

final class DelayedRefresh extends Thread {

    private int delayMs;
    private String expectedMessage;
    private MenuCanvas canvas;

    DelayedRefresh(MenuCanvas canvas, String expectedMessage) {
        super();
        this.canvas = canvas;
        this.delayMs = 3000;
        this.expectedMessage = expectedMessage;
    }

    /**
     * Waits three seconds, then clears the message only if it still equals the given message; an
     * interrupt just shortens the wait.
     */
    public final void run() {
        try {
            Thread.sleep(this.delayMs);
        } catch (InterruptedException e) {
        }

        if(this.canvas.getMessage() != null && this.expectedMessage.equals(this.canvas.getMessage())) {
            this.canvas.setMessage(null);
        }

        this.canvas.repaint();
    }
}
