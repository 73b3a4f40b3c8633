/*
 * Static helpers that draw up to three soft-key labels as gradient bars along the bottom of a
 * canvas. Each bar is width/2 − 15 wide and one font line tall. The left bar sits 2 px from the
 * left edge, the right bar 2 px from the right edge, and the centre bar is centred. Null or empty
 * labels are skipped, and font must be assigned before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoftKeys {

    public static BitmapFont font;
    public static int barHeight;

    private static void drawGradientBar(Graphics g, int x, int y, int width, int height, String label) {
        // horizontal inset of the first lines, giving the bar rounded top corners
        int[] insets = new int[]{5, 3, 2, 1, 1};

        for(int line = 0; line < height; ++line) {
            // The blend runs in the opposite direction from the list highlight, and only the top
            // corners are rounded.
            g.setColor(MenuCanvas.blendColor(6489863, 13632516, line * 100 / height));
            if(line < insets.length) {
                g.drawLine(x + insets[line], y + line, x + width - 1 - insets[line], y + line);
            } else {
                g.drawLine(x, y + line, x + width - 1, y + line);
            }
        }

        g.setColor(16777215);
        // The label uses MenuCanvas.labelFont, not SoftKeys.font, and is centred at the bar's top.
        MenuCanvas.labelFont.drawLine(g, label, x + width / 2, y, Graphics.HCENTER | Graphics.TOP);
    }

    public static void drawSoftKeys(Graphics g, MenuCanvas canvas, String leftLabel, String rightLabel) {
        // The two-label form draws no centre key.
        drawSoftKeysWithCenter(g, canvas, leftLabel, null, rightLabel);
    }

    static void drawSoftKeysWithCenter(Graphics g, MenuCanvas canvas, String leftLabel, String centerLabel, String rightLabel) {
        // For example, a 240 px canvas gives 105 px bars.
        int keyWidth = canvas.getWidth() / 2 - 15;
        g.setColor(16777215);
        if(leftLabel != null && !"".equals(leftLabel)) {
            drawGradientBar(g, 2, canvas.getHeight() - font.getLineHeight(), keyWidth, font.getLineHeight(), leftLabel);
        }

        if(centerLabel != null && !"".equals(centerLabel)) {
            drawGradientBar(g, canvas.getWidth() / 2 - keyWidth / 2, canvas.getHeight() - font.getLineHeight(), keyWidth, font.getLineHeight(), centerLabel);
        }

        if(rightLabel != null && !"".equals(rightLabel)) {
            drawGradientBar(g, canvas.getWidth() - 2 - keyWidth, canvas.getHeight() - font.getLineHeight(), keyWidth, font.getLineHeight(), rightLabel);
        }

    }
}
