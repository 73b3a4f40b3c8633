/*
 * Draws state.totalDistance, converted by Units.convertSpeed and divided by 1000, as four centred
 * digits 10 pixels below the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpeedWidget extends LayoutItem {
   /**
    * Runs after the LayoutItem constructor, so it uses 80% of the width and 60% of the height set
    * there.
    */
   private DigitPanel digitDisplay = new DigitPanel(this.width * 8 / 10, this.height * 3 / 5, 4);

   public SpeedWidget(LayoutItem parent) {
      super(parent);
   }

   public final void paintItem(Graphics g, TrackState state) {
      this.digitDisplay.drawNumber(g, this.x + (this.width - this.digitDisplay.getTotalWidth()) / 2, this.y + 10, Units.convertSpeed(state.totalDistance) / 1000, 0, Theme.accentColor, Theme.borderColor);
   }
}
