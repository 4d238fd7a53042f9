/*
 * Static helpers shared by the engine: random numbers from one shared generator, packing RGBA
 * components into an int, little-endian conversion between numbers and byte arrays, frame pacing,
 * mapping logical coordinates to screen pixels, and Android checks for files, assets, packages,
 * Wi-Fi, free space and the main expansion (OBB) file. Frame pacing keeps its own state:
 * InitFixFrame stores a start time that WaitFixFrame measures against, so the two must be called
 * in that order each frame. The coordinate, asset, package and network helpers read TCore's static
 * context and screen fields, so those must be set before any of them is called.
 */
package engine.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;
import com.syvoro.lichdefence_googleplay.app.LichDefence2;

import java.io.File;
import java.io.InputStream;
import java.util.Random;

//-------------------------------------------------------------------
public class TSystem {
	/**
	 * Start time in milliseconds of the current paced frame; written only by InitFixFrame and read
	 * by WaitFixFrame.
	 */
	static long FixFrameTimer;
	public static int FRAME = 0;
	public static int REALFRAME = 0;
	/**
	 * Time the class was loaded, also used as the seed for clRandom.
	 */
	public static long TIMER = System.currentTimeMillis();
	public static String IAPCode = null;
	/**
	 * One generator for the whole program, seeded with the load time, so each run gives a
	 * different sequence.
	 */
	private static Random clRandom = new Random(TIMER);
	public static boolean bHoneycomb = false;
	
	//-------------------------------------------------------------------
	public static int Random(){
		return Math.abs(clRandom.nextInt());
	}
	//-------------------------------------------------------------------
	public static int Random(int pStart, int pEnd){
		// Inclusive on both ends, because nextInt(n) returns 0..n-1: Random(3, 5) gives nextInt(3)
		// = 0..2, plus 3, so 3..5. pEnd must not be below pStart, or nextInt gets a bound of zero
		// or less and throws IllegalArgumentException.
		return Math.abs(clRandom.nextInt(pEnd-pStart+1)) + pStart;
	}
	//-------------------------------------------------------------------
	public static int RGBAToColor(int pR, int pG, int pB, int pA){
		// Red goes in the top byte and alpha in the lowest; inputs are not masked, so each must
		// stay in 0..255. Example: (255, 128, 0, 255) gives 0xFF8000FF.
		return (pR << 24) | (pG << 16) | (pB << 8) | pA;   
	}
	//-------------------------------------------------------------------
	public static int ColorToR(int pColor){
		// The mask is needed after the shift because >> copies the sign bit, so red 255 would
		// otherwise come back as -1.
		return (pColor >> 24) & 0xFF;
	}
	//-------------------------------------------------------------------
	public static int ColorToG(int pColor){
		return (pColor & 0xFF0000) >> 16;
	}
	//-------------------------------------------------------------------
	public static int ColorToB(int pColor){
		return (pColor & 0xFF00) >> 8;
	}
	//-------------------------------------------------------------------
	public static int ColorToA(int pColor){
		return (pColor & 0xFF);
	}
	//-------------------------------------------------------------------
	public static byte MAX(byte pValue1, byte pValue2){
		return pValue1 > pValue2 ? pValue1 : pValue2;
	}
	//-------------------------------------------------------------------
	public static short MAX(short pValue1, short pValue2){
		return pValue1 > pValue2 ? pValue1 : pValue2;
	}
	//-------------------------------------------------------------------
	public static int MAX(int pValue1, int pValue2){
		return pValue1 > pValue2 ? pValue1 : pValue2;
	}
	//-------------------------------------------------------------------
	public static float MAX(float pValue1, float pValue2){
		return pValue1 > pValue2 ? pValue1 : pValue2;
	}
	//-------------------------------------------------------------------
	public static double MAX(double pValue1, double pValue2){
		return pValue1 > pValue2 ? pValue1 : pValue2;
	}
	
