/*
 * Singleton that keeps a static stack of mission-completion contents and shows them as notice bars
 * or popups. `pushMissionContents` turns a map into a `KitMissionContents` and pushes it.
 * `showMissionDialog` peeks at the stack (`IN_PLAY`) or pops it, picks a message and routes it to
 * `showNoticebar` or `showPopup`. Both display paths post to KitManager's UI handler, so dialogs
 * are built on that handler's thread. The constructor copies KitManager's context, activity and
 * handler once, so KitManager must hold them before the first `getInstance` call.
 */
package com.evtaza.SDK.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.data.KitMissionContents;
import com.evtaza.SDK.net.KitNetwork;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class KitDialogManager  {
	   /**
	    * Created on the first getInstance call and reused afterwards.
	    */
	   private static KitDialogManager _instance = null;

	private Activity currentActivity;
	private Handler mUIHandler;
	Context kitContext;
    KitNoticebar dialog;
	/**
	 * Auto-dismiss time in milliseconds passed to KitPopupDialog.showPopup.
	 */
	private final int popupDuration = 10000;
	/**
	 * Static last-in, first-out stack: push appends, and pop and peek use the last element.
	 */
	private static ArrayList<KitMissionContents> kitMissionSets = new ArrayList<KitMissionContents>();
	/**
	 * Set by showMissionDialog; showNoticebar captures it at call time for a later BAR tap.
	 */
	public static KitMissionContents thisMission = null;
    
	public static final int IN_PLAY = 1; // 상단가로바
	public static final int BAR = 2;  	 // 가로바
	public static final int POPUP = 3;   // 팝업창    
	public static final int IN_PLAY_POPUP = 4;
	public static final int NOTICE_BAR = 5;
	public static final int NOTICE_POPUP = 6;
	
	public static KitDialogManager getInstance() {
		if (_instance == null)
			_instance = new KitDialogManager();
		
			return _instance;
		}
	

	public KitDialogManager() {
    	// Copies references at construction; later changes in KitManager are not seen by this
    	// instance.
    	this.kitContext = KitManager.kitContext;
		this.currentActivity = KitManager.currentActivity;
		this.mUIHandler = KitManager.mUIHandler;
	}
	
	public void pushMissionContents(Map<String, Object> content){

		String textTest;
		// The JSON form is only logged; a serialization failure prints a stack trace and the copy
		// below still runs.
		try {
			textTest = KitNetwork.toJSONstr(content);
			Mylog.i("Push MissionContents", textTest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		KitMissionContents newMissionContents = new KitMissionContents();
		
		// A missing key leaves its field null, and a value that is not a String throws
		// ClassCastException.
		newMissionContents.missionKey = (String)content.get("missionKey");
    	newMissionContents.mName = (String)content.get("mName");
    	newMissionContents.mPopupTitle = (String)content.get("mPopupTitle");
    	newMissionContents.kcoin = (String)content.get("kcoin");
    	newMissionContents.itemNames = (String)content.get("itemName");
    	newMissionContents.itemCounts = (String)content.get("itemCount");
    	newMissionContents.itemImages = (String)content.get("itemImage");
    	
    	kitMissionSets.add(newMissionContents);
	}

	/**
	 * Returns and removes the newest entry, or returns null when empty; after pushing A and then
	 * B, pops return B and then A.
	 */
	public KitMissionContents popMissionContents(){

		int lastIdx = kitMissionSets.size();
		KitMissionContents thisMissionContents = null;
		if (lastIdx ==0) {
		
		}else{
			thisMissionContents = kitMissionSets.get(lastIdx-1); 
			kitMissionSets.remove(lastIdx-1);
		}
		return thisMissionContents;
		
	}
	/**
	 * Same as popMissionContents but leaves the stack unchanged.
	 */
	public KitMissionContents getLastMissionContents(){
		int lastIdx = kitMissionSets.size();
		
		return lastIdx==0?null:kitMissionSets.get(lastIdx-1);
	}

	
	/**
	 * 게임파티 랭킹이 0이 아닐 시 게임파티 알림바를 띄운다.
	 *
	 * @param _rank 랭킹
	 * @param _score 점수
	 */
    public void showGameScoreBar(String _rank, String _score) {
    	// A null or "0" rank shows nothing; rank "3" with score "120" produces a bar saying 120
    	// points reached rank 3.
    	if (_rank==null || _rank.equalsIgnoreCase("0")){
    		Mylog.d("showGameScoreBar", "pass no ranker");
    		return;
    	}

    	String title = "게임파티 알림";
    	String alertMsg = _score+"점을 획득하여 " + _rank + "위로 올랐습니다.";
    	
    	// No mission key, IN_PLAY (so a tap dismisses it), 4000 ms auto-dismiss, fullscreen,
    	// top-centre, no offsets, icon mode 3.
    	showNoticebar("", IN_PLAY, 4000, true, CommonDialog.GRAVITY_TOP_CENTER, 0, 0, 3, title, alertMsg);
    	Mylog.d("showGameScoreBar", alertMsg);
    }

	/**
	 * 스트링 값으로 디스플레이모드를 정해 미션 다이얼로그를 띄운다.
	 * IN_PLAY이면 마지막 미션 정보를 읽기만 하고, 그 외에는 kitMissionSets에서 pop한다.
	 *
	 * @param _showMode BAR or IN_PLAY or POPUP or IN_PLAY_POPUP
	 */
	public void showMissionDialog(String _showMode) {
		
		// Any string other than BAR, POPUP or IN_PLAY_POPUP, including "IN_PLAY", falls back to
		// IN_PLAY.
		int ShowMode =  KitDialogManager.IN_PLAY;
		if (_showMode.equals("BAR"))
			ShowMode = KitDialogManager.BAR;
		else if (_showMode.equals("POPUP"))
			ShowMode = KitDialogManager.POPUP;
		else if (_showMode.equals("IN_PLAY_POPUP"))
			ShowMode = KitDialogManager.IN_PLAY_POPUP;
		
        int GRAVITY = CommonDialog.GRAVITY_TOP_CENTER;
		// IN_PLAY only peeks, so the same mission stays on the stack for a later pop.
		if (ShowMode == IN_PLAY)
        	thisMission = getLastMissionContents();
		else
        	thisMission = popMissionContents();
		
		if (thisMission != null) {
			Mylog.d("showMissionDialog", "Mission Contents popped");
			String message = null;
			String title = null;

			// A custom popup title becomes the message and the title stays null; otherwise a
			// Korean or English default is chosen by language code.
			if ((thisMission.mPopupTitle != null && thisMission.mPopupTitle.length() > 0)) {
				message = thisMission.mPopupTitle;
			} else {
				if ("ko".equals(KitManager.kitInfoFactory.getLangCode())) {
					title = "축하합니다!";
					message = "미션을 달성하였습니다.";
				} else {
					title = "Congratulations!";
					message = "You just completed mission";
				}
			}

			// IN_PLAY bars vanish after 5 s and BAR bars stay until tapped; see the first
			// showNoticebar.
			if (ShowMode == BAR || ShowMode == IN_PLAY){
				showNoticebar(thisMission.missionKey, ShowMode, GRAVITY, message);
			} else if (ShowMode == POPUP || ShowMode == IN_PLAY_POPUP){
				showPopup(thisMission.missionKey, title, message, thisMission.mName, thisMission.itemImages);
			}
		}
	}

	/**
	 * 미션클리어시 보여주는 팝업
	 *
	 * @param missionKey - 미션 완료 웹페이지에 넘겨줄 미션 키
	 *        title - 미션클리어 팝업에 보여줄 제목
	 *        subtitle
	 *        mName
	 *        iconPaths
	 */
	public void showPopup(final String missionKey, final String title, final String subtitle, final String mName, final String iconPaths) {
		// Built on the UI handler's thread; the positive button opens the mission-complete page
		// for missionKey in the activity captured at construction.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				KitPopupDialog dialog;// 콘텐츠 삽입 버전
				
				dialog = new KitPopupDialog(kitContext, KitPopupDialog.MODE_DIALOG,
						new KitDialogListener() {
							@Override
							public void clickedPositiveButton() {
								KitManager.showMissionCompleteWebpage(currentActivity, missionKey);
							}
						},	
						true, title, subtitle, mName, iconPaths);
						
				// Back cannot close it, so it ends by a button or after popupDuration.
				dialog.setCancelable(false);
				dialog.showPopup(popupDuration);
			}
		});
	}

	public void showNoticebar(String missionKey, int ShowMode, int GRAVITY, String message) {
		// Modes other than IN_PLAY get 0, meaning no automatic dismiss.
		int displayTime = 0;
		if (ShowMode == IN_PLAY)
			displayTime = 5000;
		else if (ShowMode == BAR)
			displayTime = 0;	// 자동으로 사라지지 않음
		
		// Fullscreen, no offsets, icon mode 1 and no top text.
		showNoticebar(missionKey, ShowMode, displayTime, true, GRAVITY, 0, 0, 1, null, message);
	}
	
	public void showNoticebar(final String missionKey, final int ShowMode, final int displayTime, final boolean fullscreen_display,
							  final int GRAVITY, final int side_offset, final int top_offset, 
							  final int icon_kcoin_dismissbtn, final String texttop, final String textbottom){
		// kitContext comes from KitManager at construction; null means KitManager had none.
		if (kitContext == null)
			throw new Error("Kit was NOT started.");
		// Captured now because thisMission may be replaced before the bar is tapped.
		final KitMissionContents mission = thisMission;
		
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {

				// A one-element array lets the listener reach the bar it belongs to; the dialog
				// field is overwritten by every new bar.
				final KitNoticebar[] shown = new KitNoticebar[1];
				dialog = shown[0] = new KitNoticebar(kitContext, KitNoticebar.MODE_NOTICEBAR, icon_kcoin_dismissbtn, texttop, textbottom, new KitDialogListener() {
					@Override
					public void clickedPositiveButton() {
						if (ShowMode == IN_PLAY)
							shown[0].dismiss();
						else if (ShowMode == BAR) {
							// Tapping a BAR opens the mission popup, using the mission current
							// when the bar was shown for name and images.
							showPopup(missionKey, texttop, textbottom, mission.mName, mission.itemImages);
						}

					}
				});
				
				// Offsets are converted from dp to px, and placement happens before show so the
				// window opens in place.
				dialog.setLayoutPosition(GRAVITY, getDip(kitContext, side_offset), getDip(kitContext, top_offset));
				dialog.setCancelable(false);
				dialog.show(displayTime, fullscreen_display);
			}
		});
	}

	/**
	 * Converts dp to px and truncates to int; at density 2.0, 10 dp gives 20 px.
	 */
	private int getDip(Context context, int dip) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
		return px;
	}
	

}
