package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Both methods take a non-null drawable, per their annotation.
 */
public interface DrawableRegistry {

  void add(@NotNullable Drawable drawable);

  void remove(@NotNullable Drawable drawable);
}