	//-------------------------------------------------------------------
	public static byte[] IntToByte(int pValue){
		byte[] Buffer = new byte[4];
		// Little-endian: the lowest byte goes to index 0, so 0x12345678 becomes {0x78, 0x56, 0x34,
		// 0x12}. ByteToInt reverses this order.
		Buffer[3] = (byte)((pValue >> 24) & 0xFF);
		Buffer[2] = (byte)((pValue >> 16) & 0xFF);
		Buffer[1] = (byte)((pValue >> 8) & 0xFF);
		Buffer[0] = (byte)(pValue & 0xFF);
		return Buffer;
	}
	//-------------------------------------------------------------------
	public static void IntToByte(int pValue, byte[] pBuffer, int pOffset){
		// The caller's buffer needs four bytes from pOffset; the bytes go in the same
		// little-endian order as the one-argument overload.
		pBuffer[pOffset + 3] = (byte)((pValue >> 24) & 0xFF);
		pBuffer[pOffset + 2] = (byte)((pValue >> 16) & 0xFF);
		pBuffer[pOffset + 1] = (byte)((pValue >> 8) & 0xFF);
		pBuffer[pOffset + 0] = (byte)(pValue & 0xFF);
	}
	//-------------------------------------------------------------------
	public static void LongToByte(long pValue, byte[] pBuffer, int pOffset){
		// Eight bytes from pOffset, lowest byte first, matching ByteToLong(byte[], int).
		pBuffer[pOffset + 7] = (byte)((pValue >> 56) & 0xFF);
		pBuffer[pOffset + 6] = (byte)((pValue >> 48) & 0xFF);
		pBuffer[pOffset + 5] = (byte)((pValue >> 40) & 0xFF);
		pBuffer[pOffset + 4] = (byte)((pValue >> 32) & 0xFF);
		pBuffer[pOffset + 3] = (byte)((pValue >> 24) & 0xFF);
		pBuffer[pOffset + 2] = (byte)((pValue >> 16) & 0xFF);
		pBuffer[pOffset + 1] = (byte)((pValue >> 8) & 0xFF);
		pBuffer[pOffset + 0] = (byte)(pValue & 0xFF);
	}	
	
