/*
 * Runs the speedometer screen: it turns GPS status events into counters and a speed history,
 * paints a header, a compass area and one selectable info page, and serves the options menu.
 * onEvent updates the shared TrackState, saves counters with MenuItem.writeInt and asks for a
 * repaint. drawContent lazily builds the layout whenever the canvas size changes, then draws
 * either the paused gauge or the header, body and current page. keyPressed moves page_slot and, on
 * sliding platforms, hands a SlotPair to drawContent under slideLock; drawContent animates it
 * frame by frame and clears it when done.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Main canvas */
public final class MainCanvas extends MenuCanvas implements EventListener {

	/**
	 * Maps a display slot to a page id used by getCurrentPage, so slot 5 shows page id 6
	 * (averagePage) and slot 6 shows page id 5 (recordStatusPage).
	 */
	private static int[]		page_order = new int[] { 0, 1, 2, 3, 4, 6, 5 };
	/**
	 * Indexed by page_slot, not by page id, so the titles follow slot order; loadLabels replaces
	 * this array whenever the language changes.
	 */
	private static String[]	page_titles = new String[] { 
										Strings.getText("dist.daily"), 
										Strings.getText("dist.total"), 
										Strings.getText("time"), 
										Strings.getText("gps"), 
										Strings.getText("location"),
										Strings.getText("average"),
										Strings.getText("record")
										};
	/**
	 * Always within 0 to page_order.length - 1; keyPressed wraps it at both ends.
	 */
	private int				 page_slot = 0;
	private LayoutItem			 header_area;
	private CompassItem			body_area;
	private StatsRecorder		recorder = new RmsRecorder();
	TrackState tracker;
	/**
	 * Values as last read or written, so saveCounters can skip keys that have not changed; -1
	 * until the constructor loads the stored values.
	 */
	private int					oldDailyDistance			= -1;
	private int					oldTotalDistance			= -1;
	private int					oldDrivingTime	= -1;
	private int					oldTotalTime	= -1;
	private SpeedoGauge			pausedView;
	private LayoutItem			 	footer_area;
	private SignalBar			dailyDistancePage;
	private SpeedWidget			totalDistancePage;
	private GpsInfoWidget	gpsPage;
	private CoordinateItem			locationPage;
	private RecordPage			averagePage;
	private TimePanel			timePage;
	private RecordStatusWidget	recordStatusPage;
	/**
	 * Pixels each page moves per frame while a page slide is animated.
	 */
	private static final int	SLIDE_INCREMENT	= 20;
	/**
	 * Direction codes stored in SlotPair.direction; drawContent treats any value other than
	 * SLIDE_LEFT as a slide to the right.
	 */
	private static final int	SLIDE_LEFT		= 1;

	/** Gets the recorder that stores the recordings. */
	public final StatsRecorder getRecorder() { return recorder; }

