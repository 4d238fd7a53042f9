package com.syvoro.lichdefence_googleplay.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.app.POINT;
import engine.app.TBGM;
import engine.app.TCore;
import engine.app.TSystem;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubs.CounterServer;
import stubs.GameServer;
import stubs.UpdateServer;
import stubs.KitServer;

/**
 * The Android host's part for the game under Robolectric: it builds LichDefence2 through create,
 * start and resume, plays the GL surface (the activity's own renderer: onSurfaceCreated,
 * onSurfaceChanged, onDrawFrame each frame; GL calls are no-ops) and delivers touches and keys.
 * Run from a test with @Config(qualifiers = Host.SCREEN).
 */
public class Host
{
	/** A landscape screen of 640x360 pixels, the game's logical size. */
	public static final String SCREEN = "w640dp-h360dp-land-mdpi";

	public ActivityController<LichDefence2> controller;
	public LichDefence2 activity;
	private ClearGLSurfaceView surfaceView;
	private boolean surfaceLost;
	private boolean screenOff;
	private boolean purchaseScreen;
	private final File device;
	private long startTime;
	/** The intents the app started (links, the store), in order. */
	public final java.util.List<String> opened = new java.util.ArrayList<>();

	/** device: a folder that keeps the app's files between runs, as a device does; null for none. */
	public Host(File device)
	{
		this.device = device;
	}

	public Host start() throws IOException
	{
		// The device plays any sound resource: one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A display frame of Android views (the kit's dialogs) moves the clock 1 ms, not 16: with 16 a
		// view that changes each 10 ms tick (the kit popup's countdown) runs its countdown to the end at once.
		org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
		// A launch is a new process: the kit's singletons start empty.
		com.evtaza.SDK.KitManager.mKitWebview = null;
		setField(com.evtaza.SDK.UI.KitDialogManager.class, "_instance", null);
		controller = Robolectric.buildActivity(LichDefence2.class);
		if (device != null && device.isDirectory())
			copy(device.toPath(), dataDir().toPath());
		startTime = System.currentTimeMillis();
		// A device shows the activity after resume: its window is laid out (the kit captures it).
		controller.create().start().resume().visible();
		activity = controller.get();
		idle();
		return this;
	}

	/**
	 * The stand-ins, started before a test and stopped after it: {@code @Rule}. The game server,
	 * the shop server and the banner counter always; the update server only with a folder to serve
	 * (without it the update check fails at once, as when the server is down); the kit server
	 * only when asked for (without it the kit's sends fail at once).
	 */
	public static class Server extends ExternalResource
	{
		static Server current;
		public final GameServer server = new GameServer(21001);
		public final GameServer shop = new GameServer("shop-server.example", 21001);
		public final CounterServer counter = new CounterServer();
		public final UpdateServer update;
		public final KitServer kit;

		public Server()
		{
			this(null, null, null, false);
		}

		/** gifts: the game server's gift and notice file; update: the update server's folder; each may be null. */
		public Server(File gifts, File update)
		{
			this(gifts, update, null, false);
		}

		/** missions: the kit server's missions file (see KitServer). */
		public Server(String missions)
		{
			this(null, null, new File(missions), true);
		}

		/** kit: whether the kit server runs, with the missions file (null: every action continues). */
		public Server(File gifts, File update, File missions, boolean kit)
		{
			server.giftFile = gifts;
			this.update = update == null ? null : new UpdateServer(update);
			try
			{
				this.kit = kit ? new KitServer(missions) : null;
			}
			catch (IOException e)
			{
				throw new AssertionError(e);
			}
		}

		@Override
		protected void before() throws Throwable
		{
			current = this;
			server.start();
			shop.start();
			counter.start();
			if (update != null)
				update.start();
			if (kit != null)
				kit.start();
		}

