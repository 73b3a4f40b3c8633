/*
 * Sizes a row of digitCount glyphs to fit a given width and height, then draws a number with one
 * glyph per slot. The constructor builds one shared DigitGlyph from the computed segment sizes,
 * and drawNumber places it at each slot's x offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DigitPanel {
   private DigitGlyph digitGlyph;
   private int digitCount;
   private int digitWidth;
   private int digitSpacing;
   public int segmentLength;
   public int segmentThickness;
   public int margin;

   public DigitPanel(int width, int height, int digitCount) {
      this.digitCount = digitCount;
      this.digitWidth = width / digitCount;
      this.digitSpacing = this.digitWidth * 5 / 100;
      this.margin = 2;
      // Worked case: width 100, height 60, 4 digits gives digitWidth 25 and spacing 1, then 25-4-3
      // = 18, and 4/5 of that is 14, with thickness 3.
      this.segmentLength = this.digitWidth - (this.margin << 1) - (digitCount - 1) * this.digitSpacing;
      this.segmentLength = this.segmentLength << 2;
      this.segmentLength /= 5;
      this.segmentThickness = this.segmentLength / 4;
      // Glyph height is thickness plus two segments plus four margins (3+28+8 = 39 above). If that
      // exceeds the height, the segment is sized from the height instead, and the width and
      // spacing are rebuilt from it.
      if(this.segmentThickness + (this.segmentLength << 1) + (this.margin << 2) > height) {
         this.segmentLength = (height - (this.margin << 2)) / 2;
         this.segmentLength = this.segmentLength << 2;
         this.segmentLength /= 5;
         this.segmentThickness = this.segmentLength / 4;
         this.digitWidth = 2 * this.segmentThickness + (this.margin << 1) + this.segmentLength;
         this.digitSpacing = this.segmentThickness;
      }

      this.digitGlyph = new DigitGlyph(this.segmentLength, this.segmentThickness, this.margin);
   }

   public final int getTotalWidth() {
      return this.digitCount * this.digitWidth + (this.digitCount - 1) * this.digitSpacing;
   }

   public final void drawNumber(Graphics g, int x, int y, int value, int highlightIndex, int foreground, int background) {
      boolean hasHighlight = highlightIndex > 0;
      if(value == -1) {
         // -1 draws every position with the blank glyph
         for(value = 0; value < this.digitCount; ++value) {
            this.digitGlyph.draw(g, x + this.digitWidth * value + this.digitSpacing * value, y, 10, false, foreground, background);
         }

      } else {
         // Fills slots from the right with value%10, so 42 on four digits draws 0,0,4,2, and
         // digits beyond digitCount are dropped.
         for(int position = this.digitCount - 1; position >= 0; --position) {
            int digit = value % 10;
            value /= 10;
            // A positive highlightIndex marks the digit that many places left of the rightmost; 0
            // or below marks none.
            boolean highlighted = hasHighlight && highlightIndex-- == 0;
            this.digitGlyph.draw(g, x + this.digitWidth * position + this.digitSpacing * position, y, digit, highlighted, foreground, background);
         }

      }
   }
}
