/*
 * Declares no members, so implementing it only tags a type.
 */
package contract;

public interface Encoding {

}
