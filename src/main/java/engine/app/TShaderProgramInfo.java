/*
 * Holds one shader program's GL object ids and the attribute and uniform locations TShader looks
 * up.
 */
package engine.app;

class TShaderProgramInfo {

	public int ProgramID;
	public int PixelShaderID;
	public int PixelShaderResouceID;
	public int VertexShaderID;
	public int VertexShaderResouceID;
	
	public int PositionHandle;
	public int TexCoordHandle;
	public int ColorHandle;
	public int MVPMatrixHandle;
	public int TexHandle;
	
}
