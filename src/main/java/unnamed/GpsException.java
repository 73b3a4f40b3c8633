/*
 * Checked exception whose message and errorCode are both fixed at 1.
 */
package unnamed;

public final class GpsException extends Exception {
   public int errorCode = 1;

   public GpsException() {
      super("gps error " + 1);
   }
}
