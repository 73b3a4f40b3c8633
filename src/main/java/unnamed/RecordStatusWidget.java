package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Widget that displays the recording status on screen. Shows whether
 * recording is active, and if so, the current recording size and
 * available space in the RMS record store.
 */
public final class RecordStatusWidget extends LayoutItem {
   /**
    * Constructs a RecordStatusWidget.
    *
    * @param parent the enclosing layout item
    */
   public RecordStatusWidget(LayoutItem parent) {
      super(parent);
   }

   /**
    * Formats a byte count as a human-readable size string.
    *
    * @param bytes the size in bytes
    * @return a string like "1024 Bytes" or "4 kB"
    */
   private static String formatSize(int bytes) {
      return bytes > 1024 ? (bytes / 1024) + " kB" : bytes + " Bytes";
   }

   /**
    * Renders the recording status, displaying the recording on/off state
    * and, while recording, the recording size and available space.
    *
    * @param g     the graphics context to draw with
    * @param track the current tracking state
    */
   public final void paintItem(Graphics g, TrackState track) {
      int x = this.x;
      int y = this.y;
      int w = this.width;
      int middle = x + (w << 1) / 4 + 5;
      this.renderer.drawLine(g, Strings.getText("rec.status"), middle, (y += 5), Graphics.TOP | Graphics.RIGHT);
      String s;
      if (track.running) {
         s = Strings.getText("rec.status.active");
      } else {
         s = Strings.getText("rec.status.inactive");
      }

      this.renderer.drawLine(g, s, middle + 3, y, Graphics.TOP | Graphics.LEFT);
      int y1 = this.renderer.getLineHeight();
      if (track.running) {
         int recordSize = track.running ? track.recorder.getSize() : 0;
         int effectiveRecordSize = track.running ? track.recorder.getSizeAvailable() : 0;
         String recordSizeStr = formatSize(recordSize);
         String effectiveRecordSizeStr = formatSize(effectiveRecordSize);
         this.renderer.drawLine(g, Strings.getText("record.size"), middle, y + y1, Graphics.TOP | Graphics.RIGHT);
         this.renderer.drawLine(g, recordSizeStr, middle + 3, y + y1, Graphics.TOP | Graphics.LEFT);
         y1 += this.renderer.getLineHeight();
         this.renderer.drawLine(g, Strings.getText("record.avail"), middle, y + y1, Graphics.TOP | Graphics.RIGHT);
         this.renderer.drawLine(g, effectiveRecordSizeStr, middle + 3, y + y1, Graphics.TOP | Graphics.LEFT);
         y1 += this.renderer.getLineHeight();
      }
   }
}
