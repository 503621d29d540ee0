/*
 * Contract for registering and unregistering non-null Drawable objects.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;

public interface DrawableRegistry {

  void add(@NonNull Drawable drawable);

  void remove(@NonNull Drawable drawable);
}
