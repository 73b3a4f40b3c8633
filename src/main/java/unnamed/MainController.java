package unnamed;

import de.pfattner.speedo.Speedo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

/**
 * Sends a track document over OBEX Object Push, to a given device or to one that its search
 * finds. The Bluetooth GPS is paused meanwhile and goes on afterwards.
 */
public final class MainController implements DiscoveryListener {
	/** Set once the search is over or cancelled. */
	boolean stopped = false;
	/** Devices found by the inquiry whose services are still to be searched. */
	Vector pendingDevices = new Vector();
	/** Address to RemoteDevice of each device that offers OBEX Object Push. */
	Hashtable foundDevices = new Hashtable();
	/** Address to OBEX Object Push URL. */
	private Hashtable urls = new Hashtable();
	LocalDevice localDevice;
	Speedo midlet;
	RecordingsMenu menu;
	private byte[] document;
	private String name;

	MainController(RecordingsMenu menu, byte[] document, String name) {
		this.menu = menu;
		this.midlet = menu.midlet;
		this.document = document;
		this.name = name;
	}

	/** Starts the inquiry; the tracks list shows that the search runs. */
	final void search() {
		this.menu.searchTask = this;
		GpsManager.getInstance().pause();
		this.menu.setMessage(Strings.getText("rec.search"));
		try {
			this.localDevice = LocalDevice.getLocalDevice();
			this.localDevice.getDiscoveryAgent().startInquiry(DiscoveryAgent.GIAC, this);
		} catch (BluetoothStateException e) {
			this.menu.showMessage(Strings.getText("rec.nodevice"));
			this.finishSearch();
		}
	}

	/** Ends the search and lets the Bluetooth GPS go on. */
	final void finishSearch() {
		this.stopped = true;
		this.menu.searchTask = null;
		GpsManager.getInstance().resume();
	}

	/** Back on the device list: cancels the search and shows the tracks list. */
	final void goBack() {
		this.finishSearch();
		this.menu.clearSearch();
		this.menu.showList();
	}

	/** Sends to the picked device of the device list. */
	final void connectDevice(String address, String name) {
		this.menu.showList();
		this.send((String) this.urls.get(address), name);
	}

	/** Sends the document to the OBEX URL and remembers the device once it took it. */
	final void send(String url, String deviceName) {
		GpsManager.getInstance().pause();
		this.menu.setMessage(Strings.getText("rec.sending"));
		boolean sent = this.put(url);
		this.finishSearch();
		if (sent) {
			MenuItem.writeString("bluetooth.url", url);
			MenuItem.writeString("bluetooth.name", deviceName);
			this.menu.clearSearch();
		} else {
			this.menu.showMessage(Strings.getText("rec.upload.error.connection"));
		}
	}

	private boolean put(String url) {
		ClientSession session = null;
		try {
			session = (ClientSession) Connector.open(url);
			if (session.connect(null).getResponseCode() != ResponseCodes.OBEX_HTTP_OK) {
				return false;
			}
			HeaderSet headers = session.createHeaderSet();
			headers.setHeader(HeaderSet.NAME, this.name + ".gpx");
			headers.setHeader(HeaderSet.TYPE, "application/gpx+xml");
			headers.setHeader(HeaderSet.LENGTH, new Long(this.document.length));
			Operation operation = session.put(headers);
			OutputStream out = operation.openOutputStream();
			out.write(this.document);
			out.close();
			int code = operation.getResponseCode();
			operation.close();
			session.disconnect(null);
			return code == ResponseCodes.OBEX_HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public final void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
		this.pendingDevices.addElement(device);
	}

	public final void inquiryCompleted(int discType) {
		new ServiceSearcher(this).start();
	}

	public final void servicesDiscovered(int transID, ServiceRecord[] records) {
		String address = records[0].getHostDevice().getBluetoothAddress();
		this.foundDevices.put(address, records[0].getHostDevice());
		this.urls.put(address, records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false));
	}

	/** Each finished service search lets ServiceSearcher take the next device. */
	public final void serviceSearchCompleted(int transID, int respCode) {
		new ServiceSearcher(this).start();
	}
}
