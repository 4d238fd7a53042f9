/*
 * Plain holder of per-draw state: texture and framebuffer IDs and size, two eight-float arrays,
 * render type, colour and shader choice.
 */
package engine.app;

class RENDERDATA
{
	public int TextureID;
	public int FrameBufferID;
	public int FrameBufferW, FrameBufferH;
	public boolean Retina;
	public float [] v	= new float[8];
	public float [] t	= new float[8];
	public int RenderType, RenderColor;
	public int CreateID;
	boolean TextureMode;
	public int ShaderType;
}
