/*
 * Declares a final class with no members, so instances hold no state.
 */
package ru.tinkoff.dolyame.sdk;

public final class DolyameSdk2 {}
