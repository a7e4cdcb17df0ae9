/*
 * Declares no members, so it serves only as a type tag.
 */
package Tuner;

interface Marker {
}