	/**
	 * Pending page slide, set by keyPressed and cleared by drawContent when the animation ends;
	 * null means no slide is running.
	 */
	private SlotPair			slideSet;
	/**
	 * Guards the writes to slideSet from the key handler and the painter.
	 */
	private Object				slideLock		= new Object();
	/**
	 * While true, drawContent draws only pausedView and keyPressed ignores LEFT and RIGHT.
	 */
	private boolean				isUiPaused		= false;
	private Speedo				speedo;
	private Platform			platform;
	/**
	 * All CMD_ values serve as case labels in the single switch of onItemSelected, so they must
	 * stay distinct; the negative separator value matches no case.
	 */
	private static final int	CMD_SEPARATOR			= -1000;
	private static final String	SEPARATOR				= "---";
	private static final int	CMD_SEARCH_GPS			= 2;
	private static final int	CMD_RECORDINGS		= 11;
	private boolean				lightOn			= true;
	private static final int	SLIDE_RIGHT	= 2;
	private BitmapFont			defaultBodyAreaFont;
	/**
	 * Size the layout was last built for; -1 forces the first drawContent to build it.
	 */
	private int					oldW			= -1;
	private int					oldH			= -1;
	private static final int	CMD_CLOSE			= 12;
	private static final int	CMD_INTERNAL_GPS	= 13;
	private static final int 	CMD_ABOUT			= 14;

	
	/** Creates the main canvas */
	public MainCanvas(Speedo speedo) {
		// Runs first so the labels, string table and commands exist before any menu items are
		// added below.
		this.loadLabels();
		this.speedo = speedo;
		this.platform = Platform.current;
		// The tracker shares this canvas's recorder, so recordings started through the tracker
		// land in the same store that getRecorder returns.
		this.tracker = new TrackState(this.recorder, this.platform.getRecordingInterval());
		this.tracker.dailyDistance = MenuItem.readInt("dailydist"); 
		this.tracker.totalDistance = MenuItem.readInt("totaldist");
		this.tracker.setDurationSeconds(MenuItem.readInt("drivingtime"));
		this.tracker.setElapsedSeconds(MenuItem.readInt("totaltime"));
		// Seeding the old values with the loaded ones keeps the first saveCounters from rewriting
		// unchanged keys.
		this.oldDailyDistance = this.tracker.dailyDistance;
		this.oldTotalDistance = this.tracker.totalDistance;
		this.oldDrivingTime = this.tracker.getDurationSeconds();
		this.oldTotalTime = this.tracker.getElapsedSeconds();
		// The stored unit mode and colour theme are applied before anything is painted.
		Units.mode = MenuItem.readInt("mode"); 
		Theme.applyTheme(MenuItem.readInt("color"));
		// Captured once here and reused as the footer renderer each time the layout is rebuilt.
		this.defaultBodyAreaFont = mainFont;

        // The reset commands go in the primary menu only with native commands, and otherwise in the
        // secondary menu. Each command appears in exactly one menu.
        if (platform.usesNativeCommands()) {
		    super.addPrimaryItem(new MenuItem(CMD_RESET_DAILY_DISTANCE, "options.dist.daily.reset.native"));
		    super.addPrimaryItem(new MenuItem(CMD_RESET_TOTAL_DISTANCE, "options.dist.total.reset.native"));
		    super.addPrimaryItem(new MenuItem(CMD_RESET_TIMERS, "options.time.reset.native"));
        }
        if (platform.hasBacklightOption()) {
		    super.addPrimaryItem(new MenuItem(CMD_LIGHT, "options.backlight"));
        }
		super.addPrimaryItem(new MenuItem(CMD_COLORS, "options.colors"));
		super.addPrimaryItem(new MenuItem(CMD_MODE, "options.units"));
		super.addPrimaryItem(new MenuItem(CMD_LANGUAGE, "options.language"));


        if (!platform.isSmallScreen()) {
		    // A separator labelled "---" with command CMD_SEPARATOR. onItemSelected has no case for
		    // it, so it does nothing.
		    super.addPrimaryItem(new MenuItem(CMD_SEPARATOR, SEPARATOR));
		}
        
		super.addPrimaryItem(new MenuItem(CMD_RECORD, "options.record.startstop"));
		super.addPrimaryItem(new MenuItem(CMD_RECORDINGS, "options.recordings"));
        if (!platform.isSmallScreen()) {
		    super.addPrimaryItem(new MenuItem(CMD_SEPARATOR, SEPARATOR));
        }


		if (platform.hasGpsOptions()) {
		    super.addPrimaryItem(new MenuItem(CMD_INTERNAL_GPS, "options.gps.internal"));
		   	super.addPrimaryItem(new MenuItem(CMD_SEARCH_GPS, "options.gps.new"));
            if (!platform.isSmallScreen()) {
		        super.addPrimaryItem(new MenuItem(CMD_SEPARATOR, SEPARATOR));
            }
		}


		super.addPrimaryItem(new MenuItem(CMD_ABOUT, "about"));
		super.addPrimaryItem(new MenuItem("quit"));
		if (!platform.usesNativeCommands()) {
		   	super.addSecondaryItem(new MenuItem(CMD_RESET_DAILY_DISTANCE, "options.dist.daily.reset"));
		    	super.addSecondaryItem(new MenuItem(CMD_RESET_TOTAL_DISTANCE, "options.dist.total.reset"));
		    	super.addSecondaryItem(new MenuItem(CMD_RESET_TIMERS, "options.time.reset"));
		}
	}
	private static final int	CMD_COLORS			= 10;
	private static final int	CMD_RESET_TIMERS	= 5;
	private static final int	CMD_RESET_TOTAL_DISTANCE			= 4;
	private static final int	CMD_RESET_DAILY_DISTANCE			= 3;
	private static final int	CMD_MODE			= 8;



