package com.raldatro.sad.urdu.poetry;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
