// Stand-in for the Tray library's net.grandcentrix.tray.core.ItemNotFoundException: no value stored under the key.
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {
    public ItemNotFoundException(String message) {
        super(message);
    }
}
