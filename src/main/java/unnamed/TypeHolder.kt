package unnamed

import java.lang.reflect.Type

/**
 * Adds the Java Type to ReflectedTypeSource. It is null when unavailable.
 */
@SinceKotlin("1.4")
public interface TypeHolder : ReflectedTypeSource {
    /**
     * The Java [Type] of this element, may be `null`.
     */
    public val type : Type?
}
