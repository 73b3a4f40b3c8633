package unnamed;

import de.pfattner.speedo.Speedo;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Custom bitmap font renderer for the Speedo application. Loads fonts
 * from PNG resources with a custom header format, or uses a platform
 * font of a given size.
 */
public final class BitmapFont {
   /** Drawing of a line stops once x reaches this value. */
   private static int MAX_WIDTH = Integer.MAX_VALUE;
   /** Index mapping from character code to glyph index. */
   private int[] charIndex;

   /** The platform font (null when a bitmap font is used). */
   private Font font;

   /** Pixel colors (ARGB) for each character glyph. */
   private int[][] charPixels;

   /** Cached color for each glyph (for color change detection). */
   private int[] charColors;

   /** Pixel width of each character glyph. */
   private int[] charWidths;

   /** Ascent above baseline (pixels). */
   private int ascent;

   /** Descent below baseline (pixels). */
   private int descent;

   /**
    * Loads a custom bitmap font from a PNG resource file.
    *
    * @param resourceName the name of the font resource
    * @return the loaded BitmapFont
    */
   public static BitmapFont fromResource(String resourceName) throws IOException {
      return new BitmapFont(resourceName);
   }

   /**
    * Creates a platform font with the given size.
    *
    * @param size the desired font size
    * @return the created BitmapFont
    */
   public static BitmapFont fromFontSize(int size) {
      return new BitmapFont(size);
   }

   /**
    * Creates a BitmapFont based on a platform font size.
    * Falls back to the default font if the specified size fails.
    */
   private BitmapFont(int size) {
      try {
         font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
      } catch (Exception e) {
         font = Font.getDefaultFont();
      }
   }

   /**
    * Loads a custom font from the given resource. The resource starts
    * with a header holding the font metrics, glyph widths and character
    * codes, followed by a PNG image containing all glyphs in a grid.
    */
   private BitmapFont(String resourceName) {
      try {
         InputStream in = this.getClass().getResourceAsStream(resourceName);
         Image image = null;
         int perRow = 0;
         int count = 0;
         charIndex = new int[256];
         if (in != null) {
            in.read();
            ascent = in.read();
            descent = in.read();
            perRow = in.read();
            count = (in.read() & 0xFF) << 8 | in.read() & 0xFF;
            charWidths = new int[count];
            for (int k = 0; k < charWidths.length; k++) {
               charWidths[k] = in.read();
            }
            int[] codes = new int[count];
            for (int k = 0; k < count; k++) {
               codes[k] = in.read();
               charIndex[codes[k]] = k;
            }
            image = Image.createImage(in);
            try {
               in.close();
            } catch (IOException e) {
            }
         }
         charPixels = new int[count][];
         charColors = new int[count];
         int x = 0;
         for (int glyph = 0; glyph < charPixels.length; glyph++) {
            int column = glyph % perRow;
            int row = glyph / perRow;
            if (column == 0) {
               x = 0;
            }
            charPixels[glyph] = new int[charWidths[glyph] * (ascent + descent)];
            image.getRGB(charPixels[glyph], 0, charWidths[glyph], x, row * (ascent + descent), charWidths[glyph],
                  ascent + descent);
            x += charWidths[glyph];
            // color no drawing uses, so the first draw recolors the glyph
            charColors[glyph] = 0x01020304;
         }
      } catch (IOException e) {
         throw rethrow(e);
      }
   }

   /**
    * Measures the pixel width of a string using this font.
    */
   private int measureText(String text) {
      if (font != null) {
         return font.stringWidth(text);
      } else {
         int i = 0;
         char[] chars = new char[text.length()];
         text.getChars(0, text.length(), chars, 0);
         for (int j = 0; j < chars.length; j++) {
            i += charWidths[charIndex[chars[j] & 0xFF]];
         }
         return i;
      }
   }

