package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@d93(21)
public class CameraQuirks implements ue4 {
    /**
     * Entries must be lowercase, because models are compared after lowercasing with Locale.US,
     * which keeps the match independent of the device locale.
     */
    public static final List<String> lensFacingQuirkModels =
            Arrays.asList("sm-j700f", "sm-j710f");

    public static final List<String> blockedModels = Arrays.asList("itel w6004");

    // True for the blocked models, and for the lens-facing models only when the camera faces front.
    public static boolean isCameraQuirk(@zb2 xw cameraProperties) {
        // The && skips the lens-facing lookup for models not in the list.
        boolean lensFacingQuirk =
                lensFacingQuirkModels.contains(Build.MODEL.toLowerCase(Locale.US))
                        && cameraProperties.a(CameraCharacteristics.LENS_FACING).intValue()
                        == CameraCharacteristics.LENS_FACING_FRONT;

        boolean blockedCamera =
                blockedModels.contains(Build.MODEL.toLowerCase(Locale.US));

        return lensFacingQuirk || blockedCamera;
    }
}
