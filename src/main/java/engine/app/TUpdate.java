/*
 * Keeps a private "Download" directory in step with files on a server while the game shows a
 * progress bar. The constructor starts the thread. run() first checks the stored app version, then
 * asks the server for its app version, and it stops early if the server's version is newer.
 * Otherwise it fetches the resource version only when its Last-Modified date differs from the
 * stored one, reads list.txt, and then downloads each listed file whose date changed. Each date is
 * kept in an 8-byte big-endian ".date" file beside its data file. The render thread reads the
 * volatile state through Put() each frame until Processing turns false.
 */
package engine.app;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Scanner;

@SuppressLint("HandlerLeak")
public class TUpdate extends Thread {

	/**
	 * Only ever set to true in the shown code, by CheckAppUpdate when the server reports a newer
	 * app version.
	 */
	public static boolean AppUpdateMode = false;
	
	private final int MAX_ITEM = 1000;
	/**
	 * __DownListFile fills this from index 0, and Number tells how many entries are valid. A list
	 * longer than MAX_ITEM throws inside __DownListFile, which catches it and reports failure.
	 */
	private TUpdateItem Items[] = new TUpdateItem[MAX_ITEM];
	/**
	 * The update thread writes Number and Count and Put() reads them on the render thread, hence
	 * volatile. Count is the index of the item being downloaded, and run() sets it to Number once
	 * the loop ends.
	 */
	private volatile int Number;
	private volatile int Count;
	
	private TString clString = new TString();
	private TSprite clSpriteUI = null;
	private SArea stArea = new SArea();
	
	/**
	 * Evaluated during construction, so TCore.Context must already be set.
	 */
	private String DownloadPath = TCore.Context.getDir("Download", TCore.Context.MODE_PRIVATE).getAbsolutePath();
	
	/**
	 * Becomes true only after the resource version file has changed, so the bar appears only
	 * during a real download pass.
	 */
	private volatile boolean Display;
	
	private String AppVersion;
	private int ResVersion;
	private int NewResVersion;
	private long NewResVersionDate;
	private String UpdateURL;
	/**
	 * Stays true from construction until run() returns by any path.
	 */
	private volatile boolean Processing;
	
	public TUpdate(String pAppVersion, String pUpdateURL)
	{
		clString.Init("NanumGothicBold.ttf");
		clSpriteUI = TSpriteSun.Load_Sun("spr_ui_loading");
		
		Display = false;
		AppVersion = pAppVersion;
		NewResVersion = 0;
		UpdateURL = pUpdateURL;
		Processing = true;
		
		// Every field above is assigned before start(), so the new thread sees them initialised.
		this.start();
	}
	
	public boolean IsDisplay()
	{
		return Display;
	}
	
	public boolean IsProcessing()
	{
		return Processing;
	}
	
	public int GetNumber()
	{
		return Number;
	}
	
	public int GetCount()
	{
		return Count;
	}
	
	/**
	 * Returns 0 when the ".date" file is missing or unreadable, so on a first run any nonzero
	 * server date counts as changed.
	 */
	private long GetDownFileDate(String pFileName)
	{
		long Date = 0;
		
		try 
		{
			File fp = new File(DownloadPath + "/" + pFileName + ".date");
			InputStream is = new FileInputStream(fp);
			
			byte DateBuffer[] = new byte[8];
			is.read(DateBuffer);
			is.close();
			Date = ByteBuffer.wrap(DateBuffer).order(ByteOrder.BIG_ENDIAN).getLong();
		} 
		catch (Exception e) 
		{
			TSystem.Debug("TUpdate::GetDownFileDate()", "" + e.getMessage());
		}
		
		return Date;
	}
	
	/**
	 * Opening the connection costs one network request per call. The result is 0 when the header
	 * is absent or the request fails, and two zero dates compare equal, which skips the download.
	 */
	private long GetWebFileDate(String pURLPath)
	{
		long Date = 0;
		
		try
		{
			URL ProcessURL = new URL(pURLPath);
			URLConnection conn = ProcessURL.openConnection();
			Date = conn.getLastModified();
		} 
		catch (Exception e)
		{
			TSystem.Debug("TUpdate::GetWebFileDate()", "" + e.getMessage());
		} 
		
		return Date;
	}
	
	public boolean IsAppUpdateMode()
	{
		return AppUpdateMode;
	}
	
