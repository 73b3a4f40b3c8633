/*
 * Worker thread that asks the owning list's controller to connect to one device by address and
 * name, so the connection attempt runs off the calling thread.
 */
package unnamed;

final class DeviceConnectTask extends Thread {

    private String address;
    private String name;
    private DeviceListScreen owner;

    DeviceConnectTask(DeviceListScreen owner, String address, String name) {
        super();
        this.owner = owner;
        this.address = address;
        this.name = name;
    }

    public final void run() {
        this.owner.controller.connectDevice(this.address, this.name);
    }
}
