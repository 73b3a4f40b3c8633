/*
 * Scrollable text list drawn on a MenuCanvas. Items are TextItems kept in display order, and each
 * carries an id (order) that FIRE passes to onItemSelected(int). UP and DOWN move the selection.
 * selectedOffset holds the selected row's top relative to the first row, and scrollOffset holds
 * the zero-or-negative shift applied when drawing. After each move, scrollOffset is adjusted so
 * the selected row stays between the title and the soft-key bar. Pointer events reach the
 * superclass only on the soft-key bar or while a menu or overlay is open.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ListScreen extends MenuCanvas {
    private String title;
    public Vector items = new Vector();
    public int selectedIndex;
    private int scrollOffset;
    private int selectedOffset;

    public ListScreen(String title) {
        this.selectedOffset = 0;
        this.title = title;
    }

    /**
     * The superclass gets the key first; list navigation runs only when it did not consume the
     * key. Any exception is printed, and the method returns false in every case.
     */
    public final boolean handleKey(int keyCode) {
        try {
            int step;
            if(!super.handleKey(keyCode)) {
                // Only the area between the title and the soft-key bar counts as visible when
                // deciding whether to scroll.
                int visibleHeight = this.getHeight() - this.titleHeight - SoftKeys.barHeight;
                int[] itemHeights = new int[this.items.size()];

                for(int index = 0; index < itemHeights.length; ++index) {
                    itemHeights[index] = ((TextItem)this.items.elementAt(index)).getHeight();
                }

                switch(this.getGameAction(keyCode)) {
                    case Canvas.UP:
                        if(this.selectedIndex > 0) {
                            --this.selectedIndex;
                            // Moving up subtracts the height of the newly selected row. If that
                            // row's top would land above the viewport, the list scrolls so the row
                            // sits at the top, e.g. with selectedOffset 40 and scrollOffset -50
                            // the sum is -10, so scrollOffset becomes -40.
                            this.selectedOffset -= itemHeights[this.selectedIndex];
                            if(this.scrollOffset + this.selectedOffset < 0) {
                                this.scrollOffset = -this.selectedOffset;
                            }
                        }
                        break;
                    case Canvas.DOWN:
                        if(this.selectedIndex < this.items.size() - 1) {
                            // Moving down adds the height of the row being left. If the new row's
                            // bottom passes visibleHeight, the list scrolls so that bottom touches
                            // it, e.g. with visibleHeight 100, offset 90, height 20 and scroll 0
                            // the bottom is 110, so scrollOffset becomes -10.
                            step = itemHeights[this.selectedIndex];
                            this.selectedOffset += step;
                            ++this.selectedIndex;
                            if(this.scrollOffset + this.selectedOffset + itemHeights[this.selectedIndex] > visibleHeight) {
                                this.scrollOffset = visibleHeight - (this.selectedOffset + itemHeights[this.selectedIndex]);
                            }
                        }
                        break;
                    case Canvas.FIRE:
                        // On an empty list FIRE does nothing, so index 0 is never read.
                        if(this.items.size() > 0) {
                            this.onItemSelected(((TextItem)this.items.elementAt(this.selectedIndex)).order);
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final int getSelectedId() {
        // Returns -1 when the list is empty, otherwise the id of the highlighted row.
        return this.items.size() > 0?((TextItem)this.items.elementAt(this.selectedIndex)).order:-1;
    }

    public void onItemSelected(int id) {
    }

    public final void addItem(int id, String text) {
        // A null label is stored as the placeholder text, so drawing never meets a null string.
        if(text == null) {
            text = "<null>";
        }

        TextItem item = new TextItem(id, text);
        this.items.addElement(item);
    }

    protected final void drawSoftKeys(Graphics g) {
        super.drawSoftKeys(g);
    }

    /**
     * Paints a white background and the title, then draws the rows from the title's bottom shifted
     * by scrollOffset. Any exception is printed rather than thrown.
     */
    protected final void drawContent(Graphics g) {
        try {
            g.setColor(16777215);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            drawTitle(g, this.title);
            int top = this.titleHeight + 2;
            g.setClip(0, top, this.getWidth(), this.getHeight() - this.titleHeight);
            int itemY = top + this.scrollOffset;

            for(int index = 0; index < this.items.size(); ++index) {
                boolean selected = index == this.selectedIndex;
                TextItem item = (TextItem)this.items.elementAt(index);
                // Only rows overlapping the canvas vertically are painted, but itemY still
                // advances past every row so positions stay consistent.
                if(itemY < this.getHeight() && itemY + item.getHeight() > 0) {
                    int barWidth = this.getWidth() - 4;
                    int itemHeight = item.getHeight();
                    String text = item.text;
                    if(selected) {
                        // horizontal inset of the outer lines, giving the highlight rounded corners
                        int[] insets = new int[]{5, 3, 2, 1, 1};

                        for(int line = 0; line < itemHeight; ++line) {
                            g.setColor(MenuCanvas.blendColor(13632516, 6489863, line * 100 / itemHeight));
                            if(line < insets.length) {
                                g.drawLine(2 + insets[line], itemY + line, barWidth + 2 - 1 - insets[line], itemY + line);
                            } else if(itemHeight - line - 1 < insets.length) {
                                g.drawLine(2 + insets[itemHeight - line - 1], itemY + line, barWidth + 2 - 1 - insets[itemHeight - line - 1], itemY + line);
                            } else {
                                g.drawLine(2, itemY + line, barWidth + 2 - 1, itemY + line);
                            }
                        }

                        // Selected rows get white text on the gradient; unselected rows get black
                        // text on the white background.
                        g.setColor(16777215);
                        // The text sits 2 px below the row top.
                        SharedState.textRenderer.drawText(g, text, 4, itemY + 2, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.setColor(0);
                        SharedState.textRenderer.drawText(g, text, 4, itemY + 2, Graphics.LEFT | Graphics.TOP);
                    }
                }

                itemY += item.getHeight();
            }

            // The clip is restored to the full canvas so that later drawing, such as the soft
            // keys, is not cut off.
            g.setClip(0, 0, this.getWidth(), this.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void pointerDragged(int x, int y) {
        if(this.isBelowSoftKeys(y) || this.isMenuOpen() || this.hasOverlay()) {
            super.pointerDragged(x, y);
        }

    }

    /**
     * Presses inside the list area itself are ignored; the list is driven only by keys.
     */
    protected synchronized void pointerPressed(int x, int y) {
        if(this.isBelowSoftKeys(y) || this.isMenuOpen() || this.hasOverlay()) {
            super.pointerPressed(x, y);
            return;
        }
    }

    protected void pointerReleased(int x, int y) {
        if(this.isBelowSoftKeys(y) || this.isMenuOpen() || this.hasOverlay()) {
            super.pointerReleased(x, y);
        }

    }

}
