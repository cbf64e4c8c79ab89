/*
 * Holds one mutable static timeout value, shared program-wide through the class.
 */
package ru.tinkoff.dolyame.sdk;

public abstract class SdkDefaults {
    /**
     * Starts at zero until some caller assigns it.
     */
    public static long timeoutMillis;
}
