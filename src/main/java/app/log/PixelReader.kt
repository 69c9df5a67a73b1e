/*
 * Reads the pixels of the current EGL context's GL surface into a caller's buffer and signals a
 * latch when done. The caller waits on the latch and then reads the buffer. The code first waits
 * for GL work to finish and then sleeps 200 ms before reading.
 */
package app.log

import java.nio.IntBuffer
import java.util.concurrent.CountDownLatch
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

class PixelReader(
    private val width: Int,
    private val height: Int,
    private val buffer: IntBuffer,
    private val latch: CountDownLatch,
) : Runnable {
    override fun run() {
        val egl =
            EGLContext.getEGL() as EGL10
        egl.eglWaitGL()
        val gl = egl.eglGetCurrentContext().gl as GL10
        gl.glFinish()
        try {
            Thread.sleep(200)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Each RGBA unsigned-byte pixel fills one int, so the buffer must hold at least width ×
        // height ints.
        gl.glReadPixels(
            0,
            0,
            width,
            height,
            GL10.GL_RGBA,
            GL10.GL_UNSIGNED_BYTE,
            buffer
        )
        latch.countDown()
    }
}