	private static final int	CMD_RECORD			= 6;
	private static final int	CMD_LANGUAGE			= 9;
	private static final int	CMD_LIGHT			= 7;

	/** Sets up the language-dependent labels and page titles. */
    private void loadLabels() {
        // The string table is refreshed before the soft-key labels are set and the commands
        // rebuilt, so they pick up the current language.
        this.strings = Strings.getCurrentTable();
	    super.setLeftLabel("options");
	    super.setRightLabel("reset");
	    super.setCancelLabel("cancel");
	    super.setConfirmLabel("ok");
	    // Rebuilt with the same order as the static initialiser, so each title stays aligned with
	    // its page slot.
	    page_titles = new String[] { 
						Strings.getText("dist.daily"), 
						Strings.getText("dist.total"), 
						Strings.getText("time"), 
						Strings.getText("gps"), 
						Strings.getText("location"),
						Strings.getText("average"),
						Strings.getText("record")
						};
	    rebuildCommands();
	}

	/** Saves the counters of the canvas, as on quit. */
	static void persistStateOf(MainCanvas canvas) { canvas.saveCounters(); }

	static Speedo getSpeedo(MainCanvas canvas) { return canvas.speedo; }

	/** Stores the counters whose values have changed since they were last saved. */
	private void saveCounters() {

        // Each of the four counters is written only when it differs from its last saved value, and
        // the old value is updated after the write. Example: dailyDistance 1500 against
        // oldDailyDistance 1480 writes "dailydist" once, and a second call writes nothing.
        if (this.oldDailyDistance != tracker.dailyDistance )
        {
        	MenuItem.writeInt("dailydist", tracker.dailyDistance);
			this.oldDailyDistance = tracker.dailyDistance;
        }
        
        if (this.oldTotalDistance != this.tracker.totalDistance )
        {
           MenuItem.writeInt("totaldist", this.tracker.totalDistance);
			this.oldTotalDistance = this.tracker.totalDistance;
        }
        
        if ( this.oldDrivingTime !=  this.tracker.getDurationSeconds() )
        {
        	MenuItem.writeInt("drivingtime", this.tracker.getDurationSeconds());
			this.oldDrivingTime = this.tracker.getDurationSeconds();
        }
            
        if ( this.oldTotalTime != this.tracker.getElapsedSeconds() )
        {
        	MenuItem.writeInt("totaltime", this.tracker.getElapsedSeconds());
			this.oldTotalTime = this.tracker.getElapsedSeconds();
        }

	}

