/*
 * Builds and switches the two GL programs the renderer draws with: index 0 (TEXTURE) multiplies a
 * texture sample by the vertex color, and index 1 (POLYGON) outputs the vertex color alone. Init
 * compiles, attaches and links both, and on any failure releases what exists and exits the
 * process. SetMode with pPresent true makes a program current and caches its attribute and uniform
 * locations, which the getters then read. SetMode without it only records a requested mode, which
 * GetMode returns.
 */
package engine.app;

import android.opengl.GLES20;

public class TShader {

	/**
	 * Mode indices into clProgramInfo; NUMBER is the count of programs, not a mode.
	 */
	public static final int TEXTURE = 0;
	public static final int POLYGON = 1;
	public static final int NUMBER = 2;
	
	public static TShaderProgramInfo[] clProgramInfo = new TShaderProgramInfo[NUMBER];
	
	/**
	 * PreMode is the last requested mode, and Mode is the program actually in use. While Mode is
	 * -1, every getter throws on index -1.
	 */
	private static int PreMode = -1;
	private static int Mode = -1;
	
	public static void Init() {
		
		// Resetting Mode forces the next SetMode(..., true) to rebind, since the freshly built
		// programs have new ids.
		Mode = -1;
		int[] Params = new int[1];
		
		String[] VertexShader = new String[NUMBER];
		String[] PixelShader = new String[NUMBER];
		
		// a_Position is declared vec4 but is fed two floats per vertex, so GL fills z with 0 and w
		// with 1.
		VertexShader[TEXTURE] =
		        "uniform mat4 u_MVPMatrix;\n" +
		        "attribute vec2 a_textureCoordIn;\n" + 
		        "attribute vec4 a_Position;\n" +     
		        "attribute vec4 a_Color;\n" +     
		        "varying vec4 v_Color;\n" + 
		        "varying vec2 v_TexCoordinate;\n" + 
		        "void main() {\n" +          
		        "\tv_Color = a_Color;\n"  +  
		        "\tv_TexCoordinate = a_textureCoordIn;\n" +  
		        "\tgl_Position = u_MVPMatrix * a_Position;\n" +   
		        "}";
		
		VertexShader[POLYGON] =
		        "uniform mat4 u_MVPMatrix;\n" +
		        "attribute vec4 a_Position;\n" + 
		        "attribute vec4 a_Color;\n" + 
		        "varying vec4 v_Color;\n" + 
		        "void main() {\n" +     
		        "\tv_Color = a_Color;\n"  +              
		        "\tgl_Position = u_MVPMatrix * a_Position;\n" +   
		        "}";
		
		PixelShader[TEXTURE] =
		        "precision mediump float;\n" +      
		        "uniform sampler2D u_Texture;\n" + 
		        "varying vec2 v_TexCoordinate;\n" + 
		        "varying vec4 v_Color;\n" + 
		        "void main() {\n" +         
		        "\tgl_FragColor = v_Color * texture2D(u_Texture, v_TexCoordinate);\n" +    
		        "}";
		
		PixelShader[POLYGON] =
						
		        "precision mediump float;\n" +      
		        "varying vec4 v_Color;\n" + 
		        "void main() {\n" + 
		        "gl_FragColor = v_Color;\n" +
		        "}";
		
		// Makes clockwise winding count as front facing, which matters only when face culling is
		// on.
		GLES20.glFrontFace(GLES20.GL_CW);
		
		int Handle;
		
		for (int i = 0; i < NUMBER; i++) {
			clProgramInfo[i] = new TShaderProgramInfo();
			
			Handle = GLES20.glCreateProgram();
			// Each failure logs, frees every program built so far through Release, and ends the
			// process with System.exit(0).
			if (Handle == 0) {
				TSystem.Debug("TTShader::Init()", "glCreateProgram()");
				Release();
				System.exit(0);
			}
			clProgramInfo[i].ProgramID = Handle;
			
			Handle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
			if (Handle == 0) {
				TSystem.Debug("TTShader::Init()", "glCreateShader()");
				Release();
				System.exit(0);
			}
			
			GLES20.glShaderSource(Handle, VertexShader[i]);
			GLES20.glCompileShader(Handle);
			GLES20.glGetShaderiv(Handle, GLES20.GL_COMPILE_STATUS, Params, 0);
			
			if (Params[0] == 0) {
				TSystem.Debug("TTShader::Init()", "glGetShaderiv() #1 - " + GLES20.glGetShaderInfoLog(Handle));
				GLES20.glDeleteShader(Handle);
				Release();
				System.exit(0);
			}
			clProgramInfo[i].VertexShaderID = Handle;
			
			Handle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
			if (Handle == 0) {
				TSystem.Debug("TTShader::Init()", "glCreateShader()");
				Release();
				System.exit(0);
			}
			
			GLES20.glShaderSource(Handle, PixelShader[i]);
			GLES20.glCompileShader(Handle);
			GLES20.glGetShaderiv(Handle, GLES20.GL_COMPILE_STATUS, Params, 0);
			
			if (Params[0] == 0) {
				TSystem.Debug("TTShader::Init()", "glGetShaderiv() #2");
				Release();
				System.exit(0);
			}
			clProgramInfo[i].PixelShaderID = Handle;
			
			GLES20.glAttachShader(clProgramInfo[i].ProgramID, clProgramInfo[i].VertexShaderID);
			GLES20.glAttachShader(clProgramInfo[i].ProgramID, clProgramInfo[i].PixelShaderID);
			
			// Attribute bindings take effect at link time, so they are set before glLinkProgram.
			GLES20.glBindAttribLocation(clProgramInfo[i].ProgramID, 0, "u_MVPMatrix");
			GLES20.glBindAttribLocation(clProgramInfo[i].ProgramID, 1, "a_Position");
			GLES20.glBindAttribLocation(clProgramInfo[i].ProgramID, 2, "a_Color");
			GLES20.glBindAttribLocation(clProgramInfo[i].ProgramID, 3, "a_textureCoordIn");
			
			GLES20.glLinkProgram(clProgramInfo[i].ProgramID);
			GLES20.glGetProgramiv(clProgramInfo[i].ProgramID, GLES20.GL_LINK_STATUS, Params, 0);
			
			if (Params[0] == 0) {
				TSystem.Debug("TTShader::Init()", "glGetProgramiv()");
				Release();
				System.exit(0);
			}
		}
	}
	
