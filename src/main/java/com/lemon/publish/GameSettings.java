/*
 * Keeps a card game's user settings and sound resources, reached through the static
 * MainUI.instance and stored in the shared-preferences file named by MainUI.prefsName (plus the
 * default preferences for the card display mode). loadSettings reads the stored values. On first
 * run it picks defaults from the screen size, saves them and may open the privacy dialog.
 * loadSounds fills several SoundPools and key maps, raising loadProgress toward progressMax and
 * notifying MainUI after each stage, and the play methods need it to have run first. The privacy
 * dialog fetches the agreement text over HTTP, reports the result through MainUI's handler, and
 * then calls ensurePermissions.
 */
package com.lemon.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.play.doudizhu.MainUI;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.uuapps.play.doudizhu.R;

public class GameSettings {
	/**
	 * Stored under "SoundOpened"; loadSettings defaults it to 1 when the key is absent. playEffect
	 * does not check it, since it is gated by playSoundEffects instead.
	 */
	public int soundOpened;
	public boolean handEnabled = false;
	public boolean cardHintEnabled = false;
	/**
	 * Counts finished stages of loadSounds: ten increments when no asset fails, which matches
	 * progressMax.
	 */
	public int loadProgress = 0;
    public int progressMax = 10;
    /**
     * Card display mode 0, 1 or 2, kept as a string in the default preferences; a value of -1 on
     * load means it was never saved.
     */
    public int viewCardIndex;
	/**
	 * Set to a random value from 0 to 3 on first run and saved under "iBgIndex".
	 */
	public int bgIndex;
	/**
	 * Keys 1 to 10, filled by loadSounds.
	 */
	private HashMap<Integer,Integer> effectIds; //游戏音效
    /**
     * Keys 1 to 43 in both voice maps, 1 to 4 in the two buyao maps and 1 to 3 in the two dani
     * maps; the matching pool must be used for each map's IDs.
     */
    private HashMap<Integer,Integer> manVoiceIds;//男声出牌语音
    private HashMap<Integer,Integer> womanVoiceIds;//女声出牌语音
    private HashMap<Integer,Integer> manBuyaoIds;//男声"不要"
    private HashMap<Integer,Integer> womanBuyaoIds;//女声"不要"
    /**
     * Each pool stays null until loadSounds creates it, so any play method called earlier throws
     * NullPointerException.
     */
    public SoundPool manDaniPool;
    public SoundPool womanDaniPool;
    private HashMap<Integer,Integer> manDaniIds;//男声dani语音
    private HashMap<Integer,Integer> womanDaniIds;//女声dani语音
    public SoundPool effectPool;
    public SoundPool manVoicePool;
    public SoundPool womanVoicePool;
    public SoundPool manBuyaoPool;
    public SoundPool womanBuyaoPool;
    /**
     * Filled asynchronously when the HTTP response arrives in fetchUserProtocol.
     */
    public String userProtocolText = "";
    /**
     * Mirrors the "ysxy" preference as of its last read; code here writes the preference directly
     * without updating this field.
     */
    public boolean privacyAccepted = false;
    /**
     * These widgets are assigned from the inflated layout each time showPrivacyDialog runs.
     */
    public Dialog dialog;
	public CheckBox agreeCheckBox;
	public Button cancelButton;
	public Button agreeButton;
	public TextView contentText;
	public Button confirmButton;
	public LinearLayout agreeLayout;
    /**
     * Set by setVoice: true selects the man's voice for that seat.
     */
    public boolean selfManVoice = true;
    public boolean leftManVoice = false;
    public boolean rightManVoice = false;
    public boolean playSoundEffects = true;

	//是否是当天首次游戏
    public boolean isFirstDayToday(){
		//读出之前的
		String saveDir=MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, 0);
		
