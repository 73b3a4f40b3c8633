/*
 * Draws a full-screen canvas with two soft-key menus, a centered message box and an optional
 * overlay; subclasses supply the content through drawContent. Items go into a primary list (left
 * key) and a secondary list (right key). On platforms with native commands each item also becomes
 * an LCDUI Command, mapped both ways; otherwise the labels are painted as soft keys. Key and
 * pointer input flow through handleKey, which opens a menu, moves within it or selects from it,
 * and reports each choice through onItemSelected. An overlay, when set, takes key events and
 * commands first and is painted last.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * MenuCanvas provides a canvas with extremely simple menus using two soft key
 * labels.
 *
 */
public abstract class MenuCanvas extends Canvas implements CommandListener {
	
	/**
	 * Maps label keys to localized text; localize falls back to the key itself when the table has
	 * no entry.
	 */
	public static Hashtable strings = new Hashtable();
	
	/**
	 * Fonts are static, so the first constructed instance picks their sizes and every later
	 * instance reuses them.
	 */
	protected static BitmapFont mainFont;
	
	private static BitmapFont smallFont;
	protected static BitmapFont labelFont;
	private static BitmapFont largeFont;
	protected static BitmapFont buttonFont;
	static BitmapFont titleFont;
	
	static {
		new MenuItem(-100, "yes");
		new MenuItem(-101, "no");
	}
	
	/**
	 * A 40x40 tile of translucent pixels, built once per instance and stamped repeatedly by
	 * fillBackground.
	 */
	private int[] dimBuffer;
	
	/**
	 * Index into whichever list is open; both menus share it, and it is reset to 0 each time a
	 * menu opens.
	 */
	private int menuCursor = 0;
	
	/**
	 * Set to 10 on opening and to 0 on close; drawMenu and drawSoftKeys treat a positive count
	 * like an open menu.
	 */
	private int primarySlideFrames = 0;
	private int secondarySlideFrames = 0;
	private boolean primaryOpen;
	private boolean secondaryOpen;
	
	private String leftLabel = "options";
	private String rightLabel = "options";
	private String confirmLabel = "ok";
	private String cancelLabel = "cancel";
	private Vector primaryItems = new Vector();
	private Vector secondaryItems = new Vector();
	// protected to expose to subclasses
	
	protected int titleHeight;
	private String message;
	private BaseScreen overlay;
	
	/**
	 * Two-way mapping between items and native commands, filled only by addCommandFor and cleared
	 * by rebuildCommands.
	 */
	private Hashtable commandsByItem = new Hashtable();
	private Hashtable itemsByCommand = new Hashtable();
	
	/**
	 * With an overlay, every command goes to it; otherwise the command's item is passed to
	 * onItemSelected, and unknown commands are ignored.
	 */
	public void commandAction(Command c, Displayable d) {
		if (overlay != null) {
			overlay.commandAction(c, d);
			return;
		}
		MenuItem item;
		if ((item = (MenuItem) itemsByCommand.get(c)) != null) {
			onItemSelected(item);
		}
	}
	
	/**
	 * Returns the table entry or the key unchanged, so "ok" stays "ok" when the table lacks it.
	 */
	private static String localize(String string) {
		String localized = null;
		if ((localized = (String) strings.get(string)) == null) {
			return string;
		}
		return localized;
	}
	
