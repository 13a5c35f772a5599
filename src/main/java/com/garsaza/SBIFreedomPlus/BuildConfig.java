package com.garsaza.SBIFreedomPlus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
