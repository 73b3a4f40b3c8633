package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Data class representing a list item of the options menu.
 */
public final class MenuItem {
	/** Text shown for this item. */
	public String label;
	/** ID of the command this item triggers. */	
	public int command;
	/** False for separator items ("---"). */
	boolean selectable = false;
	/** Set for items created with a label only. */
	boolean back;

	public MenuItem(int command, String label) {
		this.command = command;
		this.label = label;
		// The label "---" makes a non-selectable separator, whatever the command.
		this.selectable = !"---".equals(label);
	}

	/**
	 * Label-only items get command 0 and are flagged as back items.
	 */
	public MenuItem(String label) {
		this(0, label);
		this.back = true;		
	}

	public MenuItem() {
	}

	/** Obtains a record's data from RMS, or returns null. */
	public static byte[] readRecord(String storeName) {
		RecordStore store = null;
		RecordEnumeration enm;
		try {
			store = RecordStore.openRecordStore(storeName, true);
			enm = store.enumerateRecords(null, null, false);
			int id = -1; 
			if (enm.hasNextElement()) {
				id = enm.nextRecordId();
			} 
			enm.destroy();
			if (id != -1) {
				return store.getRecord(id);
			} else {
				return null;
			}
        } catch (Exception e) {
        } finally {
            try { store.closeRecordStore(); } catch (Exception e) {}
		}
		return null;
	}

	/** Returns a String instance of a record obtained from RMS, or null. */
	public static String readString(String storeName) {
		byte[] data = readRecord(storeName);
		if (data != null) {
			// Uses the platform default encoding, like writeString.
			return new String(data);
		}
		return null;
	}
	
	/** Persists a String in RMS. */
	public static void writeString(String storeName, String value) {
		writeRecord(storeName, value.getBytes());
	}

	/** Obtains a 32 bit integer value from RMS. */
	public static int readInt(String storeName) {
		byte[] data = readRecord(storeName);
		if (data != null) {
			// Big-endian, matching writeInt; e.g. bytes 00 00 01 2C give 300. Expects at least
			// four bytes.
			return (data[0] & 0xff) << 24 |
				(data[1] & 0xff) << 16 |
				(data[2] & 0xff) << 8 |
				(data[3] & 0xff);
		}
		// A missing record reads as 0.
		return 0;
	}

	/** Persists an arbitrary data block in RMS. */
	public static void writeRecord(String recordStoreName, byte[] data) {
		RecordStore store = null;
		RecordEnumeration enm;
		try {
			store = RecordStore.openRecordStore(recordStoreName, true);
			enm = store.enumerateRecords(null, null, false);
			int id = -1; 
			if (enm.hasNextElement()) {
				id = enm.nextRecordId();
			} 
			enm.destroy();
			if (id != -1) {
				store.setRecord(id, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}	
        } catch (Exception e) {
        } finally {
            try { store.closeRecordStore(); } catch (Exception e) {}
		}
	}

	/** Persists an integer value in RMS. */
	public static void writeInt(String recordStoreName, int value) {
		byte[] data = new byte[4];
		// Big-endian, e.g. 300 is stored as 00 00 01 2C.
		data[0] = (byte) (value >> 24);
		data[1] = (byte) (value >> 16);
		data[2] = (byte) (value >> 8);
		data[3] = (byte) value;
		writeRecord(recordStoreName, data);
	}
}
