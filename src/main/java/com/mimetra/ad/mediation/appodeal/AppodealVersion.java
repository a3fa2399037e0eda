/*
 * Wrapped SDK versions, declared in rising order, so ordinal() rises with the version.
 */
package com.mimetra.ad.mediation.appodeal;

/**
 * Appodeal SDK versions the Appodeal adapter can wrap.
 */
public enum AppodealVersion {
    V1_10_10,
    V1_12_8,
    V1_13_10
}
