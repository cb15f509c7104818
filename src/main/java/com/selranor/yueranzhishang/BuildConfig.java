package com.selranor.yueranzhishang;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