	/**
	 * Called whenever the user selects a menu item.
	 * 
	 * @param command
	 *            Item whose command is to be run.
	 */
	public final void onItemSelected(MenuItem command) {
		// Reset, quit and GPS search commands open a ConfirmScreen whose action does the work; the
		// rest act immediately here.
		switch (command.command) {
		case CMD_RESET_DAILY_DISTANCE:
			new ConfirmScreen(this, Strings.getText("dist.reset?"), new ClearHAction(this)).show();
			return;
		case CMD_RESET_TOTAL_DISTANCE:
			new ConfirmScreen(this, Strings.getText("dist.reset?"), new ClearIAction(this)).show();
			return;
		case CMD_RESET_TIMERS:
			new ConfirmScreen(this, Strings.getText("time.reset?"), new ResetTimersAction(this)).show();
			return;
		case CMD_LIGHT:
			// Toggles between full light (100) and off (0).
			this.lightOn = !this.lightOn;

			if (lightOn)
				platform.setLight(100);
			else
				platform.setLight(0);

			break;
		case CMD_MODE:
			// Any value other than 1 becomes 1, so the mode only ever settles on 0 or 1, and it is
			// saved for the next start.
			if (Units.mode == 1)
				Units.mode = 0;
			else
				Units.mode = 1;
			MenuItem.writeInt("mode", Units.mode);
			break;


		case CMD_LANGUAGE:
			// Switches the language, then reloads labels and page titles so the next paint uses
			// them.
			Strings.nextLanguage();
			this.loadLabels();
			break;


		case CMD_COLORS:
			// The theme number returned by nextTheme is stored under "color", which the
			// constructor passes back to applyTheme on the next start.
			MenuItem.writeInt("color", Theme.nextTheme());
			break;


		case CMD_QUIT:
			new ConfirmScreen(this, Strings.getText("quit?"), new ExitAction(this)).show();
			return;

		case CMD_PAUSE:
			// Flips between the paused gauge and the normal view.
			this.isUiPaused = !this.isUiPaused;
			if (this.isUiPaused)
				return;
			break;



		case CMD_SEARCH_GPS:
			new ConfirmScreen(this, Strings.getText("gps.search?"), new StopGpsAction()).show();
			return;

		case CMD_RECORDINGS:
			// Any exception while building or showing the recordings menu is swallowed, so the
			// canvas simply stays current.
			try {
				RecordingsMenu menu = new RecordingsMenu(this.speedo, this.recorder);
				this.speedo.display.setCurrent(menu);
			} catch (Exception e) { }

			break;

		case CMD_CLOSE:
			break;

		case CMD_INTERNAL_GPS:
			try {
				// A GpsException is routed to onError, which shows a message only for error code
				// 1.
				GpsManager.getInstance().setEnabled(true);
			} catch (GpsException e) { this.onError(e); }
			break;

		case CMD_RECORD:
			String message;
			try {
				// toggleRunning reports whether recording is now on; an IOException turns the
				// message into the recording error text.
				message = this.tracker.toggleRunning() ? Strings.getText("rec.started") : Strings.getText("rec.stopped");
			} catch (IOException e) {
				message = Strings.getText("rec.error");
			}
			new DelayedCommand(this, message, 2000).show();
			break;



		case CMD_ABOUT:
			new MessageScreen(this, Strings.getText("about.text")).show();
			break;

		default:
			break;
		}

	}

	/** Called when e.g. connecting to GPS fails. */
	public final void onError(GpsException error) {
		// Only error code 1 shows a message, looked up as "gps.error.1"; other codes are ignored.
		switch (error.errorCode) {
		case 1:
			new MessageScreen(this, Strings.getText("gps.error."+error.errorCode)).show();
			break;

		default: break;
		}

	}

	private static final int	CMD_QUIT			= 0;

	private static final int	CMD_PAUSE			= 1;

	/** Stops the current recording. */
	public final void stopLogging() {
		this.tracker.eventsSinceSample = 0;
		// finish and begin run only on a state change, so repeated calls do not close or reopen
		// the recorder. eventsSinceSample is reset so the sample interval restarts.
		if (this.tracker.running) {
			this.tracker.running = false;
			try {
				this.tracker.recorder.finish();
			} catch (IOException e) {
				new MessageScreen(this, Strings.getText("rec.error")).show();
			}
		}
	}

	/** Starts a new recording with the given name. */
	public final void startLogging(final String name) {
		this.tracker.eventsSinceSample = 0;
		if (!this.tracker.running) {
			this.tracker.running = true;
			try {
				this.tracker.recorder.begin(name);
			} catch (IOException e) {
				// Clearing running again after a failed begin lets a later call try once more.
				this.tracker.running = false;
				new MessageScreen(this, Strings.getText("rec.error")).show();
			}

		}

	}

