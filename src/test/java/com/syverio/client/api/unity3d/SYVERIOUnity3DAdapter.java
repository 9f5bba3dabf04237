package com.syverio.client.api.unity3d;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The Unity game's adapter, which SYVERIOUnity3DWrapper loads by name: it records the messages sent to Unity. */
public class SYVERIOUnity3DAdapter implements IUnity3DAdapter {
    static Activity activity;
    static boolean absent;
    static final List<String> messages = new ArrayList<>();

    public SYVERIOUnity3DAdapter() {
        if (absent) {
            throw new IllegalStateException("no adapter in this game");
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public void sendMessage(String functionName, String msg) {
        messages.add(functionName + " " + msg);
    }
}
