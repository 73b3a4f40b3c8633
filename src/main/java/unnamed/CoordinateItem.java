/*
 * Layout item that prints latitude and longitude as two horizontally centred lines. It reads the
 * GPS fix when gpsData is present and otherwise falls back to TrackState's own latitude and
 * longitude fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CoordinateItem extends LayoutItem {

    public CoordinateItem(LayoutItem source) {
        super(source);
    }

    public final void paintItem(Graphics g, TrackState trackState) {
        int centerX = this.x + this.width / 2;
        String latitudeText;
        String longitudeText;
        // The two branches differ only in where the coordinates come from; both use the same
        // formatting and hemisphere labels.
        if(trackState.gpsData != null) {
            // Dividing degrees × 600000 by 6 gives degrees × 100000, e.g. 29100000 becomes 4850000.
            latitudeText = Units.formatLatitude(trackState.gpsData.latitude / 6, Strings.getText("n"), Strings.getText("s"));
            longitudeText = Units.formatLongitude(trackState.gpsData.longitude / 6, Strings.getText("w"), Strings.getText("e"));
        } else {
            latitudeText = Units.formatLatitude(trackState.latitude / 6, Strings.getText("n"), Strings.getText("s"));
            longitudeText = Units.formatLongitude(trackState.longitude / 6, Strings.getText("w"), Strings.getText("e"));
        }

        this.renderer.drawLine(g, latitudeText, centerX, this.y + 5, Graphics.HCENTER | Graphics.TOP);
        // The longitude line sits exactly one renderer line height below the latitude line, and
        // both share the 5 px top padding.
        int lineOffset = this.renderer.getLineHeight();
        this.renderer.drawLine(g, longitudeText, centerX, this.y + 5 + lineOffset, Graphics.HCENTER | Graphics.TOP);
    }
}