	/**
	 * Reads at most 10 bytes of the server's app_version.txt. For example, installed "1.2" against
	 * server "1.10" compares 2 with 10 and enters update mode. Any exception returns false, so a
	 * network failure still goes on to the resource sync.
	 */
	private boolean CheckAppUpdate()
	{
		boolean Result = false;	
		
		String WebFileName = UpdateURL + "/app_version.txt";
		
		try 
		{
			URL ProcessURL = new URL(WebFileName);
			URLConnection conn = ProcessURL.openConnection();
			InputStream is = conn.getInputStream();
			
			byte ReadBuffer[] = new byte[10];
			
			int Len = is.read(ReadBuffer);
			
            is.close();
             
            String NewAppVersion = new String(ReadBuffer, 0, Len).trim();
            
            if(CompareVersion(AppVersion, NewAppVersion) < 0)
            {
            	TSystem.Debug("##########", AppVersion + ", " + NewAppVersion);
       	    	AppUpdateMode = true;
            	return true;
            }           
		}
		catch (Exception e) 
		{
			TSystem.Debug("TUpdate::CheckAppUpdate()", " " + e.getMessage());
		}
		
		return Result;
	}
	
	/**
	 * Compares versions part by part between the dots; parts of digits compare as numbers, so 1.9
	 * comes before 1.15. With equal leading parts the shorter version comes first.
	 */
	private static int CompareVersion(String pA, String pB)
	{
		String[] A = pA.split("\\."), B = pB.split("\\.");
		for(int i = 0; i < A.length && i < B.length; i++)
		{
			// Parts that are not all digits compare as text, so "1a" comes before "1b".
			int nRet = (A[i].matches("\\d+") && B[i].matches("\\d+")) ? Long.compare(Long.parseLong(A[i]), Long.parseLong(B[i])) : A[i].compareTo(B[i]);
			if(nRet != 0)
				return nRet;
		}
		// Example: "1.2" against "1.2.0" gives 2 - 3 = -1.
		return A.length - B.length;
	}
	
