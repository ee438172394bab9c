package com.meltevel.game.dronify;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
