/*
 * Keeps all SDK state in static fields and exposes it through static calls and a few instance
 * calls. init or initIntro must run first: it stores the host activity, builds the KitInfoFactory
 * used for every page and action URL, starts cookie sync, sends a check-in and looks up drawable
 * ids for the UI classes. Page calls build a URL on the caller's thread, then show it on the UI
 * thread in one KitWebview that is reused. Network work (check-in, score, user actions, captures)
 * runs on new background threads, and results return via runOnUiThread, mUIHandler or a per-call
 * looper Handler.
 */
package com.evtaza.SDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.evtaza.SDK.UI.KitDialogManager;
import com.evtaza.SDK.UI.KitNoticebar;
import com.evtaza.SDK.UI.KitPopupDialog;
import com.evtaza.SDK.UI.KitWebview;
import com.evtaza.SDK.data.KitInfoFactory;
import com.evtaza.SDK.image.LocalFileContentProvider;
import com.evtaza.SDK.image.ScreenShot;
import com.evtaza.SDK.net.KitNetwork;
import com.evtaza.SDK.net.MissionDoneChecker;

import java.util.Map;

import org.json.JSONException;

public class KitManager extends Activity {
	/**
	 * Created lazily by getInstance on its first call.
	 */
	private static KitManager _instance; //singleton instance
	public static Activity kitActivity;
	/**
	 * Replaced by init, initIntro, showIntroScreen and showMissionCompleteWebpage; every
	 * runOnUiThread and network request in this class goes through it.
	 */
	public static Activity currentActivity; //for uiThread object of current activity
	/**
	 * A null value here is the "not started" test used by showKitPage, userAction and the capture
	 * threads.
	 */
	public static Context kitContext; //for Broadcast Receiver, ContentProvider, Toast
	/**
	 * Built in init or initIntro; getUUID and every getKitURL call dereference it, so they fail
	 * before init.
	 */
	public static KitInfoFactory kitInfoFactory;
	/**
	 * Created on the first page display, then cleared and reused by later ones.
	 */
	public static KitWebview mKitWebview;
	
	private static String userExtID;
	/**
	 * Holds the last URL built by any page, score, action or check-in call; getKitUrl returns it.
	 */
	static String kitURL;
	static String jsonedData;
	/**
	 * Written by the userAction looper handler: "true" for message 1, "false" for 0, "??" for any
	 * other value.
	 */
	static String mdReturnValue = "";
	/**
	 * The no-argument Handler binds to the looper of the thread that first initializes this class,
	 * and the capture threads post their toasts to it.
	 */
	public static Handler mUIHandler = new Handler(); // UI Handler

	//Mission Key 저장용
	static String missionKey;

	
	//Screen Capture 용
	public static int w = 100;	
	/**
	 * Overwritten with the display size by captureScreen; 100 is only the starting value.
	 */
	public static int h = 100;	
	/**
	 * captureScreen sets capture to true, waits, then hands captureBmp to ScreenShot; captureBmp
	 * holds whatever the field holds at that moment.
	 */
	public static boolean capture = false;
	public static Bitmap captureBmp = null;
	static View captureView = null;
///////////////////게임파티 관련 시작 //////////
    static String _rank;
    static String _score;
///////////////////게임파티 관련 끝 //////////
	
