package com.cocos.game;

import com.cocos.lib.JsbBridgeWrapper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as it runs here (see README): Robolectric launches AppActivity through the manifest,
 * and this class plays the game script. It reads the JSON file named by -Dscript, an array of
 * {"event": ..., "arg": ...}, sends each event through the engine's bridge and prints each message
 * that Java sends back to the script. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptPlayer {
    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
        bridge.addNativeEventListener("__NativeToScript__", message -> System.out.println("to script: " + message));
        JSONArray events = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("script")))));
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            String arg = event.get("arg").toString();
            System.out.println("from script: " + event.getString("event") + " " + arg);
            bridge.dispatchEventToNative(event.getString("event"), arg);
        }
    }
}
