/*
 * A message screen that, once shown, starts a thread which sleeps delayMillis and then fires its
 * own OK command, as if the user had pressed it.
 */
package unnamed;

public final class DelayedCommand extends MessageScreen implements Runnable {
   private int delayMillis;

   public final void run() {
      try {
         // An interrupt only cuts the wait short; the command still fires.
         Thread.sleep(this.delayMillis);
      } catch (InterruptedException e) {
      }

      this.commandAction(this.okCommand, this.canvas);
   }

   public DelayedCommand(MenuCanvas canvas, String message, int delayMillis) {
      super(canvas, message);
      this.delayMillis = delayMillis;
   }

   public final void show() {
      super.show();
      (new Thread(this)).start();
   }
}
