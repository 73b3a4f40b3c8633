package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * This class handles the connection to the device that's sending GPS position
 * data. Once data has been received, the EventListener is called.
 */
public final class GpsReceiver extends Thread implements Runnable, DiscoveryListener {
	/** JSR-82 device handle. */
	private LocalDevice localDevice;
	/** Agent instance for (re)initiating device intercommunication. */
	DiscoveryAgent discoveryAgent;
	/** Devices found during the last successful inquiry. */
	Vector devices;
	/** The URL obtained from discovery, or from RMS, or null. **/
	public String gpsUrl;	
	/** Delegate that gets called whenever this class has processed a list of 
	 *  data; also on error.*/
	public EventListener listener;
	/** If set, the connection is closed and this thread terminates. */
	public boolean terminated = false;
	/** If true, a Bluetooth discovery task is currently active. */
	boolean inquiring = false;
	/**
	 * Set once a service URL has been taken; later service callbacks are then ignored.
	 */
	private boolean servicesFound = false;
	/** If true, this thread waits only for termination or unpausing. */
	boolean paused = false;
	/** an opened data connection */
	private StreamConnection connection;
	/** initialized in run(). */
	private InputStream input;
	/** initialized in run(). */
	private OutputStream output;
	/** Circular buffer for incoming data. */
	private byte[] buffer = new byte[256];
	/** circular pointer to the next location to write. */
	private int writePos = 0;
	/** logical begin of the data currently in the cyclic buffer */
	private int readPos = 0;
	/** TimeoutThread instance, or null if not applicable. */
	private TimeoutThread watchdog;

	/**
	 * Restores the last GPS URL from the "gps" store; without one, run() starts device discovery.
	 */
	public GpsReceiver() {
		byte[] gpsData = MenuItem.readRecord("gps");
		gpsUrl = (gpsData != null) ? new String(gpsData) : null;
	}

	/** Stops any Bluetooth actions and sleeps until this is woken up again. */
	public final void pause() {
		// Set before closing, so run() does not reopen the connection in between.
		paused = true;
		closeConnection();
	}

	/** Persists the URL of the Bluetooth GPS device to use. */
	final void setGpsUrl(String gpsUrl) {
		// Clears inquiring so a later discovery can start again.
		inquiring = false;
        MenuItem.writeRecord("gps", gpsUrl.getBytes());
        this.gpsUrl = gpsUrl;	
	}

