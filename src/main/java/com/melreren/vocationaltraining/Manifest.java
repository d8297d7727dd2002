/*
 * Declares the custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.melreren.vocationaltraining;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.melreren.vocationaltraining.permission.JPUSH_MESSAGE";
    }
}
