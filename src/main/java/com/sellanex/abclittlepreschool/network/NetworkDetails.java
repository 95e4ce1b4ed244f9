/*
 * Two static checks of the device's network: whether the active connection is up, and the first
 * local IPv4 address found by scanning the network interfaces.
 */
package com.sellanex.abclittlepreschool.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state of the device.
 */
public class NetworkDetails {

    /** True when the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** The device's first non-loopback IPv4 address as text, or "" when it has none. */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, so
            // "first" follows that order; loopback and IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // Failing to list the interfaces gives the same empty text as a device with no such
            // address, so a caller cannot tell the two apart.
            return "";
        }
        return "";
    }
}
