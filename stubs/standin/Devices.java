package standin;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Stand-in for the phone's Bluetooth world, started by MicroEmulator's {@code --impl} before the
 * MIDlet: BlueCove's in-process emulator with the GPS receiver ({@link GpsDevice}) and the track
 * receiver ({@link ObexReceiver}) as emulated devices, and the phone itself as a third one whose
 * stack every MIDlet thread uses.
 */
public class Devices {
	public Devices() throws Exception {
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.runNewEmulatorStack(new GpsDevice(System.getProperty("gps.nmea", "stubs/data/drive.nmea")));
		EmulatorTestsHelper.runNewEmulatorStack(new ObexReceiver(System.getProperty("obex.folder", "target/received")));
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}
}
