/*
 * Releases EGL resources. It unbinds the current surface and context from the display, destroys
 * the given surface and context, and then terminates the display. Unbinding comes first because
 * EGL defers destroying objects that are still current. A null display skips every step.
 */
package io.bidmachine;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public final class EglReleaser {

    public String primary;
    public String secondary;

    public static void releaseEgl(EGLDisplay eglDisplay, EGLSurface eglSurface, EGLContext eglContext) {
        if (eglDisplay != null) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != null) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != null) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglTerminate(eglDisplay);
        }
    }
}
