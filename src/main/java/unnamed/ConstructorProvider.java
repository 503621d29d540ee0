package unnamed;

import java.lang.reflect.Constructor;

public interface ConstructorProvider extends Reflective {

  /**
   * Raw Constructor type, so newInstance results need a cast by callers.
   */
  Constructor getConstructor();
}
