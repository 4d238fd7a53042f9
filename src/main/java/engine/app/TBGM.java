/*
 * Plays one background track through a single static MediaPlayer shared by all callers. Each Load
 * overload uses a file from the app's Download directory when one exists, and otherwise an asset
 * or a raw resource; it then prepares the player and sets the volume to 100. Play, Stop, Pause and
 * Resume act only while a player exists, and Delete stops and releases it. Paused and Loop let
 * Resume either continue a paused track or restart it with the last loop setting.
 */
package engine.app;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class TBGM
{
	static boolean		Paused = false;
	static MediaPlayer	Player = null;
	/**
	 * Once any track has started, Played stays true; Delete does not reset it.
	 */
	static boolean		Played = false;
	static boolean		Loop = false;
	static int			Volume = 0;
	public static int 	MasterVolume = 0;
	
	/**
	 * A new Player prepared from a downloaded file; the stream is closed whether or not that works.
	 */
	static void LoadFile( String PathName ) throws IOException
	{
		Player = new MediaPlayer();
		
		FileInputStream InStream = new FileInputStream( PathName );
		try
		{
			FileDescriptor fd = InStream.getFD();
			
			Player.setDataSource( fd );
			Player.prepare();
		}
		finally
		{
			InStream.close();
		}
	}
	
	public static boolean Load( String pFileName )
	{
		AssetManager am = TCore.Context.getResources().getAssets();
		
		try
		{
			// A null name loads nothing, so the result then depends only on whether a player from
			// an earlier load still exists.
			if( pFileName != null )
			{
				String PathName = TCore.Context.getDir( "Download", 0 ).getAbsolutePath() + "/" + pFileName;

				// 다운로드 폴더에 있으면 그 파일을, 없으면 에셋을 사용
				if( TSystem.IsFileExists( PathName ) == true )
				{
					LoadFile( PathName );
				}
				else
				{
					Player = new MediaPlayer();
					AssetFileDescriptor afd = am.openFd(pFileName);
					try
					{
						// The offset and length select the asset's bytes within the descriptor;
						// the descriptor is closed after prepare, whether or not prepare succeeds.
						Player.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
						Player.prepare();
					}
					finally
					{
						afd.close();
					}
				}
			}
			
			if(Player == null)
			{
				return false;
			}

		} 
		catch (Exception e) 
		{
			TSystem.Debug( "TBGM::Load()", "Error! FileName : " + pFileName );
			// Any failure releases the half-built player and leaves Player null, so IsExist()
			// reports false afterwards.
			if( Player != null )
			{
				Player.release();
				Player = null;
			}
			return false;
		}
		
		SetVolume(100);
		
		TSystem.Debug( "TBGM::Load()", "FileName : " + pFileName );
		
	    return true;
	}
	
	public static boolean Load( String pResName, int pResID )
	{
		// ResLoadOk only selects which log message names the source: true for the resource ID,
		// false for the downloaded file.
		boolean ResLoadOk = true;
		
		try 
		{
			if( pResName != null )
			{
				String PathName = TCore.Context.getDir( "Download", 0 ).getAbsolutePath() + "/" + pResName;

				if( TSystem.IsFileExists( PathName ) == true )
				{
					ResLoadOk = false;
					
					LoadFile( PathName );
				}
				else
				{
					// MediaPlayer.create returns a prepared player, or null on failure, which the
					// check below turns into false.
					Player = MediaPlayer.create(TCore.Context, pResID);
				}
			}
			else
			{
				Player = MediaPlayer.create(TCore.Context, pResID);
			}
			
			
			if(Player == null)
			{
				return false;
			}
		}
		catch(Exception e)
		{
			if( ResLoadOk )
			{
				TSystem.Debug( "TBGM::Load()", "Error! ID : " + pResID );
			}
			else
			{
				TSystem.Debug( "TBGM::Load()", "Error! FileName : " + pResName );
			}
			if( Player != null )
			{
				Player.release();
				Player = null;
			}
			return false;
		}
		
		SetVolume(100);
		
		if( ResLoadOk )
		{
			TSystem.Debug( "TBGM::Load()", "ID : " + pResID );
		}
		else
		{
			TSystem.Debug( "TBGM::Load()", "FileName : " + pResName );
		}
		
		return true;
	}
	
	public static void Delete()
	{
		if( Player != null )
		{
			Player.stop();
			Player.release();
			Player = null;
			// Played is not reset here, so the first Play of a later track takes the restart
			// branch.
			Paused = false;
		}
	}
	
	
	public static boolean IsExist()
	{
		return (Player != null);
	}
	
	
	public static boolean IsPlay()
	{
		if( Player == null )
		{
			return false;
		}
		
		return Player.isPlaying();
	}
	
	
	public static void SetVolume(int pVolume)
	{
		if( IsExist() )
		{
			// Clamps to 0-100 and scales linearly for both channels, so 75 becomes 0.75f; with no
			// player, the value is not stored.
			if( pVolume < 0 )
			{
				pVolume = 0;
			}
			
			if( pVolume > 100 )
			{
				pVolume = 100;
			}
			
			Volume = pVolume;
			Player.setVolume(Volume / 100.0f, Volume / 100.0f);
		}
	}
	
	
	public static void Play(boolean pLoop)
	{
		if( IsExist() )
		{
			Loop = pLoop;
			Paused = false;
			
			// Reapplies the stored volume to the current player.
			SetVolume(Volume);
			
			try
			{
				// A playing player restarts from 0; a stopped or finished one is stopped and
				// prepared again so that start() can run.
				if( Played )
				{
					if( IsPlay() )
					{
						Player.seekTo(0);
					}
					else
					{
						Player.stop();
						Player.prepare();
					}
				}
				else
				{
					Played = true;
				}
			}
			catch(Exception e)
			{
				TSystem.Debug( "TBGM::Play()", e.getMessage() );
			}
			
			// Errors above are only logged, and start() is still attempted.
			Player.setLooping(pLoop);
			Player.start();
		}
	}
	
	
	public static void Stop()
	{
		// Stop leaves Paused false, so a later Resume goes through Play and restarts the track.
		if( IsExist() && IsPlay() )
		{
			Player.stop();
		}
	}
	
	
	public static void Pause()
	{
		// Paused is set only when something was actually playing, so a second Pause keeps it true
		// and Resume continues from the saved position.
		if( IsExist() && IsPlay() )
		{
			Player.pause();
			Paused = true;
		}
	}
	
	
	public static void Resume()
	{
		if( IsExist() )
		{
			// A paused track resumes from its position; otherwise Play(Loop) starts it over with
			// the last loop setting.
			if( Paused )
			{
				Paused = false;
				Player.start();
			}
			else
			{
				Play(Loop);
			}
		}
	}
}
