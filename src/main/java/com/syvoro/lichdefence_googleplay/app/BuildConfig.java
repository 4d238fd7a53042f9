package com.syvoro.lichdefence_googleplay.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
