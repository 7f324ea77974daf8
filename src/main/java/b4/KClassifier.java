package b4;

/**
 * Generic declaration that is either a class, a type parameter, or a type alias.
 */
public interface KClassifier {

}
