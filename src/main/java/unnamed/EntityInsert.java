package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import androidx.room.OnConflictStrategy;

@Retention(RetentionPolicy.CLASS)
public @interface EntityInsert {

  /** The entity to insert. */
  Class<?> entity() default Object.class;

  /**
   * Default is 3, restricted to values allowed by OnConflictStrategy.
   */
  @OnConflictStrategy
  int onConflict() default 3;
}
