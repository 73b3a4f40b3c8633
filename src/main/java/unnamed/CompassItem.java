/*
 * Layout item that draws the current speed as a three-digit segmented number, centred
 * horizontally, followed by its bottom line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CompassItem extends LayoutItem {
   private DigitPanel gauge;

   public CompassItem(int availableWidth, int availableHeight) {
      // The panel is 20 px narrower than the available width and 40% of the available height tall.
      this.gauge = new DigitPanel(availableWidth - 20, availableHeight * 40 / 100, 3);
      DigitPanel panel = this.gauge;
      // The extra 10 px covers the 5 px top offset used in paintItem plus an equal gap below.
      this.height = panel.segmentThickness + (panel.margin << 2) + 2 * panel.segmentLength + 10;
   }

   public final void paintItem(Graphics g, TrackState trackState) {
      this.applyClip(g);
      this.gauge.drawNumber(g, this.x + (this.width - this.gauge.getTotalWidth()) / 2, this.y + 5, Units.speedDigits(trackState.speed), 0, Theme.accentColor, Theme.borderColor);
      this.drawBottomLine(g);
   }
}
