package unnamed;

import java.lang.reflect.Type;

/**
 * Describes a named property by its reflected type and its value type.
 */
public interface PropertyInfo extends ElementInfo {
  Type getType();
  String getName();
  ValueType<?> getValueType();
}
