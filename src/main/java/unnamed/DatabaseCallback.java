package unnamed;

public interface DatabaseCallback {
  /**
   * No-op by default, so implementers override it only when needed.
   */
  default void onDatabaseReady(@NonNull DatabaseHandle db) {}
}