		@Override
		protected void after()
		{
			try
			{
				server.stop();
				shop.stop();
				counter.stop();
				if (update != null)
					update.stop();
				if (kit != null)
					kit.stop();
			}
			catch (IOException | InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Logo and title, a tap on the title, then frames until the lobby has opened and the mailbox
	 * is no longer waiting for the game server (popup 98).
	 */
	public boolean toLobby()
	{
		frames(150);
		tap(320, 300);
		return until(() -> GDefine.gn_GameNowMng == 2, 400)
				&& until(() -> !(TPopup.IsDraw() && TPopup.GetID() == 98), 300);
	}

	/**
	 * From a new player's start to the battle of stage 1-1: the lobby's notice, mailbox and gift
	 * popup, the stage icon, Start, the prologue, the tutorial question (no) and the in-game story.
	 */
	public boolean toBattle()
	{
		return toStagePopup() && startStage();
	}

	/** Start in the open stage popup, then, as for a new player, the tutorial question (no) and the story. */
	public boolean startStage()
	{
		tap(467, 323);
		if (!until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw() && TPopup.GetID() == 113, 1500))
			return false;
		tap(NO);
		return storyAndQuest();
	}

	/** To the lobby with nothing open: past the day's notice, mailbox and gift. */
	public boolean toFreeLobby()
	{
		if (!toLobby())
			return false;
		back();
		tap(564, 47);
		frames(60);
		tap(320, 222);
		frames(60);
		return !TPopup.IsDraw() && panel().equals("-");
	}

	/** Lobby to the stage 1-1 popup: past the day's notice, mailbox and gift, then its map icon. */
	public boolean toStagePopup()
	{
		if (!toFreeLobby())
			return false;
		tap(583, 274);
		frames(40);
		return Popup_Stage.Visible;
	}

	/** Buttons of a battle popup (YES, NO), the popup's OK, and a quest list's close button. */
	public static final float[] YES = {234, 200}, NO = {334, 200}, OK = {284, 202}, QUESTS_CLOSE = {404, 30};

	/**
	 * The stage's story (a tap a line), then, when the first wave comes, the surprise quest that
	 * the stage may draw: it is closed.
	 */
	public boolean storyAndQuest()
	{
		frames(60);
		tap(100, 187);
		frames(30);
		tap(100, 187);
		frames(30);
		if (until(() -> Game_Quest.IsExist() || Game_UnitMng.m_lstPlayUnit.m_numData > 0, 600) && Game_Quest.IsExist())
		{
			frames(15);
			tap(QUESTS_CLOSE);
			until(() -> !Game_Quest.IsExist(), 30);
		}
		return GDefine.gn_GameNowMng == 10 && !Game_Quest.IsExist();
	}

	/** Next wave now: once its button is up (about 300 frames into a wave), a tap on it. */
	public boolean nextWave()
	{
		int wave = Game_Data.Get_Wave();
		if (!until(() -> field(Game_UI.class, "NextWaveStep").equals(2), 600))
			return false;
		tap(24, 22);
		return until(() -> Game_Data.Get_Wave() == wave + 1, 10);
	}

	static void setField(Class<?> c, String name, Object value)
	{
		try
		{
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static Object field(Class<?> c, String name)
	{
		try
		{
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The first tower standing on tile x,y other than the lich's, or null. */
	static Game_Tower towerAt(int x, int y)
	{
		for (SysData n = ((SysList) field(Game_TowerMng.class, "m_lstTower")).m_pHead; n != null; n = n.m_pNext)
		{
			Game_Tower t = ((CNode_GameTower) n).pGameTower;
			if (!t.Get_Lich() && t.Get_Tile() != null && t.Get_Tile().GetTX() == x && t.Get_Tile().GetTY() == y)
				return t;
		}
		return null;
	}

	/**
	 * Plays on until the result screen shows: the next wave is called as soon as it can be, and
	 * a rank-up offer is answered with its middle bonus.
	 */
	public boolean playToResult(int maxFrames)
	{
		for (int i = 0; i < maxFrames && !Game_Result.IsExist(); i += 10)
		{
			frames(10);
			if (Game_RankUp.IsExist())
				tap(284, 192);
			else if (field(Game_UI.class, "NextWaveStep").equals(2) && !Game_Result.IsExist())
				tap(24, 22);
		}
		return Game_Result.IsExist();
	}

	/** The newest drop that lies waiting to be taken, or null. */
	static Game_DropItem restingDrop()
	{
		for (SysData n = ((SysList) field(Game_DropItemMng.class, "m_tItemList")).m_pTail; n != null; n = n.m_pPrev)
			if (((Game_DropItemMng.CItemNode) n).m_pItemNode.m_nState == Game_DropItem.E_ITEMANI_DELAY)
				return ((Game_DropItemMng.CItemNode) n).m_pItemNode;
		return null;
	}

	/**
	 * Waits (at most maxFrames) for a drop to lie waiting, then taps where it shows (drops land at
	 * random spots); false if none came.
	 */
	public boolean tapDrop(int maxFrames)
	{
		if (!until(() -> restingDrop() != null, maxFrames))
			return false;
		Game_DropItem drop = restingDrop();
		POINT at = Sun_Util.GetViewPoint(new POINT(drop.m_tPosition.x + drop.m_tAddPosition.x / 10,
				drop.m_tPosition.y + drop.m_tAddPosition.y / 10));
		tap(at.x, at.y);
		return true;
	}

	/** Buttons of the result screen. */
	public static final float[] RETRY = {203, 281}, RESULT_LOBBY = {284, 281}, REVIVE = {365, 281};

	/** Frames until the result screen's counting is done and its buttons take taps. */
	public void resultButtons()
	{
		until(() -> Game_Result.Step == Game_Result.STEP_PROCESS && !TPopup.IsDraw(), 900);
		frames(50);
	}

	/** Two taps on a tile's button (select, then confirm), as the battle's tower menu wants. */
	public void tileButton(float tileX, float tileY, float dx, float dy)
	{
		tap(tileX, tileY);
		frames(6);
		tap(tileX + dx, tileY + dy);
		tap(tileX + dx, tileY + dy);
	}

	/** The battle's own pause button, or a button of the pause menu. */
	public static final float[] PAUSE = {533, 24}, RESUME = {284, 220}, RESTART = {204, 220}, LOBBY = {364, 220};

	public void tap(float[] xy)
	{
		tap(xy[0], xy[1]);
	}

	public void stop() throws IOException
	{
		controller.pause().stop().destroy();
		idle();
		if (device != null)
			copy(dataDir().toPath(), device.toPath());
	}

	private File dataDir()
	{
		return new File(controller.get().getApplicationInfo().dataDir);
	}

	/**
	 * Runs n frames; a new or lost surface is created and sized first, as GLSurfaceView does.
	 * While the screen is off no frame is drawn.
	 */
	public void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			if (screenOff)
			{
				idle();
				continue;
			}
			// A purchase flow (TCore.PauseMode) shows the store's purchase screen over the game: the
			// activity pauses and, when that screen closes, resumes with a new surface, as on a device.
			if (TCore.PauseMode != purchaseScreen && (purchaseScreen = TCore.PauseMode))
			{
				controller.pause();
				idle();
				controller.resume();
				idle();
				surfaceLost = true;
			}
			ClearGLSurfaceView view = activity.glView;
			if (view != surfaceView || surfaceLost)
			{
				surfaceView = view;
				surfaceLost = false;
				view.mRenderer.onSurfaceCreated(null, null);
				view.mRenderer.onSurfaceChanged(null, activity.getResources().getDisplayMetrics().widthPixels,
						activity.getResources().getDisplayMetrics().heightPixels);
			}
			view.mRenderer.onDrawFrame(null);
			idle();
		}
	}

	public void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames until the test holds or max frames have passed; returns whether it held. */
	public boolean until(java.util.function.BooleanSupplier test, int max)
	{
		for (int i = 0; i < max; i++)
		{
			if (test.getAsBoolean())
				return true;
			frames(1);
		}
		return test.getAsBoolean();
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, TSystem.ConvDisplayX(x), TSystem.ConvDisplayY(y), 0);
		activity.glView.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** A tap at logical x,y: down and up on separate frames. */
	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A drag from x1,y1 to x2,y2 in steps moves, one a frame. */
	public void drag(float x1, float y1, float x2, float y2, int steps)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= steps; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** The back key: a showing dialog takes it first, as on a device. */
	public void back()
	{
		android.app.Dialog dialog = dialog();
		if (dialog != null)
		{
			dialog.cancel();
			idle();
			return;
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		frames(1);
	}

	/**
	 * The device's network on or off (LichDefence2.Get_NetworkState reads the active network). The
	 * device's Wi-Fi entry stays either way (JellyConnector asks for it), as on a device.
	 */
	public void network(boolean on)
	{
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
	}

	/** The power key: the screen goes off and the activity pauses. */
	public void screenOff()
	{
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		controller.pause();
		idle();
		surfaceLost = true;
		screenOff = true;
	}

	/** The screen comes back and the user unlocks it. */
	public void screenOn()
	{
		controller.resume();
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		surfaceLost = true;
		screenOff = false;
	}

	/** The newest dialog showing (one shown later covers it), or null. */
	static android.app.Dialog dialog()
	{
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/** What the screen shows, in one line. */
	public String state()
	{
		StringBuilder s = new StringBuilder();
		s.append("screen=").append(GDefine.gn_GameNowMng);
		s.append(" popup=").append(TPopup.IsDraw() ? String.valueOf(TPopup.GetID()) : "-");
		s.append(" panel=").append(panel());
		s.append(" music=").append(!TBGM.IsExist() ? "none" : TBGM.IsPlay() ? "playing" : "paused");
		if (dialog() instanceof android.app.AlertDialog)
			s.append(" dialog=\"").append(shadowOf((android.app.AlertDialog) dialog()).getTitle()).append(": ")
					.append(String.valueOf(shadowOf((android.app.AlertDialog) dialog()).getMessage()).replace("\n", " | ")).append('"');
		s.append(kit());
		if (TCore.IsInit() && GDefine.gn_GameNowMng >= 2)
		{
			s.append(" gold=").append(Game_Data.Get_Gold());
			s.append(" jelly=").append(Game_Data.Get_Jelly());
			s.append(" level=").append(Game_Data.Get_Level());
			s.append(" exp=").append(Game_Data.Get_Exp());
			s.append(" open=").append(openStages());
			s.append(" skills=").append(skills());
			if (Popup_Premium.Visible)
				s.append(" list=").append(shown()).append(" inv=").append(inventory());
			else if (Popup_Lich.Visible)
				s.append(" tab=").append(Popup_Lich.MenuIndex).append(" sel=").append(Popup_Lich.SlotIndex)
						.append(Popup_Lich.lpSelectData == null ? "" : ":" + item(Popup_Lich.lpSelectData,
								Popup_Lich.MenuIndex == Popup_Lich.MENU_SHOP ? null : Popup_Lich.lpSelectUpgrade))
						.append(" list=").append(shown()).append(" inv=").append(inventory());
			s.append(offers());
			s.append(research());
			if (Game_ItemMng.Get_Inventory_ItemCnt(7, 61) > 0) s.append(" time-scrolls=").append(Game_ItemMng.Get_Inventory_ItemCnt(7, 61));
			if (Game_TowerBook.IsExist())
				s.append(" book=tower:").append(field(Game_TowerBook.class, "SelectIndex")).append('/').append(field(Game_TowerBook.class, "SubIndex"));
			if (Game_MonsterBook.IsExist())
				s.append(" book=monster:").append(Game_MonsterBook.SelectIndex).append(" page ").append(Game_MonsterBook.PageIndex + 1).append('/').append(Game_MonsterBook.TotalPage);
			if (GDefine.gn_GameNowMng == 2)
				s.append(" sp=").append(Game_Data.Get_SkillPoint()).append(" learned=").append(learned())
						.append(Game_Data.Get_OpenSkillSlot(0) ? " slot0=bought" : "");
			s.append(" vol=").append(Game_Data.Get_BGMVolum()).append(Game_Data.Get_BGM() ? "" : "(off)")
					.append('/').append(Game_Data.Get_EffSoundVolum()).append(Game_Data.Get_EffSound() ? "" : "(off)");
			s.append(" diff=").append(GDefine.gn_GameNowMng == 2 ? Menu_Main.m_nLevel : Game_Data.Get_StageLv());
			if (Game_Data.m_nReview_Day != 0) s.append(" review=").append(Game_Data.m_nReview).append("@day").append(Game_Data.m_nReview_Day);
		}
		if (Story2.IsExist() || Story3.IsExist() || Story4.IsExist())
			s.append(" story=").append(Story2.IsExist() ? 2 : Story3.IsExist() ? 3 : 4);
		if (TCore.IsInit() && GDefine.gn_GameNowMng != 10)
			s.append(services());
		if (TCore.IsInit() && GDefine.gn_GameNowMng == 10)
		{
			s.append(" wave=").append(Game_Data.Get_Wave());
			s.append(" hp=").append(Game_Data.Get_HP());
			s.append(" mana=").append(Game_Data.Get_Mana());
			s.append(" units=").append(Game_UnitMng.m_lstPlayUnit.m_numData);
			s.append(" unit-hp=").append(units().values().stream().map(String::valueOf)
					.collect(java.util.stream.Collectors.joining(",", "[", "]")));
			s.append(" towers=").append(towers());
			s.append(" locked=").append(locked());
			Game_Tower lich = (Game_Tower) field(Game_TowerMng.class, "m_pLichTower");
			if (lich != null && lich.Get_Tile() != null)
				s.append(" lich=").append(lich.Get_Tile().GetTX()).append(':').append(lich.Get_Tile().GetTY());
			Game_DropItem drop = restingDrop();
			if (drop != null) s.append(" drop=").append(drop.m_nItem[0]).append('/').append(drop.m_nItem[1]);
			if (Game_ItemMng.Get_RevivalCnt(0) > 0) s.append(" potions=").append(Game_ItemMng.Get_RevivalCnt(0));
			if (Game_Config.IsExist()) s.append(" paused");
			if (Game_RankUp.IsExist()) s.append(" rankup");
			if (Game_Quest.IsExist()) s.append(" quests");
			if (Game_Result.IsExist())
			{
				s.append(" result=").append(Game_Result.m_bVictory ? "win" : "lose").append(" quests-done=");
				for (int i = 0; i < 4; i++)
					if (Game_QuestMng.Get_ResultQuest(i)) s.append(i);
			}
		}
		return s.toString();
	}

	/**
	 * What the mailbox, the house banner and the update changed: the mailbox's rows (notices n,
	 * gift rows g) and, while it shows, the newest gift row as kind/sub/value/amount (an item with
	 * the count now held), the banner and its link, the ads flag, the clicks counted, the intents
	 * opened and the files the update downloaded in this run.
	 */
	String services()
	{
		StringBuilder s = new StringBuilder();
		Popup_Note.NetData[] notes = (Popup_Note.NetData[]) field(Popup_Note.class, "m_pNote");
		Popup_Note.NetData[] gifts = (Popup_Note.NetData[]) field(Popup_Note.class, "m_pGift");
		if (notes[0] != null)
			s.append(" mail=").append(java.util.Arrays.stream(notes).filter(n -> n.m_nKind == 0).count()).append("n/")
					.append(java.util.Arrays.stream(gifts).filter(n -> n.m_nKind == 1).count()).append('g');
		if (Popup_Note.Visible && gifts[0].m_nKind == 1)
		{
			s.append(" gifts=[");
			for (int[] g : gifts[0].m_nGiftID)
			{
				s.append(g == gifts[0].m_nGiftID[0] ? "" : " ").append(g[0]).append('/').append(g[1]).append('/').append(g[2]).append('/').append(g[3]);
				if (g[0] == 0) s.append("=").append(Game_ItemMng.Get_Inventory_ItemCnt(g[1], g[2] % 1000));
			}
			s.append(']');
		}
		if (Menu_Main.IsBanner())
			s.append(" banner=").append(((String[]) field(engine.app.TBanner.class, "LinkURL"))[(Integer) field(engine.app.TBanner.class, "CurrFrame")]);
		if (Menu_Main.IsAdMob()) s.append(" ads=on");
		if (Server.current != null && !Server.current.counter.clicks.isEmpty()) s.append(" counted=").append(Server.current.counter.clicks);
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
			opened.add(i.getAction().replace("android.intent.action.", "") + " " + i.getData());
		if (!opened.isEmpty()) s.append(" opened=").append(opened);
		File[] files = activity.getDir("Download", 0).listFiles((d, n) -> !n.endsWith(".date") && !n.equals("app_version.txt") && new File(d, n).lastModified() >= startTime);
		if (files != null && files.length > 0)
			s.append(" downloaded=").append(Stream.of(files).map(File::getName).sorted().collect(java.util.stream.Collectors.toList()));
		return s.toString();
	}

	/**
	 * The mission kit: "kit=on" once started, the failed sends it keeps for a retry, the notice
	 * bar's and the mission popup's text (with the popup's images shown/all) and the web view's
	 * page (the URL's path) while they show.
	 */
	String kit()
	{
		if (activity.kit == null)
			return "";
		StringBuilder s = new StringBuilder(" kit=on");
		int kept = new com.evtaza.SDK.net.MissionDoneChecker(activity).getMissionLink().size();
		if (kept > 0) s.append(" kit-kept=").append(kept);
		for (android.app.Dialog d : new java.util.LinkedHashSet<>(org.robolectric.shadows.ShadowDialog.getShownDialogs()))
		{
			if (!d.isShowing())
				continue;
			java.util.List<android.view.View> views = new java.util.ArrayList<>();
			views(d.getWindow().getDecorView(), views);
			String text = views.stream().filter(v -> v instanceof android.widget.TextView && !(v instanceof android.widget.Button))
					.map(v -> ((android.widget.TextView) v).getText().toString().replace('\n', '/'))
					.filter(t -> !t.isEmpty()).collect(java.util.stream.Collectors.joining("/"));
			if (d instanceof com.evtaza.SDK.UI.KitNoticebar)
				s.append(" kitbar=\"").append(text).append('"');
			else if (d instanceof com.evtaza.SDK.UI.KitPopupDialog)
				s.append(" kitpopup=\"").append(text).append("\" images=")
						.append(views.stream().filter(v -> v instanceof android.widget.ImageView
								&& ((android.widget.ImageView) v).getDrawable() != null).count())
						.append('/').append(views.stream().filter(v -> v instanceof android.widget.ImageView
								&& !(v instanceof android.widget.ImageButton)).count());
			else if (com.evtaza.SDK.KitManager.mKitWebview != null)
				s.append(" webview=").append(android.net.Uri.parse(shadowOf(
						com.evtaza.SDK.KitManager.mKitWebview.getTheWebView()).getLastLoadedUrl()).getPath());
		}
		return s.toString();
	}

	static void views(android.view.View v, java.util.List<android.view.View> out)
	{
		out.add(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				views(((android.view.ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * A tap on a button of a showing kit dialog: "close" (the mission popup's X), "reward" (its
	 * Get Reward, which opens the mission's page), "bar" (the notice bar), "webclose" (the web view's
	 * close button).
	 */
	public void kitButton(String which)
	{
		for (android.app.Dialog d : new java.util.LinkedHashSet<>(org.robolectric.shadows.ShadowDialog.getShownDialogs()))
		{
			if (!d.isShowing())
				continue;
			java.util.List<android.view.View> views = new java.util.ArrayList<>();
			views(d.getWindow().getDecorView(), views);
			for (android.view.View v : views)
				if (which.equals("close") && v.getId() == 43 || which.equals("reward") && v.getId() == 23
						|| which.equals("bar") && v.getId() == 200
						|| which.equals("webclose") && v instanceof android.widget.ImageButton)
				{
					v.performClick();
					idle();
					frames(1);
					return;
				}
		}
		throw new AssertionError("no kit button " + which);
	}

	/** The network comes back: the system's connectivity broadcast. */
	public void networkBack()
	{
		activity.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/**
	 * The equipped skills, slot:id (and its level in the lobby); in a battle with the cooldown as
	 * frames/needed, and "casting" while one is cast.
	 */
	static String skills()
	{
		StringBuilder s = new StringBuilder();
		CSkill_Data[] skill = (CSkill_Data[]) field(Game_Skill.class, "m_pSkill");
		int[] cool = (int[]) field(Game_Skill.class, "SkillCoolTime");
		for (int i = 0; i < Game_Data.Get_SkillSlotCnt(); i++)
		{
			int id = Game_Data.Get_UseSkill(i);
			if (id < 0)
				continue;
			s.append(s.length() == 0 ? "" : ",").append(i).append(':').append(id);
			if (GDefine.gn_GameNowMng != 10)
				s.append("/lv").append(Game_Data.Get_LevelSkill(id));
			else if (skill[i] != null)
				s.append(' ').append(cool[i]).append('/').append(skill[i].nUse_Delay);
		}
		if (GDefine.gn_GameNowMng == 10 && Game_Skill.IsSkillUseMode())
			s.append(" casting");
		return s.length() == 0 ? "none" : s.toString();
	}

	/** An item as kind/id, with +upgrade, xcount when stacked, * when worn. */
	static String item(Game_ItemData data, CInvenItem inven)
	{
		String s = data.m_pBaseData.sKind + "/" + data.m_pBaseData.sID;
		if (inven == null)
			return s;
		return s + (inven.m_nUpgradeLv > 0 ? "+" + inven.m_nUpgradeLv : "") + (inven.m_nItemCnt > 1 ? "x" + inven.m_nItemCnt : "")
				+ (inven.m_pclEquipInvenItem != null ? "*" : "");
	}

	/** The items the Lich panel's tab shows, slot by slot. */
	static String shown()
	{
		StringBuilder s = new StringBuilder();
		int count = Popup_Premium.Visible ? Popup_Premium.SlotNumber : Popup_Lich.SlotCount;
		Game_ItemData[] list = Popup_Premium.Visible ? Popup_Premium.lpItemList : Popup_Lich.lpItemData;
		for (int i = 0; i < count; i++)
			s.append(i == 0 ? "" : ",").append(list[i].m_pBaseData.sKind).append('/').append(list[i].m_pBaseData.sID);
		return "[" + s + "]";
	}

	/** The inventory, slot by slot. */
	static String inventory()
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < Game_ItemMng.Get_InventorySlotCnt(); i++)
			if (Game_ItemMng.m_pclInvenItem[i] != null)
				s.append(s.length() == 0 ? "" : ",").append(item(Game_ItemMng.m_pclInvenItem[i].m_pclEquipItem, Game_ItemMng.m_pclInvenItem[i]));
		return "[" + s + "]";
	}

	/**
	 * The discount offer showing, with what its reward adds up to now (items of its kind held,
	 * tower researches done, the extra skill slot open), and the both-needed offers that have one
	 * condition met (id:flags).
	 */
	static String offers()
	{
		StringBuilder s = new StringBuilder();
		CEventData e = (CEventData) field(Popup_Surprise.class, "lpEventData");
		if (Popup_Surprise.IsVisible())
		{
			int has = 0;
			if (e.m_nRewardKind == CashEvent.E_KIND_ITEM)
				has = Game_ItemMng.Get_Inventory_ItemCnt(e.m_pclitemData[0].nItemKind, e.m_pclitemData[0].nItemID);
			else if (e.m_nRewardKind == CashEvent.E_KIND_TOWER)
				for (int id = 0; id < 31; id++)
					has += Game_TowerResearch.Get_CTowerRData(id, 0) != null && Game_TowerResearch.Get_CTowerRData(id, 0).bComplet ? 1 : 0;
			else
				has = Game_Data.Get_OpenSkillSlot(0) ? 1 : 0;
			s.append(" offer=\"").append(e.m_cName).append("\" has=").append(has);
		}
		for (int i = 0; i < CashEvent.m_nDataCnt; i++)
			if (CashEvent.m_pclData[i].m_bCon_With && (CashEvent.m_pclData[i].m_bRet[0] || CashEvent.m_pclData[i].m_bRet[1]))
				s.append(s.indexOf(" met=") < 0 ? " met=" : ",").append(i).append(':')
						.append(CashEvent.m_pclData[i].m_bRet[0] ? 1 : 0).append(CashEvent.m_pclData[i].m_bRet[1] ? 1 : 0);
		return s.toString();
	}

	/** The skills learned, id/level. */
	static String learned()
	{
		StringBuilder s = new StringBuilder();
		for (int id = 0; id < 17; id++)
			if (Game_Data.Get_LevelSkill(id) > 0)
				s.append(s.length() == 0 ? "" : ",").append(id).append('/').append(Game_Data.Get_LevelSkill(id));
		return s.length() == 0 ? "none" : s.toString();
	}

	/** The monsters on the map and their HP, in the order they came. */
	static java.util.Map<Game_Unit, Long> units()
	{
		java.util.Map<Game_Unit, Long> hp = new java.util.LinkedHashMap<>();
		for (SysData n = Game_UnitMng.m_lstPlayUnit.m_pHead; n != null; n = n.m_pNext)
			if (((CNode_GameUnit) n).pGameUnit != null)
				hp.put(((CNode_GameUnit) n).pGameUnit, ((CNode_GameUnit) n).pGameUnit.m_lHp);
		return hp;
	}

	/** The towers standing, as id:level (the lich and its ziggurat included). */
	static String towers()
	{
		StringBuilder s = new StringBuilder();
		for (SysData n = ((SysList) field(Game_TowerMng.class, "m_lstTower")).m_pHead; n != null; n = n.m_pNext)
		{
			Game_Tower t = ((CNode_GameTower) n).pGameTower;
			s.append(s.length() == 0 ? "" : ",").append(t.Get_TowerID()).append(':').append(t.Get_MainLv());
			if (t.Get_HP() < t.Get_MaxHP())
				s.append("(hp ").append(t.Get_HP()).append('/').append(t.Get_MaxHP()).append(')');
		}
		return s.length() == 0 ? "none" : s.toString();
	}

	/**
	 * Tower research: " research=" the slots researched (done) and running (slot:seconds left);
	 * nothing before the first.
	 */
	static String research()
	{
		StringBuilder done = new StringBuilder(), running = new StringBuilder();
		for (int id = 0; id < Popup_Tower.TOTAL_NUMBER; id++)
			for (int lv = 0; Game_TowerResearch.Get_CTowerRData(id, lv) != null; lv++)
			{
				CTowerRData r = Game_TowerResearch.Get_CTowerRData(id, lv);
				if (r.bComplet)
					done.append(done.length() == 0 ? "" : ",").append(id);
				else if (r.nNowTime != 0)
					running.append(running.length() == 0 ? "" : ",").append(id).append(':')
							.append((r.nEndTime - (System.currentTimeMillis() - r.nNowTime) + 999) / 1000).append('s');
			}
		if (done.length() == 0 && running.length() == 0)
			return "";
		return " research=done:" + (done.length() == 0 ? "-" : done) + " running:" + (running.length() == 0 ? "-" : running);
	}

	/** Tower types that cannot be built or evolved into in this battle (level 0 not made). */
	static String locked()
	{
		StringBuilder s = new StringBuilder();
		Tower_Data[][] data = (Tower_Data[][]) field(Game_TowerMng.class, "m_pTowerGameData");
		for (int i = 0; i < Game_TowerMng.TWR_OFF_MAXCNT; i++)
			if (data[i][0] != null && !data[i][0].bMake)
				s.append(s.length() == 0 ? "" : ",").append(i);
		return s.length() == 0 ? "none" : s.toString();
	}

	/** The lobby panel that is open, if any. */
	static String panel()
	{
		if (Popup_Lich.Visible) return "lich";
		if (Popup_Skill.Visible) return "skill";
		if (Popup_Tower.Visible) return "tower";
		if (Popup_Premium.Visible) return "premium/tab" + Popup_Premium.MenuIndex;
		if (Popup_Stage.Visible) return "stage";
		if (Popup_Note.Visible) return "note";
		if (Game_Config.IsExist() && GDefine.gn_GameNowMng == 2) return "options";
		return "-";
	}

	/** Opens every difficulty-0 stage up to episode ep, stage stage (from 1) and saves, as won stages do. */
	static void openStages(int ep, int stage)
	{
		for (int t = 0; t < ep; t++)
			for (int st = 0; st < (t + 1 < ep ? Game_Data.Get_StageCnt(t, 0) : stage); st++)
				Game_Data.Set_StageOpen(t, 0, st);
		Game_Data.Save_File();
	}

	/** Unlocks the lobby's menus up to n (3: the tower research), as won stages do; saved in unlockmenu.cfg. */
	static void unlockMenu(int n)
	{
		while (Menu_Mng.GetUnlockMenu() < n)
			Menu_Mng.SetUnlockMenu(Menu_Mng.GetUnlockMenu() + 1);
	}

	/** The open stages, T-S/Lx; a run of open stages in map order as first..last/Lx. */
	static String openStages()
	{
		StringBuilder s = new StringBuilder();
		for (int lv = 0; lv < 3; lv++)
		{
			String first = null, last = null;
			for (int t = 0; t <= 4; t++)
				for (int st = 0; st < (t < 4 ? Game_Data.Get_StageCnt(t, lv) : 1); st++)
					if (t < 4 && Game_Data.Get_StageOpen(t, lv, st))
					{
						last = (t + 1) + "-" + (st + 1);
						first = first == null ? last : first;
					}
					else if (first != null)
					{
						s.append(s.length() == 0 ? "" : ",").append(first).append(first.equals(last) ? "" : ".." + last).append("/L").append(lv);
						first = null;
					}
		}
		return s.length() == 0 ? "none" : s.toString();
	}

	static void delete(File dir) throws IOException
	{
		if (!dir.exists())
			return;
		try (Stream<Path> files = Files.walk(dir.toPath()))
		{
			files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static void copy(Path from, Path to) throws IOException
	{
		try (Stream<Path> files = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
