package com.common.sdk.open.utils;

/** Stand-in for the channel SDK's settings: debug logging is on. */
public class Constants {
    public static boolean isDebug = true;
}