	/** Sleeps two seconds. Prevents busy wait loops on error. */
	private static void pauseBriefly() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
		}		
	}

	/** Disables the timeout checker and closes all streams. */
	public final void closeConnection() {
		/* disable the timeout checker thread */
		if (watchdog != null) {
			watchdog.stopped = true;
			watchdog = null;
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException ioex) {				
			}
			output = null;
		}
		if (input != null) {
			try {
				input.close();				
			} catch (IOException ioex) {
			}
			input = null;			
		}
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException ioex) {
			}
			connection = null;			
		}
	}

	/**
	 * If available, obtains a line of data from the GPS device, without the
	 * line terminator.
	 */
	private byte[] readLine() throws IOException {
		int result = 0;
		if (readPos == writePos) {
			// cyclic buffer empty; read data
			if (input == null) {
				return null;
			}
			// Reads only up to the end of the array, so a single read never straddles the wrap
			// point.
			result = input.read(buffer, writePos, buffer.length - writePos);
			while (input.available() > 0) {
				writePos = (writePos + result) % buffer.length;
				result = input.read(buffer, writePos, buffer.length - writePos);
			}
		}
		
		int endPos = readPos;
		int startPos = readPos;
		while (result != -1) {
			writePos = (writePos + result) % buffer.length;
			// The buffered data wraps past the array end, so both segments are searched, the
			// second only when the first holds no line end.
			if (writePos < readPos) {
				// writePos wrapped around
				for (int i = readPos; i < buffer.length; ++i) {
					if (buffer[i] == '\n') {
						endPos = i;
						break;
					}					
				}
				for (int i = 0; endPos == startPos && i < writePos; ++i) {
					if (buffer[i] == '\n') {
						endPos = i;
						break;
					}					
				}
			} else if (writePos == readPos && result == buffer.length) {
				// buffer full
				for (int i = 0; i < buffer.length; ++i) {
					if (buffer[i] == '\n') {
						endPos = i;
						break;
					}					
				}			
			} else {
				for (int i = readPos; i < writePos; ++i) {
					if (buffer[i] == '\n') {
						endPos = i;
						break;
					}					
				}
			}
			if (endPos != startPos) {
				byte[] sentence;
				if (startPos < endPos) {
					int cut = 0;
					// Cutting '\r' makes CRLF and LF lines yield the same bytes.
					if (buffer[endPos - 1] == '\r') {
						cut = 1;
					}
					sentence = new byte[endPos - startPos - cut];
					System.arraycopy(buffer, startPos, sentence, 0, sentence.length);
				} else {
					int cut = 0;
					if (endPos > 0 && buffer[endPos - 1] == '\r') {
						cut = 1;
					}
					// Wrapped example: 256-byte buffer, startPos 250, endPos 3 and a '\r' give 6 +
					// 3 - 1 = 8 bytes.
					sentence = new byte[buffer.length - startPos + endPos - cut];
					System.arraycopy(buffer, startPos, sentence, 0, buffer.length - startPos);
					System.arraycopy(buffer, 0, sentence, buffer.length - startPos, endPos - cut);
				}
				// Skips past the '\n'; the modulo turns position 256 into 0.
				readPos = (endPos + 1) % buffer.length;
				return sentence;
			}
			readPos = writePos;
			
			if (input == null) {
				break;
			}			
			// A result of -1 at end of stream ends the loop with null.
			result = input.read(buffer, writePos, buffer.length - writePos);
		}
		
		return null;
    }

	/**
	 * Loops until terminated. With a URL it connects and feeds parsed lines to the listener;
	 * without one it starts a Bluetooth inquiry. Every error closes the connection and waits two
	 * seconds.
	 */
	public final void run() {
		NavData nav = new NavData();
		while (!terminated) {
			// While paused, checks again every two seconds without touching Bluetooth.
			if (paused) {
				pauseBriefly();
				continue;
			}
			try {
				if (gpsUrl != null) {
					if (listener != null) {
						// connecting
						listener.onEvent(1, nav);
					}

					if (input == null && !paused) {
						if (gpsUrl != null) {
							connection = (StreamConnection) Connector.open(
								gpsUrl, Connector.READ_WRITE);		
							input = connection.openInputStream();					
							output = connection.openOutputStream();

							if (Platform.current.supportsNmeaSetup()) {
								/*
								 * SiRF commands setting the output rate of the
								 * GGA and RMC sentences.
								 */
								output.write("$PSRF103,00,00,01,01*25\r\n".getBytes());
								output.write("$PSRF103,04,00,01,01*21\r\n".getBytes());
								output.flush();
							}
							// The watchdog is recreated for each connection, since closeConnection
							// clears it.
							if (watchdog == null && Platform.current.usesWatchdog()) {
								// start a watchdog task that notices when no
								// data is transmitted
								watchdog = new TimeoutThread(this);
								watchdog.start();
							}
						}
					}
					
					byte[] data = readLine();
					while (data != null) {
						if (watchdog != null) {
							// watchdog task: input available
							watchdog.startTime = System.currentTimeMillis();
						}

						// The listener gets event 0 only for sentences the parser accepted.
						if (NmeaParser.parseSentence(nav, data) && listener != null) {
							// new navigation data
							listener.onEvent(0, nav);
						}
						data = readLine();
					}
					// No more lines are available here; the next pass reconnects.
					closeConnection();
				}
				else {
					if (listener != null) { 
						// discovering devices
						listener.onEvent(2, nav);
					}
					// inquiring is set under this lock, so only one inquiry is started at a time.
					synchronized (this) {
						search: if (!inquiring) {
							servicesFound = false;
							synchronized(this) {
								if (inquiring) {
									break search;
								}
								inquiring = true;
							}
							// A new list for each inquiry; deviceDiscovered appends to it.
							devices = new Vector();
							
							try {
								localDevice = LocalDevice.getLocalDevice();
								discoveryAgent = localDevice.getDiscoveryAgent();
								discoveryAgent.startInquiry(
									DiscoveryAgent.GIAC, this);
							} catch (BluetoothStateException e) {
								// no inquiry runs, so the next pass may start one
								inquiring = false;
							}				    
						}
					}
					// Waits two seconds before checking again whether discovery has produced a
					// URL.
					pauseBriefly();
				}				
			}
			catch(IOException e) {
				closeConnection();
				pauseBriefly();
			}
			catch(RuntimeException e2) {
				closeConnection();
				pauseBriefly();
			}
		}
	}

    public final void deviceDiscovered(RemoteDevice remDevice, DeviceClass
		deviceClass) {
		// Devices are appended in the order they are found.
		devices.addElement(remDevice);
    }	

	public final void inquiryCompleted(int arg0) {
		new DeviceSearch(this).start();
	}    

	/**
	 * Each finished service search runs DeviceSearch again, just as after an inquiry.
	 */
	public final void serviceSearchCompleted(int arg0, int arg1) {
		inquiryCompleted(0);
	}

	/**
	 * Within one callback the last record's URL is kept, requested with neither authentication nor
	 * encryption; once a URL is stored, later callbacks are ignored.
	 */
	public final void servicesDiscovered(int transid, ServiceRecord[] sr) {
		if (servicesFound) return;
		for (int cc = 0; cc < sr.length; cc++) {	
			setGpsUrl(sr[cc].getConnectionURL(0, false));
			devices = new Vector();
			servicesFound = true;
		}
	}	
}
