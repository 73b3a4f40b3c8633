/*
 * List of discovered Bluetooth devices with Back and OK soft items. The constructor fills two
 * parallel vectors, addresses and display names, in the hashtable's enumeration order. Each list
 * entry gets its position as its id, so an id indexes both vectors. Choosing an entry with FIRE or
 * OK starts a DeviceConnectTask, while Back hands control to the controller.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;

public final class DeviceListScreen extends ListScreen {
    private Vector addresses = new Vector();
    private Vector names = new Vector();
    MainController controller;

    public DeviceListScreen(MainController controller, Hashtable devices) {
        super(Strings.getText("devicelist"));
        this.controller = controller;
        MenuItem backItem = new MenuItem(Strings.getText("back"));
        this.addSecondaryItem(backItem);
        // Command 1 marks this item as OK in onItemSelected(MenuItem).
        MenuItem okItem = new MenuItem(1, Strings.getText("ok"));
        this.addPrimaryItem(okItem);

        Enumeration keys = devices.keys();

        int count = 0;
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            RemoteDevice device = (RemoteDevice) devices.get(key);
            String deviceName;
            try {
                // Passing false lets the stack return a known name without contacting the device.
                // If the lookup fails, the Bluetooth address is shown instead.
                deviceName = device.getFriendlyName(false);
            } catch (IOException ex) {
                deviceName = device.getBluetoothAddress();
            }

            this.addresses.addElement(key);
            this.names.addElement(deviceName);
            // Ids run 0, 1, 2 … in step with the vectors, which is what lets onItemSelected(int)
            // use the id as a vector index.
            this.addItem(count++, deviceName);
        }
    }

    /**
     * The id received here is the position assigned in the constructor, so the same index reads
     * the matching address and name.
     */
    public final void onItemSelected(int index) {
        String deviceAddress = (String) this.addresses.elementAt(index);
        String deviceName = (String) this.names.elementAt(index);
        (new DeviceConnectTask(this, deviceAddress, deviceName)).start();
    }

    public final void onItemSelected(MenuItem item) {
        switch (item.command) {
            case 0:
                this.controller.goBack();
                return;
            case 1:
                // The OK item acts on the highlighted entry exactly as FIRE would.
                this.onItemSelected(this.getSelectedId());
                break;
            default:
        }

    }
}
