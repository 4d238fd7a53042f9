/*
 * Draws cleared surfaces, colored lines, rectangle outlines and filled quads with OpenGL ES 2.0,
 * onto either the screen framebuffer or the offscreen framebuffer of a TSprite. Each public
 * overload funnels into one full-argument method per shape. That method does nothing while
 * TCore.RenderSkip is set, calls TSceneManager.Present, retargets framebuffer, viewport and
 * TCore.ProjectionMatrix when a sprite is given, packs vertices and per-vertex colors into shared
 * direct buffers, draws, and then restores the screen target. Colors arrive as packed 32-bit ints
 * split into four floats in 0..1, highest byte first. Calls must run on the thread that owns the
 * GL context, since every method issues GL calls and writes shared static buffers.
 */
package engine.app;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TDraw {
    /**
     * Direct buffers, because GL reads client-side vertex arrays from native memory at draw time:
     * 8 floats for four 2D vertices, 16 floats for four colors, and 6 shorts for two triangles'
     * indices. Every call reuses them, so their contents stay valid only until the next draw.
     */
    private static ByteBuffer vbBuffer = ByteBuffer.allocateDirect(8 * 4);
    private static ByteBuffer cbBuffer = ByteBuffer.allocateDirect(16 * 4);
    private static ByteBuffer ibBuffer = ByteBuffer.allocateDirect(6 * 2);

    /**
     * Scratch arrays copied into the buffers above; VertexArray has 12 slots, but Rect and Fill
     * write and copy only the first 8. Line declares local arrays with the same names and leaves
     * these untouched.
     */
    private static float[] VertexArray = new float[8 * 3 / 2];
    private static float[] ColorArray = new float[16 * 4 / 4];
    private static short[] Indices = new short[6];

    /**
     * Clears the color of whatever framebuffer is currently bound to transparent black, leaving
     * that binding as it was.
     */
    public static void Clear() {
        if (!TCore.RenderSkip) {
            TSceneManager.Present();

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * With a sprite, binds its framebuffer, sets a viewport that is doubled in retina mode, and
     * sets a projection with y = 0 at the bottom edge before clearing.
     */
    public static void Clear(TSprite pSprite) {
        if (!TCore.RenderSkip) {
            TSceneManager.Present();

            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pSprite.GetFrameBufferID());
                if (pSprite.IsRetinaMode()) {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth() * 2, pSprite.GetSurfaceHeight() * 2);
                } else {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth(), pSprite.GetSurfaceHeight());
                }
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, pSprite.GetSurfaceWidth(), 0.0f, pSprite.GetSurfaceHeight(), -1.0f, 1.0f);
            }

            // Clear() repeats the RenderSkip test and the Present call, then clears the
            // framebuffer that is now bound.
            Clear();

            // Rebinds TCore.FrameBufferID and restores the screen viewport and the y-down
            // projection, so that later draws reach the screen again.
            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, TCore.FrameBufferID);
                GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, TCore.Width + TCore.Left * 2, TCore.Height + TCore.Top * 2, 0.0f, -1.0f, 1.0f);
            }
        }
    }

    /**
     * Sets a viewport and projection covering the whole surface, including the ScreenLeft and
     * ScreenTop margins on both sides, and clears. It then sets the same viewport and projection
     * that the sprite-targeted calls restore.
     */
    public static void ClearAll() {
        if (!TCore.RenderSkip) {
            TSceneManager.Present();

            GLES20.glViewport(0, 0, TCore.ScreenWidth + TCore.ScreenLeft * 2, TCore.ScreenHeight + TCore.ScreenTop * 2);
            Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, TCore.Width, TCore.Height, 0.0f, -1.0f, 1.0f);

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
            Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, TCore.Width + TCore.Left * 2, TCore.Height + TCore.Top * 2, 0.0f, -1.0f, 1.0f);
        }
    }

    /**
     * One color means both ends share it; overloads without a sprite draw to the screen.
     */
    public static void Line(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor) {
        Line(pX1, pY1, pX2, pY2, pSize, pColor, pColor);
    }

    public static void Line(TSprite pSprite, float pX1, float pY1, float pX2, float pY2, float pSize, int pColor) {
        Line(pSprite, pX1, pY1, pX2, pY2, pSize, pColor, pColor);
    }

    public static void Line(float pX1, float pY1, float pX2, float pY2, float pSize, int pColor1, int pColor2) {
        Line(null, pX1, pY1, pX2, pY2, pSize, pColor1, pColor2);
    }

    /**
     * Draws one segment from (pX1, pY1) to (pX2, pY2) that is pSize wide, with pColor1 at the
     * first end and pColor2 at the second.
     */
    public static void Line(TSprite pSprite, float pX1, float pY1, float pX2, float pY2, float pSize, int pColor1, int pColor2) {
        if (!TCore.RenderSkip) {
            // Shifts the points by TCore.Left and TCore.Top, so that caller coordinates start
            // inside the margins of the screen projection, which spans Width + Left * 2 by Height
            // + Top * 2.
            pX1 += TCore.Left;
            pY1 += TCore.Top;
            pX2 += TCore.Left;
            pY2 += TCore.Top;
            // glLineWidth is measured in framebuffer pixels, and retina viewports are doubled, so
            // the width is doubled to match.
            if (TCore.RetinaMode) pSize *= 2;

            // skip lines whose both end points lie beyond the same edge of the target
            float tTargetWidth = pSprite != null ? pSprite.GetSurfaceWidth() : TCore.Width + TCore.Left * 2;
            float tTargetHeight = pSprite != null ? pSprite.GetSurfaceHeight() : TCore.Height + TCore.Top * 2;
            // Example on screen with Left 0 and Width 800: pX1 = -5 and pX2 = -1 returns early,
            // while pX1 = -5 and pX2 = 10 is drawn. Culled lines return before Present and touch
            // no GL state.
            if ((pX1 < 0 && pX2 < 0) || (pY1 < 0 && pY2 < 0) || (pX1 >= tTargetWidth && pX2 >= tTargetWidth) || (pY1 >= tTargetHeight && pY2 >= tTargetHeight)) return;

            TSceneManager.Present();

            // Sprite targets get their own viewport and a projection with y = 0 at the bottom,
            // unlike the y-down screen projection; both are put back after drawing.
            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pSprite.GetFrameBufferID());
                if (pSprite.IsRetinaMode()) {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth() * 2, pSprite.GetSurfaceHeight() * 2);
                } else {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth(), pSprite.GetSurfaceHeight());
                }
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, pSprite.GetSurfaceWidth(), 0.0f, pSprite.GetSurfaceHeight(), -1.0f, 1.0f);
            }

            // 좌표
            float[] VertexArray = new float[]{
                    pX1, pY1,
                    pX2, pY2
            };

            // 색상
            float[] ColorArray = new float[]{
                    (((pColor1 & 0xFF000000) >> 24) & 0xFF) / 255.0f, ((pColor1 & 0x00FF0000) >> 16) / 255.0f, ((pColor1 & 0x0000FF00) >> 8) / 255.0f, (pColor1 & 0x000000FF) / 255.0f,
                    (((pColor2 & 0xFF000000) >> 24) & 0xFF) / 255.0f, ((pColor2 & 0x00FF0000) >> 16) / 255.0f, ((pColor2 & 0x0000FF00) >> 8) / 255.0f, (pColor2 & 0x000000FF) / 255.0f
            };

            // Byte order must be native before the float view is made. asFloatBuffer starts the
            // view at position 0, and position(0) after put rewinds it so that GL reads from the
            // first value.
            vbBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer vfBuffer = vbBuffer.asFloatBuffer();
            vfBuffer.put(VertexArray, 0, 4);
            vfBuffer.position(0);

            cbBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer cfBuffer = cbBuffer.asFloatBuffer();
            cfBuffer.put(ColorArray, 0, 8);
            cfBuffer.position(0);

            TShader.SetMode(1, true);

            GLES20.glLineWidth(pSize);

            // Source-alpha blending mixes each drawn pixel with what is already there in
            // proportion to the pixel's own alpha.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // A stride of 2 * 4 bytes is one x,y pair of floats and 4 * 4 bytes is one color. GL
            // keeps these pointers into vfBuffer and cfBuffer and reads them during the draw call.
            GLES20.glVertexAttribPointer(TShader.GetPositionHandle(), 2, GLES20.GL_FLOAT, false, 2 * 4, vfBuffer);
            GLES20.glEnableVertexAttribArray(TShader.GetPositionHandle());

            GLES20.glVertexAttribPointer(TShader.GetColorHandle(), 4, GLES20.GL_FLOAT, false, 4 * 4, cfBuffer);
            GLES20.glEnableVertexAttribArray(TShader.GetColorHandle());

            // Matrix.multiplyMM(result, lhs, rhs) stores lhs × rhs, so the uniform gets
            // ModelMatrix × ProjectionMatrix, and the projection must already match the current
            // target.
            Matrix.multiplyMM(TCore.MVPMatrix, 0, TCore.ModelMatrix, 0, TCore.ProjectionMatrix, 0);

            GLES20.glUniformMatrix4fv(TShader.GetMVPMatrixHandle(), 1, false, TCore.MVPMatrix, 0);

            GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);

            // Disabling both attribute arrays stops later draws from reading these client buffers.
            GLES20.glDisableVertexAttribArray(TShader.GetPositionHandle());
            GLES20.glDisableVertexAttribArray(TShader.GetColorHandle());

            // Restores the screen framebuffer, viewport and projection, so the next call draws to
            // the screen again.
            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, TCore.FrameBufferID);
                GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, TCore.Width + TCore.Left * 2, TCore.Height + TCore.Top * 2, 0.0f, -1.0f, 1.0f);
            }
        }
    }

    public static void Rect(float pX, float pY, float pWidth, float pHeight, float pSize, int pColor) {
        Rect(null, pX, pY, pWidth, pHeight, pSize, pColor, pColor, pColor, pColor);
    }

    public static void Rect(TSprite pSprite, float pX, float pY, float pWidth, float pHeight, float pSize, int pColor) {
        Rect(pSprite, pX, pY, pWidth, pHeight, pSize, pColor, pColor, pColor, pColor);
    }

    public static void Rect(float pX, float pY, float pWidth, float pHeight, float pSize, int pColor1, int pColor2, int pColor3, int pColor4) {
        Rect(null, pX, pY, pWidth, pHeight, pSize, pColor1, pColor2, pColor3, pColor4);
    }

    /**
     * Outlines the rectangle with lines pSize wide; unlike Line, this method culls nothing.
     * Example with Left and Top at 0: Rect(10, 20, 100, 50) gives corners (10, 20), (110, 20),
     * (110, 70) and (10, 70).
     */
    public static void Rect(TSprite pSprite, float pX, float pY, float pWidth, float pHeight, float pSize, int pColor1, int pColor2, int pColor3, int pColor4) {
        if (!TCore.RenderSkip) {
            pX += TCore.Left;
            pY += TCore.Top;
            if (TCore.RetinaMode) pSize *= 2;

            TSceneManager.Present();

            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pSprite.GetFrameBufferID());
                if (pSprite.IsRetinaMode()) {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth() * 2, pSprite.GetSurfaceHeight() * 2);
                } else {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth(), pSprite.GetSurfaceHeight());
                }
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, pSprite.GetSurfaceWidth(), 0.0f, pSprite.GetSurfaceHeight(), -1.0f, 1.0f);
            }

            // Each color int is split into four floats, highest byte first. The >> 24 is a signed
            // shift, so 0xFF000000 >> 24 is -1 and the & 0xFF turns it back into 255; the other
            // bytes are masked before shifting and need no such step. Example: 0xFF000080 gives
            // 1.0, 0, 0 and about 0.502.
            ColorArray[0] = (((pColor1 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[1] = ((pColor1 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[2] = ((pColor1 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[3] = (pColor1 & 0x000000FF) / 255.0f;
            ColorArray[4] = (((pColor2 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[5] = ((pColor2 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[6] = ((pColor2 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[7] = (pColor2 & 0x000000FF) / 255.0f;
            // Slots 8-11 take pColor4 and slots 12-15 take pColor3. In vertex order, pColor1 sits
            // at (pX, pY), pColor2 at (pX + pWidth, pY), pColor4 at (pX + pWidth, pY + pHeight)
            // and pColor3 at (pX, pY + pHeight).
            ColorArray[8] = (((pColor4 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[9] = ((pColor4 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[10] = ((pColor4 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[11] = (pColor4 & 0x000000FF) / 255.0f;
            ColorArray[12] = (((pColor3 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[13] = ((pColor3 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[14] = ((pColor3 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[15] = (pColor3 & 0x000000FF) / 255.0f;

            // The corners go around the edge in order so that GL_LINE_LOOP traces the perimeter;
            // the loop joins the fourth corner back to the first.
            VertexArray[0] = pX;
            VertexArray[1] = pY;
            VertexArray[2] = pX + pWidth;
            VertexArray[3] = pY;
            VertexArray[4] = pX + pWidth;
            VertexArray[5] = pY + pHeight;
            VertexArray[6] = pX;
            VertexArray[7] = pY + pHeight;

            vbBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer vfBuffer = vbBuffer.asFloatBuffer();
            vfBuffer.put(VertexArray, 0, 8);
            vfBuffer.position(0);

            cbBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer cfBuffer = cbBuffer.asFloatBuffer();
            cfBuffer.put(ColorArray, 0, 16);
            cfBuffer.position(0);

            TShader.SetMode(1, true);

            GLES20.glLineWidth(pSize);

            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glVertexAttribPointer(TShader.GetPositionHandle(), 2, GLES20.GL_FLOAT, false, 2 * 4, vfBuffer);
            GLES20.glEnableVertexAttribArray(TShader.GetPositionHandle());

            GLES20.glVertexAttribPointer(TShader.GetColorHandle(), 4, GLES20.GL_FLOAT, false, 4 * 4, cfBuffer);
            GLES20.glEnableVertexAttribArray(TShader.GetColorHandle());

            Matrix.multiplyMM(TCore.MVPMatrix, 0, TCore.ModelMatrix, 0, TCore.ProjectionMatrix, 0);

            GLES20.glUniformMatrix4fv(TShader.GetMVPMatrixHandle(), 1, false, TCore.MVPMatrix, 0);

            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);

            GLES20.glDisableVertexAttribArray(TShader.GetPositionHandle());
            GLES20.glDisableVertexAttribArray(TShader.GetColorHandle());

            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, TCore.FrameBufferID);
                GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, TCore.Width + TCore.Left * 2, TCore.Height + TCore.Top * 2, 0.0f, -1.0f, 1.0f);
            }
        }
    }

    /**
     * After the main Fill adds the offsets, -TCore.Left cancels the x shift, so the fill spans x
     * from 0 to TCore.Width and y from TCore.Top to TCore.Top + TCore.Height.
     */
    public static void Fill(int pColor) {
        Fill(null, -TCore.Left, 0.0f, TCore.Width, TCore.Height, pColor, pColor, pColor, pColor);
    }

    /**
     * Covers the sprite's whole surface; pSprite is dereferenced here, so passing null throws a
     * NullPointerException.
     */
    public static void Fill(TSprite pSprite, int pColor) {
        Fill(pSprite, 0, 0.0f, pSprite.GetSurfaceWidth(), pSprite.GetSurfaceHeight(), pColor, pColor, pColor, pColor);
    }

    public static void Fill(float pX, float pY, float pWidth, float pHeight, int pColor) {
        Fill(null, pX, pY, pWidth, pHeight, pColor, pColor, pColor, pColor);
    }

    public static void Fill(TSprite pSprite, float pX, float pY, float pWidth, float pHeight, int pColor) {
        Fill(pSprite, pX, pY, pWidth, pHeight, pColor, pColor, pColor, pColor);
    }

    public static void Fill(float pX, float pY, float pWidth, float pHeight, int pColor1, int pColor2, int pColor3, int pColor4) {
        Fill(null, pX, pY, pWidth, pHeight, pColor1, pColor2, pColor3, pColor4);
    }

    /**
     * Fills the rectangle as two triangles with one color per corner; unlike Line and Rect, line
     * width and retina scaling play no part.
     */
    public static void Fill(TSprite pSprite, float pX, float pY, float pWidth, float pHeight, int pColor1, int pColor2, int pColor3, int pColor4) {
        if (!TCore.RenderSkip) {
            pX += TCore.Left;
            pY += TCore.Top;

            TSceneManager.Present();

            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pSprite.GetFrameBufferID());
                if (pSprite.IsRetinaMode()) {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth() * 2, pSprite.GetSurfaceHeight() * 2);
                } else {
                    GLES20.glViewport(0, 0, pSprite.GetSurfaceWidth(), pSprite.GetSurfaceHeight());
                }
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, pSprite.GetSurfaceWidth(), 0.0f, pSprite.GetSurfaceHeight(), -1.0f, 1.0f);
            }

            ColorArray[0] = (((pColor1 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[1] = ((pColor1 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[2] = ((pColor1 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[3] = (pColor1 & 0x000000FF) / 255.0f;
            ColorArray[4] = (((pColor2 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[5] = ((pColor2 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[6] = ((pColor2 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[7] = (pColor2 & 0x000000FF) / 255.0f;
            // The color split is the same as in Rect, but the vertex order below differs: here
            // pColor4 lands at (pX, pY + pHeight) and pColor3 at (pX + pWidth, pY + pHeight).
            ColorArray[8] = (((pColor4 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[9] = ((pColor4 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[10] = ((pColor4 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[11] = (pColor4 & 0x000000FF) / 255.0f;
            ColorArray[12] = (((pColor3 & 0xFF000000) >> 24) & 0xFF) / 255.0f;
            ColorArray[13] = ((pColor3 & 0x00FF0000) >> 16) / 255.0f;
            ColorArray[14] = ((pColor3 & 0x0000FF00) >> 8) / 255.0f;
            ColorArray[15] = (pColor3 & 0x000000FF) / 255.0f;

            // Vertices 0-3 are top-left, top-right, bottom-left and bottom-right in y-down
            // coordinates, and the index list below depends on this layout.
            VertexArray[0] = pX;
            VertexArray[1] = pY;
            VertexArray[2] = pX + pWidth;
            VertexArray[3] = pY;
            VertexArray[4] = pX;
            VertexArray[5] = pY + pHeight;
            VertexArray[6] = pX + pWidth;
            VertexArray[7] = pY + pHeight;

            // Triangles (0, 1, 2) and (1, 3, 2) share the 1-2 diagonal, together cover the quad,
            // and keep the same winding.
            Indices[0] = 0;
            Indices[1] = 1;
            Indices[2] = 2;
            Indices[3] = 1;
            Indices[4] = 3;
            Indices[5] = 2;

            vbBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer vfBuffer = vbBuffer.asFloatBuffer();
            vfBuffer.put(VertexArray, 0, 8);
            vfBuffer.position(0);

            cbBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer cfBuffer = cbBuffer.asFloatBuffer();
            cfBuffer.put(ColorArray, 0, 16);
            cfBuffer.position(0);

            // The index view is built the same way; GL_UNSIGNED_SHORT in glDrawElements matches
            // its 2-byte entries.
            ibBuffer.order(ByteOrder.nativeOrder());
            ShortBuffer ifBuffer = ibBuffer.asShortBuffer();
            ifBuffer.put(Indices, 0, 6);
            ifBuffer.position(0);

            TShader.SetMode(1, true);

            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glVertexAttribPointer(TShader.GetPositionHandle(), 2, GLES20.GL_FLOAT, false, 2 * 4, vfBuffer);
            GLES20.glEnableVertexAttribArray(TShader.GetPositionHandle());

            GLES20.glVertexAttribPointer(TShader.GetColorHandle(), 4, GLES20.GL_FLOAT, false, 4 * 4, cfBuffer);
            GLES20.glEnableVertexAttribArray(TShader.GetColorHandle());

            Matrix.multiplyMM(TCore.MVPMatrix, 0, TCore.ModelMatrix, 0, TCore.ProjectionMatrix, 0);

            GLES20.glUniformMatrix4fv(TShader.GetMVPMatrixHandle(), 1, false, TCore.MVPMatrix, 0);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, ifBuffer);
            GLES20.glDisableVertexAttribArray(TShader.GetPositionHandle());
            GLES20.glDisableVertexAttribArray(TShader.GetColorHandle());

            // The screen target is restored only when a sprite framebuffer was bound.
            if (pSprite != null) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, TCore.FrameBufferID);
                GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
                Matrix.orthoM(TCore.ProjectionMatrix, 0, 0.0f, TCore.Width + TCore.Left * 2, TCore.Height + TCore.Top * 2, 0.0f, -1.0f, 1.0f);
            }
        }
    }

}
