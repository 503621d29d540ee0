/*
 * Reports whether the current user is unlocked by asking UserManager; the call sits in a nested
 * class marked as needing API 24.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class UserStateCompat {

  public static boolean isUserUnlocked(@NonNull Context context) {
    return UserManagerApi24.isUserUnlocked(context);
  }

  @RequiresApi(Build.VERSION_CODES.N)
  public static class UserManagerApi24 {

    @DoNotInline
    public static boolean isUserUnlocked(Context context) {
      return context.getSystemService(UserManager.class).isUserUnlocked();
    }
  }
}
