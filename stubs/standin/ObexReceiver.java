package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

/**
 * Stand-in for the phone or PC that receives a track, a device that cannot be had here: an
 * emulated BlueCove device with an OBEX Object Push service that writes each object it gets, under
 * its name, into a folder.
 */
public class ObexReceiver extends ServerRequestHandler implements Runnable {
	private final File folder;

	public ObexReceiver(String folder) {
		this.folder = new File(folder);
	}

	public void run() {
		try {
			folder.mkdirs();
			LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
			SessionNotifier notifier = (SessionNotifier) Connector.open("btgoep://localhost:" + new UUID(0x1105) + ";name=OBEX Object Push");
			while (true) {
				notifier.acceptAndOpen(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int onPut(Operation operation) {
		try {
			String name = (String) operation.getReceivedHeaders().getHeader(HeaderSet.NAME);
			try (InputStream in = operation.openInputStream()) {
				Files.copy(in, new File(folder, new File(name).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			System.out.println("ObexReceiver: received " + name);
			return ResponseCodes.OBEX_HTTP_OK;
		} catch (IOException e) {
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
