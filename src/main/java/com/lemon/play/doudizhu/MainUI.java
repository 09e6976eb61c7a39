/*
 * This activity hosts a card game whose rules and table state live in a native library, and it
 * connects those native calls to the layout's buttons, the options menu, the dialogs and the
 * animations. onCreate loads the settings and, on the branch where isNotFirstDay is true, sets up
 * an ad area with a network-change receiver. It then loads the background, shows a loading dialog
 * on first use, initialises the native data and restores voice, sound and score. Anonymous
 * listeners and runnables reach the activity through the static instance field. Starting or
 * quitting during a running game costs 100 points after the player confirms.
 */
package com.lemon.play.doudizhu;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lemon.publish.GameSettings;
import com.lemon.publish.ScoreData;

import app.resources.AdListener;
import app.resources.AppHub;
import app.resources.AppLog;

import lib.common.config.AppConfig;
import lib.common.update.Updater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.uuapps.play.doudizhu.R;

public class MainUI extends Activity {
	public static String packageName="com.lemon.play.doudizhu";
	public static String prefsName="doudizhu";
	public static boolean skipFirstRunSetup=false;
	/**
	 * Assigned in onCreate; the listeners, runnables and dialogs below go through it rather than
	 * through the enclosing class.
	 */
	public static MainUI instance;
	public GameSettings game ;
	public PanelView panelView;
	ScoreData scoreData;
	/**
	 * Static counter of CONNECTED broadcasts since the last reset; only the step from 0 to 1
	 * triggers an ad reload, and it is reset to 0 on a disconnect or in destroyAds.
	 */
	public static int connectCount = 0;
	AppHub adManager;  
	NetworkChangeReceiver networkReceiver;
	/**
	 * Set only on the ad branch of onCreate, which is also the only place the network receiver is
	 * registered, so destroyAds uses it to know whether there is a receiver to unregister.
	 */
	public boolean  adInitialized=false;
	
	/**
	 * These methods are bound to the library loaded in the static block below, and the game state
	 * they read and change lives on the native side.
	 */
	public native int GetCardCount(int index);
	public native boolean IsBegined();
	public native boolean PutCard();
	public native void GetCards(int state,byte[] cards);
	public native int GetBeiShu();
	public native int  ChuPai();		
	public native int GetChuType(int index);
	public native int GetChuPokerCount(int index);
	public native int GetChuCards(int index,byte[] array);
	public native boolean GetChuCheck(int index);
	public native boolean GetTiShiAsSelect(int[] array,int length);
	public native void SetSelPokers(byte array[],int length);
	public native int GetLastMaxPokerOrder();
	public native boolean IsFirstUsed();
	public native void InitData();
	public native boolean GetJustChuIsFirst();
	public native boolean GetQiangCheck(int index);
	public native void DaDi();
	public native int PeopleCanChu();
	public native boolean GetIsQiang(int index);	
	
	public native void SetState(int state);
	public native void SetIsWaiting(boolean isWaiting);
	public native int GetState();
	public native void GetPaiBytes(byte[] array,int type);	
	public native int GetWantChutIndex(); 	
	public native int ChuPai2(); 	
	public native boolean GetTiShi();
	public native boolean IsWaiting();
	public native int GetTiShiIndex(int[] arry);
	public native boolean ChuPai2_Guo();
	public native void Clear();
	public native int GetImgIndex(byte cd);
	public native void GetDiCards(byte[] array);
	public native int GetJustOperaterIndex();	
	public native void QiangDiZhu2(boolean card);
	public native int GetDiZhuIndex();
	public native boolean QiangDiZhu();
	/**
	 * Runs when the class is initialised, before any native method can be called; if the library
	 * cannot be found, class initialisation fails with UnsatisfiedLinkError.
	 */
	static
	{ 
		System.loadLibrary("dongyanmengdoudizhu");
	}

