package unnamed;

import android.hardware.camera2.CameraDevice;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Holds everything needed to open a capture session once an earlier future completes.
 */
public final class CaptureSessionFunction implements FutureFunction {
    public final CaptureSessionOpener.Opener factory;
    public final CameraDevice cameraDevice;
    public final CaptureSessionConfig config;
    public final List surfaces;

    public CaptureSessionFunction(CaptureSessionOpener.Opener factory, CameraDevice cameraDevice, CaptureSessionConfig config, List surfaces) {
        this.factory = factory;
        this.cameraDevice = cameraDevice;
        this.config = config;
        this.surfaces = surfaces;
    }

    /**
     * The input is ignored, so this can chain after any future. The session always uses the stored
     * device, config and surfaces.
     */
    @Override
    public final ListenableFuture apply(Object obj) {
        return this.factory.openCaptureSession(this.cameraDevice, this.config, this.surfaces);
    }
}
