/*
 * Keeps a persistent counter in the shared preferences App.SP, starting from 0 when nothing is
 * stored yet.
 */
package com.jalrorel.utilities;

import com.jalrorel.sho.App;

public class MyCounters {
    //IP: in parts of program

    private static String IP_ENROLL = "IP_ENROLL_KEY";


    // IP enroll
    public static int getIPenroll() {
        return App.SP.getInt(IP_ENROLL, 0);
    }

    /**
     * Reads, increments and saves with apply, which writes asynchronously; returns the new count,
     * e.g. 3 after a stored 2.
     */
    public static int countIPenroll() {
        int counter = getIPenroll();
        counter++;
        App.SP.edit().putInt(IP_ENROLL, counter).apply();
        return counter;
    }



}
