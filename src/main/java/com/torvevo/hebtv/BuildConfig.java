package com.torvevo.hebtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
