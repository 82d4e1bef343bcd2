package com.telrario.bj.app;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = "release".equals("debug");
}
