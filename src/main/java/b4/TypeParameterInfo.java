package b4;

import kotlin.reflect.KVariance;

import org.jetbrains.annotations.NotNull;

/**
 * A classifier that describes one type parameter by its name and variance.
 */
public interface TypeParameterInfo extends KClassifier  {
    /**
     * Type parameter name.
     */
    @NotNull
    String getName();

    /**
     * Type parameter variance.
     */
    @NotNull
    KVariance getVariance();
}
