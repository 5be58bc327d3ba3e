package com.prilelor.uc.plugin;

public class UCSdkConfig {
    /** The UC game id, from the game's appId. */
    public static int gameId;
}
