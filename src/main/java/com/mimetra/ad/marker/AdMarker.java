/*
 * Empty marker interface with no members.
 */
package com.mimetra.ad.marker;

public interface AdMarker {
}