	public KitManager() {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	/**
	 * Not synchronized; the instance is only used for init, initIntro and setDebugMode.
	 */
	public static KitManager getInstance(){
		if (_instance == null) _instance = new KitManager();
		return _instance;
	}
	
	///////////////////////////// ContentProvider 연동 처리 UUID - providerkey 붙여서 사용
	public void init(Activity _activity, String appKey, String secretKey, String _userExtId, String _providerKey){
		init(_activity, appKey, secretKey, _userExtId);
		String tmpURI = "content://com.evtaza.SDK.image.LocalFileContentProvider";
		LocalFileContentProvider.URI_PREFIX = tmpURI+"."+_providerKey+"/";
		Mylog.i("->ContentPrivder URI",LocalFileContentProvider.URI_PREFIX);
	}
	
	/**
	 * The order matters: context and factory must be set before getUUID and appOnStart use them,
	 * and setKitResources needs kitContext.
	 */
	public void init(Activity _activity, String appKey, String secretKey, String _userExtId){
		Mylog.d("init","");
		currentActivity = _activity;
		kitContext = _activity;
		kitInfoFactory = new KitInfoFactory(kitContext, appKey, secretKey);
		userExtID = _userExtId;
		
		String tmpURI = "content://com.evtaza.SDK.image.LocalFileContentProvider";
		LocalFileContentProvider.URI_PREFIX = tmpURI+"."+appKey+"/";
		
		Mylog.i("UUID",getUUID());
		Mylog.i("ContentPrivder URI",LocalFileContentProvider.URI_PREFIX);

		//웹뷰에서 사용되는 Cookie 를 동기화 시킨다.
		CookieSyncManager.createInstance(kitContext);
	    CookieSyncManager.getInstance().startSync();

	    // The check-in URL depends on kitInfoFactory and userExtID assigned above.
	    appOnStart();
	    
	    // Set Notification Resources
		setKitResources();	
	}
	
/**
 * Same setup as init except that the provider prefix is not set; on the first run the intro page
 * replaces the check-in.
 */
public void initIntro(Activity _activity, String appKey, String secretKey, String _userExtId){
		
		Mylog.d("initIntro","");
		currentActivity = _activity;
		kitContext = _activity;
		kitInfoFactory = new KitInfoFactory(kitContext, appKey, secretKey);
		userExtID = _userExtId;
		
		Mylog.e("","getUUID():"+getUUID());

		//웹뷰에서 사용되는 Cookie 를 동기화 시킨다.
		CookieSyncManager.createInstance(kitContext);
		CookieSyncManager.getInstance().startSync();
		
		/*
		 * 킷 인트로 페이지를 위한 최초 실행시 별도 이벤트 처리.  
		 */
		SharedPreferences prefs = kitContext.getSharedPreferences("kit_prefs.xml", 0);
		// The flag is committed before the intro is shown, so only the first launch for this prefs
		// file shows it; later launches send the check-in instead.
		if(!prefs.contains("Kit-Connected")){
			prefs.edit().putString("Kit-Connected", "Kit-Connected").commit();
			showIntroScreen(_activity);
		}else{
			appOnStart();
		}
		
	    // Test용 Mission Link 삭제
		if(Mylog.DEBUG){
			// In debug mode every initIntro clears all stored mission links.
			MissionDoneChecker checker = new MissionDoneChecker(kitContext);
			checker.removeAllMissionLink();
		}
	    
	    // Set Notification Resources
		setKitResources();
	}
	
	/**
	 * getIdentifier returns 0 for a drawable missing from the host package, and that 0 is passed
	 * on as the resource id.
	 */
	private void setKitResources() {
		int push_bar = kitContext.getResources().getIdentifier("kit_push_bar", "drawable", kitContext.getPackageName());
		int push_message_01 = kitContext.getResources().getIdentifier("kit_push_message", "drawable", kitContext.getPackageName());
		int img_trophy = kitContext.getResources().getIdentifier("kit_trophy", "drawable", kitContext.getPackageName());
		
		int ico56_x = kitContext.getResources().getIdentifier("kit_ico56_x", "drawable", kitContext.getPackageName());
		int popup_frame = kitContext.getResources().getIdentifier("kit_popup_frame", "drawable", kitContext.getPackageName());

		//Popup logo image
		int kit_logo_152 = kitContext.getResources().getIdentifier("kit_logo_152", "drawable", kitContext.getPackageName());
		//Popup point image
		int kit_money_48 = kitContext.getResources().getIdentifier("kit_money_48", "drawable", kitContext.getPackageName());
		//rounded background
		int rounded_background = kitContext.getResources().getIdentifier("kit_rounded_bg", "drawable", kitContext.getPackageName());
		//webview close button
		int kit_webview_close = kitContext.getResources().getIdentifier("kit_webview_close", "drawable", kitContext.getPackageName());
		int kit_rounded_webview = kitContext.getResources().getIdentifier("kit_rounded_webview", "drawable", kitContext.getPackageName());

		KitNoticebar.setResource(kitContext, push_bar, push_message_01);
		KitNoticebar.setMissionTopImage(kitContext, img_trophy);
		KitPopupDialog.setResource(kitContext, ico56_x, popup_frame, kit_logo_152, img_trophy, kit_money_48, rounded_background);
		KitWebview.setResource(kitContext, kit_webview_close, kit_rounded_webview);
	}
	
	/**
	 * Kit 내부 웹뷰페이지 보여주기.
	 */
	public static void showKitPage(){
		showKitPage("showMain");
	}
	
	/**
	 * 킷 서비스가 시작가능한 최초 실행 페이지로 이동.
	 */
	public static void showIntroScreen(Activity _activity){
		kitContext = _activity;
		currentActivity = _activity;
		showKitPage("showIntro");
	}
	
///////////////////////// GAME PARTY 관련 HTML 처리 시작///////////////////
	/**
	 * 게임파티 웹뷰페이지 보여주기.
	 */
	public static void showGamePartyPage(){
		showKitPage("gameparty-page");
	}
	
	/**
	 * 게임파티 파티 목록 보기 
	 */
	public static void showGamePartyRoomList(){
		showKitPage("gameparty-list");
	}
	
	/**
	 * 게임파티 대시보드 열기.
	 */
	public static void showGamePartyDashboard(){
		// The dashboard opens only after a "RoomKey" entry exists; otherwise the user gets a
		// toast.
		SharedPreferences prefs = kitContext.getSharedPreferences("gameparty_prefs.xml", 0);
		
		if(!prefs.contains("RoomKey")){		    	
	        // Toast must be shown on the UI thread.
	        currentActivity.runOnUiThread(new Runnable(){
	            public void run(){
	            	Toast.makeText(currentActivity, "선택된 파티가 없습니다.", Toast.LENGTH_SHORT).show();
	            }
	        });
			
		}else{
			showKitPage("gameparty-dashboard");
		}
		
	}

	/**
	 * 킷 컴포넌트 웹뷰페이지 보여주기.
	 * @param _componentName
	 */
	public static void showKitComponent(String _componentName){
		// For example, component "rank" opens page type "showComponent-rank".
		showKitPage("showComponent-"+_componentName);
	}
//////////////////////게임파티 관련 끝//////////////////////
	
	/**
	 * 킷 내부 웹뷰 딜리게이트 메서드
	 * @param type
	 */
	public static void showKitPage(final String type){
		// The URL is computed on the caller's thread and handed to the UI runnable. An
		// existing webview is cleared and reused; otherwise one is created.
		Mylog.d("showKitPage", type);		
		// Error is not an Exception, so callers that catch Exception do not stop it.
		if (kitContext == null){
			throw new Error("Kit was NOT started.");
		}else{
			// Assigns both the local copy captured by the runnable and the shared kitURL.
			final String pageURL = kitURL = kitInfoFactory.getKitURL(type, userExtID);
					
		    // The webview must be handled on the UI thread.
		    currentActivity.runOnUiThread(new Runnable(){
		        public void run(){
		        	// The instanceof test also rejects null, so an existing view is cleared and
		        	// reused and a new one is made only on the first call.
		        	if((mKitWebview != null) && (mKitWebview instanceof KitWebview)){
		        		mKitWebview.clearKitWebview();		        		
		        		Mylog.d("showKitComponent", "clear webView");
		        	}else{
		        		mKitWebview = new KitWebview(kitContext,currentActivity);
		        		Mylog.d("showKitComponent", "webView is set");
		        	}
		        	mKitWebview.showKitWebview(pageURL);		        	
		        }
		    });			
		}
	}
	
	/**
	 * 개별 미션 완료 페이지 보여주기.
	 * @param _activity
	 * @param _missionKey
	 */
	public static void showMissionCompleteWebpage(Activity _activity, String _missionKey){
		// Rebinds context and activity to the caller; an empty key falls back to the main page,
		// and a null key throws at length().
		Mylog.d("showMissionCompleteWebpage","");
		kitContext = _activity;
		currentActivity = _activity;
		if(_missionKey.length() == 0){
			showKitPage();
			return;
		}	
		// Uses the four-argument getKitURL with the mission key and a null last argument.
		final String pageURL = kitURL = kitInfoFactory.getKitURL("showComplete", userExtID, _missionKey, null);
		currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	        	if((mKitWebview != null) && (mKitWebview instanceof KitWebview)){
	        		mKitWebview.clearKitWebview();		        		
	        		Mylog.d("showKitComponent", "clear webView");
	        	}else{
	        		mKitWebview = new KitWebview(kitContext,currentActivity);
	        		Mylog.d("showKitComponent", "webView is set");
	        	}
	        	mKitWebview.showKitWebview(pageURL);		        	
	        }
	    });		
	}
	
	
	/**
	 * 게임 점수 전송.
	 * @param score
	 */
	public static void sendGameScore(final int score){
		// The score is sent as a string value, e.g. 42 becomes {"score":"42"}.
		String jsonStr = "{\"score\":\""+score+"\"}";
		sendGameScoreJSON(jsonStr);
	}
	
	public static void sendGameScoreJSON(final String jsonedData){
		Mylog.d("GameParty", "sendGameScore");
		// The URL is built on the caller's thread; only the request runs on the new thread.
		final String scoreURL = kitURL = kitInfoFactory.getKitURL("gameaction", userExtID, jsonedData);
		
		Thread pThread = new Thread(new Runnable(){
			@Override
			public void run(){
				String resJSONstr = KitNetwork.requestGET(scoreURL,currentActivity);
		    	Mylog.i("sendGameScore", resJSONstr);
				
				Map<String, Object> resultMap;
				
				String err_code = null;
				String msg = null;
	
				// An empty or null response leaves err_code null, and "200".equals(null) is false,
				// so it ends in the warning branch.
				if(resJSONstr == null || resJSONstr.length() == 0){
					resultMap = null;
				    Mylog.d("sendGameScore", "resJSONstr is empty");
				}else{
					resultMap = KitNetwork.toMapFromJSONstr(resJSONstr);
					// The score API reports its result under "status_code", while UserActionThread
					// reads "err_code".
					err_code = (String) resultMap.get("status_code");
					msg = (String) resultMap.get("msg");
					_rank= (String) resultMap.get("rank");
					_score= (String) resultMap.get("score");	
				}
				
		    	if("200".equals(err_code)){
		    		Mylog.i("sendGameScore", "err_code = 200");
		    		//NETWORK_SUCCESS
		    		//점수 알림바 띄우기
		    		currentActivity.runOnUiThread(new Runnable(){
		    	        public void run(){
		    	        	Mylog.d("runOnUiThread", "showGameScoreBar");
		    			    KitDialogManager.getInstance().showGameScoreBar(_rank, _score);
		    	        }
		    	    });	    		
		    	}else{
		    		Mylog.w("sendGameScore", err_code + msg);
		    	}
			}
		});
		pThread.start();  
	}
	
	
	/**
	 * 앱 미션 관련 데이터 input
	 * @param _data
	 */
	public static String userAction(Map<String, Object> _data, String _showMode){
		Mylog.d("userAction","");

		String jsonStr = null;
		if (kitContext == null){
			throw new Error("Kit was NOT started.");
		}else{
			try {
				jsonStr = KitNetwork.toJSONstr(_data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return userAction(jsonStr, _showMode);
	}
	
	/**
	 * 앱 미션 관련 데이터 input
	 * @param _jsonedData
	 */
	@SuppressLint("HandlerLeak")
	public static String userAction(String _jsonedData, String _showMode){
		// UserAction 쓰레드 생성.
		final UserActionThread mdThread = new UserActionThread(_jsonedData, _showMode);
		
		// Looper 쓰레드 생성. Network 쓰레드의 성공, 실패 메세지를 handleMessage 에서 수신.
		Thread pThread = new Thread(new Runnable(){
			// The thread exists only to host a Looper, so the Handler below can receive
			// UserActionThread's result.
			public void run(){
			    Looper.prepare(); // 더미 쓰레드에서 루퍼가 실행될수 있도록 prepare 함수 호출
			    // The Handler is created after Looper.prepare, so it binds to this thread's
			    // looper. It is assigned before mdThread starts, so mdHandler is set when the
			    // worker sends.
			    mdThread.mdHandler = new Handler(){
			        public void handleMessage(Message msg){
			            super.handleMessage(msg);
			            // Messages 0 and 1 quit the looper, which ends this thread; any other
			            // value keeps it looping.
			            switch(msg.what){
			            case 0:
			            	mdReturnValue =  "false";
							Looper.myLooper().quit(); // Looper 종료
			                break;
			            case 1:
			            	mdReturnValue =  "true";
							Looper.myLooper().quit(); // Looper 종료
							break;
			            default:
			            	mdReturnValue =  "??";
			            	break;
			            }
			            

			        }
			    };
			    mdThread.start(); // UserAction 쓰레드는 Handler 생성 후 시작.
			    // Blocks this thread until the handler calls quit.
			    Looper.loop(); // 루퍼를 실행
			}
		});		
		pThread.start();

		// Reads the shared field at return time; the looper thread writes it once the action's
		// message arrives.
		return mdReturnValue;
	}
	
	/**
	 * Only err_code "200" with type "complete" sends what 1 and shows the mission dialog; every
	 * other outcome sends 0. A 200 removes the request URL from the checker. Codes other than 200,
	 * 201 and 202, and any exception, save the request URL as failed.
	 */
	static class UserActionThread extends Thread implements Runnable{		
		
		/**
		 * actionURL is assigned in run and read by the catch block; it stays null if getKitURL
		 * throws first.
		 */
		String jsonedData, showMode, actionURL;
		/**
		 * Assigned by userAction's looper thread before start is called.
		 */
		Handler mdHandler;
		
		UserActionThread(String _jsonedData, String _showMode){
			jsonedData = _jsonedData;
			showMode = _showMode;
		}

		public void run(){
			
			try {
				// This Error is not caught by the catch (Exception) below and propagates out of
				// run.
				if (kitContext == null){
					throw new Error("Kit was NOT started.");
				}else{					
					kitURL = actionURL = kitInfoFactory.getKitURL("userAction", userExtID, jsonedData);
					String resJSONstr = KitNetwork.requestGET(actionURL,currentActivity);
				    Mylog.i("", resJSONstr);
				    Map<String, Object> resultMap = null;
				    // "999" stays when the response is empty, which leads to the failure branch
				    // and the connection-error log.
				    String err_code = "999";
				    
				    if(resJSONstr == null || resJSONstr.length() == 0){
				    	Mylog.d("UserActionThread", "resJSONstr is empty");
					}else{
						resultMap = KitNetwork.toMapFromJSONstr(resJSONstr);
						// A response without "err_code" leaves null here; the equals call below
						// then throws, and the catch block saves the URL and sends 0.
						err_code = (String) resultMap.get("err_code");
					}
				    				    
			    	// 인터넷 연결이 성공적으로 되었을 경우 
			    	if(err_code.equals("200")){
			    		Mylog.i("UserActionThread", "err_code = 200");
			    		MissionDoneChecker missionChecker = new MissionDoneChecker(currentActivity);
			    		// A URL that succeeds is removed from the checker's stored failed URLs.
			    		missionChecker.remove(actionURL);
			    		String type = (String) resultMap.get("type");

			    		// 미션 달성했을 경우 
			    		if(type.equals("complete")){
			    			//NETWORK_SUCCESS
			    			//알림바 띄우기
							KitDialogManager.getInstance().pushMissionContents(resultMap);
			    			// The mission contents were pushed on this thread before this runnable
			    			// is posted, so showMissionDialog can use them.
			    			currentActivity.runOnUiThread(new Runnable(){
			    		        public void run(){
			    		        	Mylog.d("runOnUiThread", "showMissionDialog");
			    				    KitDialogManager.getInstance().showMissionDialog(showMode); //조건 체크후 푸시바 + 미션 다이얼로그 or 미션 완료 팝업 띄우기
			    		        }
			    		    });
			    			
					    	// Message 1 makes the looper handler store "true" and quit.
					    	Message msg = mdHandler.obtainMessage();
				            msg.what = 1;
				            mdHandler.sendMessage(msg);

			    			//아직 미션 달성하지 못함 
			    		}else if(type.equals("continue")){
			    			Mylog.w("UserActionThread", "Not completed. Continued...");

			    	    	Message msg = mdHandler.obtainMessage();
				            msg.what = 0;
				            mdHandler.sendMessage(msg);			    		
				            
			    		}else{
			    			Mylog.w("UserActionThread", "Unknown ERROR:"+resultMap.toString());
			    	    	Message msg = mdHandler.obtainMessage();
				            msg.what = 0;
				            mdHandler.sendMessage(msg);		
				            
			    		}
			    		
			    		// 이미 미션을 달성함. 킷 개발자에게 별도 처리 요청
			    	}else if(err_code.equals("201")){
	    	    		Message msg = mdHandler.obtainMessage();
			            msg.what = 0;
			            mdHandler.sendMessage(msg);		  
			            
		    			Mylog.w("UserActionThread", "Already Completed");	
			            
			            // 미션 달성 관련 URL 없음. 킷 개발자에게 별도 처리 요청
			    	}else if(err_code.equals("202")){
	    	    		Message msg = mdHandler.obtainMessage();
			            msg.what = 0;
			            mdHandler.sendMessage(msg);		  
			            
		    			Mylog.w("UserActionThread", "No missions");	
			            
			    	}else{ // NETWORK_FAILURE
				    	// Only unlisted codes, including "999", reach this branch and are saved
				    	// for a later retry check.
				    	MissionDoneChecker missionChecker = new MissionDoneChecker(currentActivity);
				    	missionChecker.errorStatusSave(actionURL);
				    	
				    	Message msg = mdHandler.obtainMessage();
			            msg.what = 0;
			            mdHandler.sendMessage(msg);		
			    		
			    		// These checks only choose a log line; the message sent is 0 for every
			    		// code.
			    		if(err_code.equals("999")){
		    				Mylog.w("UserActionThread", "Internal connection error");
			    		}else if(err_code.equals("500")){
		    				Mylog.w("UserActionThread", "Server Error.");
			    		}else if(err_code.equals("801")){
		    				Mylog.w("UserActionThread", "API Failure.");
			    		}else if(err_code.equals("901")){
		    				Mylog.w("UserActionThread", "DB Failure.");
			    		}
	    				    		
			    	}
				}			
			} catch (Exception e) {
				e.printStackTrace();
				
		    	// Any exception during the request or parsing is handled like a network failure:
		    	// the URL is saved and 0 is sent.
		    	MissionDoneChecker missionChecker = new MissionDoneChecker(currentActivity);
		    	missionChecker.errorStatusSave(actionURL);		

		    	Message msg = mdHandler.obtainMessage();
		    	msg.what = 0;
		    	mdHandler.sendMessage(msg);
			}		
				
		}
			
	}

	/**
	 * 앱내에서 직접 미션완료 팝업을 실행시킨다.
	 */
	public static void showMissionCompletePopup(){
		Mylog.d("showMissionCompletePopup","");
		// Always uses the "IN_PLAY_POPUP" mode, with whatever mission contents KitDialogManager
		// already holds.
		currentActivity.runOnUiThread(new Runnable(){
	        public void run(){
	        	Mylog.d("runOnUiThread", "showMissionCompletePopup");
			    KitDialogManager.getInstance().showMissionDialog("IN_PLAY_POPUP"); //조건 체크후 푸시바 + 미션 다이얼로그 or 미션 완료 팝업 띄우기
		    }
		});
    }
	
	/**
	 * 미션 완료 테스트용 팝업을 실행시킨다.
	 */	
	public static void getPopupForTest(){
		// Shows a popup with fixed arguments; the last argument is a comma-separated list of image
		// URLs.
		KitDialogManager.getInstance().showPopup("1viSNX", "축하합니다! ", "미션을 달성하셨습니다.", "30시간 플레이 미션", "http://images-one.example/uploads/App-Icon-copy.png,http://images-two.example/uploads/app-icon-final.jpg,https://encrypted-tbn1.gstatic.com/images?q=tbn:ANd9GcRst--5Yx1Hrn8PSegiU0uhxhXo5iLn3r2iSiQspxorlMxn8q3IrQ");
	}
		
	/**
	 * Capture whole screen
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void captureScreen(){
		Mylog.d("captureScreen","");
		// "window" is the value of Context.WINDOW_SERVICE.
		Display dis = ((WindowManager) currentActivity.getSystemService("window")).getDefaultDisplay();
		
		try {
		   	Point size = new Point();
		   	dis.getSize(size);
		   	w=size.x;
		   	h=size.y;
		  } catch (NoSuchMethodError e) {
		    w = dis.getWidth();	
		    h = dis.getHeight();
		}

		Thread thread = new Thread(){
			public void run() {
				try {
					if (kitContext == null){
						throw new Error("Kit was NOT started.");
					}else{					
						capture=true;
						// The one-second wait comes between setting capture and reading
						// captureBmp.
						Thread.sleep(1000);
						ScreenShot ss = new ScreenShot();
						ss.captureToApplicationDataFolder(currentActivity, captureBmp);
						// The toast is posted through mUIHandler rather than runOnUiThread.
						mUIHandler.post(new Runnable() {						
							@Override
							public void run() {
								Toast.makeText(kitContext, "캡쳐되었습니다.", Toast.LENGTH_SHORT).show();
							}
						});						
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		thread.start();
			
	}
	
	/**
	 * Capture Specific View
	 */
	public static void captureView(View view){
		Mylog.d("captureView","");
		// The thread reads this static field, so another call before it runs replaces the view it
		// captures.
		captureView = view;
		Thread thread = new Thread(){
			public void run() {
				try {
					if (kitContext == null){
						throw new Error("Kit was NOT started.");
					}else{					
						ScreenShot ss = new ScreenShot();
						ss.captureViewToApplicationDataFolder(currentActivity, captureView);
						mUIHandler.post(new Runnable() {		
							@Override
							public void run() {
								Toast.makeText(kitContext, "화면이 캡쳐되었습니다.", Toast.LENGTH_SHORT).show();
							}
						});						

					}
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		thread.start();
			
	}

	
	public static void showKitNoticebar() {
	}
	


	/**
	 * Sends the check-in on a new thread and ignores the response; kitInfoFactory and userExtID
	 * must already be set.
	 */
	public static void appOnStart() {
		Mylog.d("init","access logging");
		
		final String checkInURL = kitURL = kitInfoFactory.getKitURL("check-in", userExtID);//App 실행 접속 정보 전달
		Thread pThread = new Thread(new Runnable(){
			@Override
			public void run() {
				KitNetwork.requestGET(checkInURL,currentActivity);
			}
		});
		pThread.start();
  
	}
	
	/**
	 * Relies on init or initIntro having called CookieSyncManager.createInstance; intended for the
	 * host activity's onResume.
	 */
	public static void appOnResume() {
		Mylog.d("appOnResume","");
		CookieSyncManager.getInstance().startSync();
	}		
	
	/**
	 * Stops the sync started in init or appOnResume; intended for the host activity's onPause.
	 */
	public static void appOnPause() {
		Mylog.d("appOnPause","");
		CookieSyncManager.getInstance().stopSync();
	}
	
	/**
	 * Sets the shared Mylog flag, enabling every log call in the SDK and the debug mission-link
	 * clearing in initIntro.
	 */
	public void setDebugMode(){
		Mylog.DEBUG = true;		
	}
	
	public static Activity getCurrentActivity(){
		return currentActivity;
	}
	
	public static String getKitUrl(){
		return kitURL;
	}
	
	/**
	 * Dereferences kitInfoFactory, so it throws if called before init or initIntro.
	 */
	public static String getUUID(){
		return kitInfoFactory.getDeviceUuid().toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Mylog.d("", "requestCode:"+requestCode);
		Mylog.d("", "resultCode:"+resultCode);
		Mylog.d("", "intent:"+intent);
		
		// 130: gallery image pick request
		if(requestCode == 130){
			
			if (resultCode == RESULT_OK) {
				Uri imageUri = intent.getData();
				String imagePath = Utils.getRealPath(kitContext, imageUri);
				Mylog.i("Gallery", imagePath);
				mKitWebview.returnLocalImageURLToWeb(imagePath);
			}
		}
		
	}
}
