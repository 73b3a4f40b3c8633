/*
 * Paints a speed readout: a dimmed 30-pixel strip drawn through the Speedo's main canvas, then the
 * speed from Units.speedDigits drawn as digits in the theme highlight color by a DigitPanel
 * created in the constructor.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

import javax.microedition.lcdui.Graphics;

public final class SpeedoGauge extends LayoutItem implements Runnable
{
	private Speedo speedo;
	private DigitPanel gauge;

	public SpeedoGauge(Speedo speedo, int width, int height) {
		this.speedo = speedo;
		this.width = width;
		this.height = height;
		gauge = new DigitPanel(width, 26, 3);
	}
	
	public final void run() {
	}

	public final void paintItem(Graphics g, TrackState info) {
		this.speedo.mainCanvas.fillBackground(g, 0, 0, width, 30);
		// Shows the speed as converted by Units.speedDigits.
		this.gauge.drawNumber(g, 2, 2, Units.speedDigits(info.speed), 0, Theme.highlightColor, -1);
	}
}
