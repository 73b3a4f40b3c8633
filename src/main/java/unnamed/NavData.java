/*
 * Mutable fields for one navigation fix, plus time and date text and a valid flag.
 */
package unnamed;

public final class NavData {
   public int latitude;
   public int altitude;
   public int satellites;
   public int hdop;
   public int course;
   public int speed;
   public int longitude;
   public String timeText;
   public String dateText;
   public boolean valid;
}
