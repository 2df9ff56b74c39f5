package com.common.sdk.channel.uc;

import android.app.Application;

/** Stand-in for the channel SDK's Application for this channel: a plain Application. */
public class UcApplication extends Application {
}
