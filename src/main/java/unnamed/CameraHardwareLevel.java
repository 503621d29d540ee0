package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

@RequiresApi(21)
public class CameraHardwareLevel implements CameraPredicate {
  public static boolean isLegacy(@NonNull CameraProperties properties) {
    Integer level = properties.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    // A missing hardware level counts as not legacy, so null gives false.
    return level != null && level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
  }
}
