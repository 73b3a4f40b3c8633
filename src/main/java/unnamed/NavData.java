package unnamed;

/**
 * Plain mutable holder; fields are set and read directly with no checks.
 */
public final class NavData {
   public int altitude;
   public int hours;
   public int minutes;
   public int seconds;
   public int accuracy;
   public int satellites;
   public int heading;
   public String timeText;
   public String dateText;
   public boolean valid;
}
