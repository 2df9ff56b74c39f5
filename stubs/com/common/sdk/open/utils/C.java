package com.common.sdk.open.utils;

/** Stand-in for the channel SDK's string helper: gives back what it is given and decodes nothing. */
public class C {
    public static String o(String s) {
        return s;
    }
}
