/*
 * Ring of 601 samples. speedOver takes the sample difference across span slots, multiplies it by
 * 36 and divides by span.
 */
package unnamed;

public final class SpeedHistory {
   public int head = -1;   // -1 while no sample has been stored
   public int[] samples = new int[601];

   public final int speedOver(int span) {
      if(this.head == -1) {
         return 0;
      } else {
         // Adding the length handles wrapping: head 5 with span 10 gives start 596.
         int start = (this.head - span + this.samples.length) % this.samples.length;
         return (this.samples[this.head] - this.samples[start]) * 36 / span;
      }
   }
}
