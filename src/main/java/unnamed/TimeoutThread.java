package unnamed;

public final class TimeoutThread extends Thread {
   private GpsReceiver receiver;
   long startTime;
   boolean stopped = false;

   public TimeoutThread(GpsReceiver receiver) {
      this.receiver = receiver;
   }

   public final void run() {
      // Wakes every 5.5 s and closes the receiver's connection once more than 5.5 s have passed
      // since startTime, unless stopped first.
      for(this.startTime = System.currentTimeMillis(); !this.stopped; ) {
         try {
            Thread.sleep(5500L);
         } catch (InterruptedException e) {
            // An interrupt only restarts the sleep; it neither stops the thread nor triggers a
            // close.
            continue;
         }

         if(this.stopped) {
            break;
         }

         if(System.currentTimeMillis() - this.startTime > 5500L) {
            this.receiver.closeConnection();
            return;
         }
      }

   }
}
