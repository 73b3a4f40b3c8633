/*
 * Read-only list of summary lines for a recording, with a single Back item that returns to the
 * recordings list. Every entry has id 0, and this class adds no handling for selecting an entry.
 */
package unnamed;

public final class StatisticsScreen extends ListScreen {
   private RecordingsMenu listener;

   public StatisticsScreen(RecordingsMenu listener, int minHeight, int maxHeight, int maxSpeed, int duration, int distance) {
      super(Strings.getText("rec.statistics"));
      this.listener = listener;
      MenuItem backItem = new MenuItem(Strings.getText("back"));
      this.addSecondaryItem(backItem);
      // A minimum of Integer.MAX_VALUE means no heights were seen, so the height line shows only a
      // dash.
      if(minHeight == Integer.MAX_VALUE) {
         this.addItem(0, Strings.getText("stat.height") + "-");
      } else {
         this.addItem(0, Strings.getText("stat.height") + minHeight + " m - " + maxHeight + " m");
      }

      this.addItem(0, Strings.getText("stat.distance") + Units.formatDistance(distance));
      this.addItem(0, Strings.getText("stat.time") + Units.formatDuration(duration));
      this.addItem(0, Strings.getText("stat.speed.max") + Units.formatSpeed(maxSpeed));
      int avgSpeed = 0;
      if(duration != 0) {
         // The average is distance × 100 / duration, then × 36 / 1000, i.e. distance / duration ×
         // 3.6 in integer steps, e.g. 1000 and 100 give 1000, then 36. A zero duration gives 0.
         avgSpeed = distance * 100 / duration;
      }

      avgSpeed = avgSpeed * 36 / 1000;
      this.addItem(0, Strings.getText("stat.speed.avg") + Units.formatSpeed(avgSpeed));
   }

   public final void onItemSelected(MenuItem item) {
      switch(item.command) {
      case 0:
         this.listener.showList();
      default:
      }
   }
}