	protected final void keyPressed(final int keyCode) {
		// The menu gets the key first; only keys it does not consume reach the page and backlight
		// handling below.
		if (!super.handleKey(keyCode)) {
			int action = keyCode;

			try {
				// getGameAction throws IllegalArgumentException for an invalid key code, in which
				// case action keeps the raw key code.
				action = this.getGameAction(keyCode);
			} catch (IllegalArgumentException e) { }

			// These digit codes are consumed with no effect. '*' toggles the backlight.
			switch(keyCode) {
			case Canvas.KEY_NUM0:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:

				break;

			// Reuses the menu's backlight command, so the star key and the menu toggle the same
			// lightOn state.
			case Canvas.KEY_STAR:
				this.onItemSelected(new MenuItem(CMD_LIGHT, null));
				break;

			default:
				if (!this.isUiPaused) {
					switch (action) {

					case Canvas.LEFT:
						final LayoutItem oldPageLeft = this.getCurrentPage();
						// Stepping back from slot 0 wraps to the last slot: with 7 entries, -1
						// becomes 6.
						this.page_slot--;
						if (this.page_slot < 0) {
							this.page_slot = page_order.length - 1;
						}
						final LayoutItem newPageLeft = this.getCurrentPage();
						if (platform.slidesPages()) {
							synchronized (this.slideLock) {
								// Going to the previous page slides both pages to the right, so
								// the new page enters from the left edge.
								this.slideSet = new SlotPair(oldPageLeft, newPageLeft, SLIDE_RIGHT);
							}

						}

						break;



					case Canvas.RIGHT:
						final LayoutItem oldPageRight = this.getCurrentPage();
						this.page_slot++;
						// Stepping forward from the last slot wraps to 0: 6 + 1 = 7, and 7 % 7 =
						// 0.
						this.page_slot %= page_order.length;
						final LayoutItem newPageRight = this.getCurrentPage();
						if (platform.slidesPages()) {
							synchronized (this.slideLock) {
								this.slideSet = new SlotPair(oldPageRight, newPageRight, SLIDE_LEFT);
							}

						}
						break;
					}

				}
				break;
			}
			// Repaints after every key the menu did not consume, including ignored digits.
			this.repaint();
		}

	}

	/** Gets the current page. */
	private LayoutItem getCurrentPage() {
		// Returns null for ids outside 0 to 6, and the page fields stay null until drawContent
		// first builds the layout.
		switch (page_order[this.page_slot]) {
		case 0: return this.dailyDistancePage;
		case 1: return this.totalDistancePage;
		case 2: return this.timePage;
		case 3: return this.gpsPage;
		case 4: return this.locationPage;
		case 5: return this.recordStatusPage;
		case 6: return this.averagePage;
		default: return null;
		}

	}

	/**
	 * Left empty because drawContent compares the current size with oldW and oldH and rebuilds the
	 * layout itself.
	 */
	protected final void sizeChanged(final int w, final int h) { }

