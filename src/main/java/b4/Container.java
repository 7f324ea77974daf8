package b4;

/**
 * Kotlin container information.
 */
public interface Container {
}