	public MenuCanvas() {
		// These defaults apply to screens smaller than 208x208: 12 and 16 pixel fonts.
		int smallFontSize = 12;
		int largeFontSize = 16;
		try {
			setFullScreenMode(true);
			// Both dimensions must meet a threshold, so a 240x260 screen falls to the 208 branch.
			if (this.getWidth() >= 240 && this.getHeight() >= 300) {
				// large
				smallFontSize = 16;
				largeFontSize = 24;
			} else if (this.getWidth() >= 208 && this.getHeight() >= 208) {
				// small
				smallFontSize = 12;
				largeFontSize = 16;
			}
			// The null checks make only the first instance load fonts; later constructors skip the
			// loading.
			if (smallFont == null) {
				if (Platform.current.usesNativeFonts()) {
					smallFont = BitmapFont.fromFontSize(Font.SIZE_SMALL);
				} else {
					smallFont = BitmapFont.fromResource("/arial-" + smallFontSize + "-plain.bin");
				}
				}
			if (mainFont == null) {
				if (Platform.current.usesNativeFonts()) {
					mainFont = BitmapFont.fromFontSize(Font.SIZE_MEDIUM);
				} else {
					mainFont = BitmapFont.fromResource("/arial-" + largeFontSize + "-plain.bin");
				}
			}
			// These fonts alias the small and main fonts, so they must be set after those two
			// exist.
			if (labelFont == null) {
				labelFont = smallFont;
			}
			if (largeFont == null) {
				largeFont = mainFont;
			}
			if (buttonFont == null) {
				buttonFont = mainFont;
			}
			if (titleFont == null) {
				titleFont = mainFont;
			}
			// Bar height is the label line height plus 4 pixels; it is reset to 0 below on
			// native-command platforms.
			SoftKeys.barHeight = labelFont.getLineHeight() + 4;
			SoftKeys.font = labelFont;
			BarPainter.textRenderer = titleFont;
			SharedState.textRenderer = buttonFont;
			titleHeight = largeFont.getLineHeight() + 2;
			// With colour 0 and alpha 180, each tile pixel is black at partial opacity.
			this.dimBuffer = createDimBuffer(0, 180);
		} catch (IOException e) {
			// A font resource that fails to load stops construction with a runtime exception.
			throw new RuntimeException("error in constructor");
		}
		// Platforms with native commands use them instead of drawn soft keys, so the bar takes no
		// height.
		if (Platform.current.usesNativeCommands()) {
			this.setCommandListener(this);
			SoftKeys.barHeight = 0;
		}
	}
	
	public final void setLeftLabel(String s) {
		leftLabel = s;
	}
	
	public final void setRightLabel(String s) {
		rightLabel = s;
	}
	
	public final void setConfirmLabel(String s) {
		confirmLabel = s;
	}
	
	public final void setCancelLabel(String s) {
		cancelLabel = s;
	}
	
	/**
	 * If an item with the same command exists, its label is replaced.
	 * @param item
	 */
	public final void addOrReplaceItem(MenuItem item) {
		boolean replaced = false;
		// Matches on the command field by identity; only the first match gets the new localized
		// label.
		for (int i = 0; i < primaryItems.size(); ++i) {
			MenuItem pitem;
			if ((pitem = (MenuItem) primaryItems.elementAt(i)).command == item.command) {
				pitem.label = localize(item.label);
				replaced = true;
				break;
			}
		}
		if (replaced == false) {
			// this item is not already present, so add another one
			addPrimaryItem(item);
		}
		// A native Command's label is fixed when the Command is created, so the commands are
		// rebuilt to show the new label.
		rebuildCommands();
	}
	
	/**
	 * Only on platforms with native commands. All native commands are removed and re-added from
	 * both lists in order. With an overlay none are added, and the overlay's onShow() is called
	 * instead.
	 */
	public final void rebuildCommands() {
		if (Platform.current.usesNativeCommands()) {
			{
				// Commands are removed through the map keys before the maps are cleared; clearing
				// first would leave them on screen.
				Enumeration i = itemsByCommand.keys();
				while (i.hasMoreElements()) {
					this.removeCommand((Command) i.nextElement());
				}
			}
			commandsByItem.clear();
			itemsByCommand.clear();
			
			// The overlay supplies its own commands through onShow, so no menu items are re-added.
			if (overlay != null) {
				overlay.onShow();
				return;
			}
			
			for (int i = 0; i < primaryItems.size(); ++i) {
				addCommandFor((MenuItem) primaryItems.elementAt(i));
			}
			for (int i = 0; i < secondaryItems.size(); ++i) {
				addCommandFor((MenuItem) secondaryItems.elementAt(i));
			}
		}
	}
	
	private void addCommandFor(MenuItem m) {
		if (Platform.current.usesNativeCommands()) {
			// Back items get type BACK and priority 99; the others take the current map size as
			// priority, so they are ordered 0, 1, 2 by insertion.
			Command c = new Command(localize(m.label), m.back ? Command.BACK : Command.SCREEN, m.back ? 99 : itemsByCommand.size());
			// Separator items labelled "---" get no command and no map entry.
			if (! "---".equals(localize(m.label))) {
				addCommand(c);
				commandsByItem.put(m, c);
				itemsByCommand.put(c, m);
			}
		}
	}
	
	public final void addPrimaryItem(MenuItem item) {
		// The command is added before the item joins the list; without native commands
		// addCommandFor does nothing.
		addCommandFor(item);
		primaryItems.addElement(item);
	}
	
	public final void addSecondaryItem(MenuItem item) {
		addCommandFor(item);
		secondaryItems.addElement(item);
	}
	
