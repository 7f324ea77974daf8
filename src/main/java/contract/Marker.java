/*
 * Declares no members; a class implementing it gains only this type.
 */
package contract;

public interface Marker {
}