	//-------------------------------------------------------------------
	public static byte[] ShortToByte(int pValue){
		byte[] Buffer = new byte[2];
		// Only the low 16 bits of the int are kept; higher bits are dropped.
		Buffer[1] = (byte)((pValue >> 8) & 0xFF);
		Buffer[0] = (byte)(pValue & 0xFF);
		return Buffer;
	}
	//-------------------------------------------------------------------
	public static void ShortToByte(short pValue, byte[] pBuffer, int pOffset){
		pBuffer[pOffset + 1] = (byte)((pValue >> 8) & 0xFF);
		pBuffer[pOffset + 0] = (byte)(pValue & 0xFF);
	}	
	//-------------------------------------------------------------------
	public static int ByteToInt(byte[] pValue){
		// Each byte is masked with 0xFF before shifting, because Java bytes are signed and a byte
		// such as 0x80 would otherwise spread ones into the higher bits.
		int Ret = ((pValue[3] & 0xFF) << 24) | ((pValue[2] & 0xFF) << 16) | ((pValue[1] & 0xFF) << 8) | (pValue[0] & 0xFF);
		return Ret;
	}
	//-------------------------------------------------------------------
	public static int ByteToInt(byte[] pValue, int pOffset){
		int Ret = ((pValue[pOffset + 3] & 0xFF) << 24) | ((pValue[pOffset + 2] & 0xFF) << 16) | ((pValue[pOffset + 1] & 0xFF) << 8) | (pValue[pOffset + 0] & 0xFF);
		return Ret;
	}
	//-------------------------------------------------------------------
	public static float ByteToFloat(byte[] pValue, int pOffset){
		int Ex = ((pValue[pOffset + 3] & 0xFF) << 24) | ((pValue[pOffset + 2] & 0xFF) << 16) | ((pValue[pOffset + 1] & 0xFF) << 8) | (pValue[pOffset + 0] & 0xFF);
		// The four bytes are read as a raw IEEE 754 bit pattern, not converted as a number, so
		// this reverses Float.floatToIntBits written in little-endian order.
		float Ret = Float.intBitsToFloat(Ex);
		return Ret;		
	}
	//-------------------------------------------------------------------
	public static int ByteToInt(byte pValue){
		return (pValue & 0xFF);
	}	
	//-------------------------------------------------------------------
	public static short ByteToShort(byte[] pValue){
		// The cast to short gives back the sign, so {0xFF, 0xFF} returns -1 rather than 65535.
		return (short)(((pValue[1] & 0xFF) << 8) | (pValue[0] & 0xFF));
	}
	//-------------------------------------------------------------------
	public static short ByteToShort(byte[] pValue, int pOffset){
		return (short)(((pValue[pOffset + 1] & 0xFF) << 8) | (pValue[pOffset] & 0xFF));
	}
	//-------------------------------------------------------------------
	public static short ByteToShort(byte pValue){
		// Returns the unsigned value 0..255, so byte -1 becomes 255.
		return (short)(pValue & 0xFF);
	}
	//-------------------------------------------------------------------
	public static long ByteToLong(byte[] pValue){
		// Each byte is cast to long before shifting, because an int shift count is taken mod 32
		// and shifts of 32 or more would wrap.
		long Ret = (((long)pValue[7] & 0xFF) << 56) | (((long)pValue[6] & 0xFF) << 48) | (((long)pValue[5] & 0xFF) << 40) | (((long)pValue[4] & 0xFF) << 32) | (((long)pValue[3] & 0xFF) << 24) | (((long)pValue[2] & 0xFF) << 16) | (((long)pValue[1] & 0xFF) << 8) | ((long)pValue[0] & 0xFF);
		return Ret;
	}
	//-------------------------------------------------------------------
	public static long ByteToLong(byte[] pValue, int pOffset){
		long Ret = (((long)pValue[pOffset + 7] & 0xFF) << 56) | (((long)pValue[pOffset + 6] & 0xFF) << 48) | (((long)pValue[pOffset + 5] & 0xFF) << 40) | (((long)pValue[pOffset + 4] & 0xFF) << 32) | (((long)pValue[pOffset + 3] & 0xFF) << 24) | (((long)pValue[pOffset + 2] & 0xFF) << 16) | (((long)pValue[pOffset + 1] & 0xFF) << 8) | ((long)pValue[pOffset + 0] & 0xFF);
		return Ret;
	}
	//-------------------------------------------------------------------
	public static long ByteToLong(byte pValue){
		return ((long)pValue & 0xFF);
	}
	//-------------------------------------------------------------------
	public static int GetRealTextureSize(int pSize){
		// Finds the smallest power of two not below pSize by doubling from 1: 100 gives 1, 2, 4,
		// ..., 64, 128 and returns 128; an exact power such as 64 comes back unchanged, and any
		// pSize of 1 or less gives 1.
		int Lowest = 1;
		while(Lowest < pSize) Lowest = Lowest << 1;
		return Lowest;		
	}
	//-------------------------------------------------------------------
	boolean IsCircleXY(float pCenterX, float pCenterY, float pRange, float pX, float pY){
		// True when the point lies inside or on the circle, since the range is compared with >=
		// against the Euclidean distance from the centre.
		return (pRange >= Math.sqrt((pX - pCenterX)*(pX - pCenterX) + (pY - pCenterY)*(pY - pCenterY)));
	}
	//-------------------------------------------------------------------
	public static boolean IsWifi(){
		ConnectivityManager m_NetConnectMgr;
		m_NetConnectMgr = (ConnectivityManager)TCore.Context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi counts only when it is both available and connected; an available but unconnected
		// Wi-Fi network returns false.
		if (info.isAvailable() && info.isConnected()) return true;
		return false;		
	}
	//-------------------------------------------------------------------
	public static void InitFixFrame(){
		FixFrameTimer = System.currentTimeMillis();
	}
	//-------------------------------------------------------------------
	public static void WaitFixFrame(int pFrame){
		if (!TCore.IsFrame60()){
			// Busy-waits until 1000/pFrame ms have passed since InitFixFrame; integer division
			// means 30 fps waits for 33 ms. The wait is skipped when TCore.IsFrame60() is true,
			// and a pFrame of 0 throws ArithmeticException.
			while(System.currentTimeMillis() < FixFrameTimer + 1000/pFrame){}
		}		
	}	
	//-------------------------------------------------------------------
	public static void Delay(int pDelay){
		// An interruption is caught and ignored, so the call may return before the full delay has
		// passed.
		try{
			Thread.sleep(pDelay);
		}catch (Exception e){
			
		}		
	}	
	//-------------------------------------------------------------------
	public static long GetFreeSpace(){
		File file = Environment.getDataDirectory();
		StatFs stat = new StatFs(file.getPath());

		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes for the app on the data partition: both values are longs, so the product does
		// not overflow for large storage.
		return availableBlocks * blockSize;

	}	
	//-------------------------------------------------------------------
	public static boolean IsFileExists(String pFileName){
		File file = new File(pFileName);		
		// isFile is false for directories and for paths that do not exist, so only regular files
		// count.
		return file.isFile();
	}	
	//-------------------------------------------------------------------
	public static boolean IsAssetsExists(String pFileName){
		AssetManager am = TCore.Context.getResources().getAssets();
		try{
			// Opening the asset is the existence test; the stream is closed at once, and any
			// exception means the asset is treated as missing.
			am.open(pFileName).close();
			return true;
		}catch (Exception e){
			
		}
		return false;
	}
	public static void DeleteDir(String path) { 
		File file = new File(path); 
		File[] childFileList = file.listFiles(); 
		if (childFileList != null) {
			for (File childFile : childFileList) { 
				if (childFile.isDirectory()) { 
					DeleteDir(childFile.getAbsolutePath()); // 하위 디렉토리도 삭제되어야 하므로 재귀 호출. 
				}else{ 
					TSystem.Debug("DeleteDir()", " " + childFile.getAbsoluteFile());
					// Files inside a directory are deleted before the directory, because
					// File.delete removes a directory only when it is empty.
					childFile.delete(); 
				} 
			} 
		}
		// Debug has an empty body, so these calls log nothing.
		TSystem.Debug("DeleteDir()", " " + file.getAbsoluteFile());
		file.delete(); 
	} 
	
