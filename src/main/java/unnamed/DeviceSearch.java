/*
 * Picks a Bluetooth GPS on its own thread. Among the owner's found devices, the first whose name
 * contains "gps" in any case is used on channel 1. Otherwise the first device is taken off the
 * list and searched for a serial port service, with the owner as listener. An empty list clears
 * the owner's inquiring flag under its lock.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

final class DeviceSearch extends Thread {

	private GpsReceiver owner;

	DeviceSearch(GpsReceiver owner) {
		this.owner = owner;
	}
	
	public final void run() {
		if(owner.devices.size() > 0) {
			for(int i = 0; i < owner.devices.size(); i++) {
				RemoteDevice d = (RemoteDevice)owner.devices.elementAt(i);
				String str = d.getBluetoothAddress();
				// Passing true asks the remote device for its name; if that fails, the address
				// remains the text checked.
				try{str = d.getFriendlyName(true);}catch(IOException ioe){}
				if(str.toLowerCase().indexOf("gps") != -1) {				
					owner.setGpsUrl("btspp://" + d.getBluetoothAddress() + ":1");
					return;
				}
			}
			RemoteDevice d = (RemoteDevice)owner.devices.elementAt(0);
			owner.devices.removeElementAt(0);
			try {
				UUID[] uuids = new UUID[1];
				// Serial Port Profile
				uuids[0] = new UUID(0x1101);
				owner.discoveryAgent.searchServices(null, uuids, d, owner);
			} catch(IOException e) {
			}
		} else {
			synchronized(owner) {
				owner.inquiring = false;
			}
		}
	}
}