	/**
	 * Deletes the nonzero shader and program objects and nulls each entry. Null entries are
	 * skipped, so this can be called from a half-finished Init.
	 */
	public static void Release() {
		
		for (int i = 0; i < NUMBER; i++) {
			
			if (clProgramInfo[i] == null) continue;
			
			if (clProgramInfo[i].VertexShaderID != 0) {
				GLES20.glDeleteShader(clProgramInfo[i].VertexShaderID);
				clProgramInfo[i].VertexShaderID = 0;
			}
			
			if (clProgramInfo[i].PixelShaderID != 0) {
				GLES20.glDeleteShader(clProgramInfo[i].PixelShaderID);
				clProgramInfo[i].PixelShaderID = 0;
			}
			
			if (clProgramInfo[i].ProgramID != 0) {
				GLES20.glDeleteProgram(clProgramInfo[i].ProgramID);
				clProgramInfo[i].ProgramID = 0;
			}
			
			GLES20.glDeleteProgram(clProgramInfo[i].ProgramID);
			clProgramInfo[i] = null;
		}
		
	}
	
	/**
	 * Each getter reads the program selected by the last SetMode with pPresent true.
	 */
	public static int GetProgramID() {
		return clProgramInfo[Mode].ProgramID;
	}
	
	public static int GetPositionHandle() {
		return clProgramInfo[Mode].PositionHandle;
	}
	
	public static int GetTexCoordHandle() {
		return clProgramInfo[Mode].TexCoordHandle;
	}
	
	public static int GetColorHandle() {
		return clProgramInfo[Mode].ColorHandle;
	}
	
	public static int GetMVPMatrixHandle() {
		return clProgramInfo[Mode].MVPMatrixHandle;
	}
	
	public static int GetTexHandle() {
		return clProgramInfo[Mode].TexHandle;
	}
	
	public static int GetMode() {
		return PreMode;
	}
	
	public static void SetMode(int pMode) {
		SetMode(pMode, false);
	}
	
	/**
	 * An out-of-range mode, or a program whose id is 0, is logged and leaves all state unchanged.
	 */
	public static void SetMode(int pMode, boolean pPresent) {
		
		if (pMode < 0 || pMode >= NUMBER) {
			TSystem.Debug("TTShader::SetMode()", "세이더 범위 초과. - " + pMode);
			return;
		}
		
		if (clProgramInfo[pMode].ProgramID == 0) {
			TSystem.Debug("TTShader::SetMode()", "유효하지 않은 세이더 프로그램.");
			return;
		}
		
		// The early return skips repeated location queries and glUseProgram when consecutive
		// batches share a shader. For names a program lacks, such as a_textureCoordIn and
		// u_Texture in POLYGON, the GL lookups return -1.
		if (pPresent) {
			if (pMode == Mode) return;
			
			Mode = pMode;
			
			clProgramInfo[pMode].PositionHandle = GLES20.glGetAttribLocation(clProgramInfo[pMode].ProgramID, "a_Position");
			clProgramInfo[pMode].ColorHandle = GLES20.glGetAttribLocation(clProgramInfo[pMode].ProgramID, "a_Color");
			clProgramInfo[pMode].TexCoordHandle = GLES20.glGetAttribLocation(clProgramInfo[pMode].ProgramID, "a_textureCoordIn");
			clProgramInfo[pMode].MVPMatrixHandle = GLES20.glGetUniformLocation(clProgramInfo[pMode].ProgramID, "u_MVPMatrix");
			clProgramInfo[pMode].TexHandle = GLES20.glGetUniformLocation(clProgramInfo[pMode].ProgramID, "u_Texture");
			
			GLES20.glUseProgram(clProgramInfo[pMode].ProgramID);
			
		} else {
			// Only records the mode; no GL call is made and Mode is untouched.
			PreMode = pMode;
		}
	}
	
}