		// A stored year of 0 is the default and means nothing has been recorded yet, because a
		// real year is never 0; the first call records today and so also returns true.
		if(sharedPrefs.getInt("FirstYear", 0)==0)
		{
			saveFirstDay();
			return true;
		}
    	else
    	{
    		//读出之前的
    		int FirstYear=sharedPrefs.getInt("FirstYear", 0);
    		int FirstMonth=sharedPrefs.getInt("FirstMonth", 0);
    		int FirstDay=sharedPrefs.getInt("FirstDay", 0); 
    		//读出当前的
    		Calendar c = Calendar.getInstance();
    		int nowyear=c.get(Calendar.YEAR);
    		// Calendar.MONTH counts from 0, so March becomes 3; saveFirstDay adds the same 1,
    		// which keeps the two values comparable.
    		int nowmonth=1+c.get(Calendar.MONTH);
    		int nowday=c.get(Calendar.DAY_OF_MONTH);
    		
    		Log.v("onCreate", "datecompare:"+FirstYear+","+nowyear+","+FirstMonth
    				+","+nowmonth+","+FirstDay+","+nowday);
    		
    		// Example: stored 2021/3/5 with today 2021/3/6 gives false, because the day fields
    		// differ.
    		if(FirstYear==nowyear&&FirstMonth==nowmonth&&FirstDay==nowday)
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    		
    	}    	
    }
    /**
     * On the very first call this still writes the first day, as a side effect of isFirstDayToday.
     */
    public boolean isNotFirstDay(){
    	return !isFirstDayToday();
    }
    
    
    //今天是否为首次GG日期
    public boolean isFirstGGDayToday(){
		//读出之前的
		String saveDir=MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, 0);
		
		if(sharedPrefs.getInt("FirstGGYear", 0)==0)
		{
			saveFirstGGDay();
			return true;
		}
    	else
    	{
    		//读出之前的
    		int FirstYear=sharedPrefs.getInt("FirstGGYear", 0);
    		int FirstMonth=sharedPrefs.getInt("FirstGGMonth", 0);
    		int FirstDay=sharedPrefs.getInt("FirstGGDay", 0); 
    		//读出当前的
    		Calendar c = Calendar.getInstance();
    		int nowyear=c.get(Calendar.YEAR);
    		int nowmonth=1+c.get(Calendar.MONTH);
    		int nowday=c.get(Calendar.DAY_OF_MONTH);
    		
    		Log.v("onCreate", "datecompare:"+FirstYear+","+nowyear+","+FirstMonth
    				+","+nowmonth+","+FirstDay+","+nowday);
    		
    		if(FirstYear==nowyear&&FirstMonth==nowmonth&&FirstDay==nowday)
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    		
    	} 	
    }
			
	// 保存设置
	public void saveSettings() {
		String saveDir = MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putInt("SoundOpened", soundOpened);

		// 存储当前的牌显示模式选择		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainUI.instance);
		Editor editor1 = sharedPreferences.edit();
		// Saved as a string because loadSettings reads it back with getString and parses it with
		// Integer.parseInt.
		editor1.putString("iViewCardIndex", "" + viewCardIndex);
		editor1.commit();

		// 保存背景
		editor.putInt("iBgIndex", bgIndex);
		editor.putBoolean("chupaitishi", cardHintEnabled);
		// commit writes synchronously, so a loadSettings call right after reads the new values.
		editor.commit();
	}

	/**
	 * Writes the current game handEnabled under "hand", which loadSettings reads back into
	 * handEnabled.
	 */
	public void saveHandSetting() {
		String saveDir = MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putBoolean("hand", MainUI.instance.game.handEnabled);
		editor.commit();
	}

	//保存设置
	public void saveFirstDay()
	{
	    Log.v("Main", "SaveFirstDay");
		String saveDir=MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		
		 Calendar c = Calendar.getInstance();
		 int year=c.get(Calendar.YEAR);
		 int month=1+c.get(Calendar.MONTH);
		 int day=c.get(Calendar.DAY_OF_MONTH);
		 editor.putInt("FirstYear", year);
		 editor.putInt("FirstMonth", month);
		 editor.putInt("FirstDay", day);
		 		 	
		editor.commit();
	}
	//保存设置
	public void saveFirstGGDay()
	{
	    Log.v("Main", "SaveFirstGGDay");
		String saveDir=MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
	 	Editor editor = sharedPrefs.edit();
		
		 Calendar c = Calendar.getInstance();
		 int year=c.get(Calendar.YEAR);
		 int month=1+c.get(Calendar.MONTH);
		 int day=c.get(Calendar.DAY_OF_MONTH);
		 editor.putInt("FirstGGYear", year);
		 editor.putInt("FirstGGMonth", month);
		 editor.putInt("FirstGGDay", day);		 	 
		editor.commit();
	}
	/**
	 * Fills the fields from preferences, then on first run fills in defaults, saves them, and may
	 * show the privacy dialog.
	 */
	public void loadSettings()
    {
		//读设置

		String saveDir=MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
  
        soundOpened = sharedPrefs.getInt("SoundOpened", 1);
        
        //	读当前的牌显示模式选择
       SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainUI.instance);
		String s = sharedPreferences.getString("iViewCardIndex", "-1");
        // A stored string that is not an integer makes parseInt throw NumberFormatException.
        viewCardIndex = Integer.parseInt(s); 

		bgIndex = sharedPrefs.getInt("iBgIndex",0);
		cardHintEnabled = sharedPrefs.getBoolean("chupaitishi", false);
		handEnabled = sharedPrefs.getBoolean("hand", false);		
		// The "-1" default marks a first run, unless MainUI.skipFirstRunSetup is set, in which
		// case the index stays -1.
		if( -1 == viewCardIndex &&  ( ! MainUI.skipFirstRunSetup ) )  //首次运行
		{
			bgIndex = (int) (Math.random() * 4);
			//设置默认的显示模式
			if(MainUI.instance.screenSize >= 720)
			{
				viewCardIndex = 2;
			}
			else if(MainUI.instance.screenSize > 480)
			{
				viewCardIndex = 1;
			}
			else
			{
				viewCardIndex = 0;
			}
			
			// Saving here means the next load finds a real index, so this branch runs only until
			// the first save.
			saveSettings();
			// The privacy check is reached only on this first-run path.
			privacyAccepted = sharedPrefs.getBoolean("ysxy", false);
			if (!privacyAccepted) {
				// 加载隐私政策
				showPrivacyDialog();
			}
		}
	}
	 /**
	  * Builds every pool and map from scratch, resetting loadProgress to 0 and calling
	  * MainUI.updateLoadProgress after each stage.
	  */
	 public void loadSounds()
 	{
		loadProgress = 0;
		
		//以下是音效池的建立
		effectPool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
		effectIds = new HashMap<Integer,Integer>();
		// SoundPool.load returns a sound ID at once and decodes in the background, so a play call
		// made before decoding finishes makes no sound.
		effectIds.put(1, effectPool.load(MainUI.instance, R.raw.button, 1));
		effectIds.put(2, effectPool.load(MainUI.instance, R.raw.sel, 1));
		effectIds.put(3, effectPool.load(MainUI.instance, R.raw.push, 1));
		effectIds.put(4, effectPool.load(MainUI.instance, R.raw.wrong, 1));
		effectIds.put(5, effectPool.load(MainUI.instance, R.raw.gamewin, 1));
		effectIds.put(6, effectPool.load(MainUI.instance, R.raw.gameover, 1));
		loadProgress++;
		//刷新加载进度
		MainUI.instance.updateLoadProgress();
		
		// An IOException from openFd skips the remaining entries of that try block only; later
		// blocks still run.
		try
		{
		//以下是几个音效的初始化
		effectIds.put(7, effectPool.load(MainUI.instance.getAssets().openFd("xiaoguo/zhadan.ogg"),1));
		effectIds.put(8, effectPool.load(MainUI.instance.getAssets().openFd("xiaoguo/plane.ogg"),1));
		effectIds.put(9, effectPool.load(MainUI.instance.getAssets().openFd("xiaoguo/win.ogg"),1));
		effectIds.put(10, effectPool.load(MainUI.instance.getAssets().openFd("xiaoguo/lose.ogg"),1));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		//以下是人声的建立，男人和女人各算一个
		manVoicePool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);	
		womanVoicePool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
		//“不要”所拥有的语音池
		manBuyaoPool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
		womanBuyaoPool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
		//dani语音随机播放，男女各一个池
		manDaniPool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
		womanDaniPool = new SoundPool(4,AudioManager.STREAM_MUSIC,100);
		loadProgress++;
		//刷新加载进度
		MainUI.instance.updateLoadProgress();
		manVoiceIds = new HashMap<Integer,Integer>();
		womanVoiceIds = new HashMap<Integer,Integer>();
		manBuyaoIds = new HashMap<Integer,Integer>();
		womanBuyaoIds = new HashMap<Integer,Integer>();
		manDaniIds = new HashMap<Integer,Integer>();
		womanDaniIds = new HashMap<Integer,Integer>();
		loadProgress++;
		//刷新加载进度
		MainUI.instance.updateLoadProgress();
		try {
			manBuyaoIds.put(1,manBuyaoPool.load(MainUI.instance.getAssets().openFd("man/buyao1.wav"),1));
			manBuyaoIds.put(2,manBuyaoPool.load(MainUI.instance.getAssets().openFd("man/buyao2.wav"),1));
			manBuyaoIds.put(3,manBuyaoPool.load(MainUI.instance.getAssets().openFd("man/buyao3.wav"),1));
			manBuyaoIds.put(4,manBuyaoPool.load(MainUI.instance.getAssets().openFd("man/buyao4.wav"),1));
		} catch (IOException e) {
			e.printStackTrace();
		}
		//女声的“不要”
		try {
			womanBuyaoIds.put(1,womanBuyaoPool.load(MainUI.instance.getAssets().openFd("woman/buyao1.wav"),1));
			womanBuyaoIds.put(2,womanBuyaoPool.load(MainUI.instance.getAssets().openFd("woman/buyao2.wav"),1));
			womanBuyaoIds.put(3,womanBuyaoPool.load(MainUI.instance.getAssets().openFd("woman/buyao3.wav"),1));
			womanBuyaoIds.put(4,womanBuyaoPool.load(MainUI.instance.getAssets().openFd("woman/buyao4.wav"),1));
		} catch (IOException e) {
			e.printStackTrace();
		}
		//男声dani语音
		try
		{
			manDaniIds.put(1,manDaniPool.load(MainUI.instance.getAssets().openFd("man/dani1.wav"), 1));
			manDaniIds.put(2,manDaniPool.load(MainUI.instance.getAssets().openFd("man/dani2.wav"), 1));
			manDaniIds.put(3,manDaniPool.load(MainUI.instance.getAssets().openFd("man/dani3.wav"), 1));
		} catch(IOException e)
		{
			e.printStackTrace();
		}
		loadProgress++;
		//刷新加载进度
		MainUI.instance.updateLoadProgress();
		try
		{
			womanDaniIds.put(1,womanDaniPool.load(MainUI.instance.getAssets().openFd("woman/dani1.wav"), 1));
			womanDaniIds.put(2,womanDaniPool.load(MainUI.instance.getAssets().openFd("woman/dani2.wav"), 1));
			womanDaniIds.put(3,womanDaniPool.load(MainUI.instance.getAssets().openFd("woman/dani3.wav"), 1));
		} catch(IOException e)
		{
			e.printStackTrace();
		}
		loadProgress++;
		//刷新加载进度
		MainUI.instance.updateLoadProgress();
		try
		{
			// Keys 1 to 15 come from the files numbered 1 to 15.
			for(int i = 1;i<=15;i++)
			{
				manVoiceIds.put(i, manVoicePool.load(MainUI.instance.getAssets().openFd("man/"+i+".wav"),1));
			}
			loadProgress++;
			//刷新加载进度
			MainUI.instance.updateLoadProgress();
			// Keys are 15 + i, so dui1 maps to 16 and dui13 to 28.
			for(int i = 1;i<=13;i++)
			{
				manVoiceIds.put(15+i, manVoicePool.load(MainUI.instance.getAssets().openFd("man/dui"+i+".wav"),1));
			}
			loadProgress++;
			//刷新加载进度
			MainUI.instance.updateLoadProgress();
			// Keys 29 to 43 are named clips; keys 39 and 41 load the same file.
			manVoiceIds.put(29, manVoicePool.load(MainUI.instance.getAssets().openFd("man/sange.wav"),1));
			manVoiceIds.put(30, manVoicePool.load(MainUI.instance.getAssets().openFd("man/sandaiyi.wav"),1));
			manVoiceIds.put(31, manVoicePool.load(MainUI.instance.getAssets().openFd("man/sandaiyidui.wav"),1));
			manVoiceIds.put(32, manVoicePool.load(MainUI.instance.getAssets().openFd("man/sidaier.wav"),1));
			manVoiceIds.put(33, manVoicePool.load(MainUI.instance.getAssets().openFd("man/sidailiangdui.wav"),1));
			manVoiceIds.put(34, manVoicePool.load(MainUI.instance.getAssets().openFd("man/feiji.wav"),1));
			manVoiceIds.put(35, manVoicePool.load(MainUI.instance.getAssets().openFd("man/zhadan.wav"),1));
			manVoiceIds.put(36, manVoicePool.load(MainUI.instance.getAssets().openFd("man/shunzi.wav"),1));
			manVoiceIds.put(37, manVoicePool.load(MainUI.instance.getAssets().openFd("man/liandui.wav"),1));
			manVoiceIds.put(38, manVoicePool.load(MainUI.instance.getAssets().openFd("man/qiangdizhu0.wav"),1));
			manVoiceIds.put(39, manVoicePool.load(MainUI.instance.getAssets().openFd("man/buqiang.wav"),1));
			manVoiceIds.put(40, manVoicePool.load(MainUI.instance.getAssets().openFd("man/wangzha.wav"),1));
			manVoiceIds.put(41, manVoicePool.load(MainUI.instance.getAssets().openFd("man/buqiang.wav"),1));
			manVoiceIds.put(42, manVoicePool.load(MainUI.instance.getAssets().openFd("man/buyao1.wav"),1));
			manVoiceIds.put(43, manVoicePool.load(MainUI.instance.getAssets().openFd("man/dani1.wav"),1));
			
		}
		catch(IOException e)
		{
			//出现IO异常输出异常信息
			e.printStackTrace();
		}
		// A failed asset here skips the rest of the block, including its loadProgress increments,
		// so loadProgress can end below progressMax.
		try
		{
			for(int i = 1;i<=15;i++)
			{
				womanVoiceIds.put(i, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/"+i+".wav"),1));
			}
			loadProgress++;
			//刷新加载进度
			MainUI.instance.updateLoadProgress();
			for(int i = 1;i<=13;i++)
			{
				womanVoiceIds.put(15+i, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/dui"+i+".wav"),1));
			}
			loadProgress++;
			//刷新加载进度
			MainUI.instance.updateLoadProgress();
			womanVoiceIds.put(29, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/sange.wav"),1));
			womanVoiceIds.put(30, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/sandaiyi.wav"),1));
			womanVoiceIds.put(31, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/sandaiyidui.wav"),1));
			womanVoiceIds.put(32, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/sidaier.wav"),1));
			womanVoiceIds.put(33, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/sidailiangdui.wav"),1));
			womanVoiceIds.put(34, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/feiji.wav"),1));
			womanVoiceIds.put(35, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/zhadan.wav"),1));
			womanVoiceIds.put(36, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/shunzi.wav"),1));
			womanVoiceIds.put(37, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/liandui.wav"),1));
			womanVoiceIds.put(38, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/qiangdizhu0.wav"),1));
			womanVoiceIds.put(39, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/buqiang.wav"),1));
			womanVoiceIds.put(40, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/wangzha.wav"),1));
			womanVoiceIds.put(41, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/buqiang.wav"),1));
			womanVoiceIds.put(42, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/buyao1.wav"),1));
			womanVoiceIds.put(43, womanVoicePool.load(MainUI.instance.getAssets().openFd("woman/dani1.wav"),1));
			loadProgress++;
			//刷新加载进度
			MainUI.instance.updateLoadProgress();
			
		}
		catch(IOException e)
		{
			//出现IO异常输出异常信息
			e.printStackTrace();
		}
 	}
	 
	/**
	 * The argument goes straight to the pool as a sound ID without a lookup in effectIds; it plays
	 * at full volume, priority 0, no loop and normal rate.
	 */
	public void playEffect(int effectName)
	{
		 if(playSoundEffects)
		 {
			 effectPool.play(effectName, 1, 1, 0, 0, 1);
		 }
	}
	public void setSoundEffectsEnabled(boolean enable)
	{
		playSoundEffects = enable;
	}
	
	/**
	*播放男声出牌语音
	*/
	public void playManVoice(int voiceName)
	{
		manVoicePool.play(manVoiceIds.get(voiceName), 1, 1, 0, 0, 1);
	}
	/**
	*播放女声出牌语音
	*/
	public void playWomanVoice(int voiceName)
	{
		womanVoicePool.play(womanVoiceIds.get(voiceName), 1, 1, 0, 0, 1);
	}
	/**
	*播放男声的“不要”
	*/
	public void playManBuyao(int buyaoName)
	{
		manBuyaoPool.play(manBuyaoIds.get(buyaoName), 1, 1, 0, 0, 1);
	}
	/**
	*播放女声的“不要”
	*/
	public void playWomanBuyao(int buyaoName)
	{
		womanBuyaoPool.play(womanBuyaoIds.get(buyaoName), 1, 1, 0, 0, 1);
	}
	/**
	*随机播放男声的dani语音
	*/
	public void playRandomManDani()
	{
		// Math.round maps [0,0.5) to 0, [0.5,1.5) to 1 and [1.5,2) to 2, so key 2 is picked about
		// half the time and keys 1 and 3 a quarter each.
		int i = (int)Math.round(Math.random()*2);
		manDaniPool.play(manDaniIds.get(i+1), 1, 1, 0, 0, 1);
	}
	/**
	*随机播放女声的dani语音
	*/
	public void playRandomWomanDani()
	{
		int i = (int)Math.round(Math.random()*2);
		womanDaniPool.play(womanDaniIds.get(i+1), 1, 1, 0, 0, 1);
	}

	/**
	 * Builds the agreement dialog, decides from the stored first day and "ysxy" whether to show
	 * it, starts the agreement text download and wires the buttons, which end in ensurePermissions
	 * or in closing the app.
	 */
	public void showPrivacyDialog() {
		// 弹出需要同意的隐私政策和用户协议
		LayoutInflater factory = LayoutInflater.from(MainUI.instance);// 提示框
		final View ysxyinflate = factory.inflate(R.layout.dialog_xieyi_yinsi_style, null);
		//提示标题
		TextView titleTextview = ysxyinflate.findViewById(R.id.tv_title);
		TextView hideTextView = ysxyinflate.findViewById(R.id.txtHide);
		//取消和同意按钮
		cancelButton = ysxyinflate.findViewById(R.id.tv_cancle);
		agreeButton = ysxyinflate.findViewById(R.id.tv_tongyi);
		//提示内容
		contentText = ysxyinflate.findViewById(R.id.tv_content);
		//确定按钮
		confirmButton = ysxyinflate.findViewById(R.id.tv_queding);
		//复选框布局
		agreeLayout = ysxyinflate.findViewById(R.id.yszc_tongyi);
		//同意复选框
		agreeCheckBox = ysxyinflate.findViewById(R.id.yszccheckBox);
		//获取保存设置
	    String saveDir=MainUI.prefsName;
		SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
		//隐私政策是否同意
		privacyAccepted = sharedPrefs.getBoolean("ysxy", false);
		//初次安装日期
		int FirstYear=sharedPrefs.getInt("FirstYear", 0);
		int FirstMonth=sharedPrefs.getInt("FirstMonth", 0);
		int FirstDay=sharedPrefs.getInt("FirstDay", 0);
		//拼装时间
		String yearStr = String.valueOf(FirstYear);
		// 月份转为字符串
		String monthStr = String.valueOf(FirstMonth);
		//日期格式
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		//判断月份是否为一位数	
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}
		//日转为字符串
		String dayStr = String.valueOf(FirstDay);
		if (dayStr.length() == 1) {
			dayStr = "0" + dayStr;
		}
		//拼装
		String currentstr = yearStr + "-" + monthStr + "-" + dayStr;
		// Stays 0 when parsing fails, because the catch block only reads the message.
		int jubao = 0;
		try
		{
			Date currentdate = simpleDateFormat.parse(currentstr);
			String jubaoxsr = "2020-03-23";
			Date jubaodate = simpleDateFormat.parse(jubaoxsr);
			/**初次安装日期不早于2020-03-23时需要显示对话框，否则记为已同意*/
			if(currentdate.getTime() >= jubaodate.getTime())
			{
				jubao = 1;
			}
			else if(currentdate.getTime() < jubaodate.getTime())
			{
				Editor editor= sharedPrefs.edit();
				editor.putBoolean("ysxy", true);
				editor.commit();
			}
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		//从服务器获取用户协议内容
		String ysxyurl = "yszc.txt";
		// The download runs asynchronously; its outcome reaches MainUI through handler messages
		// and not through this return value.
		fetchUserProtocol(ysxyurl);
		dialog = new Dialog(MainUI.instance, R.style.custom_dialog);
		//设定为不显示标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设定为不显示标题
		dialog.setContentView(ysxyinflate);// 载入对话框的界面文件
		final WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		//有初次安装日期且不早于2020-03-23时显示
		if(FirstYear != 0)
		{
			if(jubao !=0)
			{
				dialog.show();
			}
		}
		//已同意过时显示
		if(privacyAccepted)
		{
			dialog.show();
		}
		//设定模态窗口样式
		titleTextview.setText("隐私政策和用户协议");
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		//获取屏幕分辨率
		DisplayMetrics d = MainUI.instance.getResources().getDisplayMetrics();
		int w = d.widthPixels;
		int h = d.heightPixels;
		//设置对话框的高度
		int dialogheight = (int) (h * 0.7);
		p.height = dialogheight;
		//设置对话框的宽度
		int dialogwidth = (int) (w * 0.55);
		p.width = dialogwidth;
		dialog.getWindow().setAttributes(p);
		// The "ysxyQX" flag tells ensurePermissions whether the older-platform permission dialog
		// already got an answer.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				//是否需要确定读取设备信息
				SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
				boolean qx = sharedPrefs.getBoolean("ysxyQX", false);
				ensurePermissions(qx);
			}
		});
		// Declining closes the activity and ends the whole process.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainUI.instance.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		// Records agreement before closing the dialog, then runs the permission step.
		agreeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//记录同意用户协议
				SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(MainUI.prefsName,Context.MODE_PRIVATE);
				Editor editor= sharedPrefs.edit();
				editor.putBoolean("ysxy", true);
				editor.commit();
				dialog.cancel();
				//是否需要确定读取设备信息
				boolean qx = sharedPrefs.getBoolean("ysxyQX", false);
				ensurePermissions(qx);
			}
		});
		// 对checkbox控件加事件
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			//复选框选择事件
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				//记录是否同意用户协议
				Editor editor= MainUI.instance.getSharedPreferences(MainUI.prefsName,Context.MODE_PRIVATE).edit();
				editor.putBoolean("ysxy", ischecked);
				editor.commit();
				//选择
				if (ischecked) {
					
					dialog.cancel();
				} else {
					//不选择
					dialog.cancel();
				}
			}
		});
		

	}
	//服务器读取用户协议
		public String fetchUserProtocol(String s) {
		OkHttpClient client = new OkHttpClient();
		Request.Builder request = new Request.Builder();
	
		final String url = "http://www.appvendor.example/update/UserProtocol.txt";

		request.url(url);
		// OkHttp runs these callbacks on a background thread, so the results are sent to MainUI's
		// handler as messages.
		client.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				//服务器协议访问失败
				Message msg1 = new Message();
			    msg1.arg1 = 2;
			    MainUI.instance.handler.sendMessage(msg1); 
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// isSuccessful covers only 2xx codes, so this branch and the 404 branch below
				// never both run; any other failing code sends no message.
				if (response.isSuccessful()) {
					//服务器协议访问成功
					userProtocolText = response.body().string();
				
					//隐私政策是否同意
					String saveDir=MainUI.prefsName;
					SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
					privacyAccepted = sharedPrefs.getBoolean("ysxy", false);
					// arg1 is 4 when the agreement is already accepted and 3 when it is not; arg1
					// is 2 for a network failure or a 404.
					if(privacyAccepted)
					{
						Message msg2 = new Message();
						msg2.arg1 = 4;   
						MainUI.instance.handler.sendMessage(msg2);  
					}
					else
					{
						Message msg2 = new Message();
						msg2.arg1 = 3;   
						MainUI.instance.handler.sendMessage(msg2);  
					}
				}	
				 if(response.code() == 404)
				{
					//服务器协议访问失败
					Message msg1 = new Message();
				    msg1.arg1 = 2;
				    MainUI.instance.handler.sendMessage(msg1);  
				}
				// Closing frees the connection; body().string() above has already read the body.
				response.close();
			}
			
		});
		// This returns the text from an earlier completed response, or "" if none has arrived yet.
		return userProtocolText;
	}
	
	//获取保存的软件更新时间
		public String getSoftUpdate() {
			// Returns "" when no value has been saved.
			String saveDir=MainUI.prefsName;
			SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
	        String version= sharedPrefs.getString("softupdate","");
			return version;
		}
	
		public void saveSoftUpdate(String version) {
			//保存版本更新时间
			String saveDir=MainUI.prefsName;
			SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(saveDir, Context.MODE_PRIVATE);
			Editor editor= sharedPrefs.edit();
			editor.putString("softupdate", version);
			editor.commit();
		}
		public void ensurePermissions( boolean notfirst   ) {
			 // From API 23 permissions are requested at runtime. Below that, a PermissionDialog is
			 // shown instead, but only while notfirst is false.
			 if( Build.VERSION.SDK_INT >= 23  )
			 {
				 requestPermissions();
			 }
			 else
			 {
				 if( ! notfirst )
				 {
				 	 PermissionDialog permissionDialog = new PermissionDialog(MainUI.instance);
	
						permissionDialog.setCallback(new PermissionDialog.Callback() {
							@Override
							public void onRefused() {
								// onRefused stores ysxyQX as false and onAllowed stores it as true; that
								// flag decides whether this dialog appears again on later calls.
								SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
								Editor editor= sharedPrefs.edit();
								editor.putBoolean("ysxyQX", false);
								editor.commit();
							}
	
							@Override
							public void onAllowed() {
								SharedPreferences sharedPrefs = MainUI.instance.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
								Editor editor= sharedPrefs.edit();
								editor.putBoolean("ysxyQX", true);
								editor.commit();
							}						
						});
						permissionDialog.show();
				 }
			 }
			
		}
		@SuppressLint("CheckResult")
		private void requestPermissions() {
			// The request emits one Boolean that is true only if every listed permission is
			// granted; the result, error and completion handlers all do nothing.
			RxPermissions permissionRequester = new RxPermissions(MainUI.instance);
			permissionRequester.request(
			        Manifest.permission.ACCESS_COARSE_LOCATION,
			        Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.READ_EXTERNAL_STORAGE ,   //申请文件权限
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE
			).subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean granted) throws Exception {
					if (granted) { 
					} else {
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
				}
			}, new Action() {
				@Override
				public void run() throws Exception {

				}
			});
		}
	
	 /** 创建一个error消息对话框 */
	 public  void showErrorDialog(int id)
	 {
		 try {
			 // Stores the app's first signing certificate in m_playid; a NameNotFoundException
			 // skips the dialog creation below.
			 MainUI.instance.m_playid = MainUI.instance.getPackageManager().getPackageInfo(MainUI.instance.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
			
			// The dialog is only built and kept in m_dialog; nothing in this method shows it, and
			// its button has no action.
			MainUI.instance.m_dialog = new AlertDialog.Builder(MainUI.instance).setTitle("严重警告").setNegativeButton("确定",
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    }
		                }).setMessage("Error！").create();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	 
	 }
	 /**
	  * voice 0 (the man's) gives the seat the man's voice and any other value the woman's; a seat
	  * outside 0 to 2 changes nothing.
	  */
	 public void setVoice(int seat, int voice)
	 {
		 // Seat 1 sets rightManVoice and seat 2 sets leftManVoice.
		 switch(seat)
		 {
		 case 0:
		 {
			 if(voice == 0)
			 {
				 selfManVoice = true;
			 }
			 else
			 {
				 selfManVoice = false;
			 }
			 break;
		 }
		 case 1:
		 {
			 if(voice == 0)
			 {
				 this.rightManVoice = true;
			 }
			 else
			 {
				 this.rightManVoice = false;
			 }
			 break;
		 }
		 case 2:
		 {
			 if(voice == 0)
			 {
				 this.leftManVoice = true;
			 }
			 else
			 {
				 this.leftManVoice = false;
			 }
			 break;
		 }
		 }
	 } 
}
