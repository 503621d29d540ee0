/*
 * Callback interface whose one hook receives a SupportSQLiteDatabase and does nothing unless
 * overridden.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public interface DatabaseCallback {
  default void onDatabaseReady(@NonNull SupportSQLiteDatabase db) {}
}
