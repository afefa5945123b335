/*
 * Test helper: RMI sockets on loopback alone, and free loopback ports.
 */
package ru.evdaren.scheduler.transfer

import java.rmi.server.RMIClientSocketFactory
import java.rmi.server.RMIServerSocketFactory

/**
 * RMI socket factories for the tests, used by RmiTest's export.
 */
class LoopbackSockets implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable {
    /**
     * The host argument is ignored, so every connection goes to loopback.
     */
    Socket createSocket(String host, int port) { new Socket(InetAddress.getLoopbackAddress(), port) }
    ServerSocket createServerSocket(int port) { new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) }

    /**
     * The socket is closed before the port is returned, so FtpTest and RmiTest can bind it for
     * their servers.
     */
    static int freePort() { new ServerSocket(0, 1, InetAddress.getLoopbackAddress()).withCloseable { it.localPort } }
}
