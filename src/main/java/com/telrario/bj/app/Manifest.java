/*
 * Exposes the app's one custom permission name as a string constant.
 */
package com.telrario.bj.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.telrario.bj.app.permission.JPUSH_MESSAGE";
    }
}
