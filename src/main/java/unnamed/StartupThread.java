/*
 * Runs start-up off the UI thread, keeping the splash screen up until the main canvas is ready.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

/**
 * Creates the main canvas, starts the GPS manager and switches from the
 * splash screen to the main canvas.
 */
public final class StartupThread extends Thread {
	private Speedo speedo;
	
	public StartupThread(Speedo speedo) {
		super();
		this.speedo = speedo;
	}
	
	public final void run() {
        try {
            long start = System.currentTimeMillis();
            Thread.sleep(100);
            speedo.mainCanvas = new MainCanvas (speedo);
            speedo.mainCanvas.setFullScreenMode(true);
            GpsManager gpsManager = GpsManager.getInstance();
            gpsManager.receiver.listener = speedo.mainCanvas;
            gpsManager.tracker.listener = speedo.mainCanvas;
            // A GpsException from setEnabled is held back so the receiver thread still starts,
            // then rethrown after it.
            GpsException ex = null;
            try {			
                gpsManager.setEnabled(gpsManager.enabled);
            } catch (GpsException gex) {
                ex = gex;
            }
            gpsManager.receiver.start();
            // With GPS enabled, the receiver thread is paused right after starting.
            if (gpsManager.enabled) {
                gpsManager.receiver.pause();
            }
            if (ex != null) {
                throw ex;
            }
			// ensure that this screen is shown for at least 2.5 seconds
            int remain = (int) (System.currentTimeMillis() - start);
            // Elapsed time includes the 100 ms sleep; e.g. 800 ms elapsed waits a further 1700 ms.
            if (remain < 2500) {
				MainCanvas.sleep(2500 - remain);
            }
            speedo.display.setCurrent(speedo.mainCanvas);
        } catch (GpsException gex) {
            speedo.display.setCurrent(speedo.mainCanvas);
            speedo.mainCanvas.onError(gex);
        } catch (Exception ex) {
            speedo.splashScreen.statusText = "Error: " + ex.getMessage();
            speedo.splashScreen.repaint();
        }		
	}
}
