package b4;

import java.util.List;

import kotlin.reflect.KTypeProjection;

import org.jetbrains.annotations.NotNull;

/**
 * Kotlin type instance information.
 */
public interface TypeInfo extends Annotated {

    /**
     * This type arguments, if any.
     */
    @NotNull
    List<KTypeProjection> getArguments();

    /**
     * This type classifier.
     */
    KClassifier getClassifier();
}