	/**
	 * Fills 1600 ints with val in the low bits and alpha in the top byte; val 0 and alpha 180 give
	 * 0xB4000000 for each pixel.
	 */
	private static int[] createDimBuffer(int val, int alpha) {
		// 40*40 = 1600
		int[] dimBuffer = new int[1600];
		int color = 0;
		color |= (alpha << 24);
		for (int i = 0; i < dimBuffer.length; ++i) {
			dimBuffer[i] = color | val;
		}
		return dimBuffer;
	}
	
	private void closePrimary() {
		this.primaryOpen = false;
		this.primarySlideFrames = 0;
	}
	
	private void closeSecondary() {
		this.secondaryOpen = false;
		this.secondarySlideFrames = 0;
	}
	
	/**
	 * Hook for subclasses, called for menu selections, single-item soft keys and native commands.
	 */
	public void onItemSelected(MenuItem item) {
	}
	
	public final void setMessage(String s) {
		this.message = s;
		this.repaint();
	}
	
	/**
	 * Like setMessage, but also starts a DelayedRefresh with this canvas and the text.
	 */
	public final void showMessage(String s) {
		this.message = s;
		this.repaint();
		new DelayedRefresh(this, s).start();
	}
	
	public final String getMessage() {
		return this.message;
	}
	
	/**
	 * With both menus closed, a single primary item is chosen at once and several items open the
	 * menu at the top. With a menu open, the item under the cursor is chosen and both menus close.
	 */
	private void toggleMenu() {
		if (! primaryOpen && ! secondaryOpen) {
			if (primaryItems.size() == 1) {
				this.onItemSelected((MenuItem) primaryItems.elementAt(0));
			} else if (primaryItems.size() > 0) {
				this.primaryOpen = true;
				this.primarySlideFrames = 10;
				this.menuCursor = 0;
			}
		} else {
			if (primaryOpen) {
				// The item is selected before the menus close, so onItemSelected still sees the
				// menu as open.
				onItemSelected((MenuItem) primaryItems.elementAt(menuCursor));
			} else if (secondaryOpen) {
				onItemSelected((MenuItem) secondaryItems.elementAt(menuCursor));
			}
			
			// close the menu
			primarySlideFrames = 0;
			secondarySlideFrames = 0;
			closePrimary();
			closeSecondary();
		}
	}
	
	protected void keyPressed(int keyCode) {
		handleKey(keyCode);
	}
	
	protected void keyRepeated(int keyCode) {
		// Repeats are handled exactly like presses, so holding a direction keeps moving the
		// cursor.
		keyPressed(keyCode);
	}
	
