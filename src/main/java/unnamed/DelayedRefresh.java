package unnamed;

final class DelayedRefresh extends Thread {

    private int delayMs;
    private String expectedTitle;
    private MenuCanvas canvas;

    DelayedRefresh(MenuCanvas canvas, String expectedTitle) {
        super();
        this.canvas = canvas;
        this.delayMs = 3000;
        this.expectedTitle = expectedTitle;
    }

    /**
     * Waits three seconds, then clears the message only if it still equals the given title; an
     * interrupt just shortens the wait.
     */
    public final void run() {
        try {
            Thread.sleep(this.delayMs);
        } catch (InterruptedException e) {
        }

        if(this.canvas.getMessage() != null && this.expectedTitle.equals(this.canvas.getMessage())) {
            this.canvas.setMessage(null);
        }

        this.canvas.repaint();
    }
}
