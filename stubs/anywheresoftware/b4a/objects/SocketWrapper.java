// Replacement for the B4A runtime's network library, written from this project's calls: only its
// server socket is used, to read the device's IP addresses. Not the original runtime.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper {

    /** A java.net.ServerSocket bound to a port of this device. */
    public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {

        /** Binds a server socket to the port (0: any free port). */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            // The event name is not kept in this stub, so this server socket never raises an
            // event, unlike B4A's network library, where it names the NewConnection event raised
            // when a connection is accepted after Listen.
            ServerSocket old = getObjectOrNull();
            if (old != null)
                old.close();
            setObject(new ServerSocket(port));
        }

        /** Closes the server socket, if one is open. */
        public void Close() throws IOException {
            ServerSocket s = getObjectOrNull();
            if (s != null)
                s.close();
        }

        /** The first IPv4 address of an interface that is up and not the loopback, or 127.0.0.1. */
        public String GetMyIP() throws SocketException {
            return firstAddress(null);
        }

        /** The IPv4 address of the Wi-Fi interface (wlan...), or 127.0.0.1 when Wi-Fi has none. */
        public String GetMyWifiIP() throws SocketException {
            return firstAddress("wlan");
        }

        private static String firstAddress(String namePrefix) throws SocketException {
            java.util.Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all != null) {
                for (NetworkInterface ni : Collections.list(all)) {
                    if (!ni.isUp() || ni.isLoopback())
                        continue;
                    if (namePrefix != null && !ni.getName().startsWith(namePrefix))
                        continue;
                    for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                        if (a instanceof Inet4Address && !a.isLoopbackAddress())
                            return a.getHostAddress();
                    }
                }
            }
            return "127.0.0.1";
        }
    }
}
