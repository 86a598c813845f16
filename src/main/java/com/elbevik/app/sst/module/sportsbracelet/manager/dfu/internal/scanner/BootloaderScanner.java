package com.elbevik.app.sst.module.sportsbracelet.manager.dfu.internal.scanner;

/**
 * Used to find the address of the Bootloader after the device has reset. The bootloader usually has
 * the address of the application's device +1
 */
public interface BootloaderScanner {
	/**
	 * Length to continue scanning
	 */
	long TIMEOUT = 5000;
	/**
	 * The difference in address between the DFU Mode and the normal mode of the device
	 */
	int ADDRESS_DIFF = 1;

	/**
	 * Method returns address of the bootloader. The next steps will connect to this Address
	 *
	 * @param address -The address from which the device disconnected
	 * @return String MAC Address to connect to or null if scanning failed
	 */
	String searchFor(final String address);
}
