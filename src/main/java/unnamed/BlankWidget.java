package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A no-op layout item that draws nothing.
 */
public final class BlankWidget extends LayoutItem {
   /**
    * Paints nothing — this is a blank placeholder.
    *
    * @param g     the graphics context (unused)
    * @param track state (unused)
    */
   public final void paintItem(Graphics g, TrackState track) {
   }
}