   /**
    * Returns the width of the widest line in a string (splits by '\n').
    *
    * @param text   the text to measure
    * @return the width in pixels of the widest single line
    */
   public final int maxLineWidth(String text) {
      int len = 0;
      int lineStart = 0;
      for (int newline = text.indexOf('\n'); newline != -1; newline = text.indexOf('\n', lineStart)) {
         int len1;
         if ((len1 = measureText(text.substring(lineStart, newline))) > len) {
            len = len1;
         }
         lineStart = newline + 1;
      }
      int len1 = measureText(text.substring(lineStart));
      if (len1 > len) {
         len = len1;
      }
      return len;
   }

   /**
    * Returns the total height of multi-line text.
    *
    * @param text the text to measure
    * @return the height in pixels
    */
   public final int textHeight(String text) {
      byte[] bytes = text.getBytes();
      int h = getLineHeight();
      for (int i = 0; i < bytes.length; i++) {
         if (bytes[i] == '\n') {
            h += getLineHeight();
         }
      }
      return h;
   }

   /**
    * Draws multi-line text, handling '\n' line breaks.
    *
    * @param g         the graphics context
    * @param text      the text to draw
    * @param x         the starting x coordinate
    * @param y         the starting y coordinate
    * @param anchor    the anchor point
    */
   public final void drawText(Graphics g, String text, int x, int y, int anchor) {
      int i = 0;
      for (int newline = text.indexOf('\n'); newline != -1; newline = text.indexOf('\n', i)) {
         drawLine(g, text.substring(i, newline), x, y, anchor);
         y += getLineHeight();
         i = newline + 1;
      }
      drawLine(g, text.substring(i), x, y, anchor);
   }

   /**
    * Draws a single line of text using this font.
    * If a platform font is available, uses that. Otherwise renders
    * each character from the glyph bitmaps.
    *
    * @param g         the graphics context
    * @param text      the text to draw
    * @param x         the x coordinate
    * @param y         the y coordinate
    * @param anchor    the anchor point
    */
   public final synchronized void drawLine(Graphics g, String text, int x, int y, int anchor) {
      if (font != null) {
         g.setFont(font);
         g.drawString(text, x, y, anchor);
         return;
      }
      char[] chars = text.toCharArray();

      if ((anchor & Graphics.BASELINE) > 0) {
         y -= ascent; // baseline anchor
      } else if ((anchor & Graphics.BOTTOM) > 0) {
         y -= (ascent + descent); // bottom anchor
      }
      int currentColor = g.getColor();
      if ((anchor & Graphics.RIGHT) > 0) {
         for (anchor = 0; anchor < chars.length; anchor++) {
            x -= charWidths[charIndex[chars[anchor] & 0xFF]];
         }
      } else if ((anchor & Graphics.HCENTER) > 0) {
         anchor = x;
         for (int j = 0; j < chars.length; j++) {
            x -= charWidths[charIndex[chars[j] & 0xFF]];
         }
         x = anchor - (anchor - x) / 2;
      }
      for (anchor = 0; anchor < chars.length; anchor++) {
         int j = charIndex[chars[anchor] & 0xFF];
         int[] pixels = charPixels[j];
         // recolor glyph pixels: clear the low 24 bits, set current color's RGB
         if (charColors[j] != currentColor) {
            charColors[j] = currentColor;
            for (int k = 0; k < pixels.length; k++) {
               pixels[k] = (pixels[k] & 0xFF000000) | currentColor;
            }
         }

         if (x >= 0 && x <= Speedo.instance.mainCanvas.getWidth()
               && y >= 0)
            g.drawRGB(pixels, 0, charWidths[j], x, y, charWidths[j], ascent + descent, true);
         x += charWidths[j];
         if (x >= MAX_WIDTH) {
            break;
         }
      }
   }

   /**
    * Returns the total line height (ascent + descent).
    *
    * @return the line height in pixels
    */
   public final int getLineHeight() {
      return font != null ? font.getHeight() : (ascent + descent);
   }

   /**
    * Throws a checked exception without declaring it.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
