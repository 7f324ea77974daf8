package b4;

import java.lang.annotation.Annotation;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Anything that carries annotations; the list is never null, so callers need no null check.
 */
public interface Annotated {

    /**
     * List of annotations that are applied to this element.
     */
    @NotNull
    List<Annotation> getAnnotations();
}
