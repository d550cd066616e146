package com.branetor.best.funny.videos;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