	Button newButton;
	int screenWidth;
	public int screenHeight;
	public int screenSize;
	public static boolean isReady=false;
	/**
	 * Becomes true the first time the Begin menu item runs while bgIndex is -1; until then
	 * onActivityResult keeps resetting bgIndex to -1.
	 */
	public static boolean newGameRequested=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one openSettings uses for the preference screen.
		if(requestCode==0)
		{
			SharedPreferences app_preferences =PreferenceManager.getDefaultSharedPreferences(this);						
			// The preference screen stores indices as strings, so they are parsed here; a
			// non-numeric value would throw NumberFormatException.
			int viewCardIndex=Integer.parseInt(app_preferences.getString("iViewCardIndex", "0"));			
			// Card images are reloaded only when the chosen index actually changed, because
			// loading them is costly.
			if(viewCardIndex!=game.viewCardIndex)
			{
				game.viewCardIndex=viewCardIndex;
				panelView.renderer.loadCardImages();
			}
			int bgIndex=Integer.parseInt(app_preferences.getString("iBgIndex", "0"));			
			if(bgIndex!=game.bgIndex)
			{
				if(newGameRequested)
				{
					game.bgIndex=bgIndex;
					panelView.renderer.loadBackground();
					game.saveSettings();
				}
			}
			// Applies and saves a changed background; if the block above has already applied it,
			// bgIndex now matches and this block is skipped.
			if(bgIndex!=game.bgIndex)
			{
				game.bgIndex=bgIndex;
				panelView.renderer.loadBackground();
				game.saveSettings();
			}
			// Until a game has been begun from the menu, the background is put back to index -1
			// and reloaded, the same state onCreate leaves it in.
			if(!newGameRequested)
			{
				game.bgIndex=-1;
				panelView.renderer.loadBackground();
			}
			panelView.invalidate();
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance=this;
		game =new GameSettings();
		// Decides whether the ad area, the permission request and the network receiver are set up
		// at all during this launch.
		boolean beforeToday = game.isNotFirstDay();
		this.setContentView(R.layout.main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight= getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// screenSize keeps the shorter side, so it stays the same in either orientation.
		screenSize=Math.min(screenWidth, screenHeight);
		if(beforeToday)
		{
			// Runtime permissions exist from API 23; LOLLIPOP_MR1 is 22, so this condition matches
			// the @TargetApi(23) on requestPhonePermissions.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				requestPhonePermissions();
			}
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);    
			layoutParams.topMargin=0;
			layoutParams.width=screenHeight;
			layoutParams.leftMargin=0;
			adLayout=new RelativeLayout(this);
			adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			this.addContentView(adLayout, layoutParams);
			FrameLayout layout=new FrameLayout(this) ;					
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// This second container stays invisible and is passed to AppHub.init together with
			// adLayout.
			layout.setVisibility(View.INVISIBLE);
			layout.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			this.addContentView(layout, layoutParams2);
			adManager = AppHub.getInstance();
			AppHub.configFile="gg_jddjdoudizhu3.xml";
			adManager.init(MMUApplication.getInstance(), this,adLayout,layout);
			// onShow counts impressions and onClick records a click; onClose then asks cleanupAds
			// whether enough has happened to remove the ads for good.
			adManager.setAdListener(new AdListener(){
				@Override
				public void onShow() {
					adShowCount++;
				}

				@Override
				public void onClick() {
					adClicked=true;
				}

				@Override
				public void onClose() {
					cleanupAds();	
				}
			});
			registerNetworkReceiver();
			adInitialized=true;
			game.isFirstGGDayToday();
		}
		newButton=this.findViewById(R.id.btnNew);
		newButton.setVisibility(View.GONE);
		if(IsBegined())
		{
			newButton.setVisibility(View.GONE);
		}
		// The button resets the native game with InitData and redraws an empty board through
		// resetBoard.
		newButton.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				game.showErrorDialog(7);
				InitData();
				newButton.setVisibility(View.GONE);
				panelView.resetBoard();
				game.playEffect(1);
			}
		});
		View optionButton=this.findViewById(R.id.MenuButton);
		optionButton.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				game.playEffect(1);
				openOptionsMenu();
			}
		});
		// Settings are loaded before bgIndex is overwritten on the next line, so every other saved
		// value still applies.
		game.loadSettings();
		isReady=true;
		// Forces the index -1 background until the player begins a game from the menu.
		instance.game.bgIndex=-1;
		panelView =this.findViewById(R.id.panelview);
		panelView.renderer.setBounds(0, 0, screenWidth, screenHeight);
		panelView.renderer.loadBackground();
		// On first use, card images and sounds are loaded on a worker thread behind a progress
		// dialog; otherwise the panel only needs a redraw.
		if(IsFirstUsed())				
		{
			this.showInitDialog();
		}
		else
		{
			panelView.invalidate();
		}
		game.showErrorDialog(7);
		InitData();
		scoreData= new ScoreData(this);
		SharedPreferences app_preferences =PreferenceManager.getDefaultSharedPreferences(this);
		// Voice choices are stored as strings; self defaults to 0, right and left to 1, and
		// setVoice takes slots 0, 1 and 2 in that order.
		int selfVoice=Integer.parseInt(app_preferences.getString("self", "0"));
		int rightVoice=Integer.parseInt(app_preferences.getString("right", "1"));
		int leftVoice=Integer.parseInt(app_preferences.getString("left", "1"));
		boolean soundEffectsEnabled=app_preferences.getBoolean("shengyin", true);
		game.setSoundEffectsEnabled(soundEffectsEnabled);
		game.setVoice(0, selfVoice);
		game.setVoice(1, rightVoice);
		game.setVoice(2, leftVoice);
		// The stored score is cached in scoreData.score, which the restart and quit paths later
		// refresh after each deduction.
		int newScore = scoreData.loadScore();
		scoreData.score=newScore;
    	// The thread only posts a message; updateHandler was created on the main thread during
    	// construction, so the update check itself runs on the main thread.
    	new Thread() {
            @Override
            public void run() {
            	updateHandler.sendEmptyMessage(0);
            }
        }.start();  
	}
	
	public Signature m_playid;
	/**
	 * Created on the main thread, so the dialog is only touched there; only code 0x1111 is acted
	 * on, and it copies the progress field into the bar.
	 */
	Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {            
			switch(msg.what){
			case 0x1111:
				progressDialog.setProgress(progress);
				break;
			}
		}
	};
	public AlertDialog m_dialog;
	private int progress=0;
	ProgressDialog progressDialog;
	{
		new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg) {
				if(msg.what==0x0)
				{
					animationImage.setVisibility(View.GONE);
				}
			};
		};
	}
	ImageView animationImage;
	ImageView planeImage;
	AnimationDrawable animationDrawable;
	Animation planeAnimation;
	/**
	 * Shows a frame animation in a square a third of the screen height, then hides it after one
	 * full pass and plays effect 7 if sound effects are on.
	 */
	Runnable showCardAnimationTask=new Runnable() {
		@Override
		public void run() {
			animationImage=findViewById(R.id.animationIV);
			ViewGroup.LayoutParams params = animationImage.getLayoutParams();
			params.height = screenHeight/3;
			params.width = screenHeight/3;
			animationImage.setLayoutParams(params);
			animationImage.setVisibility(View.VISIBLE);
			animationImage.setImageResource(R.drawable.animation1);
			animationDrawable=(AnimationDrawable) animationImage.getDrawable();
			animationDrawable.start();
			// The total of the frame durations is one pass of the animation; for example, 10
			// frames of 100 ms give a delay of 1000 ms before the view is hidden.
			int time=0;
			for(int i=0;i<animationDrawable.getNumberOfFrames();i++)
			{
			    time += animationDrawable.getDuration(i);
				}
			new Handler().postDelayed(new Runnable(){
			public void run()
			{
				if(instance.game.playSoundEffects){
					instance.game.playEffect(7);
					}
				animationImage.setVisibility(View.GONE);
			};
			
			}, time);
		}
	};
	Handler handler2 = new Handler();
	/**
	 * Slides the plane horizontally for 1000 ms without repeating; on a screen 1200 px wide the X
	 * offset runs from 1200/3*2 = 800 to 1200/4 = 300 relative to the view's own position.
	 */
	Runnable planeAnimationTask = new Runnable(){

		@Override
		public void run() {
			planeImage=findViewById(R.id.animationplane);
			planeImage.setVisibility(View.VISIBLE);
			planeAnimation=new TranslateAnimation(screenWidth/3*2, screenWidth/4, 0, 0);
			planeAnimation.setDuration(1000);
			planeAnimation.setRepeatCount(0);
			planeImage.startAnimation(planeAnimation);
			planeAnimation.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationEnd(Animation arg0) {
					Log.v("debug", "平移停止动画");
			        planeImage.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					Log.v("debug", "平移开始动画");
					instance.game.playEffect(8);
				}
			});

		}

	};
	/**
	 * Same pattern as showCardAnimationTask, but the square is three quarters of the screen
	 * height; for 720 px that is 720/2 + 720/4 = 360 + 180 = 540, and no sound is played.
	 */
	Runnable nopaiAnimationTask = new Runnable() {
		
		@Override
		public void run() {
			animationImage=findViewById(R.id.animationIV);
			ViewGroup.LayoutParams params = animationImage.getLayoutParams();
			params.height = screenHeight/2+screenHeight/4;
			params.width = screenHeight/2+screenHeight/4;
			animationImage.setLayoutParams(params);
			animationImage.setVisibility(View.VISIBLE);
			animationImage.setImageResource(R.drawable.nopai);
			animationDrawable=(AnimationDrawable) animationImage.getDrawable();
			animationDrawable.start();
			int time=0;
			for(int i=0;i<animationDrawable.getNumberOfFrames();i++)
			{
			    time += animationDrawable.getDuration(i);
				}
			new Handler().postDelayed(new Runnable(){
			public void run()
			{
				animationImage.setVisibility(View.GONE);
			};
			
			}, time);
			
		}
	};
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Dialog id 17 builds the same non-cancelable 0 to 100 loading bar that showInitDialog
		// creates directly; any other id yields no dialog.
		if(17 == id){
				progressDialog = new ProgressDialog(this);
				progressDialog.setMax(100);
				progressDialog.setMessage("初始化数据，请稍等...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
			return progressDialog;
		}
		return null;
	}
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog, Bundle args) {
		
		// Each time dialog 17 is prepared, a new worker thread starts loading card images and
		// sounds.
		if(17 == id){
			new Thread(){
				@Override
				public void run() {
					panelView.renderer.loadCardImages();
					game.loadSounds();
				
				}
			}.start();
		}
	
	}
	/**
	 * The dialog cannot be cancelled, so it stays open until updateLoadProgress sees 100 percent
	 * and dismisses it, while the loading runs off the UI thread.
	 */
	public Dialog showInitDialog()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(100);
		progressDialog.setMessage("初始化数据，请稍等...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(){
			@Override
			public void run() {
				panelView.renderer.loadCardImages();
				game.loadSounds();
			
			}
		}.start();
		return progressDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_ui, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.log("onDestroy", "onDestroy"+ AppHub.getInstance().getStatus());
		destroyAds();
	}
	/**
	 * Marks AppHub inactive, releases it and cancels its pending refresh task; the receiver is
	 * unregistered only if onCreate registered it and cleanupAds has not already done so, since
	 * unregistering twice throws IllegalArgumentException.
	 */
	public void destroyAds()
	{
		AppLog.log("ads","desAd="+connectCount);
		AppHub.getInstance().active = false;
		connectCount = 0;
		AppLog.log("onDestroy", "onDestroy"+ AppHub.getInstance().getStatus());
		AppHub.getInstance().release();
		AppHub.mainHandler.removeCallbacks(AppHub.refreshTask);
		
		if(adInitialized&&!adClosed)//之前初始化过
		unregisterNetworkReceiver();
		connectCount=0;
	}
	protected void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				instance.game.playEffect(1);
				destroyAds();
				// killProcess ends the process at once without the normal lifecycle callbacks,
				// which is why destroyAds is called just before it.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				instance.game.playEffect(1);
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘时调用此方法
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			openSettings();
			break;
		case R.id.begin:
		{
			// The first Begin while the background is still -1 records the request and reloads the
			// saved settings and background.
			if(instance.game.bgIndex==-1)
			{
				newGameRequested=true;
				instance.game.loadSettings();
				instance.panelView.renderer.loadBackground();
			}
			// With no game running, the deal starts directly with 300; during a game, confirming
			// deducts 100 points and deals with 300*10/3 = 1000.
			if(!IsBegined())
			{
				instance.SetState(10);
				instance.panelView.startDeal(300);
			}
			else
			{
				(new AlertDialog.Builder(instance)).setTitle("友情提示")  
				.setMessage("重新开始要扣除相应积分，您确定要重新开始吗?")  
				.setPositiveButton("确定",  
				new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,  
				int which) {  
					instance.game.playEffect(1);
					instance.scoreData.addScore(-100); 
					int newScore = instance.scoreData.loadScore();
					instance.scoreData.score=newScore;
					instance.SetState(10);
					instance.panelView.startDeal(300*10/3);
				}  
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	instance.game.playEffect(1);
		            }
		        }).show(); 
			}
		}
			break;
		case R.id.yszc:
        	this.game.showPrivacyDialog();
			break;
		case R.id.quit:
		{			
			// Quitting an unfinished game costs 100 points, after which ads are torn down and the
			// process is killed, just as in the plain exit dialog.
			if(!IsBegined())
			{
				showExitDialog();
			}
			else
			{
				new AlertDialog.Builder(instance).setTitle("友情提示")  
				.setMessage("当前局未结束，退出要扣除相应积分，您确定退出吗?")  
				.setPositiveButton("退出",  
				new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,  
				int which) {  
					instance.game.playEffect(1);
					instance.scoreData.addScore(-100); 
					int newScore = instance.scoreData.loadScore();
			        instance.scoreData.score=newScore;
					destroyAds();
					android.os.Process.killProcess(android.os.Process.myPid());					
				}  
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	instance.game.playEffect(1);
		            }
		        }).show();
			}
		}
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	public void openSettings() {
		Intent intent = new Intent(this, TestPreferenctScreenActivity.class);
		// Request code 0 routes the result to the branch in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Below 99 percent a bar update is posted, and at 100 or more the dialog is dismissed; a value
	 * of exactly 99 leaves the bar unchanged.
	 */
	public void updateLoadProgress()
	{
		if(progressDialog!=null)
		{
			progress=getProgressPercent();
			if(progress<99)
			{
				Message msg = new Message();
				msg.what = 0x1111;
				progressHandler.sendMessage(msg);
			}			
			if(progress>=100)
			{					
				progressDialog.dismiss();
				Message msg = new Message();
				msg.what = 0x2222;
				progressHandler.sendMessage(msg);					
			}
		}		
	}
	
	// Image loading fills the first 10 percent, sound loading the remaining 90.
	public int getProgressPercent() {
		PanelRenderer renderer = panelView.renderer;
		int p = 0;
		// Example: with 26 of 52 images loaded the value is 26*10/52 = 5; once all images are
		// loaded, a sound progress of 45 out of 90 gives 45*90/90+10 = 55.
		if ( renderer.loadedCount < renderer.totalCount ) {
			p = ( renderer.loadedCount * 10 ) / renderer.totalCount;
		}
		else {
			p = ( game.loadProgress * 90 ) / game.progressMax + 10;
		}
		return p ;
	}
	  /**
	   * The two wifi actions also reach onReceive, but only CONNECTIVITY_CHANGE is acted on there.
	   */
	  private void registerNetworkReceiver() {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("android.net.wifi.STATE_CHANGE");
	    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
	    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	    networkReceiver=new NetworkChangeReceiver() ;
	    this.registerReceiver(networkReceiver,filter);
	  }

	  private void unregisterNetworkReceiver() {
	    this.unregisterReceiver(networkReceiver);
	  }
	  @TargetApi(23)
	  public void requestPhonePermissions() {
	    List<String> permissionsToRequest = new ArrayList<String>();
	    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	      permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
	    }
	    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	      permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    }
	    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
	      permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
	    }
	    if (permissionsToRequest.size() != 0) {
	      String[] mPermissionList = new String[permissionsToRequest.size()];
	      permissionsToRequest.toArray(mPermissionList);
	      requestPermissions(mPermissionList, 1024);
	    }
	  }
	  /**
	   * Stays null unless the ad branch of onCreate ran; the network receiver checks it before
	   * reloading.
	   */
	  RelativeLayout adLayout = null;
	  private boolean adClicked = false;
	  public boolean adClosed=false;
	  private int adShowCount = 0;
	  // Removes the ads once they were shown often enough or clicked.
	  public boolean cleanupAds()
	  {
		    // Example: closing an ad after 8 shows without a click keeps the ads and returns
		    // adClosed unchanged; after a ninth show, or after any click, the next close tears
		    // them down.
		    if ((adShowCount <= 8) && (!adClicked)) {
		      return adClosed;
		    }
		    adLayout.removeAllViews();
		    AppHub.getInstance().release();
		    AppHub.mainHandler.removeCallbacks(AppHub.refreshTask);
		    unregisterNetworkReceiver();
		    // Setting adClosed stops destroyAds from unregistering the receiver a second time.
		    adClosed = true;
		    return false;
	  }
	  public class NetworkChangeReceiver extends BroadcastReceiver
	  {
	    public NetworkChangeReceiver()
	    {
	    }

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	      if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
	      {
	        // The connectivity broadcast carries its NetworkInfo under the "networkInfo" extra.
	        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");

	        if (NetworkInfo.State.CONNECTED == networkInfo.getState())
	        {
	          AppLog.log("ads", "有网络连接" + MainUI.connectCount);
	          MainUI.connectCount += 1;
	          // Only the first connection after a reset cancels the pending refresh and reloads
	          // ads; later CONNECTED broadcasts only raise the count.
	          if ((MainUI.connectCount == 1) && (adLayout != null))
	          {
	            AppHub.mainHandler.removeCallbacks(AppHub.refreshTask);

				adManager.reload(); 
	          }
	        }
	        else
	        {
	          AppLog.log("ads", "无网络连接");
	          // Resetting the count lets the next connection trigger a reload again, and the
	          // refresh task is stopped while offline.
	          MainUI.connectCount = 0;
	          AppHub.mainHandler.removeCallbacks(AppHub.refreshTask);
	        }
	      }
	    }
	  }
	  /**
	   * Dispatches on arg1 rather than what to drive the privacy and user-agreement dialog held by
	   * GameSettings: 1 shows a toast, 2 shows a network error with only the confirm button, 3
	   * shows the agreement with agree and cancel and makes the dialog non-cancelable, 4 shows the
	   * agreement with the agree layout.
	   */
	  public Handler handler = new Handler(new Handler.Callback() {
	    @Override
	    public boolean handleMessage(Message msg) {
	      switch(msg.arg1)
	      {
	      case 1:
	        System.out.println("读取协议文件异常");
	        Toast.makeText(MainUI.instance, "读取协议文件异常", Toast.LENGTH_LONG).show();
	        break;
	      case 2:
	        System.out.println("网络连接异常");
	        game.contentText.setText("网络连接异常，无法正常读取隐私政策和用户协议");
	        game.confirmButton.setVisibility(View.VISIBLE);
	        game.cancelButton.setVisibility(View.GONE);
	        game.agreeButton.setVisibility(View.GONE);
	        game.agreeLayout.setVisibility(View.GONE);
	        break;
	      case 3:
	        game.dialog.setCancelable(false);
	        game.contentText.setText(game.userProtocolText);
	        game.agreeLayout.setVisibility(View.GONE);
	        game.confirmButton.setVisibility(View.GONE);
	        game.cancelButton.setVisibility(View.VISIBLE);
	        game.agreeButton.setVisibility(View.VISIBLE);
	        break;
	      case 4:
	        game.contentText.setText(game.userProtocolText);
	        game.agreeLayout.setVisibility(View.VISIBLE);
	        game.confirmButton.setVisibility(View.GONE);
	        game.cancelButton.setVisibility(View.GONE);
	        game.agreeButton.setVisibility(View.GONE);
	      }

	      // Returning false lets the Handler's own handleMessage run after this callback.
	      return false;
	    }
	  });
	  // Runs the update check at most once a day unless the installed version is outdated.
	  private Handler updateHandler = new Handler()
	  {
	    @Override
	    public void handleMessage(Message msg)
	    {
	      try {
	    	// The static apkName and the update fields are set before any call, because isOnline,
	    	// isLatest and checkUpdate run against this configuration.
	    	Updater update = new Updater(MainUI.this);
	        Updater.apkName = "jddjdoudizhu.apk";
	        update.packageName = MainUI.packageName;
	        update.configFile = "up_jddjdoudizhu.xml";
	        update.serverUrl = "http://www.gameupdates.example/update/";
	        AppConfig.appTag = "tqjddoudizhu";
	        if (update.isOnline()) {
	          // The date is formatted as yyyyMMdd, so a different stored string means the last
	          // check was on another day, and that day's string is saved only after checkUpdate
	          // runs.
	          String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
	          String nfDate = MainUI.this.game.getSoftUpdate();
	          if (((nfDate != today) && !today.equals(nfDate)) || !update.isLatest())
	          {
	            update.checkUpdate();
	            MainUI.this.game.saveSoftUpdate(today);
	          }
	        } else {
	          // When offline, the last check result is handed to handleResult with false instead
	          // of starting a new check.
	          update.handleResult(update.getCheckResult(), false);
	        }
	      }
	      catch (Exception e)
	      {
	        // Any exception from the update check is caught here, so it never reaches the
	        // activity.
	        e.getMessage();
	      }
	    }
	  };
	  
}
