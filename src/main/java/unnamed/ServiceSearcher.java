/*
 * Performs one step of a service search: it removes the first pending device and requests its
 * services with UUID 0x1105 and the service name attribute, with results going to the owner. When
 * no device is pending, it shows the found devices for selection, or reports that none were found
 * and ends the search.
 */
package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

/**
 * This thread obtains the service entries contained in the devices found
 * during the last Inquiry.
 */
final class ServiceSearcher extends Thread {
	private MainController owner;
	
	ServiceSearcher(MainController owner) {
		super();
		this.owner = owner;
	}
	
	public final void run() {
		// A stopped search does nothing further.
		if (owner.stopped) return;
		if (owner.pendingDevices.size() > 0) {
			RemoteDevice remDevice = 
				(RemoteDevice)owner.pendingDevices.elementAt(0);
			owner.pendingDevices.removeElementAt(0);
			UUID[] uuids = new UUID[] {
				new UUID(0x1105)
			};
			int[] attribs = new int[] {
				0x0100, // Service name
			};
			try {
				owner.localDevice.getDiscoveryAgent().searchServices(
					attribs, uuids, remDevice, owner);
			} catch (BluetoothStateException ex) {
			}
		} else {
			if (owner.foundDevices.size() > 0) {
				owner.midlet.display.setCurrent(
					new DeviceListScreen(owner, owner.foundDevices));
			} else {
				owner.menu.showMessage(Strings.getText("rec.nodevice"));
				owner.finishSearch();				
			}
		}
	}	
	
}
