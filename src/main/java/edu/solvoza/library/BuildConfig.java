package edu.solvoza.library;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
