package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos engine's script bridge: no script engine runs here. Java listens with
 * addScriptEventListener and answers with dispatchEventToScript; the script's side (the start's
 * launcher and the tests) sends with dispatchEventToNative and hears with addNativeEventListener.
 */
public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static JsbBridgeWrapper instance;
    private final Map<String, List<OnScriptEventListener>> javaListeners = new HashMap<>();
    private final Map<String, List<OnScriptEventListener>> scriptListeners = new HashMap<>();

    public static synchronized JsbBridgeWrapper getInstance() {
        if (instance == null) {
            instance = new JsbBridgeWrapper();
        }
        return instance;
    }

    public void addScriptEventListener(String event, OnScriptEventListener listener) {
        javaListeners.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
    }

    public void dispatchEventToScript(String event, String arg) {
        dispatch(scriptListeners, event, arg);
    }

    /** The script's side: sends an event with its string to the Java listeners. */
    public void dispatchEventToNative(String event, String arg) {
        dispatch(javaListeners, event, arg);
    }

    /** The script's side: hears what Java dispatches to the script on that event. */
    public void addNativeEventListener(String event, OnScriptEventListener listener) {
        scriptListeners.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
    }

    void reset() {
        javaListeners.clear();
        scriptListeners.clear();
    }

    private static void dispatch(Map<String, List<OnScriptEventListener>> listeners, String event, String arg) {
        for (OnScriptEventListener listener : new ArrayList<>(listeners.getOrDefault(event, List.of()))) {
            listener.onScriptEvent(arg);
        }
    }
}
