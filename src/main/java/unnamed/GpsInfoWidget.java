package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Widget for the GPS info panel. Displays the number of satellites,
 * the direction and the height.
 */
public final class GpsInfoWidget extends LayoutItem {
   /**
    * Constructs a GpsInfoWidget.
    *
    * @param parent the enclosing layout item
    */
   public GpsInfoWidget(LayoutItem parent) {
      super(parent);
   }

   /**
    * Renders the GPS info panel with labels and values for
    * satellites, direction and height.
    *
    * @param g     the graphics context to draw with
    * @param track the current tracking state
    */
   public final void paintItem(Graphics g, TrackState track) {
      int x = this.x;
      int y = this.y;
      int w = this.width * 3 / 5;
      this.renderer.drawLine(g, Strings.getText("gps.satellites"), x + w, (y += 5), Graphics.TOP | Graphics.RIGHT);
      this.renderer.drawLine(g, track.satellites + "", x + w + 5, y, Graphics.TOP | Graphics.LEFT);
      y = this.renderer.getLineHeight();
      this.renderer.drawLine(g, Strings.getText("gps.direction"), x + w, this.y + 5 + y, Graphics.TOP | Graphics.RIGHT);
      this.renderer.drawLine(g, track.course + "°", x + w + 5, this.y + 5 + y, Graphics.TOP | Graphics.LEFT);
      y += this.renderer.getLineHeight();
      this.renderer.drawLine(g, Strings.getText("gps.height"), x + w, this.y + 5 + y, Graphics.TOP | Graphics.RIGHT);
      this.renderer.drawLine(g, track.altitude + " m", x + w + 5, this.y + 5 + y, Graphics.TOP | Graphics.LEFT);
      y += this.renderer.getLineHeight();
   }
}
