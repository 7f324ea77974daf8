package b4;

/**
 * Kotlin class information.
 */
public interface ClassInfo<T> extends Container, Annotated, KClassifier {
    String getSimpleName();
}
