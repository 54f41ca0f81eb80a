package com.project.oca;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