	//-------------------------------------------------------------------
	public static int ConvDisplayX(float pX) {
		// Maps a logical x to a screen pixel: ScreenLeft plus pX scaled by ScreenWidth over the
		// logical width including both side margins. With Width 480, Left 0, ScreenWidth 960 and
		// ScreenLeft 0, x = 100 gives 200. The retina branch doubles both the numerator and the
		// denominator.
		if(TCore.IsRetinaMode())
			return (int)(TCore.ScreenLeft + ((2.0f)*pX * TCore.ScreenWidth) / ((TCore.Width+TCore.Left*2)*2));
		else
			return (int)(TCore.ScreenLeft + (pX * TCore.ScreenWidth) / ((TCore.Width+TCore.Left*2)));

		
	}	
	//-------------------------------------------------------------------
	public static int ConvDisplayY(float pY) {
		if(TCore.IsRetinaMode())
			return (int)(TCore.ScreenTop + ((2.0f)*pY * TCore.ScreenHeight) / ((TCore.Height+TCore.Top*2)*2));
		else
			return (int)(TCore.ScreenTop + (pY * TCore.ScreenHeight) / ((TCore.Height+TCore.Top*2)));
	}	
    //-------------------------------------------------------------------
        // 상단에서 좌표를 얻기
	public static int ConvDisplayRY(float pY) {
		// Same scale as ConvDisplayY, subtracted from DisplayHeight so that y is measured from the
		// bottom edge of the display.
		if(TCore.IsRetinaMode())
			return (int)(TCore.DisplayHeight - (TCore.ScreenTop + ((2.0f)*pY * TCore.ScreenHeight) / ((TCore.Height+TCore.Top*2)*2)));
		else
			return (int)(TCore.DisplayHeight - (TCore.ScreenTop + ((pY * TCore.ScreenHeight) / ((TCore.Height+TCore.Top*2)))));
	}
	//-------------------------------------------------------------------
	public static int ConvDisplayWidth(float pWidth) {
		// Scales a length with no ScreenLeft offset, so it matches ConvDisplayX for sizes rather
		// than positions.
		if(TCore.IsRetinaMode())
			return (int)(((2.0f)*pWidth * TCore.ScreenWidth) / ((TCore.Width+TCore.Left*2)*2));
		else
			return (int)((pWidth * TCore.ScreenWidth) / ((TCore.Width+TCore.Left*2)));
	}	
	//-------------------------------------------------------------------
	public static int ConvDisplayHeight(float pHeight) {
		if(TCore.IsRetinaMode())
			return (int)(((2.0f)*pHeight * TCore.ScreenHeight) / ((TCore.Height+TCore.Top*2)*2));
		else
			return (int)((pHeight * TCore.ScreenHeight) / ((TCore.Height+TCore.Top*2)));
	}
	//-------------------------------------------------------------------
	public static String GetAppVersion(){
		
		// Returned if the package lookup fails.
		String version = "1.0.0";
		PackageInfo packageInfo;
		try{
			packageInfo = TCore.Context.getPackageManager().getPackageInfo(TCore.Context.getPackageName(),0);
			version = packageInfo.versionName;
		}catch (PackageManager.NameNotFoundException e) {   
		}
		
		return version;		
	}
	//-------------------------------------------------------------------
	public static boolean IsAppInstalled(String pPackageName){
		
		try {
		    // Only whether the lookup throws matters; the returned PackageInfo is not used.
		    TCore.Context.getPackageManager().getPackageInfo(pPackageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		    return false;
		} 
		return true;		
	}	
	//-------------------------------------------------------------------
	public final static void AppDownload(String pStr) {
		try {
			Intent mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Explicit intent to a fixed external package and activity; the URI travels as bytes
			// in the platform's default charset. If that app is missing, startActivity throws, and
			// the catch only prints the stack trace.
			mIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			mIntent.setAction("COLLAB_ACTION");
			mIntent.putExtra("com.skt.skaf.COL.URI", pStr.getBytes());
			mIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			TCore.Context.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	//-------------------------------------------------------------------
	public static void Debug(String pTitle, String pMsg){
	}
	
	//-------------------------------------------------------------------
	public static void SetByteValue(byte[] byteData, int nValue){
		int j=0;
		// Writes the decimal text of nValue, sign included, as bytes from index 0; -42 writes '-',
		// '4', '2'. Copying stops at the end of the text or of the buffer; later bytes are not
		// changed and no terminator is added.
		String nTem = ""+nValue;
		byte[] byStr = (nTem).getBytes();
		for(int i=0; i<byteData.length;)
		{
			if( j >= byStr.length ) break;
			byteData[i] = byStr[i];
			i++;
			j++;
		}
	}
	
	
	//-------------------------------------------------------------------
	public static void SetByteValue(byte[] byteData, int nValue, int nArry )
	{
		int j=0;
		String nTem = ""+nValue;
		byte[] byStr = (nTem).getBytes();
		// Same as the two-argument overload, but the limit is nArry instead of byteData.length, so
		// nArry must not exceed the array length.
		for(int i=0; i<nArry;)
		{
			if( j >= byStr.length ) break;
			byteData[i] = byStr[i];
			i++;
			j++;
		}
	}
	
	//------------------------------------------------
	public static boolean IsExpansionFile(){
		
        PackageManager pm;
        PackageInfo pi;
        
        pm = LichDefence2.me.getPackageManager();
		try {
			pi = pm.getPackageInfo(LichDefence2.me.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        int thePackageVer = pi.versionCode;
        // The version code picks the file name, and true asks for the main expansion file, not the
        // patch file.
        String fileName = Helpers.getExpansionAPKFileName(LichDefence2.me, true, thePackageVer);
        File root = Environment.getExternalStorageDirectory();
        String thePackageName = LichDefence2.me.getPackageName();
        // Expansion files live under <external storage>/Android/obb/<package name>/.
        String szipFilePath = root.toString()+ "/Android/obb/" + thePackageName + "/" + fileName;
        
        File file = new File(szipFilePath);
        if (!file.exists())
		{            
            Log.e("ExpansionFile", "Not Found : " + szipFilePath);
			return false;
		}
        return true;	
	}
	
	//------------------------------------------------
	public static InputStream ExpansionFileRead(String filename){
		
        PackageManager pm;
        PackageInfo pi;
        
        pm = LichDefence2.me.getPackageManager();
		try {
			pi = pm.getPackageInfo(LichDefence2.me.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        String thePackageName = LichDefence2.me.getPackageName();
        int thePackageVer = pi.versionCode;  
		Helpers.getExpansionAPKFileName(LichDefence2.me, true, thePackageVer);
        File root = Environment.getExternalStorageDirectory();
        // Builds the main expansion file name directly as main.<versionCode>.<package>.obb.
        String szipFilePath = root.toString()+ "/Android/obb/" + thePackageName + "/" + "main." + thePackageVer + "."
        + thePackageName + ".obb";

		ZipResourceFile expansionFile;
		try {
			// Opens the OBB as a zip archive; filename below is an entry path inside that archive,
			// not a path on disk.
			expansionFile = new ZipResourceFile(szipFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		InputStream fp = null;
		try {
			// Every failure above returns null, so callers must check for null. The caller owns a
			// non-null stream and must close it.
			fp = expansionFile.getInputStream(filename);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return fp;
	}	

}
