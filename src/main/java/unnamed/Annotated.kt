package unnamed

import java.lang.annotation.Annotation

/**
 * Uses java.lang.annotation.Annotation, not kotlin.Annotation.
 */
public interface Annotated {
    /**
     * Returns the list of annotations which are present on this element.
     */
    public val annotations: List<Annotation>
}
