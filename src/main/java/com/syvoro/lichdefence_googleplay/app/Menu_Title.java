/*
 * Runs the startup and title screen as a per-frame state machine driven entirely from Draw, which
 * draws the logo fades, the animated title with falling snow, the update check and the cloud-save
 * sync, then calls PutPopup every frame unless a branch returns early. Step, Timer, CloudTimer and
 * m_nAlpha are shared static state that carries each phase into the next. Init must run before
 * Draw, because Draw uses the sprites, the animation and the snow particles that Init builds.
 * Leaving the title (tapping, fading out, a non-empty phone number) calls Release and switches the
 * manager to another screen.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;
import engine.app.TUpdate;

public class Menu_Title
{
	/**
	 * Logo and title phases in Draw's switch. LOGO1 to LOGO3 fade the logo, TITLE1 fades the title
	 * in, TITLE2 waits for a tap and TITLE3 fades out and leaves.
	 */
	static final int STEP_LOGO1		= 1;
	static final int STEP_LOGO2		= 2;
	static final int STEP_LOGO3		= 3;
	static final int STEP_TITLE1	= 4;
	static final int STEP_TITLE2	= 5;
	static final int STEP_TITLE3	= 6;
	
	/**
	 * Background phases entered from TITLE1. UPDATE polls the update check, CLOUD_LOGIN waits for
	 * sign-in and CLOUD_LOAD waits for the save download. Each of them ends back in TITLE2.
	 */
	static final int STEP_UPDATE	= 7;
	static final int STEP_CLOUD_LOAD = 8;
	static final int STEP_CLOUD_LOGIN = 9;
	
	/**
	 * Both snow loops run MAX_SNOW_CNT/2 = 7 flakes per group over two groups, so they touch
	 * indices 0 through 13.
	 */
	private static int MAX_SNOW_CNT =15;
	private static int MAX_SNOW_IMG_CNT = 11;
	/**
	 * Upper bound passed to Sun_Util.Random; callers then narrow the draw with a modulo.
	 */
	private static int _PERCENT_MAXVALUE = (100*100);
	
	static int Step;
	static int Timer;
	
	static long LocalVersion;
	static TString clStringVersion = new TString();
	
	/**
	 * Alpha of the black overlay filled over each frame. A fade step moves it by 0x10 per frame
	 * and clamps it to 0x00..0xff, and the next step starts from whatever value the last one left.
	 */
	static int m_nAlpha;
	
	static TAni			lpAniTitle;
	static TSprite		lpSpriteLogo, lpSpriteTitle, lpSpriteTitle01;
	static TUpdate		clUpdate;

	private static Particle[] 		m_pSnowList	= new Particle[MAX_SNOW_CNT];
	private static GImage			m_imgSnow[]		= new GImage[MAX_SNOW_IMG_CNT];

	/**
	 * Frame stamp taken when the cloud download is requested; CLOUD_LOAD measures its timeout from
	 * it.
	 */
	static int CloudTimer;
	
	/**
	 * Sprites must load before SnowInit, which stores lpSpriteTitle01 in every snow image.
	 * Starting at LOGO1 with alpha 0xff makes the first frame fully black, and the logo then fades
	 * in.
	 */
	public static void Init()
	{
		lpSpriteLogo			= TSpriteSun.Load_Sun(  "spr_ui_logo");
		lpSpriteTitle			= TSpriteSun.Load_Sun(  "spr_ui_menu_title" );
		lpSpriteTitle01			= TSpriteSun.Load_Sun(  "spr_ui_menu_title01" );
		
		lpAniTitle				= TAniSun.Load_Sun( "ani_ui_menu_title" );
		lpAniTitle.SetDelay( 3 );
		
		clStringVersion.Init( "NanumGothicBold.ttf" );

		m_nAlpha	= 0xff;
		Step		= STEP_LOGO1;
		
		TPopup.Init();
		
		Game_Data.Load_Option();
		
		SnowInit();
	}
	
	/**
	 * Frees what Init loaded plus the title music that LOGO3 started. The static references are
	 * left in place, so Draw must not run again before another Init.
	 */
	public static void Release()
	{
		TSpriteSun.Delete_Sun( lpSpriteLogo );
				
		TSpriteSun.Delete_Sun(  lpSpriteTitle );
		TSpriteSun.Delete_Sun( lpSpriteTitle01 );
		
		TAniSun.Delete_Sun( lpAniTitle );
		
		clStringVersion.Delete();
		
		Sun_Util.SoundBGMDelete();
	}
	
	public static void Input()
	{

	}
	
	public static void Proccess()
	{
		
	}
	
	/**
	 * Ret 0 leaves the popup open. For popup 112, Ret 1 applies the cloud save and -1 declines it.
	 * For every other popup, any non-zero Ret closes it.
	 */
	static void PutPopup()
	{
		int Ret;

		Ret = TPopup.Put();
		switch( TPopup.GetID() )
		{
			case 112:
				if( Ret == 1 )
				{
					// Save the downloaded cloud data
					byte[] CloudData;

					// Reads the same buffer that CLOUD_LOAD parsed and writes all of it to local
					// save files before the play time is read back.
					CloudData = LichDefence2.me.GetLoadCloudData( 0 );
					Sun_Util.Save_AllFileData(CloudData);

					// Check game play time
					int[] nValue = new int[10];
					if( Sun_Util.Load_GamePlayTime( nValue ) == true )
					{
						// Only slot 9 of the loaded values is used, as the new local play time, so
						// later cloud comparisons use the applied save.
						Sun_Util.gn_GamePlayTime = nValue[ 9 ];
					}
					
					
					TPopup.Set( 10, TLang.Get("클라우드 세이브"), TLang.Get("최신 세이브 파일 적용을 완료하였습니다.") );
					
					break;
				}
				else if( Ret == -1 )
				{
					// With no break here, control falls into the default case and the non-zero Ret
					// closes the declined popup.
					Step = STEP_TITLE2;
				}
				
			default:
				if( Ret != 0 )
					TPopup.Unset();
				break;
		}
	}
	
	public static void Draw()
	{
		switch( Step )
		{
			case STEP_LOGO1:
				
				TDraw.Fill( 0xffffffff );
				lpSpriteLogo.Put( TCore.Width/2, TCore.Height/2, 0, 0xffffffff, 8 );
				
				// Trace from 0xff: after 16 frames the value is -1 and is clamped to 0, so the
				// fade takes 16 frames. Timer marks the start of the hold.
				m_nAlpha -= 0x10;
				if( m_nAlpha < 0x00 )
				{
					m_nAlpha	= 0x00;
					Timer		= TSystem.FRAME;
					Step		= STEP_LOGO2;
				}
				
				TDraw.Fill( TSystem.RGBAToColor( 0x00, 0x00, 0x00, m_nAlpha ) );
				
				break;
				
			case STEP_LOGO2:
				
				TDraw.Fill( 0xffffffff );
				lpSpriteLogo.Put( TCore.Width/2, TCore.Height/2, 0, 0xffffffff, 8 );
				
				// Holds the logo until more than 60 frames have passed since LOGO1 ended.
				if( TSystem.FRAME - Timer > 60 )
				{
					Step	= STEP_LOGO3;
				}
				
				break;
				
			case STEP_LOGO3:
				
				TDraw.Fill( 0xffffffff );
				lpSpriteLogo.Put( TCore.Width/2, TCore.Height/2, 0, 0xffffffff, 8 );

				// Counts up from 0; the 16th step gives 256, which is clamped to 0xff. The title
				// music starts at that moment, while the screen is fully black.
				m_nAlpha += 0x10;
				if( m_nAlpha > 0xff )
				{
					m_nAlpha	= 0xff;

					Sun_Util.SoundBGMLoad( "snd_bgm_title" );
					Sun_Util.SoundBGMPlay(true);
					
					Step		= STEP_TITLE1;
				}
				
				TDraw.Fill( TSystem.RGBAToColor( 0x00, 0x00, 0x00, m_nAlpha ) );
				
				break;
				
			case STEP_TITLE1:
				
				lpAniTitle.PutJ( 0, 0, 0, 0xff, 1, 0.0f, 0 );

				clStringVersion.Put(4 - TCore.Left, 10, 0x80, 0xffffffff, 12, 0x1007, "Ver " + TSystem.GetAppVersion() );				
				
				// Same 16-frame fade as LOGO1, now revealing the title. The update checker is
				// built only when the fade ends.
				m_nAlpha -= 0x10;
				if( m_nAlpha < 0x00 )
				{
					{
						clUpdate = new TUpdate(TSystem.GetAppVersion(), "http://update-server.example/update/lich2/google" );
					}
					
					m_nAlpha	= 0x00;
					Step		= STEP_UPDATE;
				}
				
				TDraw.Fill( TSystem.RGBAToColor( 0x00, 0x00, 0x00, m_nAlpha ) );
				
				break;
			
			case STEP_TITLE2:
				
				lpAniTitle.PutJ( 0, 0, 0, 0xff, 1, 0.0f, 0 );

				clStringVersion.Put(4 - TCore.Left, 10, 0x80, 0xffffffff, 12, 0x1007, "Ver " + TSystem.GetAppVersion() );				
				
				// Alpha 0x08*(FRAME%30) ramps from 0 to 232 and resets every 30 frames, so the
				// prompt pulses.
				lpSpriteTitle.Put( TCore.Width/2, TCore.Height-20, 7, TSystem.RGBAToColor( 0xff, 0xff, 0xff, 0x08 * (TSystem.FRAME%30) ), 8 );
				
				SnowUpdate();
				SnowDraw();
				
				if( TInput.IsUp( 0 ) )
				{
					// An app update found by the check blocks leaving the title; each tap shows
					// the update message again instead.
					if( clUpdate.IsAppUpdateMode() == true )
					{
						LichDefence2.me.MessageAppUpdate( 
								TLang.Get("업데이트 알림"), 
								TLang.Get("새로운 버전의 앱이 업데이트되었습니다. 다운로드 페이지로 이동합니다.") );
					}
					else
					{
						Step = STEP_TITLE3;
						LichDefence2.me.ID_Proccess();
					}
				}
				
				break;
				
			case STEP_TITLE3:

				lpAniTitle.PutJ( 0, 0, 0, 0xff, 1, 0.0f, 0 );
				
				clStringVersion.Put(4 - TCore.Left, 10, 0x80, 0xffffffff, 12, 0x1007, "Ver " + TSystem.GetAppVersion() );				
				
				// When the fade reaches 0xff with an empty or null phone number, nothing happens.
				// The step then stays here, clamping to 0xff each frame.
				m_nAlpha += 0x10;
				if( m_nAlpha > 0xff )
				{
					m_nAlpha	= 0xff;
					
					if( LichDefence2.strPhoneNumber == null || LichDefence2.strPhoneNumber.equals("") )
						;
					else
					{
						LichDefence2.me.AdView_FullView();
											
						Release();
						
						// 게임 세이브 파일 유무 체크
						int[] nNowWaveSaveData = new int[4];
						
						// Filled with saved wave data only when a mid-game save exists, and then
						// passed on so the next screen can resume it.
						if( Manager.Is_NowWaveData( nNowWaveSaveData ) == true )
						{
							Menu_Main.Set_StartGame( nNowWaveSaveData );
						}
						
						Manager.G_Chang( 2 );
					}
				}
				
				TDraw.Fill( TSystem.RGBAToColor( 0x00, 0x00, 0x00, m_nAlpha ) );
				
				break;
				
			case STEP_UPDATE:
				
				lpAniTitle.PutJ( 0, 0, 0, 0xff, 1, 0.0f, 0 );
				
				clStringVersion.Put(4 - TCore.Left, 10, 0x80, 0xffffffff, 12, 0x1007, "Ver " + TSystem.GetAppVersion() );				
				
				// Put is polled each frame until it returns true; until then the title keeps
				// drawing.
				if( clUpdate.Put() == true )
				{
					if( clUpdate.IsAppUpdateMode() == true )
					{
						LichDefence2.me.MessageAppUpdate( 
								TLang.Get("업데이트 알림"), 
								TLang.Get("새로운 버전의 앱이 업데이트되었습니다. 다운로드 페이지로 이동합니다.") );
						
						// Returning here and on the cloud branches below skips PutPopup for this
						// frame; the popup set just before is drawn on the next frame.
						return;
					}

					if( LichDefence2.me.IsCloudLogin() )
					{
						TPopup.Set( 75, TLang.Get("클라우드 세이브"), TLang.Get("클라우드에서 데이터를 받고 있습니다.") );
						LichDefence2.me.RequestLoadCloudData(0);

						CloudTimer = TSystem.FRAME;
						TSystem.Debug("Lich_C", "Start ColudTimer : " + CloudTimer );
						
						Step = STEP_CLOUD_LOAD;
						return;
					}
					
					else if( LichDefence2.me.IsCloudLoginFail() )
					{
						// After an earlier failed sign-in the login is retried without a popup,
						// and the break then lets PutPopup run.
						LichDefence2.me.RequestCloudLogin();
						Step = STEP_CLOUD_LOGIN;
					}
					else
					{
						TPopup.Set( 75, TLang.Get("클라우드 세이브"), TLang.Get("클라우드에 접속 중입니다.") );
						LichDefence2.me.RequestCloudLogin();
						Step = STEP_CLOUD_LOGIN;
						return;
					}
					
					break;
				}
				
				break;
				
			case	STEP_CLOUD_LOAD:

				lpAniTitle.PutJ( 0, 0, 0, 0xff, 1, 0.0f, 0 );
				
				clStringVersion.Put(4 - TCore.Left, 10, 0x80, 0xffffffff, 12, 0x1007, "Ver " + TSystem.GetAppVersion() );				
				
				if( LichDefence2.me.IsLoadCloudData(0) == true )
				{
					if( LichDefence2.me.GetLoadCloudData( 0 ) != null)
					{
						byte[] CloudData = LichDefence2.me.GetLoadCloudData( 0 );

						// Skip the version field
						int Pos = 4;
						// Fields are 4-byte ints at fixed offsets: level at 8,
						// year/month/day/hour/minute/second at 16 through 36, play time at 40. The
						// buffer therefore needs at least 44 bytes, and the reads at 4 and 12 are
						// discarded.
						TSystem.ByteToInt( CloudData, Pos );

						Pos += 4;
						int ColudLevel = TSystem.ByteToInt( CloudData, Pos );
				
						// Skip the gold field
						Pos += 4;
						TSystem.ByteToInt( CloudData, Pos );
				
						Pos += 4;
						int ColudYear = TSystem.ByteToInt( CloudData, Pos);
						Pos += 4;
						int ColudMonth = TSystem.ByteToInt( CloudData, Pos);
						Pos += 4;
						int ColudDay = TSystem.ByteToInt( CloudData, Pos);
						Pos += 4;
						int ColudHour = TSystem.ByteToInt( CloudData, Pos);
						Pos += 4;
						int ColudMinute = TSystem.ByteToInt( CloudData, Pos);
						Pos += 4;
						int ColudSec = TSystem.ByteToInt( CloudData, Pos);
				
						Pos += 4;
						int ColudPlayTime = TSystem.ByteToInt( CloudData, Pos );
				
				
						// 세이브 파일 가져오기.
						// 받은 데이터가 더 오래 플레이했을 경우 적용 시킨다.
						if( ColudPlayTime > Sun_Util.gn_GamePlayTime )
						{
							// Popup 112 asks to replace the device save only when the cloud copy
							// has more play time. The level is shown as ColudLevel+1, so a stored
							// 0 reads as 1.
							TPopup.Set( 112, TLang.Get("클라우드 세이브"), 
									TLang.Get("더 오래 플레이한 세이브 데이터가 있습니다.\n\n레벨 : ") + 
									(ColudLevel+1) +
									TLang.Get("\n저장날짜 : ") +
									String.format( "%d/%02d/%02d %02d:%02d:%02d", ColudYear, ColudMonth, ColudDay, ColudHour, ColudMinute, ColudSec ) +
									"\n\n" + 
									TLang.Get("기기의 세이브 데이터를 이것으로 대체하시겠습니까?\n\n기존의 구매 정보 및 세이브 데이터는 삭제되며 되돌릴 수 없습니다.") );
						}
						else
							TPopup.Unset();
					}
					else
						TPopup.Unset();
					
					// Data arrival, login failure and the 200-frame timeout are each checked every
					// frame while in this step. More than one can fire in the same frame, and the
					// later one sets the popup and step last.
					Step = STEP_TITLE2;
				}
				
				if( LichDefence2.me.IsCloudLoginFail() )
				{
					TPopup.Unset();
					LichDefence2.me.RequestCloudLogin();
					
					Step = STEP_TITLE2;
				}
				
				TSystem.Debug("Lich_C", "ColudTimer : " + (TSystem.FRAME - CloudTimer) );
				
				// Timeout is counted in frames since the request, not in wall time.
				if( (TSystem.FRAME-CloudTimer) > 200 )
				{
					TPopup.Set(10, TLang.Get("클라우드 세이브"), TLang.Get("세이브 데이터 다운로드에 실패했습니다.") );
					Step = STEP_TITLE2;
				}
				
				break;
			case	STEP_CLOUD_LOGIN:

				// While sprites are being restored this step draws nothing and only PutPopup runs.
				if( TSpriteSun.IsRestore() )
					break;
				
				lpAniTitle.PutJ( 0, 0, 0, 0xff, 1, 0.0f, 0 );
				
				clStringVersion.Put(4 - TCore.Left, 10, 0x80, 0xffffffff, 12, 0x1007, "Ver " + TSystem.GetAppVersion() );				
				
				
				// Login success and login failure are checked independently, so the later check
				// decides Step if both report true.
				if( LichDefence2.me.IsCloudLogin() )		// 로그인 완료
				{
					
					TPopup.Set( 75, TLang.Get("클라우드 세이브"), TLang.Get("클라우드에서 데이터를 받고 있습니다.") );
					LichDefence2.me.RequestLoadCloudData(0);

					CloudTimer = TSystem.FRAME;
					TSystem.Debug("Lich_C", "Start ColudTimer : " + CloudTimer );
					
					Step = STEP_CLOUD_LOAD;
				}
				if(LichDefence2.me.IsCloudLoginFail())
				{
					TPopup.Unset();
					Step = STEP_TITLE2;
				}

				break;
		}
		// Runs after every phase that breaks rather than returns, drawing the popup on top and
		// handling its result.
		PutPopup();
	}
	
	
	/**
	 * Builds 14 flakes in two groups of 7 and the 11 snow images. Position depth, image and
	 * velocity each come from separate random draws.
	 */
	private static void SnowInit()
	{
		int _img_idx[] = {2,1,0,4,6,7,8,3,9,10,11};

		for ( int i = 0; i < 2; i++ )
		{
			for ( int j = 0; j < MAX_SNOW_CNT/2; j++ )
			{
				// 인덱스
				int idx = i * MAX_SNOW_CNT/2 + j;
				
				float _z = 0.0f;
				// For a non-negative draw, x spans -120..599 and y spans 30..379.
				float _x = Sun_Util.Random( _PERCENT_MAXVALUE ) % 720 - 120;
				float _y = (float)(Sun_Util.Random( _PERCENT_MAXVALUE )%350 + 30);
				
				int _idx = Sun_Util.Random( _PERCENT_MAXVALUE ) % MAX_SNOW_IMG_CNT;
				
				// Depth z maps draw 0..10 to 0.15..0.2 in steps of 0.005. The draw is independent
				// of the imgID chosen below.
				switch ( _idx )
				{
				case 0:
					_z = 0.15f;
					break;
				case 1:
					_z = 0.155f;
					break;
				case 2:
					_z = 0.16f;
					break;
				case 3:
					_z = 0.165f;
					break;
				case 4:
					_z = 0.17f;
					break;
				case 5:
					_z = 0.175f;
					break;
				case 6:
					_z = 0.18f;
					break;
				case 7:
					_z = 0.185f;
					break;
				case 8:
					_z = 0.19f;
					break;
				case 9:
					_z = 0.195f;
					break;
				case 10:
					_z = 0.2f;
					break;
				}
				
				m_pSnowList[idx] = new Particle();

				m_pSnowList[idx].imgID = (int)Sun_Util.Random(_PERCENT_MAXVALUE) % MAX_SNOW_IMG_CNT;
				m_pSnowList[idx].position = new Vector3( _x, _y, _z );
				
				// vx is 0.025 + 0.01*(0..9) = 0.025..0.115 and vy is 0.4 + 0.004*(0..199) =
				// 0.4..1.196.
				float _vx = 0.01f*(Sun_Util.Random( _PERCENT_MAXVALUE ) % 10) + 0.025f;
				float _vy = 0.004f*(Sun_Util.Random( _PERCENT_MAXVALUE )%200) + 0.4f;
				float _vz = 0.0f;
				m_pSnowList[idx].velocity	= new Vector3( _vx, _vy, _vz );
				
				m_pSnowList[idx].rot = (float)(Math.atan2( -_vx, _vy ) * 180.0f / (float)Math.PI);
				
				m_pSnowList[idx].acceleration	= new Vector3( 0.0f, 0.005f, 0.0f );
				m_pSnowList[idx].lifetime		= 255.0f / 255.0f * 100.0f;
				m_pSnowList[idx].size			= 1.0f * 0.01f;
				m_pSnowList[idx].dec			= 1.0f * 0.005f*(Sun_Util.Random( _PERCENT_MAXVALUE )%50);
				
				m_pSnowList[idx].frame = Sun_Util.Random(50);

				m_pSnowList[idx].alphaSp = (int)(Sun_Util.Random(10)+10);
			}
		}
		
		// Each slot of m_imgSnow points at lpSpriteTitle01 with the frame listed at the same
		// position in _img_idx; imgID indexes this array.
		for ( int i = 0; i < MAX_SNOW_IMG_CNT; i++ )
		{
			m_imgSnow[i] = new GImage();
			m_imgSnow[i].ptSpr = lpSpriteTitle01;
			m_imgSnow[i].ID = _img_idx[i];
		}
	}
	
	/**
	 * Moves each flake, updates its alpha and angle, accelerates its fall and respawns it once it
	 * passes y = -100.
	 */
	private static void SnowUpdate()
	{
		float[] speedrate = { 11.0f, 8.0f };
		
		for ( int i = 0; i < 2; i++ )
		{
			for ( int j = 0; j < MAX_SNOW_CNT/2; j++ )
			{
				// 인덱스
				int idx = i * MAX_SNOW_CNT/2 + j;
								
				// Example for group 0: vx 0.065, vy 0.8, z 0.2 gives a factor of 0.6+0.1 = 0.7, so
				// x moves 8*0.065*11*0.7 ≈ 4.0 and y moves 0.8*11*0.7 = 6.16 per frame. Group 1
				// moves at 8/11 of that speed.
				float _vx = 8.0f*m_pSnowList[idx].velocity.x*speedrate[i]*(0.6f + m_pSnowList[idx].position.z/2.0f);
				float _vy = m_pSnowList[idx].velocity.y*speedrate[i]*(0.6f + m_pSnowList[idx].position.z/2.0f);
				
				m_pSnowList[idx].position.x += _vx;
				m_pSnowList[idx].position.y -= _vy;

				float _x = m_pSnowList[idx].position.x;
				float _y = m_pSnowList[idx].position.y;
				
				m_pSnowList[idx].frame++;

				// Alpha swings between 55 and 255 with a period of 2*alphaSp frames, so each flake
				// twinkles at its own rate.
				m_pSnowList[idx].alpha = (float)( 155 + 100 * Math.sin( m_pSnowList[idx].frame *3.1415927f / m_pSnowList[idx].alphaSp ) );
				
				// The angle follows the direction of motion in degrees, with y negated because
				// position.y is decreased.
				m_pSnowList[idx].rot = (float)(Math.atan2( -_vy, _vx ) * 180.0f / (float)Math.PI);
				
				// Adding 0.005 per frame makes the fall speed up until the flake respawns.
				m_pSnowList[idx].velocity.y += m_pSnowList[idx].acceleration.y;

				m_pSnowList[idx].lifetime -= m_pSnowList[idx].dec;

				// Respawn at the top once the flake leaves the screen
				if ( m_pSnowList[idx].position.y < -100.0f )
				{
					float _z = 0.0f;
					float _x2 = Sun_Util.Random( _PERCENT_MAXVALUE ) % 720 - 120;
					// Unlike SnowInit, respawned flakes all start at y = 350 rather than at a
					// random height.
					float _y2 = (float)(350);
					
					int _idx = Sun_Util.Random( _PERCENT_MAXVALUE ) % MAX_SNOW_IMG_CNT;
					
					switch ( _idx )
					{
					case 0:
						_z = 0.15f;
						break;
					case 1:
						_z = 0.155f;
						break;
					case 2:
						_z = 0.16f;
						break;
					case 3:
						_z = 0.165f;
						break;
					case 4:
						_z = 0.17f;
						break;
					case 5:
						_z = 0.175f;
						break;
					case 6:
						_z = 0.18f;
						break;
					case 7:
						_z = 0.185f;
						break;
					case 8:
						_z = 0.19f;
						break;
					case 9:
						_z = 0.195f;
						break;
					case 10:
						_z = 0.2f;
						break;
					}
					
					m_pSnowList[idx].imgID = (int)Sun_Util.Random(_PERCENT_MAXVALUE) % MAX_SNOW_IMG_CNT;
					m_pSnowList[idx].position = new Vector3( _x2, _y2, _z );
					
					float _vx2 = 0.01f*(Sun_Util.Random( _PERCENT_MAXVALUE ) % 10) + 0.025f;
					float _vy2 = 0.004f*(Sun_Util.Random( _PERCENT_MAXVALUE )%200) + 0.4f;
					float _vz2 = 0.0f;
					m_pSnowList[idx].velocity	= new Vector3( _vx2, _vy2, _vz2 );
					m_pSnowList[idx].rot = (float)(Math.atan2( -_vx2, _vy2 ) * 180.0f / (float)Math.PI);
					
					m_pSnowList[idx].acceleration	= new Vector3( 0.0f, 0.005f, 0.0f );
					m_pSnowList[idx].lifetime		= 100.0f;
					m_pSnowList[idx].size			= 0.01f;
					m_pSnowList[idx].dec			= 0.005f*(Sun_Util.Random( _PERCENT_MAXVALUE )%50);

					m_pSnowList[idx].frame = Sun_Util.Random(50);
					
					m_pSnowList[idx].alphaSp = (int)(Sun_Util.Random(10)+10);

				}
			}
		}
	}
		
	/**
	 * Draws the 14 flakes in index order using the state that SnowUpdate leaves.
	 */
	private static void SnowDraw()
	{
		for ( int i = 0; i < 2; i++ )
		{
			for ( int j = 0; j < MAX_SNOW_CNT/2; j++ )
			{
				// 인덱스
				int idx = i * MAX_SNOW_CNT/2 + j;
				
				float depth = m_pSnowList[idx].position.z;
				
				// setup position,rotation,scale,color
				
				float adjust = 0.8f * depth / 0.3f + 0.2f;
				
				// The cast truncates alpha, which stays within 55..255 after the first update.
				int nRGBA = TSystem.RGBAToColor( 0xff, 0xff, 0xff, (int)m_pSnowList[idx].alpha );
				
				// Scale is 1 + 0.5*depth, which is 1.075..1.1 for depths 0.15..0.2.
				Sun_Util.GImageDraw( m_imgSnow[m_pSnowList[idx].imgID], 
						m_pSnowList[idx].position.x, 
						m_pSnowList[idx].position.y, 
						nRGBA, 
						1.0f + 0.5f*depth, 
						m_pSnowList[idx].rot, 
						false,
						8 );
			}
		}
	}
	
	//-------------------------------------------------------------------------
	//
	//		Particle Class Definition
	//
	//-------------------------------------------------------------------------
	private static class Particle
	{
		/**
		 * Position, velocity and acceleration are replaced with new objects on respawn, not
		 * changed in place.
		 */
		public	Vector3		position = null;
		public	Vector3		velocity = null;		// move distance per frame
		public	Vector3		acceleration = null;
		public	float			  lifetime = 0.0f;
		public	float			  dec = 0.0f;
		public	float			  size = 0.0f;
		public	float			  rot = 0.0f;
		public	int 				imgID = 0;

		/**
		 * Recomputed every update from frame and alphaSp.
		 */
		public	float			  alpha = 0.0f;
		
		/**
		 * Set to 10 + Random(10); it is the divisor in the twinkle sine.
		 */
		public	int 			  alphaSp = 0;
		
		public	int		   frame = 0;
	}
	
	/**
	 * Plain mutable float triple used for particle position, velocity and acceleration.
	 */
	private static class Vector3
	{
		float x = 0.0f;
		float y = 0.0f;
		float z = 0.0f;
		
		public Vector3( float _x, float _y, float _z )
		{
			x=_x;
			y=_y;
			z=_z;
		}
	}
}