	/**
	 * Handle a key event integer and dispatch the appropriate event.
	 * Return true if the key was consumed.
	 * @param keyCode
	 */
	public boolean handleKey(int keyCode) {
		boolean consumed = false;
		// An overlay that consumes the key stops all menu handling.
		if (this.overlay != null && this.overlay.keyPressed(keyCode)) {
			repaint();
			return true;
		}
		if (keyCode == Platform.current.getLeftKeyCode()) {
			this.toggleMenu();
			consumed = true;
		} else if (keyCode == Platform.current.getRightKeyCode()) {
			// Mirrors the left key for the secondary list, but when any menu is open it only
			// closes the menus and selects nothing.
			if (! this.primaryOpen && ! this.secondaryOpen) {
				if (this.secondaryItems.size() == 1) {
					this.onItemSelected((MenuItem) this.secondaryItems.elementAt(0));
				} else {
					if (this.secondaryItems.size() > 0) {
						this.secondaryOpen = true;
						this.secondarySlideFrames = 10;
						this.menuCursor = 0;
					}
				}
			} else {
				this.closePrimary();
				this.closeSecondary();
			}
			consumed = true;
		} else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			// Digit keys are left to subclasses and reported as not consumed.
			consumed = false;
		} else {
			int key = 0;
			try {
				// Codes with no game action fall back to the raw key code, which the switch may
				// still match.
				key = this.getGameAction(keyCode);
			} catch (IllegalArgumentException e) {
				// subclass must handle
				key = keyCode;
			}
			switch(key) {
			case Canvas.UP:
				if (this.primaryOpen) {
					// Adding the size before the modulo keeps the index non-negative: with 3
					// items, UP from 0 gives (0-1+3)%3 = 2. The loop then skips items that are not
					// selectable.
					this.menuCursor = (this.menuCursor - 1 + this.primaryItems.size()) % this.primaryItems.size();
					while (((MenuItem)this.primaryItems.elementAt(this.menuCursor)).selectable == false) {
						this.menuCursor = (this.menuCursor - 1 + this.primaryItems.size()) % this.primaryItems.size();
					}
					consumed = true;
				} else if (this.secondaryOpen) {
					this.menuCursor = (this.menuCursor - 1 + this.secondaryItems.size()) % this.secondaryItems.size();
					while (((MenuItem)this.secondaryItems.elementAt(this.menuCursor)).selectable == false) {
						this.menuCursor = (this.menuCursor - 1 + this.secondaryItems.size()) % this.secondaryItems.size();
					}
					consumed = true;
				}
				break;
			case Canvas.DOWN:
				if (this.primaryOpen) {
					// Wraps past the end: with 3 items, DOWN from 2 gives 0.
					this.menuCursor = (this.menuCursor + 1) % this.primaryItems.size();
					while (((MenuItem)this.primaryItems.elementAt(this.menuCursor)).selectable == false) {
						this.menuCursor = (this.menuCursor + 1) % this.primaryItems.size();
					}
					consumed = true;
				} else if (this.secondaryOpen) {
					this.menuCursor = (this.menuCursor + 1) % this.secondaryItems.size();
					while (((MenuItem)this.secondaryItems.elementAt(this.menuCursor)).selectable == false) {
						this.menuCursor = (this.menuCursor + 1) % this.secondaryItems.size();
					}
					consumed = true;
				}
				break;
			case Canvas.FIRE:
				// FIRE acts only on an open menu, where it selects the cursor item just as the
				// left key does.
				if (this.primaryOpen || this.secondaryOpen) {
					this.toggleMenu();
					consumed = true;
				}
				break;
			}
		}
		// Repaints after every key, consumed or not.
		this.repaint();
		return consumed;
	}
	
	/**
	 * Tiles the area in 40-pixel squares and clips the edge tiles, so w = 100 gives tile widths of
	 * 40, 40 and 20. Each tile is drawn getDimPasses() times, and every pass darkens it further.
	 */
	public final void fillBackground(Graphics g, int x, int y, int w, int h) {
		int tilesize = 40;
		if (Platform.current.dimsWithAlpha()) {
			int[] buffer = this.dimBuffer;
			for (int tx = 0; tx < w; tx += tilesize) {
				for (int ty = 0; ty < h; ty += tilesize) {
					int tw = tx + tilesize < w ? tilesize : w - tx;
					int th = ty + tilesize < h ? tilesize : h - ty;
					// this alpha level is deterimined by Platform
					for (int passes = 0; passes < Platform.current.getDimPasses(); ++ passes) {
						g.drawRGB(buffer, 0, tilesize, x + tx, y + ty, tw, th, true);
					}
				}
			}
		} else {
			// Without alpha dimming a plain dark grey fill is used, and the previous color is
			// restored.
			int color = g.getColor();
			g.setColor(0x404040);
			g.fillRect(x, y, w, h);
			g.setColor(color);
		}
	}
	
	/**
	 * Blends one row at a time at off*100/h percent; with h = 10 the rows run 0, 10 and on up to
	 * 90, so the last row never reaches c2 exactly.
	 */
	private static void drawGradient(Graphics g, int x, int y, int w, int h, int c1, int c2) {
		for (int off = 0; off < h; ++off) {
			g.setColor(blendColor(c1, c2, off * 100 / h));
			g.drawLine(x, y + off, x + w - 1, y + off);
		}
	}
	
	protected abstract void drawContent(Graphics g);
	
	/**
	 * The drawing order sets the stacking: content, then the message, soft keys and menu, with the
	 * overlay on top; the message box is skipped while an overlay is set.
	 */
	protected void paint(Graphics g) {
		drawContent(g);
		if (overlay == null){
			// draws a message if it exists
			
			String s;
			if ((s = this.message) != null) {
				// splits the message into lines and sizes the box to the longest one
				Vector rows = new Vector();
				int max = 0;
				// Splits on each "\n"; the text after the last break becomes the final row, so a
				// message without breaks is a single row.
				int spos = s.indexOf("\n");
				int thisStringSize;
				while (spos != -1) {
					String row = s.substring(0, spos);
					s = s.substring(spos + 1);
					rows.addElement(row);
					spos = s.indexOf("\n");
					if ((thisStringSize = mainFont.maxLineWidth(row)) > max) {
						max = thisStringSize;
					}
				}
				rows.addElement(s);
				if ((thisStringSize = mainFont.maxLineWidth(s)) > max) {
					max = thisStringSize;
				}
				int border = 2;
				int padding = 15;
				// The box adds 2 pixels of border and 15 of padding per side, so a 100-pixel-wide,
				// two-line message with 20-pixel lines makes a 134 by 74 box.
				int w = max + (border * 2) + padding*2;
				int h = rows.size() * mainFont.getLineHeight() + (border * 2) + padding*2;
				int x = this.getWidth() / 2 - w / 2;
				int y = this.getHeight() / 2 - h / 2;
				this.fillBackground(g, x, y, w, h);

				
				y += border + padding;
				g.setColor(0xFFFFFF);
				for (int i = 0; i < rows.size(); ++i) {
					mainFont.drawLine(g, (String) rows.elementAt(i), this.getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y += mainFont.getLineHeight();
				}
			}
		}
		drawSoftKeys(g);
		drawMenu(g);
		if (overlay != null) {
			overlay.paint(g);
		}
	}
	
	/**
	 * The commands are rebuilt so that the overlay's commands replace the menu commands, or
	 * restore them when the overlay is cleared.
	 */
	public final void setOverlay(BaseScreen overlay) {
		this.overlay = overlay;
		rebuildCommands();
		repaint();
	}
	
	protected final void drawTitle(Graphics g, String s) {
		// The gradient runs from dark to lighter red over titleHeight; the text starts 1 pixel
		// down, within the 2 pixels added to the line height.
		drawGradient(g, 0, 0, this.getWidth(), this.titleHeight, 0x250101, 0x630707);
		g.setColor(0xffffff);
		largeFont.drawLine(g, s, this.getWidth() / 2, 1, Graphics.TOP | Graphics.HCENTER);
	}
	
	protected void drawSoftKeys(Graphics g) {
		if (Platform.current.usesNativeCommands()) {
			// native commands are used instead
			return;
		}
		String labelL = "";
		// While a menu is open or still sliding, the keys read confirm and cancel. With the menus
		// closed, a key shows the menu label for several items, the item's own label for one item,
		// and nothing for none.
		if (! primaryOpen && primarySlideFrames <= 0 && ! secondaryOpen && secondarySlideFrames <= 0) {
			if (primaryItems.size() > 1) {
				labelL = localize(leftLabel);
			} else if (primaryItems.size() == 1) {
				labelL = localize(((MenuItem) primaryItems.elementAt(0)).label);
			}
		} else {
			labelL = localize(confirmLabel);
		}
		
		String labelR = "";
		if (! primaryOpen && primarySlideFrames <= 0 && ! secondaryOpen && secondarySlideFrames <= 0) {
			if (secondaryItems.size() > 1) {
				labelR = localize(rightLabel);
			} else if (secondaryItems.size() == 1) {
				labelR = localize(((MenuItem) secondaryItems.elementAt(0)).label);
			}
		} else {
			labelR = localize(cancelLabel);
		}
		SoftKeys.drawSoftKeys(g, this, labelL, labelR);
	}
	
	/**
	 * Row edges of the last drawn menu in screen y; entries i and i+1 bound row i for hit-testing
	 * in pointerPressed.
	 */
	private int[] rowBounds;
	private int menuWidth = 0;
	
	private void drawMenu(Graphics g) {
		// Primary takes precedence when the conditions for both menus hold.
		if (primaryOpen || secondaryOpen || secondarySlideFrames > 0 || primarySlideFrames > 0) {
			
			Vector items = null;
			int maxWidth = 0;
			
			if (primaryOpen || primarySlideFrames > 0) {
				items = primaryItems;
			} else if (secondaryOpen || secondarySlideFrames > 0) {
				items = secondaryItems;
			}
			
			int[] textHeights = new int[items.size()];
			rowBounds = new int[items.size() + 1];
			
			int spacing = 4;
			if (Platform.current.isSmallScreen()) {
				spacing = 0;
			}
			int totalHeight = 0;
			for (int i = 0; i < items.size(); ++i) {
				String s = localize(((MenuItem) items.elementAt(i)).label);
				int width = smallFont.maxLineWidth(s);
				int height = smallFont.textHeight(s);
				// Separator rows are only 1 pixel tall; this check uses the localized label.
				if ("---".equals(s)) { // -- lang dependant
					// make this tiny
					height = 1;
				}
				textHeights[i] = height;
				totalHeight += height + spacing;
				if (width > maxWidth) {
					maxWidth = width;
				}
			}
			// 8 pixels of horizontal padding; the 4 added to the height give 2 pixels above and 2
			// below the rows.
			maxWidth += 8;
			menuWidth = maxWidth;
			totalHeight += 4;
			// Places the menu just above the soft key bar, using labelFont plus 4 rather than
			// barHeight.
			int y = this.getHeight() - totalHeight - labelFont.getLineHeight() - 4;
			int x = 0;
			// The secondary menu is right-aligned against the right key.
			if (secondaryOpen || secondarySlideFrames > 0) {
				x = this.getWidth() - maxWidth;
			}
			
			this.fillBackground(g, x, y, maxWidth, totalHeight);
			
			y += 2;
			rowBounds[0] = y;
			for (int i = 0; i < items.size(); ++i) {
				MenuItem item = (MenuItem) items.elementAt(i);
				
				int height = textHeights[i];
				// The highlight is height + 4 pixels tall, overlapping the spacing below the row.
				if (i == menuCursor) {
					MenuCanvas.drawGradient(g, x + 2, y, maxWidth - 4, height + 4, 0x630707, 0xd00404);
				}
				
				g.setColor(0xffffff);
				// -- bad i18n idea
				if ("---".equals(item.label)) {
					g.drawLine(x+2, y + 2, x+2+maxWidth-5, y + 2);
				} else {
					smallFont.drawText(g, localize(item.label), x+4, y+2, Graphics.TOP | Graphics.LEFT);
				}
				y += height + spacing;
				rowBounds[i + 1] = y;
			}
		}
	}
	
	/**
	 * An interruption ends the sleep early without being reported.
	 */
	public static void sleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			// nothing
		}
	}
	
	/**
	 * In % 0 to 100 where 0 is a and 100 is b.
	 * @param a
	 * @param b
	 * @param alpha
	 * @return
	 */
	public static int blendColor(int a, int b, int alpha) {
		// a*(1-alpha) + b*alpha
		int red = (((a >> 16 & 0xff) * (100 - alpha) / 100) + ((b >> 16 & 0xff) * alpha / 100)) & 0xff;
		// Each channel is weighted on its own and masked to 8 bits; red channels 0x25 and 0x63 at
		// 50 give 18 + 49 = 67.
		int green = (((a >> 8 & 0xff) * (100 - alpha) / 100) + ((b >> 8 & 0xff) * alpha / 100)) & 0xff;
		int blue = (((a & 0xff) * (100 - alpha) / 100) + ((b & 0xff) * alpha / 100)) & 0xff;
		return (red<<16)|(green<<8)|blue;
	}
	
	protected final boolean isBelowSoftKeys(int y) {
		// True only for y strictly below the bar's top edge; with barHeight 0, no y inside the
		// canvas qualifies.
		if (y > this.getHeight() - SoftKeys.barHeight) {
			return true;
		}
		return false;
	}
	
	protected final boolean isMenuOpen() {
		if (primaryOpen || secondaryOpen) {
			return true;
		}
		return false;
	}
	
	protected final boolean hasOverlay() {
		if (this.overlay != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Subclasses should call this to ensure menu/key events are handled.
	 */
	protected void pointerPressed(int x, int y) {
		// On the bar with no menu open, a 60-pixel band around the center sends key code 8.
		// Otherwise, taps left or right of a 20-pixel central dead zone act as the soft keys.
		if (isBelowSoftKeys(y)) {
			if (primaryOpen == false && secondaryOpen == false && x > getWidth() / 2 - 30 && x < getWidth() / 2 + 30) {
				keyPressed(8);
			} else if (x < getWidth() / 2 - 10) {
				keyPressed(Platform.current.getLeftKeyCode());
			} else if (x > getWidth() / 2 + 10) {
				keyPressed(Platform.current.getRightKeyCode());
			}
		} else {
			// bounds or within open menu?
			if (rowBounds != null && rowBounds.length > 0
					&& ((primaryOpen && x < menuWidth)
					|| (secondaryOpen && x > getWidth() - menuWidth))) {
				// Rows come from rowBounds as last drawn; a tap strictly between two bounds
				// selects that row unless it is a separator.
				Vector items = primaryOpen ? primaryItems : secondaryItems;
				for (int i = 0; i < rowBounds.length - 1; ++i) {
					
					if (y > rowBounds[i] && y < rowBounds[i + 1]) {
						// this is the one
						if (! "---".equals(localize(((MenuItem)items.elementAt(i)).label))) {
							// Setting the cursor first lets toggleMenu select the tapped row and
							// then close the menu.
							this.menuCursor = i;
							this.toggleMenu();
						}
						break;
					}
				}
			}
		}
	}
}