	protected final void drawContent(Graphics g) {
		try {

			// Header, body, footer, all seven pages and the paused gauge are recreated together,
			// so every part matches the new size.
			if (this.getWidth() != this.oldW || this.getHeight() != this.oldH) {
				this.header_area = new BlankWidget();
				this.header_area.renderer = labelFont;
				// One label line plus one pixel, which leaves room for the bottom line drawn under
				// the header.
				this.header_area.height = this.header_area.renderer.getLineHeight() + 1;
				this.header_area.width = this.getWidth();


                // On a small screen, the compass is 40 px narrower than the canvas.
                if (this.platform.isSmallScreen())
				   this.body_area = new CompassItem(this.getWidth() - 40, this.getHeight());
                else
				   this.body_area = new CompassItem(this.getWidth(), this.getHeight());
				this.body_area.y = this.header_area.height;
				this.body_area.width = this.getWidth();


				this.footer_area = new BlankWidget();
				this.footer_area.renderer = this.defaultBodyAreaFont;
				// The footer fills everything between the compass and the soft-key bar: with a
				// height of 220, a bar of 20 and a footer starting at 150, the footer is 50 pixels
				// high.
				this.footer_area.y = this.body_area.y + this.body_area.height;
				this.footer_area.height = this.getHeight() - SoftKeys.barHeight - this.footer_area.y;
				this.footer_area.width = this.getWidth();


				// All pages get the same footer area, so any of them can be drawn in the footer
				// slot.
				this.dailyDistancePage = new SignalBar(this.footer_area);
				this.totalDistancePage = new SpeedWidget(this.footer_area);
				this.gpsPage = new GpsInfoWidget(this.footer_area);
				this.locationPage = new CoordinateItem(this.footer_area);
				this.timePage = new TimePanel(this.footer_area);
				this.averagePage = new RecordPage(this.footer_area);
				this.recordStatusPage = new RecordStatusWidget(this.footer_area);

				// Built at full canvas size because in paused mode it replaces the whole view.
				this.pausedView = new SpeedoGauge(this.speedo, this.getWidth(), this.getHeight());
				this.oldW = this.getWidth();
				this.oldH = this.getHeight();
			}
			g.setColor(Theme.backgroundColor);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			// The background is filled first in both branches, so the paused gauge and the normal
			// view always start on a cleared screen.
			if (this.isUiPaused) {
				this.pausedView.paintItem(g, this.tracker);
			} else {

				g.setColor(Theme.textColor);
				this.header_area.applyClip(g);


				this.header_area.drawBottomLine(g);


				g.setColor(Theme.textColor);

				// Mode 1 shows the imperial caption; every other mode shows the metrical caption.
				String headerCaption = Strings.getText("mode.metrical");
				if (Units.mode == 1)
					headerCaption = Strings.getText("mode.imperial");


				this.header_area.renderer.drawLine(g, "Velox",0, 0, Graphics.LEFT | Graphics.TOP);
				this.header_area.renderer.drawLine(g, headerCaption, this.header_area.x + this.header_area.width / 2, this.header_area.y, Graphics.HCENTER | Graphics.TOP);
				int drawnBars = -1;
				// Maps satellites to the index of the last filled bar: 4 or fewer gives 0, then 5,
				// 6 and 7 give 1, 2 and 3, and 8 or more gives 4. Without a connection it stays
				// -1, so no bar is filled.
				if (this.tracker.connected) {
					if (this.tracker.satellites <= 4) drawnBars = 0;
					else if (this.tracker.satellites <= 5) drawnBars = 1;
					else if (this.tracker.satellites <= 6) drawnBars = 2;
					else if (this.tracker.satellites <= 7) drawnBars = 3; else drawnBars = 4;
				}

				// signal strength bars
				for (int i = 0; i < 5; i++) {
					// Bars are 5 pixels wide on a 7 pixel pitch, starting 35 pixels from the right
					// edge; each bar is 2 pixels taller and starts 2 pixels higher, so all share a
					// bottom edge at y + 15. Bar 0 is 7 high and bar 4 is 15 high.
					g.drawRect(this.header_area.x + this.header_area.width - 35 + i * 7, this.header_area.y + 8 - (i << 1), 5, 7 + (i << 1));
					if (i <= drawnBars)
						g.fillRect(this.header_area.x + this.header_area.width - 35 + i * 7, this.header_area.y + 8 - (i << 1), 5, 7 + (i << 1));
				}


						this.body_area.paintItem(g, this.tracker);


				this.footer_area.applyClip(g);
				g.setColor(Theme.textColor);



				final int footerY = this.footer_area.y + this.footer_area.height;
				// Half the line height minus 5: with a 20 pixel line, each arrow reaches 5 pixels
				// from its tip, which sits 2 pixels from the screen edge at the title's middle
				// height.
				final int arrowSize = this.footer_area.renderer.getLineHeight() / 2 - 5;

				// Draws the current slot's title centred on the footer's bottom edge, between the
				// two arrows.
				this.footer_area.renderer.drawLine(g, page_titles[this.page_slot], this.getWidth() / 2, footerY, Graphics.BOTTOM | Graphics.HCENTER);
				g.fillTriangle(2, footerY - this.footer_area.renderer.getLineHeight() / 2, 2 + arrowSize, footerY - this.footer_area.renderer.getLineHeight() / 2 + arrowSize, 2 + arrowSize, footerY - this.footer_area.renderer.getLineHeight() / 2 - arrowSize);
				g.fillTriangle(this.getWidth() - 2, footerY - this.footer_area.renderer.getLineHeight() / 2, this.getWidth() - 2 - arrowSize, footerY - this.footer_area.renderer.getLineHeight() / 2 + arrowSize, this.getWidth() - 2 - arrowSize, footerY - this.footer_area.renderer.getLineHeight() / 2 - arrowSize);
				if (platform.slidesPages() && this.slideSet != null) {
					// Reads slideSet once into a local, so a key press during this frame cannot
					// swap the slide halfway through.
					final SlotPair slide = this.slideSet;
					boolean keepSliding;
					if (slide.direction == SLIDE_LEFT) {
						// both pages move to the left
						if (slide.leaving.x + slide.leaving.width > 0) {
							// Moves left 20 pixels per frame and clamps at -width: with width 176
							// the leaving page goes 0, -20 and so on to -160, then -176 instead of
							// -180. The entering page follows directly to its right and ends at 0.
							slide.leaving.x -= SLIDE_INCREMENT;
							if (slide.leaving.x + slide.leaving.width < 0)
								slide.leaving.x = -slide.leaving.width;
							slide.entering.x = slide.leaving.x + slide.leaving.width;
							slide.leaving.paintItem(g, this.tracker);
							slide.entering.paintItem(g, this.tracker);
							keepSliding = true;
						} else
							keepSliding = false;
					} else if (slide.leaving.x < slide.leaving.width) {
						// both pages move to the right
						slide.leaving.x += SLIDE_INCREMENT;
						// Mirrors the left slide: the leaving page moves right until x equals its
						// width, and the entering page sits directly to its left, ending at 0.
						if (slide.leaving.x > slide.leaving.width)
							slide.leaving.x = slide.leaving.width;
						slide.entering.x = slide.leaving.x - slide.entering.width;
						slide.leaving.paintItem(g, this.tracker);
						slide.entering.paintItem(g, this.tracker);
						keepSliding = true;
					} else
						keepSliding = false;
					// Each animated frame requests the next repaint; once the leaving page is
					// fully out, the slide is cleared and only the current page is drawn.
					if (keepSliding)
						this.repaint();
					else {
						synchronized (this.slideLock) {
							this.slideSet = null;
						}

						this.getCurrentPage().paintItem(g, this.tracker);
					}

				} else
					this.getCurrentPage().paintItem(g, this.tracker);
			}

			// Restores the full clip after applyClip narrowed it to the header and the footer.
			g.setClip(0, 0, this.getWidth(), this.getHeight());
		} catch (Throwable e) {
			// Any failure while painting replaces the whole screen with white error text on black.
			g.setColor(0x0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0xFFFFFF);
			g.drawString("error: " + e, 0, 50, Graphics.LEFT | Graphics.BASELINE);
		}
	}

