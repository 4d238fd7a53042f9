/*
 * Collects textured quads during a frame and draws them with OpenGL ES 2.0 in as few draw calls as
 * possible. Callers run Init once, then queue quads with AddRenderData. Present walks the queue in
 * insertion order and groups neighbouring entries that share framebuffer, texture, shader and
 * blend type. It copies each group into shared staging arrays and direct buffers, issues one
 * glDrawElements per group, then empties the queue. TShader supplies the program and attribute
 * locations; TCore supplies the clip rectangle, viewports, matrices and the cached texture
 * binding.
 */
package engine.app;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TSceneManager {
	
	/**
	 * Caps the queued quads per frame. AddRenderData does no bounds check, so a 4097th call before
	 * Present indexes past m_pRenderList.
	 */
	private static final int MAX_RENDER_COUNT_PER_FRAME = 4096;
	
	/**
	 * Number of queued entries, which is also the next free slot; Present and Release reset it to
	 * zero.
	 */
	public static int m_RenderCount;
	/**
	 * The slots are allocated once in Init and overwritten in place by AddRenderData, so no
	 * RENDERDATA is created per frame.
	 */
	public static RENDERDATA[] m_pRenderList = new RENDERDATA[MAX_RENDER_COUNT_PER_FRAME];
	
	/**
	 * Staging arrays for one batch hold 8 position floats, 8 UV floats, 16 color floats and 6
	 * indices per quad. The color array fills first, so a batch is capped at 10240 / 16 = 640
	 * quads.
	 */
	private static float vertexList[] = new float[10240];
	private static float uvList[] = new float[10240];
	private static float vcolor[] = new float[10240];
	private static short indices[] = new short[10240];
	
	/**
	 * Direct, native-order copies of the staging arrays, handed to GL as client-side attribute and
	 * index pointers; they stay null until Init runs.
	 */
	public static FloatBuffer vBuffer = null;
	public static FloatBuffer tBuffer = null;
	public static FloatBuffer cBuffer = null;
	public static ShortBuffer iBuffer = null;
	
	/**
	 * Must run before AddRenderData or Present, since both dereference the slots and buffers
	 * created here.
	 */
	public static void Init() {
		
		m_RenderCount = 0;
		
		for (int i = 0; i < MAX_RENDER_COUNT_PER_FRAME; i++) {
			m_pRenderList[i] = new RENDERDATA();
		}
		
		// GL reads client arrays from native memory, so each buffer is direct and uses the
		// platform byte order, at 4 bytes per float and 2 per short.
		ByteBuffer vbBuffer = ByteBuffer.allocateDirect(vertexList.length * 4);
		vbBuffer.order(ByteOrder.nativeOrder());
		vBuffer = vbBuffer.asFloatBuffer();
		
		ByteBuffer tbBuffer = ByteBuffer.allocateDirect(uvList.length * 4);
		tbBuffer.order(ByteOrder.nativeOrder());
		tBuffer = tbBuffer.asFloatBuffer();
		
		ByteBuffer cbBuffer = ByteBuffer.allocateDirect(vcolor.length * 4);
		cbBuffer.order(ByteOrder.nativeOrder());
		cBuffer = cbBuffer.asFloatBuffer();
		
		ByteBuffer ibBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        ibBuffer.order(ByteOrder.nativeOrder());
        iBuffer = ibBuffer.asShortBuffer();
		
	}
	
	/**
	 * Discards the queued entries without any GL call; slots and buffers stay allocated.
	 */
	public static void Release() {
		m_RenderCount = 0;
	}
	
	/**
	 * Copies the fields of pRData into the next slot rather than storing the reference, so the
	 * caller may reuse one RENDERDATA for every quad. v holds four corners as x,y pairs and t
	 * holds their texture coordinates.
	 */
	public static void AddRenderData(RENDERDATA pRData) {
		m_pRenderList[m_RenderCount].TextureMode = pRData.TextureMode;
		m_pRenderList[m_RenderCount].FrameBufferID = pRData.FrameBufferID;
		m_pRenderList[m_RenderCount].FrameBufferW = pRData.FrameBufferW;
		m_pRenderList[m_RenderCount].FrameBufferH = pRData.FrameBufferH;
		m_pRenderList[m_RenderCount].TextureID = pRData.TextureID;
		m_pRenderList[m_RenderCount].ShaderType = pRData.ShaderType;
		m_pRenderList[m_RenderCount].RenderType = pRData.RenderType;
		m_pRenderList[m_RenderCount].RenderColor = pRData.RenderColor;
		
		for (int i = 0; i < 8; i++) {
			m_pRenderList[m_RenderCount].v[i] = pRData.v[i];
		}
		
		for (int i = 0; i < 8; i++) {
			m_pRenderList[m_RenderCount].t[i] = pRData.t[i];
		}
		
		m_pRenderList[m_RenderCount].Retina = pRData.Retina;
		
		m_RenderCount++;
		
	}
	
	/**
	 * Zeroes the texture of every queued entry that uses pTextureID. Present skips entries with
	 * TextureID 0, so those quads are dropped without shifting the list.
	 */
	public static void DeleteRenderTextureID(int pTextureID) {
		for (int i = 0; i < m_RenderCount; i++) {
			if (m_pRenderList[i].TextureID == pTextureID) {
				m_pRenderList[i].TextureID = 0;
			}
		}
	}
	
	/**
	 * Draws and then clears the queue. A batch never spans a zeroed entry or any change of
	 * framebuffer, texture, shader or render type, so insertion order is also draw order.
	 */
	public static void Present() {
		
		// With RenderSkip set the queue is kept, not cleared, so its entries are drawn by a later
		// Present or dropped by Release.
		if (TCore.RenderSkip || m_RenderCount == 0) return;
		
		// The scissor stays enabled for the whole call and is disabled at the end.
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		GLES20.glScissor(TCore.GetClipLeft(), TCore.GetClipTop(), TCore.GetClipWidth(), TCore.GetClipHeight());
		
		// -1 never equals a stored id, so the first batch always binds its framebuffer and sets
		// the viewport and projection.
		int LastFrameBufferID = -1;
		
		for (int i = 0; i < m_RenderCount; ) {
			
			if (m_pRenderList[i].TextureID == 0) {
				i++;
				continue;
			}
			
			// Count the following entries that can be drawn in the same batch
			int renderCount = 0;
			
			// renderCount is at least 1, because entry i always matches itself. Example: 700
			// matching entries starting at i give a batch of 640, and the next pass starts a new
			// batch at i + 640.
			for (int j = i; j < m_RenderCount && renderCount < vcolor.length / 16; j++) {
				if (m_pRenderList[j].TextureID == 0) break;
				
				if (m_pRenderList[i].FrameBufferID != m_pRenderList[j].FrameBufferID ||
					m_pRenderList[i].TextureID != m_pRenderList[j].TextureID ||
					m_pRenderList[i].ShaderType != m_pRenderList[j].ShaderType ||
					m_pRenderList[i].RenderType != m_pRenderList[j].RenderType)
					break;
				
				renderCount++;
			}
			
			if (LastFrameBufferID != m_pRenderList[i].FrameBufferID) {
				LastFrameBufferID = m_pRenderList[i].FrameBufferID;
				
				// A positive id is an offscreen target whose projection spans FrameBufferW x
				// FrameBufferH units with y pointing down. Retina doubles only the pixel viewport:
				// for 256 x 128 the viewport is 512 x 256 over the same 256 x 128 coordinates.
				if (LastFrameBufferID > 0) {
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, LastFrameBufferID);
					if (m_pRenderList[i].Retina)
						GLES20.glViewport(0, 0, m_pRenderList[i].FrameBufferW * 2, m_pRenderList[i].FrameBufferH * 2);
					else
						GLES20.glViewport(0, 0, m_pRenderList[i].FrameBufferW, m_pRenderList[i].FrameBufferH);
					Matrix.orthoM(TCore.ProjectionMatrix, 0, 0,  m_pRenderList[i].FrameBufferW, m_pRenderList[i].FrameBufferH, 0, -1, 1);
				} else {
					// An id of 0 or below selects the screen target, whose projection widens by
					// Left and Top on both sides.
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, TCore.FrameBufferID);
					GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
					Matrix.orthoM(TCore.ProjectionMatrix, 0, 0,  TCore.Width + (TCore.Left * 2), TCore.Height + (TCore.Top * 2), 0, -1, 1);
				}
				
				
			}
			
			// 0 is alpha blending, 256 adds alpha-scaled source onto the destination, 512
			// subtracts alpha-scaled source from the destination, and 1024 multiplies the
			// destination by the source color. Any other value keeps whatever blend state was last
			// set.
			switch (m_pRenderList[i].RenderType) {
			case 0:
				GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 256:
				GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				break;
			case 512:
				GLES20.glBlendEquation(GLES20.GL_FUNC_REVERSE_SUBTRACT);
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				break;
			case 1024:
				GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
				GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_SRC_COLOR);
				break;
			}
			
			int index = 0;
			int tindex = 0;
			int cindex = 0;
			int dindex = 0;
			
			for (int j = 0; j < renderCount; j++) {
				vertexList[index + 0] = m_pRenderList[i + j].v[0];
				vertexList[index + 1] = m_pRenderList[i + j].v[1];
				
				vertexList[index + 2] = m_pRenderList[i + j].v[2];
				vertexList[index + 3] = m_pRenderList[i + j].v[3];
				
				vertexList[index + 4] = m_pRenderList[i + j].v[4];
				vertexList[index + 5] = m_pRenderList[i + j].v[5];
				
				vertexList[index + 6] = m_pRenderList[i + j].v[6];
				vertexList[index + 7] = m_pRenderList[i + j].v[7];
				
				index += 8;
				
				uvList[tindex + 0] = m_pRenderList[i + j].t[0];
				uvList[tindex + 1] = m_pRenderList[i + j].t[1];
				
				uvList[tindex + 2] = m_pRenderList[i + j].t[2];
				uvList[tindex + 3] = m_pRenderList[i + j].t[3];
				
				uvList[tindex + 4] = m_pRenderList[i + j].t[4];
				uvList[tindex + 5] = m_pRenderList[i + j].t[5];
				
				uvList[tindex + 6] = m_pRenderList[i + j].t[6];
				uvList[tindex + 7] = m_pRenderList[i + j].t[7];
				
				tindex += 8;
				
				// Unpack the packed color into four components, repeated for each corner
				vcolor[cindex + 0] = (float)(((m_pRenderList[i + j].RenderColor & 0xff000000) >> 24) & 0x000000ff) / 255.0f;
 				// The top byte becomes component 0, so RenderColor is read as 0xRRGGBBAA; for
 				// example, 0xFF8000FF gives 1.0, about 0.502, 0.0 and 1.0. The & 0xff after each
 				// shift clears the sign bits that >> copies in.
 				vcolor[cindex + 1] = (float)(((m_pRenderList[i + j].RenderColor & 0x00ff0000) >> 16) & 0x000000ff) / 255.0f;
 				vcolor[cindex + 2] = (float)(((m_pRenderList[i + j].RenderColor & 0x0000ff00) >> 8) & 0x000000ff) / 255.0f;
 				vcolor[cindex + 3] = (float)((m_pRenderList[i + j].RenderColor & 0xff) & 0x000000ff) / 255.0f;
 				
 				vcolor[cindex + 4] = vcolor[cindex + 0];
 				vcolor[cindex + 5] = vcolor[cindex + 1];
 				vcolor[cindex + 6] = vcolor[cindex + 2];
 				vcolor[cindex + 7] = vcolor[cindex + 3];
 				
 				vcolor[cindex + 8] = vcolor[cindex + 0];
 				vcolor[cindex + 9] = vcolor[cindex + 1];
 				vcolor[cindex + 10] = vcolor[cindex + 2];
 				vcolor[cindex + 11] = vcolor[cindex + 3];
 				
 				vcolor[cindex + 12] = vcolor[cindex + 0];
 				vcolor[cindex + 13] = vcolor[cindex + 1];
 				vcolor[cindex + 14] = vcolor[cindex + 2];
 				vcolor[cindex + 15] = vcolor[cindex + 3];
 				
 				cindex += 16;
 				
 				// Each quad becomes two triangles over corners 0,1,2 and 1,3,2, offset by 4 per
 				// quad; for j = 2 that gives 8,9,10 and 9,11,10. The 640-quad cap keeps the
 				// largest index, 2559, within a short.
 				indices[dindex + 0] = (short)(j * 4 + 0);
 				indices[dindex + 1] = (short)(j * 4 + 1);
 				indices[dindex + 2] = (short)(j * 4 + 2);
 				indices[dindex + 3] = (short)(j * 4 + 1);
 				indices[dindex + 4] = (short)(j * 4 + 3);
 				indices[dindex + 5] = (short)(j * 4 + 2);
 				dindex += 6;
			}
			
			// put advances the position, so each buffer is rewound afterwards because GL reads
			// from the current position.
			vBuffer.position(0);
			vBuffer.put(vertexList, 0, renderCount * (4 * 2));
			vBuffer.position(0);
			
 			tBuffer.position(0);
 			tBuffer.put(uvList, 0, renderCount * (4 * 2));
 			tBuffer.position(0);
 			
 			cBuffer.position(0);
 			cBuffer.put(vcolor, 0, renderCount * (4 * 4));
 			cBuffer.position(0);
 			
 			iBuffer.position(0);
 			iBuffer.put(indices, 0, renderCount * 6);
 			iBuffer.position(0);
 			
 			// true makes TShader switch programs and refresh the attribute locations that the
 			// getters below return.
 			TShader.SetMode(m_pRenderList[i].ShaderType, true);
 			
 			// Prepare the triangle data
		    GLES20.glVertexAttribPointer(TShader.GetPositionHandle(), 2, GLES20.GL_FLOAT, false, 2 * 4, vBuffer);
		    GLES20.glEnableVertexAttribArray(TShader.GetPositionHandle());
		    GLES20.glVertexAttribPointer(TShader.GetTexCoordHandle(), 2, GLES20.GL_FLOAT, false, 2 * 4, tBuffer);
		    GLES20.glEnableVertexAttribArray(TShader.GetTexCoordHandle());
		    GLES20.glVertexAttribPointer(TShader.GetColorHandle(), 4, GLES20.GL_FLOAT, false, 4 * 4, cBuffer);
		    GLES20.glEnableVertexAttribArray(TShader.GetColorHandle());
			
			// ProjectionMatrix may have changed when the target switched, so MVP is rebuilt for
			// every batch from ModelMatrix and ProjectionMatrix.
			Matrix.multiplyMM(TCore.MVPMatrix, 0, TCore.ModelMatrix, 0, TCore.ProjectionMatrix, 0);
		    GLES20.glUniformMatrix4fv(TShader.GetMVPMatrixHandle(), 1, false, TCore.MVPMatrix, 0);
		    
		    // TCore.BindTextureID caches the bound texture, so consecutive batches on one texture,
		    // such as those split by the 640 cap, bind it only once.
		    if (TCore.BindTextureID != m_pRenderList[i].TextureID) {
		    	TCore.BindTextureID = m_pRenderList[i].TextureID;
		    	
		    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_pRenderList[i].TextureID);
		    	GLES20.glUniform1i(TShader.GetTexHandle(), 0);
		    }
		    
		    GLES20.glDrawElements(GLES20.GL_TRIANGLES, renderCount * 6, GLES20.GL_UNSIGNED_SHORT, iBuffer);
		    
		    // Disable the vertex attribute arrays.
		    GLES20.glDisableVertexAttribArray(TShader.GetPositionHandle());
		    GLES20.glDisableVertexAttribArray(TShader.GetTexCoordHandle());
		    GLES20.glDisableVertexAttribArray(TShader.GetColorHandle());
			
		    // Advances past the whole batch; since renderCount is at least 1, the loop always
		    // makes progress.
		    i += renderCount;
		}
		
		// Empties the queue so the next frame starts fresh.
		m_RenderCount = 0;
		
		// The screen target is rebound only if some batch ran. This projection spans Width x
		// Height, without the Left and Top margins used for the screen target above.
		if (LastFrameBufferID != -1) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, TCore.FrameBufferID);
			GLES20.glViewport(TCore.ScreenLeft, TCore.ScreenTop, TCore.ScreenWidth, TCore.ScreenHeight);
			Matrix.orthoM(TCore.ProjectionMatrix, 0, 0,  TCore.Width, TCore.Height, 0, -1, 1);
		}
		
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}

}
