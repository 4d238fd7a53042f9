/*
 * Wraps one OpenGL ES 2.0 texture together with up to 256 frame rectangles, and queues quads that
 * draw those frames. A texture comes from one of three places: a zipped raw-pixel blob (downloaded
 * file, expansion file, asset or raw resource), from a Bitmap, or from Create as an empty render
 * target with its own framebuffer. Put and PutArea work out a screen quad from the frame, zoom,
 * anchor, rotation and flip bits, fill the shared renderData and hand it to
 * TSceneManager.AddRenderData; when another sprite is given as target, drawing goes to its
 * framebuffer and Present follows. Every draw records its on-screen rectangle in stPutArea, which
 * IsUse, IsPush, IsDown, IsUp and Button then test against TInput, ignoring touches that land on
 * TBanner's area unless this sprite is the banner's. Restore re-uploads pixels into the existing
 * texture name using ResName, ResID, Width, Height, Format and Smooth kept by an earlier Load, so
 * a Load must have run first.
 */
package engine.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.syvoro.lichdefence_googleplay.app.TLang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TSprite {
	/**
	 * Pixel format codes, read into Format from the file header and matched by the upload
	 * switches; a value outside 0..4 matches no case, so no glTexImage2D call is made for it.
	 */
	static final int RGBA_8888 = 0;
	static final int RGBA_4444 = 1;
	static final int RGBX_5551 = 2;
	static final int RGB_565 = 3;
	static final int RGB_888 = 4;

	/**
	 * Length of stFrameArea and the fixed number of 8-byte frame entries every loaded file
	 * carries, so the header is always 12 + 256 * 8 bytes; Restore's fixed pixel offset depends on
	 * this value.
	 */
	static final int	MAX_AREALIST = 256;
	
	/**
	 * One-element arrays so glGenTextures and glGenFramebuffers can write the generated name into
	 * them; 0 means no object, which Delete and IsTexture rely on.
	 */
	int					ID[];
	int []				FrameBufferID;
	/**
	 * Texture size in pixels; the draw methods divide frame rectangles by these to get 0..1
	 * texture coordinates, so they must match the uploaded image.
	 */
	int					Width;
	int					Height;
	int					Option;
	int					Format;
	boolean				Smooth;
	/**
	 * Set when TCore.IsRetinaMode() is true at creation; it halves the zoom in every draw and the
	 * sizes returned by GetFrameWidth and GetFrameHeight.
	 */
	boolean				RetinaMode;
	int					NumberFrame;
	int 				BigFrame, SmallFrame;
	public String					m_pFilename;		// file name
	public int					m_pResID;			// resource id
	public int					m_nLoadCnt;
	/**
	 * Kept by the resource Load so Restore can reopen the same data later.
	 */
	int					ResID;
	String 				ResName;
	/**
	 * Frame rectangles in texture pixels; entries stay null after the constructor until Create or
	 * a Load fills them.
	 */
	SArea			stFrameArea[];		// frame areas
	/**
	 * Scratch rectangle overwritten by each PutArea call with the texel region actually sampled.
	 */
	SArea				stUserArea;			// user-specified area
	/**
	 * On-screen rectangle of the most recent draw, after anchoring and zoom but before rotation;
	 * every hit test reads it, so it reflects whichever Put or PutArea ran last on this sprite.
	 */
	SArea				stPutArea;			// area of the last Put
	/**
	 * Pivot offset from the frame centre in unzoomed texture pixels, added before the zoom is
	 * applied.
	 */
	float				RotateX, RotateY;
	
	/**
	 * A single instance reused for every draw and passed to AddRenderData each time, so fields a
	 * path does not write keep their earlier values (Retina and FrameBufferW/H are left alone when
	 * no target sprite is given).
	 */
	RENDERDATA			renderData;

	/**
	 * Allocates only the containers; IDs start at 0 and the frame array holds nulls.
	 */
	public TSprite()
	{
		ID = new int[1];
		FrameBufferID = new int[1];
		
		stFrameArea = new SArea[MAX_AREALIST];
		stUserArea = new SArea();
		stPutArea = new SArea();
		renderData = new RENDERDATA();
		m_nLoadCnt = 0;
	}

	/**
	 * Builds an empty texture of the given size and format with a framebuffer attached, so other
	 * sprites can draw into it by passing this sprite as pSprite. Frames are cut as a row-major
	 * grid: for 256x128 with pCol 4 and pRow 2 each frame is 64x64, and frame 5 (i=1, j=1) sits at
	 * Left 64, Top 64. Integer division drops the remainder, so 100 pixels over 3 columns gives
	 * 33-wide frames at 0, 33 and 66. pCol * pRow must not exceed MAX_AREALIST.
	 */
	public void Create(boolean pSmooth, int pWidth, int pHeight, int pCol, int pRow, int pFormat)
	{
		int f, i, j;
		
		// Only logs when a texture name is already held; execution continues and a new name
		// replaces it in ID[0].
		if (ID[0] > 0) TSystem.Debug("TSprite::Create()", "이미 생성된 텍스처.");
		Width = pWidth;
		Height = pHeight;
		Smooth = pSmooth;

		GLES20.glGenTextures(1, ID, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ID[0]);

		GLES20.glEnable(GLES20.GL_BLEND);

		// The texture storage is allocated with a null pixel pointer, so its contents are
		// undefined until something renders into it.
		switch (pFormat) {
		case RGBA_8888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			break;
		case RGBA_4444:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, null);
			break;
		case RGBX_5551:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, null);
			break;
		case RGB_565:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null);
			break;
		case RGB_888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, null);
			break;
		}

		if (Smooth) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		} else {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}

		// Without a positive grid no frame is filled in, and the draw methods need a non-null
		// entry for the frame they use.
		if (pCol > 0 && pRow > 0) {
			f = 0; 
			for (j = 0; j < pRow; j++) {
				for (i = 0; i < pCol; i++) {
					if (stFrameArea[f] == null) stFrameArea[f] = new SArea();
					stFrameArea[f].Left = (short) (Width / pCol * i);
					stFrameArea[f].Top = (short) (Height / pRow * j);
					stFrameArea[f].Width = (short) (Width / pCol);
					stFrameArea[f].Height = (short) (Height / pRow);
					f = f + 1;
				}
			}
		}

		SetRotateXY(0, 0);

		// The framebuffer is left bound when Create returns; only the texture binding is reset
		// afterwards.
		GLES20.glGenFramebuffers(1, FrameBufferID, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FrameBufferID[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ID[0], 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		if (TCore.IsRetinaMode()) {
			RetinaMode = true;
		}
	}

	/**
	 * Reads a zip from the app's private Download directory if that file exists, otherwise from
	 * the asset of the same name. Only the first entry is used: three 4-byte ints (Width, Height,
	 * Format), 256 frames of four 2-byte values (Left, Top, Width, Height), then raw pixels. The
	 * texture name is generated before reading, so a false return still leaves ID[0] set.
	 */
	public boolean Load(boolean pSmooth, String pFileName)
	{
		int i;
		byte InfoBuffer[];
		InputStream InStream = null;

		if (ID[0] > 0) TSystem.Debug("TSprite::Load1()", "이미 생성된 텍스처.");

		Smooth = pSmooth;

		// Fresh SArea objects replace any from an earlier load, so frames not set by the file end
		// up zero.
		for (i = 0; i < MAX_AREALIST; i++) {
			stFrameArea[i] = new SArea();
		}
		
		GLES20.glGenTextures(1, ID, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ID[0]);

		GLES20.glEnable(GLES20.GL_BLEND);
	
		try {
			// prefer a downloaded file over the bundled asset
			AssetManager am = TCore.Context.getResources().getAssets();
			File file = new File(TCore.Context.getDir("Download",Context.MODE_PRIVATE), pFileName);
			if( file.isFile())
				InStream = new FileInputStream(file);
			else
				InStream = am.open(pFileName);
			

			ZipInputStream ZipStream = new ZipInputStream(InStream);
			ZipEntry entry = ZipStream.getNextEntry();
			if (entry == null) throw new IOException("empty zip");

			// The buffer is sized from the entry's uncompressed size, and the loop fills it in
			// chunks of at most 1024 bytes: for 5000 bytes it reads 1024 four times and then 904.
			InfoBuffer = new byte[(int) entry.getSize()];

			int ReadSize = 1024, Ret;
			int TotalCount = 0;
			do {
				// Shrinks the final chunk so the read never runs past the buffer end.
				if (TotalCount + ReadSize > InfoBuffer.length) ReadSize = InfoBuffer.length - TotalCount;
				Ret = ZipStream.read(InfoBuffer, TotalCount, ReadSize);
				// A negative return means the stream ended; whatever part of the buffer was not
				// reached stays zero.
				if (Ret < 0) break;
				TotalCount += Ret;

			} while (TotalCount != InfoBuffer.length);

			ZipStream.close();
			InStream.close();

		} catch (Exception e) {
			TSystem.Debug("TSprite::Load()3", e.getMessage());
			if (InStream != null) try { InStream.close(); } catch (IOException ex) {}
			return false;
		}

		// Header offsets are 0, 4 and 8, and frame k starts at 12 + 8k, so ReadPos is 2060 when
		// the loop ends and the pixels begin there.
		int ReadPos = 0;

		Width = TSystem.ByteToInt(InfoBuffer, ReadPos);
		ReadPos += 4;
		Height = TSystem.ByteToInt(InfoBuffer, ReadPos);
		ReadPos += 4;
		Format = TSystem.ByteToInt(InfoBuffer, ReadPos);
		ReadPos += 4;
		for (int Frame = 0; Frame < MAX_AREALIST; Frame++) {
			stFrameArea[Frame].Left = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 0);
			stFrameArea[Frame].Top = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 2);
			stFrameArea[Frame].Width = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 4);
			stFrameArea[Frame].Height = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 6);
			ReadPos += 8;
		}

		// Only the bytes after the header are copied, and rewind puts the position back to 0 so
		// the upload starts at the first pixel byte.
		ByteBuffer ImageBuffer = ByteBuffer.allocateDirect(InfoBuffer.length - ReadPos);
		ImageBuffer.put(InfoBuffer, ReadPos, InfoBuffer.length - ReadPos);
		ImageBuffer.rewind();
		InfoBuffer = null;

		switch (Format) {
		case RGBA_8888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		case RGBA_4444:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, ImageBuffer);
			break;
		case RGBX_5551:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, ImageBuffer);
			break;
		case RGB_565:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, ImageBuffer);
			break;
		case RGB_888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		}

		if (Smooth) {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		} else {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}

		RotateX = 0;
		RotateY = 0;
		
		m_pFilename = pFileName;
		ResName = pFileName;

		if (TCore.IsRetinaMode()) {
			RetinaMode = true;
		}
		
		TSystem.Debug("TSprite::Load()", "FileName : " + pFileName + ", ID : " + ID[0] + ", Width : " + Width + ", Height : " + Height + ", Format : " + Format);
		return true;

	}

	/**
	 * Convenience forms default to linear filtering and a null name; with a null name the lookup
	 * skips files and assets and opens the raw resource directly.
	 */
	public boolean Load(int pResID)
	{
		return Load(true, 1, 1, null, pResID);
	}

	public boolean Load(String pResName, int pResID)
	{
		return Load(true, 1, 1, pResName, pResID);
	}

	public boolean Load(boolean pSmooth, int pResID)
	{
		return Load(pSmooth, 1, 1, null, pResID);
	}

	public boolean Load(boolean pSmooth, String pResName, int pResID)
	{
		return Load(pSmooth, 1, 1, pResName, pResID);
	}

	public boolean Load(int pCol, int pRow, int pResID)
	{
		return Load(true, pCol, pRow, null, pResID);
	}

	public boolean Load(int pCol, int pRow, String pResName, int pResID)
	{
		return Load(true, pCol, pRow, pResName, pResID);
	}

	public boolean Load(boolean pSmooth, int pCol, int pRow, int pResID)
	{
		return Load(pSmooth, pCol, pRow, null, pResID);
	}
	
	/**
	 * Finds the stream for one resource, trying the Download directory file first, then
	 * TSystem.ExpansionFileRead, then an asset, and finally the raw resource pResID. Any exception
	 * is logged and turns into a null return. Callers pass pResID 0 for the localized try:
	 * openRawResource(0) throws, so the method returns null and the caller falls back.
	 */
	public InputStream InputStreamResourceData(int nLang, String Filename, int pResID)
	{
		InputStream InStream = null;
		try {
			String pResName = Filename;
			// A nonzero nLang looks up the same name with an "eng_" prefix, so "ui.spr" becomes
			// "eng_ui.spr".
			if(nLang!=0)
				pResName = "eng_"+pResName;

			// downloaded file, then expansion file, then asset, then raw resource
			File file = (pResName == null) ? null : new File(TCore.Context.getDir("Download",Context.MODE_PRIVATE), pResName);
			// The download directory is checked before the expansion file and assets, so a file
			// placed there overrides the same name elsewhere.
			if( file != null && file.isFile())
				InStream = new FileInputStream(file);
			else if (pResName != null) {
				InStream = TSystem.ExpansionFileRead(pResName);
				if (InStream == null) {
					if (TSystem.IsAssetsExists(pResName)) {
						InStream = TCore.Context.getResources().getAssets().open(pResName);
					}
				}
			}
			
			// Reached when no name was given or no file, expansion entry or asset matched.
			if (InStream == null)
				InStream = TCore.Context.getResources().openRawResource(pResID);
			
		} catch (Exception e) {
			TSystem.Debug("TSprite::InputStreamResourceData()", e.getMessage());
			return null;
		}
		
		return InStream;
	}

	/**
	 * Main resource loader. It picks a stream (localized first when TLang.Get_Country() is
	 * nonzero, then the default), unzips the first entry into memory, parses the same header
	 * layout as the file Load and uploads the pixels. Unlike the file form, the texture name is
	 * generated only after reading succeeds, so a failed read allocates nothing. Name and ID are
	 * remembered for Restore.
	 */
	public boolean Load(boolean pSmooth, int pCol, int pRow, String pResName, int pResID)
	{
		byte InfoBuffer[];
		int i;
		boolean		ResLoadOk = true;

		if (ID[0] > 0) TSystem.Debug("TSprite::Load2()", "이미 생성된 텍스처.");

		Smooth = pSmooth;

		for (i = 0; i < MAX_AREALIST; i++) {
			stFrameArea[i] = new SArea();
		}
		
	 	InputStream InStream= null;
	 	try {
	 		
	 		// The localized try passes resource id 0, so it can only succeed through a file,
	 		// expansion entry or asset named "eng_" plus pResName.
	 		if(TLang.Get_Country()!=0)
	 			InStream = InputStreamResourceData(1, pResName, 0);
	 		// Falls back to the unprefixed name and then to the raw resource pResID.
	 		if(InStream == null)
	 			InStream = InputStreamResourceData(0, pResName, pResID);
	 		if(InStream == null)
	 			return false;
	 		
			ZipInputStream ZipStream = new ZipInputStream(InStream);
			ZipEntry entry = ZipStream.getNextEntry();
			if (entry == null) throw new IOException("empty zip");

			// Same chunked read as the file loader: the buffer is sized from the entry's
			// uncompressed size, each read is capped at 1024 bytes, and a negative return stops
			// early and leaves the remaining bytes zero.
			InfoBuffer = new byte[(int) entry.getSize()];
			int ReadSize = 1024, Ret;
			int TotalCount = 0;
			do {
				if (TotalCount + ReadSize > InfoBuffer.length) ReadSize = InfoBuffer.length - TotalCount;
				Ret = ZipStream.read(InfoBuffer, TotalCount, ReadSize);
				if (Ret < 0) break;
				TotalCount += Ret;
			} while (TotalCount != InfoBuffer.length);

			ZipStream.close();
			InStream.close();
					
		 } catch (Exception e) {
			TSystem.Debug("TSprite::Load()2", e.getMessage());
			if (InStream != null) try { InStream.close(); } catch (IOException ex) {}
			return false;
		 }

		// Texture state is touched only after the data is fully in memory.
		GLES20.glGenTextures(1, ID, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ID[0]);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		
		int ReadPos = 0;

		// Header is parsed exactly as in the file loader; the frame table always ends at byte
		// 2060.
		Width = TSystem.ByteToInt(InfoBuffer, ReadPos);
		ReadPos += 4;
		Height = TSystem.ByteToInt(InfoBuffer, ReadPos);
		ReadPos += 4;
		Format = TSystem.ByteToInt(InfoBuffer, ReadPos);
		ReadPos += 4;
		for (int Frame = 0; Frame < MAX_AREALIST; Frame++) {
			stFrameArea[Frame].Left = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 0);
			stFrameArea[Frame].Top = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 2);
			stFrameArea[Frame].Width = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 4);
			stFrameArea[Frame].Height = (short) TSystem.ByteToShort(InfoBuffer, ReadPos + 6);
			ReadPos += 8;
		}

		ByteBuffer ImageBuffer = ByteBuffer.allocateDirect(InfoBuffer.length - ReadPos);
		ImageBuffer.put(InfoBuffer, ReadPos, InfoBuffer.length - ReadPos);
		ImageBuffer.rewind();
		InfoBuffer = null;

		switch (Format) {
		case RGBA_8888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		case RGBA_4444:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, ImageBuffer);
			break;
		case RGBX_5551:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, ImageBuffer);
			break;
		case RGB_565:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, ImageBuffer);
			break;
		case RGB_888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		}

		if (Smooth) {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		} else {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}

		RotateX = 0;
		RotateY = 0;
		// These fields are what Restore uses to reopen the data, together with Width, Height,
		// Format and Smooth from this call.
		m_pFilename = pResName;
		m_pResID = pResID;
		
		ResID = pResID;
		ResName = pResName;
		
		if (TCore.IsRetinaMode()) {
			RetinaMode = true;
		}
		
		if (ResLoadOk) {
			TSystem.Debug("TSprite::Load()", "RES : " + pResName + "(" + Integer.toHexString(pResID) + ")" + ", ID : " + ID[0] + ", Width : " + Width + ", Height : " + Height + ", Format : " + Format);
		} else {
			TSystem.Debug("TSprite::Load()", "SPA : " + pResName + ", Width : " + Width + ", Height : " + Height + ", Format : " + Format);
		}
		return true;
	}

	/**
	 * Uploads a Bitmap through GLUtils, which takes the pixel format from the bitmap, so Format is
	 * not updated here. Width and Height come from the arguments and are used as divisors for
	 * texture coordinates, so they must equal the bitmap's size for frame rectangles to map one to
	 * one.
	 */
	public boolean LoadBitmap(boolean pSmooth, int pWidth, int pHeight, SArea pArea[], Bitmap pBitmap)
	{
		int i;

		if (ID[0] > 0) TSystem.Debug("TSprite::LoadBitmap()", "이미 생성된 텍스처.");
		for (i = 0; i < MAX_AREALIST; i++) stFrameArea[i] = new SArea();
		Smooth = pSmooth;
		Width = pWidth;
		Height = pHeight;
		// With no area list, frame 0 covers the whole image and the other frames stay zero.
		if (pArea == null) {
			stFrameArea[0].Left = 0;
			stFrameArea[0].Top = 0;
			stFrameArea[0].Width = (short) pWidth;
			stFrameArea[0].Height = (short) pHeight;
		} else {
			// pArea must hold at least MAX_AREALIST entries because every index is read; null
			// entries leave that frame zero.
			for (i = 0; i < MAX_AREALIST; i++) {
				if (pArea[i] != null) {
					stFrameArea[i].Left = pArea[i].Left;
					stFrameArea[i].Top = pArea[i].Top;
					stFrameArea[i].Width = pArea[i].Width;
					stFrameArea[i].Height = pArea[i].Height;
				}
			}
		}

		// Filters are set before the upload; only mip level 0 is supplied.
		GLES20.glGenTextures(1, ID, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ID[0]);
		
		if (pSmooth) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		} else {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}

		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pBitmap, 0);

		RotateX = 0;
		RotateY = 0;
		
		if (TCore.IsRetinaMode()) {
			RetinaMode = true;
		}
		
		TSystem.Debug("TSprite::LoadBitmap", "ID : " + ID[0] + ", Width : " + Width + ", Height : " + Height + ", Format : " + Format);
		return true;
	}

	/**
	 * Removes the texture from the scene manager, then frees the GL objects and zeroes the names
	 * so IsTexture returns false and a later Create or Load does not log. ResName and ResID are
	 * kept.
	 */
	public void Delete()
	{
		// Runs before the delete while ID[0] still holds the name being removed.
		TSceneManager.DeleteRenderTextureID(ID[0]);
		
		if(ID[0] > 0) GLES20.glDeleteTextures(1, ID, 0);
		if(FrameBufferID[0] > 0) GLES20.glDeleteFramebuffers(1, FrameBufferID, 0);
		FrameBufferID[0] = 0;
		m_pFilename = null;
		m_pResID = 0;
		ID[0] = 0;
	}
	
	/**
	 * Reuses the texture name already in ID[0] without generating a new one and re-uploads only
	 * the pixels. Width, Height, Format, Smooth and the frame table come from the earlier Load;
	 * the header bytes are read again but skipped.
	 */
	public boolean Restore()
	{
		byte InfoBuffer[];
		int ReadPos;
		InputStream InStream = null;
		
		TSceneManager.DeleteRenderTextureID(ID[0]);
		
		// Binding first makes the later glTexImage2D and filter calls apply to this texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ID[0]);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		
		try {
	 		InStream= null;
	 		if(TLang.Get_Country()!=0)
	 			InStream = InputStreamResourceData(1, ResName, 0);
	 		if(InStream == null)
	 		{
	 			InStream = InputStreamResourceData(0, ResName, ResID);
	 		}
	 		if(InStream == null)
	 			return false;
	 		
			ZipInputStream ZipStream = new ZipInputStream(InStream);
			ZipEntry entry = ZipStream.getNextEntry();
			if (entry == null) throw new IOException("empty zip");

			// Same chunked read as Load: up to 1024 bytes per call until the buffer is full or the
			// stream ends.
			InfoBuffer = new byte[(int) entry.getSize()];
			int ReadSize = 1024, Ret2;
			int TotalCount = 0;
			do {
				if (TotalCount + ReadSize > InfoBuffer.length) ReadSize = InfoBuffer.length - TotalCount;
				Ret2 = ZipStream.read(InfoBuffer, TotalCount, ReadSize);
				if (Ret2 < 0) break;
				TotalCount += Ret2;
			} while (TotalCount != InfoBuffer.length);

			ZipStream.close();
			InStream.close();
		} catch (Exception e) {
			TSystem.Debug("TSprite::Restore()", "ERR : " + e.getMessage());
			if (InStream != null) try { InStream.close(); } catch (IOException ex) {}
			return false;
		}
		
		// skip the 12-byte header and the 256 frame entries of 8 bytes
		ReadPos = 2060;

		ByteBuffer ImageBuffer = ByteBuffer.allocateDirect(InfoBuffer.length - ReadPos);
		ImageBuffer.put(InfoBuffer, ReadPos, InfoBuffer.length - ReadPos);
		ImageBuffer.rewind();
		InfoBuffer = null;

		// Format from the earlier Load picks the upload layout, so the data must still be in that
		// format.
		switch (Format) {
		case RGBA_8888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		case RGBA_4444:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, ImageBuffer);
			break;
		case RGBX_5551:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, Width, Height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, ImageBuffer);
			break;
		case RGB_565:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, ImageBuffer);
			break;
		case RGB_888:
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, Width, Height, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, ImageBuffer);
			break;
		}

		if (Smooth) {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		} else {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}

		TSystem.Debug("TSprite::Restore()", "SPA : " + ResName + ", ID : " + ID[0] + ", Width : " + Width + ", Height : " + Height + ", Format : " + Format);

		return true;
	}

	/**
	 * Re-uploads a bitmap into the existing texture name with the stored filter choice; frames and
	 * size are left as before.
	 */
	public boolean RestoreBitmap(Bitmap pBitmap)
	{
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ID[0]);
		
		if (Smooth) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		} else {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}
		
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pBitmap, 0);

		TSystem.Debug("TSprite::RestoreBitmap()", "ID : " + ID[0] + ", Width : " + Width + ", Height : " + Height + ", Format : " + Format);
		return true;
	}

	/**
	 * Asks GL only when a name is held; glGenTextures never hands out 0, so 0 means nothing to
	 * check.
	 */
	public boolean IsTexture()
	{
		return ID[0] > 0 ? GLES20.glIsTexture(ID[0]) : false;
	}
	
	public void SetRotateXY(float pX, float pY)
	{
		RotateX = pX;
		RotateY = pY;
	}
	
	public int GetSurfaceWidth()
	{
		return Width;
	}

	public int GetSurfaceHeight()
	{
		return Height;
	}

	/**
	 * Logical size: with RetinaMode a 128-pixel frame reports 64, matching the halved zoom used
	 * when drawing.
	 */
	public int GetFrameWidth(int pFrame)
	{
		return (RetinaMode) ? (stFrameArea[pFrame].Width/2) : (stFrameArea[pFrame].Width);
	}

	public int GetFrameHeight(int pFrame)
	{
		return  (RetinaMode) ? (stFrameArea[pFrame].Height/2) : (stFrameArea[pFrame].Height);
	}
	
	/**
	 * Texture-pixel size, unaffected by RetinaMode.
	 */
	public int GetFrameRealWidth(int pFrame)
	{
		return stFrameArea[pFrame].Width;
	}

	public int GetFrameRealHeight(int pFrame)
	{
		return  stFrameArea[pFrame].Height;
	}

	/**
	 * Builds a new SIZE from the logical, Retina-adjusted frame size.
	 */
	public SIZE Get_SpriteSize(int idx)
	{
		SIZE sz= new SIZE(GetFrameWidth(idx), GetFrameHeight(idx));
		return sz;
	}
	/**
	 * 0 unless Create made a framebuffer for this sprite.
	 */
	public int GetFrameBufferID()
	{
		return FrameBufferID[0];
	}
	
	/**
	 * Report the rectangle of the last draw, before any rotation.
	 */
	public int GetPutLeft() 
	{
		return stPutArea.Left;
	}
	
	public int GetPutTop() 
	{
		return stPutArea.Top;
	}
	
	public int GetPutWidth()
	{
		return stPutArea.Width;
	}

	public int GetPutHeight()
	{
		return stPutArea.Height;
	}
	
	public SArea GetPutArea()
	{
		return stPutArea;
	}


	public boolean IsRetinaMode()
	{
		return RetinaMode;
	}
	
	public boolean IsUse()
	{
		return IsUse(1.0f);
	}

	/**
	 * The hit box is the last drawn rectangle scaled about its centre: left = Left - Width*(z-1)/2
	 * and width = Width*z. With Left 100, Width 40 and zoom 1.5 that is 90 to 150. The start point
	 * of touch 0 must lie inside the box, and TInput.IsUse is then asked about the same box.
	 */
	public boolean IsUse(float pZoom)
	{
		// If the banner is enabled and the current touch is inside it, every sprite except the
		// banner's own returns false.
		return (this != TBanner.lpSprite && TBanner.IsEnabled() && TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))) ?
			false :
			(TInput.GetStartX(0) < stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2) ?
				false :
			(TInput.GetStartX(0) >= stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2 + stPutArea.Width * pZoom) ?
				false :
			(TInput.GetStartY(0) < stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2) ?
				false :
			(TInput.GetStartY(0) >= stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2 + stPutArea.Height * pZoom) ?
				false :
			TInput.IsUse(
				(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2),
				(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
				(int)(stPutArea.Width * pZoom), 
				(int)(stPutArea.Height * pZoom));
	}

	public boolean IsUseFree()
	{
		return IsUseFree(1.0f);
	}

	/**
	 * Same banner rule and zoomed box as IsUse, but without the start-point test, so the result is
	 * TInput.IsUse's answer alone.
	 */
	public boolean IsUseFree(float pZoom)
	{
		return (this == TBanner.lpSprite || !TBanner.IsEnabled() || !TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))) ? 
			TInput.IsUse(
				(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2), 
				(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
				(int)(stPutArea.Width * pZoom), 
				(int)(stPutArea.Height * pZoom)) : 
			false;
	}

	public boolean IsPush()
	{
		return IsPush(1.0f);
	}

	/**
	 * Same box as IsUse, without the start-point test.
	 */
	public boolean IsPush(float pZoom)
	{
		boolean Ret = false;

		if ((this == TBanner.lpSprite || !TBanner.IsEnabled() || !TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))))
		{
			Ret =	
				TInput.IsPush(
				(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2), 
				(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
				(int)(stPutArea.Width * pZoom), 
				(int)(stPutArea.Height * pZoom));

			// A successful hit changes the shared input state through TInput.ClearPush before
			// returning, so the order in which sprites are tested can matter.
			if (Ret)
				TInput.ClearPush();
		}

		return Ret;
	}

	public boolean IsDown()
	{
		return IsDown(1.0f);
	}

	/**
	 * Same checks as IsUse (banner rule, touch start inside the zoomed box), with the final test
	 * done by TInput.IsDown.
	 */
	public boolean IsDown(float pZoom)
	{
		return (this != TBanner.lpSprite && TBanner.IsEnabled() && TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))) ?
			false :
			(TInput.GetStartX(0) < stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2) ?
				false :
			(TInput.GetStartX(0) >= stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2 + stPutArea.Width * pZoom) ?
				false :
			(TInput.GetStartY(0) < stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2) ?
				false :
			(TInput.GetStartY(0) >= stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2 + stPutArea.Height * pZoom) ?
				false :
			TInput.IsDown(
				(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2), 
				(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
				(int)(stPutArea.Width * pZoom), 
				(int)(stPutArea.Height * pZoom));
	}

	public boolean IsDownFree()
	{
		return IsDownFree(1.0f);
	}

	public boolean IsDownFree(float pZoom)
	{
		return (this == TBanner.lpSprite || !TBanner.IsEnabled() || !TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))) ? 
			TInput.IsDown(
				(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2), 
				(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
				(int)(stPutArea.Width * pZoom), 
				(int)(stPutArea.Height * pZoom)) : 
			false;
	}

	public boolean IsUp()
	{
		return IsUp(1.0f);
	}

	/**
	 * Requires the banner rule and the touch start inside the zoomed box, then asks TInput.IsUp;
	 * on a hit it calls TInput.ClearUp before returning true.
	 */
	public boolean IsUp(float pZoom)
	{
		boolean Ret = false;

		if ((this == TBanner.lpSprite || !TBanner.IsEnabled() || !TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))) &&
			!(TInput.GetStartX(0) < stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2) &&
				!(TInput.GetStartX(0) >= stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2 + stPutArea.Width * pZoom) &&
				!(TInput.GetStartY(0) < stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2) &&
				!(TInput.GetStartY(0) >= stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2 + stPutArea.Height * pZoom))
		{
			Ret =	
				TInput.IsUp(
					(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2), 
					(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
					(int)(stPutArea.Width * pZoom), 
					(int)(stPutArea.Height * pZoom));

			if (Ret)
				TInput.ClearUp();
		}

		return Ret;
	}

	public boolean IsUpFree()
	{
		return IsUpFree(1.0f);
	}

	/**
	 * Same as IsUp without the start-point test.
	 */
	public boolean IsUpFree(float pZoom)
	{
		boolean	Ret = false;

		if ((this == TBanner.lpSprite || !TBanner.IsEnabled() || !TBanner.IsArea(TInput.GetX(0), TInput.GetY(0))))
		{
			Ret =	
				TInput.IsUp(
					(int)(stPutArea.Left - stPutArea.Width * (pZoom - 1) / 2), 
					(int)(stPutArea.Top - stPutArea.Height * (pZoom - 1) / 2), 
					(int)(stPutArea.Width * pZoom), 
					(int)(stPutArea.Height * pZoom));

			if (Ret)
				TInput.ClearUp();
		}

		return Ret;
	}
	
	
	
	/**
	 * Forms without a target sprite draw with FrameBufferID 0, and omitted options mean anchor 0
	 * (top-left), no flip and render type 0.
	 */
	public void Put(float pX, float pY, int pFrame, int pColor)
	{
		Put(null, pX, pY, pFrame, pColor, 1.0f, 1.0f, 0.0f, 0);
	}
	
	public void Put(TSprite pSprite, float pX, float pY, int pFrame, int pColor)
	{
		Put(pSprite, pX, pY, pFrame, pColor, 1.0f, 1.0f, 0.0f, 0);
	}
	
	public void Put(float pX, float pY, int pFrame, int pColor, int pOption)
	{
		Put(null, pX, pY, pFrame, pColor, 1.0f, 1.0f, 0.0f, pOption);
	}
	
	public void Put(TSprite pSprite, float pX, float pY, int pFrame, int pColor, int pOption)
	{
		Put(pSprite, pX, pY, pFrame, pColor, 1.0f, 1.0f, 0.0f, pOption);
	}
	
	public void Put(float pX, float pY, int pFrame, int pColor, float pZoom, float pDegree)
	{
		Put(null, pX, pY, pFrame, pColor, pZoom, pZoom, pDegree, 0);
	}
	
	public void Put(TSprite pSprite, float pX, float pY, int pFrame, int pColor, float pZoom, float pDegree)
	{
		Put(pSprite, pX, pY, pFrame, pColor, pZoom, pZoom, pDegree, 0);
	}
	
	public void Put(float pX, float pY, int pFrame, int pColor, float pZoom, float pDegree, int pOption)
	{
		Put(null, pX, pY, pFrame, pColor, pZoom, pZoom, pDegree, pOption);
	}
	
	public void Put(TSprite pSprite, float pX, float pY, int pFrame, int pColor, float pZoom, float pDegree, int pOption)
	{
		Put(pSprite, pX, pY, pFrame, pColor, pZoom, pZoom, pDegree, pOption);
	}

	public void Put(float pX, float pY, int pFrame, int pColor, float pZoomHorz, float pZoomVert, float pDegree)
	{
		Put(null, pX, pY, pFrame, pColor, pZoomHorz, pZoomVert, pDegree, 0);
	}
	
	public void Put(TSprite pSprite, float pX, float pY, int pFrame, int pColor, float pZoomHorz, float pZoomVert, float pDegree)
	{
		Put(pSprite, pX, pY, pFrame, pColor, pZoomHorz, pZoomVert, pDegree, 0);
	}

	public void Put(float pX, float pY, int pFrame, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pOption)
	{
		Put(null, pX, pY, pFrame, pColor, pZoomHorz, pZoomVert, pDegree, pOption);
	}
	
	// pOption: low nibble = anchor, 0xF0 = mirror/flip, 0xF00 = render type
	public void Put(TSprite pSprite, float pX, float pY, int pFrame, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pOption)
	{
	
		// A negative frame returns at once, leaving stPutArea from the previous draw, so hit tests
		// keep using the old rectangle.
		if (pFrame < 0)
			return;
		
		// Put selects shader mode 0 and copies the current mode into ShaderType.
		TShader.SetMode(0);
		
		// Retina textures hold twice the pixels, so halving the zoom makes a 128-pixel frame at
		// zoom 1 cover 64 units.
		if(RetinaMode)
		{
			pZoomHorz /= 2.0f;
			pZoomVert /= 2.0f;
		}
		
	
		// Caller coordinates are offset by TCore.Left/Top before anchoring and culling.
		float drawX = pX + TCore.Left;
		float drawY = pY + TCore.Top;
		
		
		float	w, h, s, cx, cy;
		
		w = stFrameArea[pFrame].Width * pZoomHorz; 
		h = stFrameArea[pFrame].Height * pZoomVert;
		
		// Culling margin: 1.3 times the larger scaled side, which lets a quad whose top-left is
		// slightly off the left or top edge still be drawn.
		s = TSystem.MAX(w, h) * 1.3f;
		// The low nibble moves the anchor: 1 top-centre, 2 top-right, 3 middle-right, 4
		// bottom-right, 5 bottom-centre, 6 bottom-left, 7 middle-left, 8 centre, anything else
		// top-left. For w 64, h 32 and anchor 8 at (100, 50) the quad starts at (68, 34).
		switch (pOption & 0x0f) {
		case 1:
			drawX = drawX - w / 2;
			break;
		case 2:
			drawX = drawX - w;
			break;
		case 3:
			drawX = drawX - w;
			drawY = drawY - h / 2;
			break;
		case 4:
			drawX = drawX - w;
			drawY = drawY - h;
			break;
		case 5:
			drawX = drawX - w / 2;
			drawY = drawY - h;
			break;
		case 6:
			drawY = drawY - h;
			break;
		case 7:
			drawY = drawY - h / 2;
			break;
		case 8:
			drawX = drawX - w / 2;
			drawY = drawY - h / 2;
			break;
		}
		
		// Recorded before culling and the RenderSkip check, so hit tests work even when nothing is
		// drawn.
		stPutArea.Left = (short) drawX;
		stPutArea.Top = (short) drawY;
		stPutArea.Width = (short) w;
		stPutArea.Height = (short) h;
			
		// Rotated quads are never culled; unrotated ones are skipped only by their top-left corner
		// against the margin and the screen size.
		if (pDegree != 0.0f || (!(drawX < -s) && !(drawY < -s) && !(drawX >= TCore.Width) && !(drawY >= TCore.Height)))
		{
			if (!TCore.RenderSkip) 
			{
				// Pivot in unzoomed frame pixels; it is scaled by zoom and added to the quad
				// origin below.
				cx = stFrameArea[pFrame].Width / 2.0f + RotateX;
				cy = stFrameArea[pFrame].Height / 2.0f + RotateY;
				
				// Given a target sprite, the quad goes to that sprite's framebuffer and carries
				// its size and Retina flag.
				if (pSprite != null) {
					renderData.Retina = pSprite.RetinaMode;
					renderData.FrameBufferID = pSprite.FrameBufferID[0];
					renderData.FrameBufferW = pSprite.GetSurfaceWidth();
					renderData.FrameBufferH = pSprite.GetSurfaceHeight();
				} else {
					renderData.FrameBufferID = 0;
				}
				
				renderData.TextureID = ID[0];
				renderData.ShaderType = TShader.GetMode();
				// Bits 0xF00 of the option are passed through unchanged as the render type.
				renderData.RenderType = pOption & 0x0F00;
				renderData.RenderColor = pColor;
				
				// Corners are stored as x,y pairs in the order top-left, top-right, bottom-left,
				// bottom-right.
				renderData.v[0] = drawX; renderData.v[1] = drawY;
				renderData.v[2] = drawX + w; renderData.v[3] = drawY;
				renderData.v[4] = drawX; renderData.v[5] = drawY + h;
				renderData.v[6] = drawX + w; renderData.v[7] = drawY + h;
				
				// Each corner is moved so the pivot is the origin, rotated, and moved back. At 90
				// degrees cos is 0 and sin is 1, so a corner at (10, 0) relative to the pivot ends
				// at (0, 10).
				float rotCX = drawX + cx * pZoomHorz;
				float rotCY = drawY + cy * pZoomVert;
				float rad = 3.141592f * pDegree / 180.0f;
				float cosTheta = (float) Math.cos(rad);
				float sinTheta = (float) Math.sin(rad);
				float rotx, roty;

				for (int i = 0; i < 8; i += 2) {
					renderData.v[i + 0] -= rotCX;
					renderData.v[i + 1] -= rotCY;
					rotx = (renderData.v[i + 0] * cosTheta) - (renderData.v[i + 1] * sinTheta);
					roty = (renderData.v[i + 0] * sinTheta) + (renderData.v[i + 1] * cosTheta);
					renderData.v[i + 0] = rotx;
					renderData.v[i + 1] = roty;
					renderData.v[i + 0] += rotCX;
					renderData.v[i + 1] += rotCY;
				}
				
				// Texture coordinates are the frame rectangle divided by the texture size: frame
				// Left 64, Width 64 in a 256-wide texture gives u 0.25 and width 0.25.
				float u = (float)stFrameArea[pFrame].Left / Width;
				float v = (float)stFrameArea[pFrame].Top / Height;
				w = (float)stFrameArea[pFrame].Width / Width;
				h = (float)stFrameArea[pFrame].Height / Height;
				 
				// 0x10 mirrors horizontally, 0x20 flips vertically and 0x40 does both; any other
				// value in these bits matches no case and leaves the coordinates from the previous
				// draw in the shared renderData.
				switch (pOption & 0x00F0) {
					case 0x0000:
						renderData.t[0] = u; renderData.t[1] = v;
						renderData.t[2] = u + w; renderData.t[3] = v;
						renderData.t[4] = u; renderData.t[5] = v + h;
						renderData.t[6] = u + w; renderData.t[7] = v + h;
						break;
					case 0x0010:
						renderData.t[0] = u + w; renderData.t[1] = v;
						renderData.t[2] = u; renderData.t[3] = v;
						renderData.t[4] = u + w; renderData.t[5] = v + h;
						renderData.t[6] = u; renderData.t[7] = v + h;
						break;
					case 0x0020:
						renderData.t[0] = u; renderData.t[1] = v + h;
						renderData.t[2] = u + w; renderData.t[3] = v + h;
						renderData.t[4] = u; renderData.t[5] = v;
						renderData.t[6] = u + w; renderData.t[7] = v;
						break;
					case 0x0040:
						renderData.t[0] = u + w; renderData.t[1] = v + h;
						renderData.t[2] = u; renderData.t[3] = v + h;
						renderData.t[4] = u + w; renderData.t[5] = v;
						renderData.t[6] = u; renderData.t[7] = v;
						break;
			    }
							
					
				TSceneManager.AddRenderData(renderData);
				
			   // Drawing into another sprite's framebuffer calls Present right after queueing.
			   if (pSprite != null)
					TSceneManager.Present();
				
			}
		}
	}
	
	
	/**
	 * Convenience forms default to no target, zoom 1, no rotation and option 0.
	 */
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor)
	{
		PutArea (null, pX, pY, pFrame, pArea, pColor, 1.0f, 1.0f, 0.0f, 0);
	}
	
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor)
	{
		PutArea (pSprite, pX, pY, pFrame, pArea, pColor, 1.0f, 1.0f, 0.0f, 0);
	}
	
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor, int pOption)
	{
		PutArea (null, pX, pY, pFrame, pArea, pColor, 1.0f, 1.0f, 0.0f, pOption);
	}
	
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor, int pOption)
	{
		PutArea (pSprite, pX, pY, pFrame, pArea, pColor, 1.0f, 1.0f, 0.0f, pOption);
	}
	
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoom, float pDegree)
	{
		PutArea (null, pX, pY, pFrame, pArea, pColor, pZoom, pZoom, pDegree, 0);
	}
	
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoom, float pDegree)
	{
		PutArea (pSprite, pX, pY, pFrame, pArea, pColor, pZoom, pZoom, pDegree, 0);
	}
	
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoom, float pDegree, int pOption)
	{
		PutArea (pX, pY, pFrame, pArea, pColor, pZoom, pZoom, pDegree, pOption);
	}
	
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoom, float pDegree, int pOption)
	{
		PutArea (pSprite, pX, pY, pFrame, pArea, pColor, pZoom, pZoom, pDegree, pOption);
	}
	
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoomHorz, float pZoomVert, float pDegree)
	{
		PutArea (pX, pY, pFrame, pArea, pColor, pZoomHorz, pZoomVert, pDegree, 0);
	}
	
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoomHorz, float pZoomVert, float pDegree)
	{
		PutArea (pSprite, pX, pY, pFrame, pArea, pColor, pZoomHorz, pZoomVert, pDegree, 0);
	}
	
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pOption)
	{
		PutArea (null, pX, pY, pFrame, pArea, pColor, pZoomHorz, pZoomVert, pDegree, pOption);
	}
	
	/**
	 * Draws a sub-rectangle of a frame, given relative to the frame's origin, using the same
	 * anchoring, culling, rotation and flip rules as Put. With a null area the whole frame is
	 * used. ShaderType is not written here, and the rest of the flow matches Put.
	 */
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoomHorz, float pZoomVert, float pDegree, int pOption)
	{
		TShader.SetMode(0);
		
		if(RetinaMode)
		{
			pZoomHorz /= 2.0f;
			pZoomVert /= 2.0f;
		}
		
		
		// No check keeps the area inside the frame or the texture; for a negative frame the
		// stFrameArea lookup throws.
		if (pArea == null)
		{
			stUserArea.Left = stFrameArea[pFrame].Left; 
			stUserArea.Top = stFrameArea[pFrame].Top; 
			stUserArea.Width = stFrameArea[pFrame].Width; 
			stUserArea.Height = stFrameArea[pFrame].Height;
		}
		else
		{
			// The offset is relative to the frame: frame at (64, 0) with area (8, 4, 16, 16)
			// samples texels 72..88 by 4..20.
			stUserArea.Left = (short) (stFrameArea[pFrame].Left + pArea.Left); 
			stUserArea.Top = (short) (stFrameArea[pFrame].Top + pArea.Top); 
			stUserArea.Width = pArea.Width; 
			stUserArea.Height = pArea.Height;
		}
		
		float w, h, s, cx, cy;
		float drawX, drawY;
		
		w = stUserArea.Width * pZoomHorz; 
		h = stUserArea.Height * pZoomVert;
		
		// Size, margin and anchoring use the sub-area, not the whole frame.
		s = TSystem.MAX(w, h) * 1.3f;
		drawX = pX + TCore.Left;
		drawY = pY + TCore.Top;
		
		switch (pOption & 0x0f) {
		case 1:
			drawX = drawX - w / 2;
			break;
		case 2:
			drawX = drawX - w;
			break;
		case 3:
			drawX = drawX - w;
			drawY = drawY - h / 2;
			break;
		case 4:
			drawX = drawX - w;
			drawY = drawY - h;
			break;
		case 5:
			drawX = drawX - w / 2;
			drawY = drawY - h;
			break;
		case 6:
			drawY = drawY - h;
			break;
		case 7:
			drawY = drawY - h / 2;
			break;
		case 8:
			drawX = drawX - w / 2;
			drawY = drawY - h / 2;
			break;
		}
		
		// Recorded before culling, as in Put.
		stPutArea.Left = (short) drawX;
		stPutArea.Top = (short) drawY;
		stPutArea.Width = (short) w;
		stPutArea.Height = (short) h;
				
		// Same cull test as Put, written as an early return.
		if (pDegree == 0.0f && (drawX < -s || drawY < -s || drawX >= TCore.Width || drawY >= TCore.Height))
		{
			return ;
		}	
		
		// The pivot defaults to the sub-area's centre, not the frame's.
		if (!TCore.RenderSkip) 
		{
			cx = stUserArea.Width / 2.0f + RotateX;
			cy = stUserArea.Height / 2.0f + RotateY;
			
			if (pSprite != null) {
				renderData.Retina = pSprite.RetinaMode;
				renderData.FrameBufferID = pSprite.FrameBufferID[0];
				renderData.FrameBufferW = pSprite.GetSurfaceWidth();
				renderData.FrameBufferH = pSprite.GetSurfaceHeight();
			} else {
				renderData.FrameBufferID = 0;
			}
			
			// ShaderType is not written here, so the value from the last Put stays.
			renderData.TextureID = ID[0];
			renderData.RenderType = pOption & 0x0F00;
			renderData.RenderColor = pColor;
			
			renderData.v[0] = drawX; renderData.v[1] = drawY;
			renderData.v[2] = drawX + w; renderData.v[3] = drawY;
			renderData.v[4] = drawX; renderData.v[5] = drawY + h;
			renderData.v[6] = drawX + w; renderData.v[7] = drawY + h;
			
			float rotCX = drawX + cx * pZoomHorz;
			float rotCY = drawY + cy * pZoomVert;
			float rad = 3.141592f * pDegree / 180.0f;
			float cosTheta = (float) Math.cos(rad);
			float sinTheta = (float) Math.sin(rad);
			float rotx, roty;

			for (int i = 0; i < 8; i += 2) {
				renderData.v[i + 0] -= rotCX;
				renderData.v[i + 1] -= rotCY;
				rotx = (renderData.v[i + 0] * cosTheta) - (renderData.v[i + 1] * sinTheta);
				roty = (renderData.v[i + 0] * sinTheta) + (renderData.v[i + 1] * cosTheta);
				renderData.v[i + 0] = rotx;
				renderData.v[i + 1] = roty;
				renderData.v[i + 0] += rotCX;
				renderData.v[i + 1] += rotCY;
			}
			
			float u = (float)stUserArea.Left / Width;
			float v = (float)stUserArea.Top / Height;
			w = (float)stUserArea.Width / Width;
			h = (float)stUserArea.Height / Height;
			
			
			switch (pOption & 0x00F0) {
			case 0x0000:
				renderData.t[0] = u; renderData.t[1] = v;
				renderData.t[2] = u + w; renderData.t[3] = v;
				renderData.t[4] = u; renderData.t[5] = v + h;
				renderData.t[6] = u + w; renderData.t[7] = v + h;
				break;
			case 0x0010:
				renderData.t[0] = u + w; renderData.t[1] = v;
				renderData.t[2] = u; renderData.t[3] = v;
				renderData.t[4] = u + w; renderData.t[5] = v + h;
				renderData.t[6] = u; renderData.t[7] = v + h;
				break;
			case 0x0020:
				renderData.t[0] = u; renderData.t[1] = v + h;
				renderData.t[2] = u + w; renderData.t[3] = v + h;
				renderData.t[4] = u; renderData.t[5] = v;
				renderData.t[6] = u + w; renderData.t[7] = v;
				break;
			case 0x0040:
				renderData.t[0] = u + w; renderData.t[1] = v + h;
				renderData.t[2] = u; renderData.t[3] = v + h;
				renderData.t[4] = u + w; renderData.t[5] = v;
				renderData.t[6] = u; renderData.t[7] = v;
				break;
			}
			
			TSceneManager.AddRenderData(renderData);
		
		   if (pSprite != null)
				TSceneManager.Present();
		}
	
	}
	
	
	/**
	 * Forwards the single zoom as both axes and keeps blocalPt.
	 */
	public void PutArea (float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoom, float pDegree, boolean blocalPt, int pOption)
	{
		PutArea (null, pX, pY, pFrame, pArea, pColor, pZoom, pZoom, pDegree, blocalPt, pOption);
	}
	
	/**
	 * Like the other PutArea, except that with blocalPt the anchor is computed from the whole
	 * frame's size, so a sub-area lines up where the full frame would sit. Culling happens before
	 * stPutArea is updated, so a culled draw keeps the previous rectangle, and this form queues
	 * regardless of TCore.RenderSkip. Coordinates are not offset by TCore.Left/Top here.
	 */
	public void PutArea (TSprite pSprite, float pX, float pY, int pFrame, SArea pArea, int pColor, float pZoomHorz, float pZoomVert, float pDegree, boolean blocalPt, int pOption)
	{
		TShader.SetMode(0);
		
		if(RetinaMode)
		{
			pZoomHorz /= 2.0f;
			pZoomVert /= 2.0f;
		}
		
	
		if (pArea == null)
		{
			stUserArea.Left = stFrameArea[pFrame].Left; 
			stUserArea.Top = stFrameArea[pFrame].Top; 
			stUserArea.Width = stFrameArea[pFrame].Width; 
			stUserArea.Height = stFrameArea[pFrame].Height;
		}
		else
		{
			stUserArea.Left = (short) (stFrameArea[pFrame].Left + pArea.Left); 
			stUserArea.Top = (short) (stFrameArea[pFrame].Top + pArea.Top); 
			stUserArea.Width = pArea.Width; 
			stUserArea.Height = pArea.Height;
		}
		

		float w = stUserArea.Width * pZoomHorz; 
		float h = stUserArea.Height * pZoomVert;
		float s = TSystem.MAX(w, h) * 1.3f;
		
		// Without blocalPt the anchor uses the scaled sub-area, as in the other PutArea forms.
		if(!blocalPt)
		{
			switch (pOption & 0x0F) {
			case 1: pX -= w / 2; break; 
			case 2: pX -= w; break; 
			case 3: pX -= w; pY -= h / 2; break;
			case 4: pX -= w; pY -= h; break; 
			case 5: pX -= w / 2; pY -= h; break;
			case 6: pY -= h; break;
			case 7: pY -= h / 2; break;
			case 8: pX -= w / 2; pY -= h / 2; break;
			}
		}else // offsets from the whole frame size
		{
			// The whole-frame offsets are cut to whole units by the int casts: a 45-pixel frame at
			// zoom 1 with anchor 1 moves pX by 22, not 22.5.
			switch (pOption & 0x0F) {
			case 1: pX -= (int)((stFrameArea[pFrame].Width * pZoomHorz)/2); break; 
			case 2: pX -= (int)(stFrameArea[pFrame].Width * pZoomHorz); break; 
			case 3: pX -= (int)(stFrameArea[pFrame].Width * pZoomHorz); pY -= (int)(stFrameArea[pFrame].Height * pZoomVert/2); break;
			case 4: pX -= (int)(stFrameArea[pFrame].Width * pZoomHorz); pY -= (int)(stFrameArea[pFrame].Height * pZoomVert); break; 
			case 5: pX -= (int)((stFrameArea[pFrame].Width * pZoomHorz)/2); pY -= (int)(stFrameArea[pFrame].Height * pZoomVert); break;
			case 6: pY -= (int)(stFrameArea[pFrame].Height * pZoomVert); break;
			case 7: pY -= (int)(stFrameArea[pFrame].Height * pZoomVert/2); break;
			case 8: pX -= (int)((stFrameArea[pFrame].Width * pZoomHorz)/2); pY -= (int)((stFrameArea[pFrame].Height * pZoomVert)/2); break;
			}
		}
		
		// The cull test uses the anchored position with the same 1.3 margin, and rotated draws are
		// never culled.
		if (pDegree == 0.0f && (pX < -s || pY < -s || pX >= TCore.Width || pY >= TCore.Height))
		{
			return ;
		}
		
		// Only reached for draws that pass culling.
		stPutArea.Left = (short) pX;
		stPutArea.Top = (short) pY;
		stPutArea.Width = (short) w;
		stPutArea.Height = (short) h;
		

		// The pivot is the sub-area's centre plus RotateX/Y, scaled by zoom below.
		float cx = stUserArea.Width / 2.0f + RotateX;
		float cy = stUserArea.Height / 2.0f + RotateY;
		
		if (pSprite != null) {
			renderData.Retina = pSprite.RetinaMode;
			renderData.FrameBufferID = pSprite.FrameBufferID[0];
			renderData.FrameBufferW = pSprite.GetSurfaceWidth();
			renderData.FrameBufferH = pSprite.GetSurfaceHeight();
		} else {
			renderData.FrameBufferID = 0;
		}
		
		// ShaderType is left from the previous draw.
		renderData.TextureID = ID[0];
		renderData.RenderType = pOption & 0x0F00;
		renderData.RenderColor = pColor;
		
		renderData.v[0] = pX; renderData.v[1] = pY;
		renderData.v[2] = pX + w; renderData.v[3] = pY;
		renderData.v[4] = pX; renderData.v[5] = pY + h;
		renderData.v[6] = pX + w; renderData.v[7] = pY + h;
		
		float rotCX = pX + cx * pZoomHorz;
		float rotCY = pY + cy * pZoomVert;
		float rad = 3.141592f * pDegree / 180.0f;
		float cosTheta = (float) Math.cos(rad);
		float sinTheta = (float) Math.sin(rad);
		float rotx, roty;

		for (int i = 0; i < 8; i += 2) {
			renderData.v[i + 0] -= rotCX;
			renderData.v[i + 1] -= rotCY;
			rotx = (renderData.v[i + 0] * cosTheta) - (renderData.v[i + 1] * sinTheta);
			roty = (renderData.v[i + 0] * sinTheta) + (renderData.v[i + 1] * cosTheta);
			renderData.v[i + 0] = rotx;
			renderData.v[i + 1] = roty;
			renderData.v[i + 0] += rotCX;
			renderData.v[i + 1] += rotCY;
		}
		
		float u = (float)stUserArea.Left / Width;
		float v = (float)stUserArea.Top / Height;
		w = (float)stUserArea.Width / Width;
		h = (float)stUserArea.Height / Height;
		
		switch (pOption & 0x00F0) {
		case 0x0000:
			renderData.t[0] = u; renderData.t[1] = v;
			renderData.t[2] = u + w; renderData.t[3] = v;
			renderData.t[4] = u; renderData.t[5] = v + h;
			renderData.t[6] = u + w; renderData.t[7] = v + h;
			break;
		case 0x0010:
			renderData.t[0] = u + w; renderData.t[1] = v;
			renderData.t[2] = u; renderData.t[3] = v;
			renderData.t[4] = u + w; renderData.t[5] = v + h;
			renderData.t[6] = u; renderData.t[7] = v + h;
			break;
		case 0x0020:
			renderData.t[0] = u; renderData.t[1] = v + h;
			renderData.t[2] = u + w; renderData.t[3] = v + h;
			renderData.t[4] = u; renderData.t[5] = v;
			renderData.t[6] = u + w; renderData.t[7] = v;
			break;
		case 0x0040:
			renderData.t[0] = u + w; renderData.t[1] = v + h;
			renderData.t[2] = u; renderData.t[3] = v + h;
			renderData.t[4] = u + w; renderData.t[5] = v;
			renderData.t[6] = u; renderData.t[7] = v;
			break;
		}
			
		TSceneManager.AddRenderData(renderData);
	
		if (pSprite != null)
			TSceneManager.Present();
	}

	
	/**
	 * Default forms use zoom 1 for both the sprite and its hit area, and enabled true.
	 */
	public int Button (float pX, float pY, int pFrame, int pColor)
	{
		return Button(pX, pY, pFrame, pColor, 1.0f, 1.0f, true);
	}
	
	public int Button (float pX, float pY, int pFrame, int pColor, boolean pEnabled)
	{
		return Button(pX, pY, pFrame, pColor, 1.0f, 1.0f, pEnabled);
	}
	
	public int Button (float pX, float pY, int pFrame, int pColor, float pSpriteZoom, float pAreaZoom)
	{
		return Button(pX, pY, pFrame, pColor, pSpriteZoom, pAreaZoom, true);
	}
	
	// returns 1 while touched, 2 when released on the button, 0 otherwise
	public int Button (float pX, float pY, int pFrame, int pColor, float pSpriteZoom, float pAreaZoom, boolean pEnabled)
	{
		// Draws anchored at the centre (option 8) with no rotation, and tests the hit box with its
		// own pAreaZoom, so the touch area can be larger or smaller than the image.
		if (pEnabled)
		{
			// Drawing first updates stPutArea, so the following hit tests use this call's
			// position.
			Put (pX, pY, pFrame, pColor, pSpriteZoom, 0.0f, 8);
			// While touched the button is drawn a second time on top with half RGB and the same
			// alpha: red 200 becomes 100.
			if (IsUse(pAreaZoom))
			{
				Put (pX, pY, pFrame, 
					TSystem.RGBAToColor(TSystem.ColorToR(pColor)/2,TSystem.ColorToG(pColor)/2,TSystem.ColorToB(pColor)/2,TSystem.ColorToA(pColor)),
					pSpriteZoom, 0.0f, 8);
				return 1;
			}
			else
			if (IsUp(pAreaZoom))
				return 2;
		}
		else
		{
			// A disabled button is always drawn dimmed; it can report 1 while touched but never 2.
			Put (pX, pY, pFrame, 
					TSystem.RGBAToColor(TSystem.ColorToR(pColor)/2,TSystem.ColorToG(pColor)/2,TSystem.ColorToB(pColor)/2,TSystem.ColorToA(pColor)),
					pSpriteZoom, 0.0f, 8);
			if (IsUse(pAreaZoom))
				return 1;
		}
		return 0;
	}
	
}
