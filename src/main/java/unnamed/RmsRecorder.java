package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record implementation using the RMS (Record Management System) API
 * for on-device storage. Each recording session is stored as a named
 * RecordStore. Stats are saved as a single record in a paired store.
 */
public final class RmsRecorder extends StatsRecorder {
   /** The currently open RMS record store (null when not recording). */
   private RecordStore store;

   /** The name of the current record store (for stats pairing). */
   private String storeName = null;

   /**
    * Opens the record store for a recording if none is open yet. Without
    * a given name, a new one is created from the current timestamp.
    *
    * @param name the existing recording name (may be null)
    * @return the recording name
    */
   protected final String openRecording(String name) {
      if (this.store == null) {
         if (name == null) {
            name = "rec." + System.currentTimeMillis();
         }

         this.storeName = name;

         try {
            this.store = RecordStore.openRecordStore(name, true);
         } catch (RecordStoreException e) {
            throw rethrow(new IOException("RecordImpl.startRecording: " + e.toString()));
         }
      }

      return name;
   }

   /**
    * Returns the remaining free space in the current RMS store.
    *
    * @return the available space in bytes, or -1 on error
    */
   public final int getSizeAvailable() {
      try {
         return this.store != null ? this.store.getSizeAvailable() : -1;
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Returns the total size of the current RMS store.
    *
    * @return the store size in bytes, or -1 on error
    */
   public final int getSize() {
      try {
         return this.store != null ? this.store.getSize() : -1;
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Appends a byte buffer as a new record in the RMS store.
    *
    * @param data   the buffer containing data to write
    */
   protected final void saveBuffer(byte[] data) {
      if (this.store != null) {
         try {
            this.store.addRecord(data, 0, data.length);
         } catch (RecordStoreException e) {
            throw rethrow(new IOException("RecordImpl.startRecording: " + e.toString()));
         }
      }
   }

   /**
    * Closes the RMS record store and clears the reference.
    */
   protected final void onFinish() {
      if (this.store != null) {
         try {
            this.store.closeRecordStore();
         } catch (RecordStoreException e) {
         }

         this.store = null;
         this.storeName = null;
      }

      this.storeName = null;
   }

   /**
    * Deletes a recording's record store and its stats store from the device.
    *
    * @param recording the recording to delete
    */
   public final void deleteRecording(TimedMessage recording) {
      String n = recording.name;
      String sn = "stat" + n;
      try {
         RecordStore.deleteRecordStore(n);
      } catch (RecordStoreException e) { }
      try {
         RecordStore.deleteRecordStore(sn);
      } catch (RecordStoreException e) { }
   }

   /**
    * Sorts recordings by timestamp (newest first) using quicksort.
    *
    * @param elements the elements to sort
    * @param left     the left boundary index
    * @param right    the right boundary index
    */
   private void sortRecordings(Vector elements, int left, int right) {
      while (left < right) {
         int low = left;
         int high = right - 1;
         TimedMessage pivot = (TimedMessage)elements.elementAt(right);

         while (true) {
            if (((TimedMessage)elements.elementAt(low)).time >= pivot.time && low < right) {
               ++low;
               continue;
            }

            while (((TimedMessage)elements.elementAt(high)).time <= pivot.time && high > left) {
               --high;
            }

            if (low < high) {
               TimedMessage swap = (TimedMessage)elements.elementAt(low);
               elements.setElementAt(elements.elementAt(high), low);
               elements.setElementAt(swap, high);
            }

            if (low >= high) {
               if (((TimedMessage)elements.elementAt(low)).time < pivot.time) {
                  elements.setElementAt(elements.elementAt(low), right);
                  elements.setElementAt(pivot, low);
               }

               this.sortRecordings(elements, left, low - 1);
               left = low + 1;
               break;
            }
         }
      }

   }

   /**
    * Returns a sorted list of all recording sessions from
    * the device's RMS storage. Only returns stores whose names start
    * with "rec." (indicating recording session stores).
    *
    * @return a sorted Vector of TimedMessage objects representing
    *         recordings, newest first
    */
   public final Vector getRecordings() {
      Vector records = new Vector();
      String[] storesNames = RecordStore.listRecordStores();

      // With no record stores at all the list is null.
      for (int i = 0; storesNames != null && i < storesNames.length; ++i) {
         if (storesNames[i].startsWith("rec.")) {
            long time = Long.parseLong(storesNames[i].substring("rec.".length()));
            records.addElement(new TimedMessage(time, storesNames[i], Units.formatDate(time)));
         }
      }

      this.sortRecordings(records, 0, records.size() - 1);
      return records;
   }

   /**
    * Saves PageStats as a serialized record in a paired RMS store.
    * Overwrites any previous stats.
    *
    * @param stats the statistics to save
    */
   protected final void saveStats(PageStats stats) {
      if (this.storeName != null) {
         try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out;
            (out = new DataOutputStream(baos)).writeInt(stats.distance);
            out.writeInt(stats.durationSeconds);
            out.writeInt(stats.maxSpeed);
            out.writeInt(stats.ascent);
            out.writeInt(stats.maxAltitude);
            out.writeInt(stats.minAltitude);
            out.flush();
            byte[] bytes = baos.toByteArray();
            String storeName = "stat" + this.storeName;
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            try {
               if (rs.getNumRecords() > 0) {
                  RecordEnumeration re = rs.enumerateRecords(null, null, false);
                  int recordId = re.nextRecordId();
                  rs.setRecord(recordId, bytes, 0, bytes.length);
               } else {
                  rs.addRecord(bytes, 0, bytes.length);
               }
            } finally {
               rs.closeRecordStore();
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Loads saved stats from a paired RMS store by session name.
    *
    * @param name the recording name to load stats for
    * @return the loaded PageStats, or null if not found
    */
   protected final PageStats findStats(String name) {
      RecordStore rs = null;
      PageStats result = null;

      try {
         String sn = "stat" + name;
         rs = RecordStore.openRecordStore(sn, true);
         RecordEnumeration re = rs.enumerateRecords(null, null, false);

         try {
            if (re.hasNextElement()) {
               byte[] bd = re.nextRecord();
               DataInputStream in = new DataInputStream(new ByteArrayInputStream(bd));
               PageStats stats = new PageStats();
               stats.distance = in.readInt();
               stats.durationSeconds = in.readInt();
               stats.maxSpeed = in.readInt();
               stats.ascent = in.readInt();
               stats.maxAltitude = in.readInt();
               // older records lack the lowest altitude
               stats.minAltitude = -1;
               if (in.available() > 0) {
                  stats.minAltitude = in.readInt();
               }

               result = stats;
            }
         } finally {
            re.destroy();
         }
      } catch (Exception e) {
         e.printStackTrace();
         result = null;
      } finally {
         if (rs != null) {
            try {
               rs.closeRecordStore();
            } catch (Exception e) {}
         }
      }

      return result;
   }

   /**
    * Throws a checked exception without declaring it.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