	/**
	 * Called with GPS status updates.
	 * 
	 * @param event
	 *            0 when new data was received, 1 when not connected, 2 while
	 *            searching.
	 * @param data
	 *            The received data.
	 */
	public final void onEvent(final int event, final NavData data) {
		// Codes 1 and 2 only set a status message; code 0 carries a fix and updates all counters.
		switch (event) {
		case 2:
			this.setMessage(Strings.getText("gps.searching"));
			break;

		case 1:
			this.setMessage(Strings.getText("gps.notconnected"));
			break;

		case 0:
			if (super.getMessage() != null) {
				super.setMessage(null);
			}

			// These live values are copied even for an invalid fix, so the header bars reflect the
			// latest satellite count.
			this.tracker.connected = data.valid;
			this.tracker.speed = data.speed;
			this.tracker.course = data.course;
			this.tracker.satellites = data.satellites;
			// For integer altitudes this rounds toward zero to a multiple of 10: 1237 becomes 1230
			// and -15 becomes -10.
			this.tracker.altitude = data.altitude / 10 * 10;
			final long now = System.currentTimeMillis();
			// This is cleared on every event, so the addition to sampleDistance only adds distance
			// counted by this event.
			this.tracker.eventDistance = 0;
			if (data.valid) {
				this.tracker.gpsData.course = data.course; 		
				this.tracker.gpsData.dateText = data.dateText;		
				this.tracker.gpsData.timeText    = data.timeText;		
				this.tracker.gpsData.altitude       = data.altitude;			
				this.tracker.gpsData.speed  = data.speed;	
				this.tracker.gpsData.satellites      = data.satellites;		
				this.tracker.gpsData.longitude     = data.longitude;		
				this.tracker.gpsData.latitude    = data.latitude;		
				this.tracker.gpsData.hdop     = data.hdop;
                this.tracker.gpsData.valid  = true;


				// Time and distance accumulate only when the speed is above 1. Otherwise lastUpdateTime is
				// set to 0, so the gap is not added to durationMs when fixes resume.
				if (this.tracker.speed > 1) {

					if (this.tracker.speed > this.tracker.maxSpeed)
						this.tracker.maxSpeed = this.tracker.speed;
					// Adds the time since the previous moving fix; a lastUpdateTime of 0 means no
					// moving fix came before, so nothing is added.
					if (this.tracker.lastUpdateTime != 0)
						this.tracker.durationMs += now - this.tracker.lastUpdateTime;

					this.tracker.lastUpdateTime = now;
					boolean duplicate = false;
					// A position of 0 longitude and 0 latitude is taken as having no previous fix,
					// so the first moving fix only stores its position.
					if (this.tracker.longitude != 0 || this.tracker.latitude != 0) {
						final int distance = Units.distance(data.longitude - this.tracker.longitude, data.latitude - this.tracker.latitude, data.latitude);
						// Steps of 20 or less are not counted, and the old position is kept as the
						// anchor. Slow drift therefore still adds up: three steps of 10 away from
						// the anchor eventually pass 20 and are counted together.
						if (distance > 20) {
							this.tracker.eventDistance = distance;
							this.tracker.dailyDistance += distance;
							this.tracker.totalDistance += distance;
							this.tracker.sessionDistance += distance;
						} else
							duplicate = true;
					}

					if (!duplicate) {
						this.tracker.longitude = data.longitude;
						this.tracker.latitude = data.latitude;
					}

				} else {
					this.tracker.lastUpdateTime = 0;
				}
			} else {
				// When the fix is invalid, the speed is set to -1.
				this.tracker.speed = -1;

			}

			try {
				final int overall = this.tracker.sessionDistance;
				final long time = System.currentTimeMillis();
				final SpeedHistory history = this.tracker.speedHistory;
				// One slot per second, wrapping around the history length: with 60 samples, second
				// 125 lands in slot 5.
				final int slot = (int) (time / 1000) % history.samples.length;
				history.samples[slot] = overall;
				// fill the slots skipped since the last update
				if (history.head != -1) {
					// With 60 samples, head 10 and slot 14, slots 11 to 13 get the value of slot
					// 10. With head 58 and slot 3, slots 59 and 0 to 2 get it. When slot equals
					// head or head + 1, nothing is filled.
					if (history.head + 1 < slot) {
						for (int i = history.head + 1; i < slot; i++)
							history.samples[i] = history.samples[history.head];
					} else if (slot < history.head) {
						for (int i = history.head + 1; i < history.samples.length; i++)
							history.samples[i] = history.samples[history.head];
						for (int i = 0; i < slot; i++)
							history.samples[i] = history.samples[history.head];
					}

				}

				// Remembers the slot just written, so the next update can fill any seconds in
				// between.
				history.head = slot;
			} catch (Exception e) { }

			if (this.tracker.running) {
				this.tracker.sampleDistance += this.tracker.eventDistance;
				// The counter is incremented before the check, so with an interval of 3 a sample
				// is recorded on every fourth event while recording.
				if (++this.tracker.eventsSinceSample > this.tracker.recordingInterval) {
					this.tracker.eventsSinceSample = 0;
					try {
						this.tracker.recorder.recordSample(data, this.tracker.sampleDistance);
						// Cleared only after a successful write; if recordSample throws, the
						// distance carries over into the next sample.
						this.tracker.sampleDistance = 0;
					} catch (Exception e) { }

				}

			}

			// Counters are saved whenever the duration is a multiple of 120 seconds. This includes
			// 0, so saving runs on every event until time has accumulated. saveCounters writes only
			// changed values.
			if (this.tracker.getDurationSeconds() % 120 == 0)
				try
				{
					this.saveCounters();
				}
				catch (Exception e) { }

			break;

		default:
			break;
		}

		// Every event, including unknown codes, triggers a repaint.
		this.repaint();
	}

}
