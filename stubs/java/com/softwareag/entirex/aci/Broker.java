/*
 * Stand-in for the Broker class of the EntireX Java ACI, which no package registry serves: it only
 * holds the host and port of the broker that RPCService calls.
 */
package com.softwareag.entirex.aci;

public class Broker {
    final String host;
    final int port;

    /**
     * brokerId is host:port; what follows '?' are options, which the stand-in does not use, nor the
     * user id, token and pool size.
     */
    public Broker(String brokerId, String userId, String token, int poolSize) {
        String address = brokerId.split("\\?")[0];
        int colon = address.lastIndexOf(':');
        host = address.substring(0, colon);
        port = Integer.parseInt(address.substring(colon + 1));
    }
}