	/**
	 * Uses exact string equality against the version saved by SaveAppVersion, and deletes the
	 * whole directory on any difference. A missing file throws and is only logged, so the first
	 * run keeps the directory.
	 */
	private void CheckAppVersion()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(DownloadPath + "/app_version.txt"));
			Scanner scan = new Scanner(reader);
		
			String OldAppVersion = scan.next();
			
			reader.close();
			scan.close();
			
			if(AppVersion.compareTo(OldAppVersion) != 0)
			{
				TSystem.Debug("TUpdate::CheckAppVersion()", "다운로드 폴더 삭제");
				TSystem.DeleteDir(DownloadPath);
			}
			
			TSystem.Debug("TUpdate::CheckAppVersion()", "앱 버전 : " + AppVersion + ", " + OldAppVersion);
		}
		catch (Exception e)
		{
			TSystem.Debug("TUpdate::CheckAppVersion()", "앱 버전 정보 읽기 실패 : " + e.getMessage());
		}
	}
	
	/**
	 * If the file is missing, ResVersion keeps its default of 0. In the shown code the value is
	 * only logged.
	 */
	private void LoadResVersion()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(DownloadPath + "/res_version.txt"));
			Scanner scan = new Scanner(reader);
		
			String VerStr = scan.next();
			
			reader.close();
			scan.close();
			
			ResVersion = Integer.parseInt(VerStr);
			TSystem.Debug("TUpdate::LoadResVersion()", "리소스 버전 : " + ResVersion);
		}
		catch (Exception e)
		{
			TSystem.Debug("TUpdate::LoadResVersion()", "리소스 버전 정보 읽기 실패 : " + e.getMessage());
		}
	}
	
	/**
	 * NewResVersion and NewResVersionDate are only held in memory here. SaveResVersion writes them
	 * after a fully successful pass, so a failed pass retries on the next launch.
	 */
	private boolean __DownResVersionFile(String pWebFileName, long pWebFileDate)
	{
		boolean Result = false;	
		
		try 
		{
			URL ProcessURL = new URL(pWebFileName);
			URLConnection conn = ProcessURL.openConnection();
			InputStream is = conn.getInputStream();
			
			byte ReadBuffer[] = new byte[10];
			
			int Len = is.read(ReadBuffer);
			
            is.close();
             
            String VerStr = new String(ReadBuffer, 0, Len).trim();
            
            NewResVersion = Integer.parseInt(VerStr);
            NewResVersionDate = pWebFileDate;
            
            Result = true;   
		}
		catch (Exception e) 
		{
			TSystem.Debug("TUpdate::__DownResVersionFile()", "리소스 버전 파일 다운로드 실패 : " + e.getMessage());
		}
		
		return Result;
	}
	
	/**
	 * A false result when the dates match makes run() stop before the list step, which is the
	 * normal path when nothing has changed.
	 */
	private boolean DownResVersionFile()	
	{
		boolean Result = false;	
		
		String WebFileName = UpdateURL + "/res_version.txt";
		
		String DownFileName = WebFileName.substring(WebFileName.lastIndexOf("/") + 1);
		
		long DownFileDate = GetDownFileDate(DownFileName);
		long WebFileDate = GetWebFileDate(WebFileName);
		
		if(WebFileDate != DownFileDate)
		{
			TSystem.Debug("TUpdate::DownResVersionFile()", WebFileName + ", " + WebFileDate + ", " + DownFileDate);
			Result = __DownResVersionFile(WebFileName, WebFileDate);
		}
		else
		{
			TSystem.Debug("TUpdate::DownResVersionFile()", "리소스 버전 파일 생성 날짜가 동일하다. " + ResVersion + ", " + WebFileDate);
		}
		
		return Result;
	}
	
	/**
	 * Reuses the local list.txt when its stored date matches, and downloads it otherwise. It then
	 * makes one item per whitespace-separated name, each costing a Last-Modified request. The
	 * list's own ".date" file is written later by UpdateListDate.
	 */
	private boolean __DownListFile(String WebFileName, long pWebFileDate)
	{
		boolean Result = false;
		
		try 
		{
			int Pos = WebFileName.lastIndexOf("/");
			String DownFileName = WebFileName.substring(Pos + 1);
			
			URL ProcessURL = new URL(WebFileName);
			URLConnection conn = ProcessURL.openConnection();
			
			if(pWebFileDate != GetDownFileDate(DownFileName))
			{
				File fp = new File(DownloadPath + "/" + DownFileName);
				
				InputStream is = conn.getInputStream();
				OutputStream os = null;
				try
				{
				os = new FileOutputStream(fp.getAbsolutePath(), false);  
	        	
				final int BUFFER_SIZE = 100 * 1024;
				byte SaveBuffer[] = new byte[BUFFER_SIZE];
				int ReadLength = 0;
				do
				{
					ReadLength = is.read(SaveBuffer);
					if(ReadLength == -1)
					{
						break;
					}
					
					os.write(SaveBuffer, 0, ReadLength);
				}
				while(ReadLength != -1);
					
				}
				finally
				{
				is.close();
				if(os != null) os.close();
				}
			}
			
			BufferedReader reader = new BufferedReader(new FileReader(DownloadPath + "/" + DownFileName));		
			Scanner scan = new Scanner(reader);
						
			int i = 0;
			
			while(scan.hasNext())
			{		
				String ListName = scan.next();		
				// Scanner.next() never returns an empty token, so this break only guards.
				if(ListName.length() <= 0)
				{
					break;
				}
				
				TSystem.Debug("#########", ListName);
				
				Items[i] = new TUpdateItem(UpdateURL + "/" + ListName, GetWebFileDate(UpdateURL + "/" + ListName));			
				++i;
			}
		
			// Number is assigned only after Items is filled, so Put() never scales the bar by a
			// partial count.
			Count = 0;
			Number = i;	
			
			reader.close();
			scan.close();
			Result = true;
		} 
		catch (Exception e) 
		{
			TSystem.Debug("TUpdate::__DownListFile()", "리스트 파일 다운로드 실패 : " + e.getMessage());
		}
		
		return Result;
	}
	
	/**
	 * Always delegates, because __DownListFile makes the date comparison itself.
	 */
	private boolean DownListFile()	
	{
		boolean Result = false;
		
		String WebFileName = UpdateURL + "/list.txt";
		
		String DownFileName = WebFileName.substring(WebFileName.lastIndexOf("/") + 1);
		
		long DownFileDate = GetDownFileDate(DownFileName);
		long WebFileDate = GetWebFileDate(WebFileName);
		
		TSystem.Debug("TUpdate::DownListFile()", WebFileName + ", " + WebFileDate + ", " + DownFileDate);
			
		Result = __DownListFile(WebFileName, WebFileDate);
		
		return Result;
	}
	
	/**
	 * A matching date counts as success without any transfer. Only IOException is caught here, and
	 * MalformedURLException is one.
	 */
	private boolean DownDataFile(TUpdateItem pItem)
	{
		boolean Result = false;	
		
		try 
		{
			URL ProcessURL = new URL(pItem.WebFileName);
			URLConnection conn = ProcessURL.openConnection();
			
			OutputStream os;  
        	
			if(pItem.WebFileDate != GetDownFileDate(pItem.DownFileName))
			{
				File fp = new File(DownloadPath + "/" + pItem.DownFileName);
				
				InputStream is = conn.getInputStream();
				os = null;
				try
				{
				os = new FileOutputStream(fp.getAbsolutePath(), false);  
	        	
				final int BUFFER_SIZE = 100 * 1024;
				byte SaveBuffer[] = new byte[BUFFER_SIZE];
				int ReadLength = 0;
				do
				{
					ReadLength = is.read(SaveBuffer);
					if(ReadLength == -1)
					{
						break;
					}
					
					os.write(SaveBuffer, 0, ReadLength);
				}
				while(ReadLength != -1);
					
				}
				finally
				{
				is.close();
				if(os != null) os.close();
				}
				
				// The date is written only after the data copy has completed, so an interrupted
				// copy keeps the old date and is retried next time.
				File fp1 = new File(DownloadPath + "/" + pItem.DownFileName + ".date");
				os = new FileOutputStream(fp1.getAbsolutePath(), false);  
	            
		        ByteBuffer Buffer = ByteBuffer.allocate(8);
		        Buffer.order(ByteOrder.BIG_ENDIAN);
		        Buffer.putLong(pItem.WebFileDate);
		         
		        os.write(Buffer.array());
		        
		        os.close();
				
				TSystem.Debug("TUpdate::DownDataFile()", "다운로드 파일 : " + pItem.DownFileName);
				Result = true;
			}
			else
			{
				Result = true;
			}
			
		}
		catch (IOException e) 
		{
			TSystem.Debug("TUpdate::run() #3", "" + e.getMessage());
		}
		
		return Result;
	}
	
	/**
	 * run() calls this after every item has been tried, whether or not all of them succeeded.
	 */
	private void UpdateListDate()	
	{
		String WebFileName = UpdateURL + "/list.txt";
		String DownFileName = WebFileName.substring(WebFileName.lastIndexOf("/") + 1);
		
		long WebFileDate = GetWebFileDate(WebFileName);
		
		File fp = new File(DownloadPath + "/" + DownFileName + ".date");
        
        try 
        {
			OutputStream os = new FileOutputStream(fp.getAbsolutePath(), false);  
			
			ByteBuffer Buffer = ByteBuffer.allocate(8);
	        Buffer.order(ByteOrder.BIG_ENDIAN);
	        Buffer.putLong(WebFileDate);
	         
	        os.write(Buffer.array());
	        
	        os.close();
		} 
        catch (IOException e) 
        {
        	TSystem.Debug("TUpdate::UpdateListDae()", "" + e.getMessage());
		}     
	}
	
	/**
	 * Writes the version as decimal text with its date. On the next launch DownResVersionFile then
	 * sees equal dates and skips the whole pass.
	 */
	private void SaveResVersion()
	{
		String WebFileName = UpdateURL + "/res_version.txt";
		String DownFileName = WebFileName.substring(WebFileName.lastIndexOf("/") + 1);
		
		try 
		{
			File fp = new File(DownloadPath + "/" + DownFileName);
			OutputStream os = new FileOutputStream(fp.getAbsolutePath(), false);   	        
	        // Example: version 12 writes the two bytes "12".
	        os.write((NewResVersion + "").getBytes(), 0, (NewResVersion + "").length());
	        os.close();
	        
	        File fp1 = new File(DownloadPath + "/" + DownFileName + ".date");
			OutputStream os1 = new FileOutputStream(fp1.getAbsolutePath(), false);  
	          
	        ByteBuffer Buffer = ByteBuffer.allocate(8);
	        Buffer.order(ByteOrder.BIG_ENDIAN);
	        Buffer.putLong(NewResVersionDate);
	         
	        os1.write(Buffer.array());	        
	        os1.close();
			
			TSystem.Debug("TUpdate::SaveResVersion()", DownloadPath + "/" + DownFileName + ".date" + " - " + NewResVersionDate + ", " + GetDownFileDate(DownFileName));
		} 
		catch (IOException e)
		{
			TSystem.Debug("TUpdate::SaveResVersion()", "" + e.getMessage());
		}    
	}
	
	private void SaveAppVersion()
	{	
		try 
		{
			File fp = new File(DownloadPath + "/app_version.txt");
			OutputStream os = new FileOutputStream(fp.getAbsolutePath(), false);   	        
	        os.write((AppVersion + "").getBytes(), 0, (AppVersion + "").length());
	        os.close();
		}
		catch (IOException e)
		{
			TSystem.Debug("TUpdate::SaveAppVersion()", "" + e.getMessage());
		}    
	}
	
	/**
	 * The order matters. The version check may wipe the directory, a newer app stops the sync, and
	 * the list date and resource version are recorded only after the item loop.
	 */
	@Override
	public void run()
	{	
		CheckAppVersion();
		if(CheckAppUpdate())
		{
			Processing = false;
			return;
		}
		else
		{
			SaveAppVersion();
		}
		
		LoadResVersion();
		if(DownResVersionFile() == false)
		{
			Processing = false;
			return;
		}
		
		Display = true;	
		boolean Complete = true;
		if(DownListFile() == false)
		{
			Processing = false;
			return;
		}
			
		for(int i = 0; i < Number; ++i) 
		{
			// Count is set before the download, so the bar shows the items already finished.
			Count = i;
			if(DownDataFile(Items[i]) == false)
			{
				Complete = false;
			}
			// Waits 50 ms between items.
			TSystem.Delay(50);
		}
		
		UpdateListDate();	
		
		if(Complete)
		{
			SaveResVersion();
		}
		
		// Fills the bar and holds it 500 ms so it is visible before Processing clears.
		Count = Number;
		TSystem.Delay(500);
		
		Processing = false;
	}
	
	/**
	 * Called every frame. It returns true once, on the first call after Processing clears, and
	 * frees the sprite and font then. Because clSpriteUI becomes null, every later call returns
	 * false.
	 */
	public boolean Put()
	{
		boolean Result = false;
		if(clSpriteUI == null) return false;
		if(Processing == false)
		{
			TSpriteSun.Delete_Sun(clSpriteUI);
	    	clString.Release();
	    	clSpriteUI = null;
	    	Result = true;
		}
		else
		{
			if(Display == true)
			{
	    		clSpriteUI.Put(TCore.Width / 2 - clSpriteUI.GetFrameWidth(0) / 2, TCore.Height - 20, 3, -1, 7);
	    		
	    		// Skipping this when Number is 0 avoids a division by zero.
	    		if(Number > 0)
	    		{
	    			stArea.Left = 0;
	    			stArea.Top = 0;
	    			// The multiplication comes before the division so the width does not truncate.
	    			// Example: Count 3, Number 10 and frame width 200 give 60.
	    			stArea.Width  = (Count * clSpriteUI.GetFrameRealWidth(0) / Number);
	    			stArea.Height = clSpriteUI.GetFrameRealHeight(0);
	    			clSpriteUI.PutArea(TCore.Width / 2 - clSpriteUI.GetFrameWidth(0) / 2, TCore.Height - 20, 0, stArea, -1, 7);
	    			
	    			stArea.Left = 0;
	    			stArea.Top = 0;
	    			stArea.Width  = (Count * clSpriteUI.GetFrameRealWidth(1) / Number);
	    			stArea.Height = clSpriteUI.GetFrameRealHeight(1);
	    			// The alpha (FRAME % 30) * 8 rises from 0 to 232 and repeats every 30 frames,
	    			// making the top layer pulse.
	    			clSpriteUI.PutArea(TCore.Width / 2 - clSpriteUI.GetFrameWidth(1) / 2, TCore.Height - 20, 
			    			1, stArea, TSystem.RGBAToColor(255, 255, 255, (TSystem.FRAME % 30) * 8), 7);
	    		}
	    		clString.Put(TCore.Width / 2, TCore.Height - 40, 256, -1, 16, 4104, "업데이트중입니다...");
			}
		}
		
		return Result;
	}
}
