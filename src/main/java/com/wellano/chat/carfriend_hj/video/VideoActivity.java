/*
 * Plays one video chapter in a 16:9 player at the top of a portrait screen, with brief, comment
 * and exercise tabs below it. On creation it fetches chapter info for the "km" intent extra. The
 * response supplies the vid for the IjkVideoView, the id and XBSJ used in progress reports, and
 * the cue to build the tab fragments. Player callbacks report play ("1"), pause ("3") and
 * completion ("4") to a progress endpoint; a successful report may offer WeChat sharing, and a
 * completion report the server refuses or that fails is stored in preferences. Player errors go
 * through sendMessage to a Handler that shows a dialog which cannot be cancelled and finishes the
 * activity on OK. Lifecycle methods pause and resume playback, manage the EventBus registration
 * and the "action_close_video" receiver, and destroy the player.
 */
package com.wellano.chat.carfriend_hj.video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity1;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.listener.ShareListener;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.ShareUtils;
import com.wellano.chat.carfriend_hj.video.bean.VChapterInfo;
import com.wellano.chat.carfriend_hj.video.utils.MediaController;
import com.wellano.chat.carfriend_hj.video.utils.PolyTokenUtil;
import com.wellano.chat.carfriend_hj.view.ActionSheetDialog;
import com.wellano.chat.carfriend_hj.view.TitleView;
import com.wellano.chat.carfriend_hj.view.VideoDialog;
import com.wellano.chat.carfriend_hj.view.VideoViewContainer;
import com.wellano.chat.carfriend_hj.view.animation.AnimateFirstDisplayListener;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放
 */
public class VideoActivity extends BaseFragmentActivity1 {
	private final static String TAG = "VideoActivity";
	/**
	 * Message code for error dialogs; handleMessage also handles 111, 112 and 113 for share
	 * results, so this must stay distinct from them.
	 */
	private final static int VIDEO_ERROR = 200;
	private TextView videoAdCountDown = null;
	/**
	 * Screen dimensions from ScreenTool.getNormalWH, captured once in onCreate and reused by both
	 * orientation switches.
	 */
	int w = 0;
	int h = 0;
	/**
	 * Portrait height of the player container, derived from w so the container keeps a 16:9 shape.
	 */
	int adjusted_h = 0;

	private VideoViewContainer rl = null;

	public String SPID;
	private String km;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here, unregistered in onStop and registered again in onRestart, so
		// onEventMainThread keeps receiving events after the activity returns from the background.
		EventBus.getDefault().register(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制竖屏
		setContentView(R.layout.activity_video);
		initTitle();
		mFragementManager = getSupportFragmentManager();
		av_all =(LinearLayout) findViewById(R.id.av_all);
		mBriefLL = (LinearLayout) findViewById(R.id.av_brief_ll);
		mCommentLL = (LinearLayout) findViewById(R.id.av_comment_ll);
		mExerciseLL = (LinearLayout) findViewById(R.id.av_work_ll);
		mBriefTV = (TextView) findViewById(R.id.av_brief_tv);
		mCommentTV = (TextView) findViewById(R.id.av_comment_tv);
		mExerciseTV = (TextView) findViewById(R.id.av_work_tv);
		mBriefindicatior = findViewById(R.id.av_brief_tv_indicatior);
		mCommentfindicatior = findViewById(R.id.av_comment_tv_indicatior);
		mExercisefindicatior = findViewById(R.id.av_work_tv_indicatior);
		Intent intent = getIntent();
		// The "km" extra is the only input sent to GetChapterInfo; everything later in the screen
		// depends on that response.
		km = intent.getStringExtra("km");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int[] wh=ScreenTool.getNormalWH(this);
		w = wh[0];
		h = wh[1];
		// Any broadcast with action "action_close_video" closes this screen; it is unregistered in
		// onDestroy.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(broadcastReceiver, new IntentFilter("action_close_video"));
		// Dividing by 1.777778 (16/9) and rounding up gives the 16:9 height, e.g. w = 720 gives
		// 404.9999, which ceil turns into 405.
		adjusted_h = (int) Math.ceil(w / 1.777778f);
		rl = (VideoViewContainer) findViewById(R.id.rl);
		rl.setLayoutParams(new LinearLayout.LayoutParams(w, adjusted_h));
		videoView = (IjkVideoView)findViewById(R.id.videoview);
		ProgressBar bar = (ProgressBar)findViewById(R.id.loadingprogress);
		mFirstImage =  (ImageView) findViewById(R.id.first_start_image);
		mStartButton = (ImageButton) findViewById(R.id.first_start_btn);
		videoView.setMediaBufferingIndicator(bar);
		videoView.setOpenTeaser(true);
		videoView.setOpenAd(false);// 关闭广告功能
		videoView.setOpenQuestion(false);
		videoView.setOpenSRT(true);
		videoView.setNeedGestureDetector(true); // 开启手势功能
		videoView.setVideoLayout(0);
		videoView.setAutoContinue(true); // 自动加载没有下载完成的视频

		// Preparation happens after setVid; the video is paused at once so playback starts only on
		// the start button or a later start call.
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer mp) {
				videoView.setVideoLayout(0);
				videoView.pause(true);// 加载进来，立即暂停，便于初始化Controller。
				// isFirst makes the first-frame image load only on the first preparation; clearing
				// it also enables the single-tap handler below.
				if (isFirst) {
					isFirst = false;
					showImage();
				}
			}
		});
		mediaController = new MediaController(this, false);
		mediaController.setIjkVideoView(videoView);
		mediaController.setAnchorView(videoView);
		mediaController.setInstantSeeking(false);
		videoView.setMediaController(mediaController);
		// Starting or pausing through the controller while the first-frame image is still showing
		// removes that image and frees its bitmap.
		mediaController.setOnPauseAndStart(new MediaController.OnPauseAndStart() {
			@Override public void onPauseAndStart() {
				if(mFirstImage.getVisibility()==View.VISIBLE){
					hide();
				}
			}
		});
		// The request is asynchronous; the fragments and the vid are set up only in its callback.
		getVideoData(km);
		setListener();
		rl.setVideoView(videoView);
		ScreenTool.setHideStatusBarListener(this,2000); // 显示的时间，毫秒

	}

	/**
	 * Adds all three tab fragments in one transaction and hides them, so showFragment later only
	 * toggles visibility; each is created only if its field is still null.
	 */
	private void chushiFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mBriefFragment == null) {
			mBriefFragment = new BriefFragment();
			ft.add(R.id.av_content_ll, mBriefFragment, "brief");
		}
		if (mVideoComentFragment == null) {
			mVideoComentFragment = new VideonComentFragment();
			ft.add(R.id.av_content_ll, mVideoComentFragment, "coment");
		}
		if (mVideoExerciseFragment == null) {
			mVideoExerciseFragment = new VideoExerciseFragment();
			ft.add(R.id.av_content_ll, mVideoExerciseFragment, "exercise");
		}
		hideFragment(ft);
		// commitAllowingStateLoss lets the commit run from the network callback even if state has
		// already been saved.
		ft.commitAllowingStateLoss();
	}

	private void initTitle() {
		titleView = (TitleView) findViewById(R.id.av_title);
		titleView.setTitle("正在播放");
		titleView.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 设置事件
	 */
	private void setListener() {
		mBriefLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFragment(1);
			}
		});
		mCommentLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFragment(2);
			}
		});
		mExerciseLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFragment(3);
			}
		});
		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 设置首图可以隐藏。
				videoView.start();
				hide();
			}
		});
		videoView.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
			@Override public void onStatus(int status) {
				// Status codes below 60 are logged as errors and the rest as normal; no other
				// action is taken.
				if(status<60){ Log.e(TAG, String.format("状态错误 %d", status));}
				else{ Log.d(TAG, String.format("状态正常 %d", status));}
			}
		});
		videoView.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {
			@Override
			public boolean onVideoPlayError(IjkVideoView.ErrorReason reason) {
				// Every listed reason shows a dialog that ends the activity when confirmed;
				// reasons not listed fall to default and are ignored, and returning true marks the
				// error as handled.
				switch (reason.getType()) {
					case BITRATE_ERROR: // 设置的码率错误
						sendMessage("设置的码率错误");
						break;
					case CAN_NOT_CHANGE_BITRATE: // "未开始播放视频不能切换码率"
						sendMessage("未开始播放视频不能切换码率");
						break;
					case CAN_NOT_CHANGE_HLS_SPEED: // "未开始播放视频不能切换播放速度"
						sendMessage("未开始播放视频不能切换播放速度");
						break;
					case CHANGE_EQUAL_BITRATE:
						sendMessage("切换码率相同");
						break;
					case CHANGE_EQUAL_HLS_SPEED:
						sendMessage("切换播放速度相同");
						break;
					case HLS_15X_URL_ERROR:
						sendMessage("1.5倍当前码率视频正在编码中");
						break;
					case HLS_15X_ERROR:
						sendMessage("视频不支持1.5倍当前码率播放");
						break;
					case HLS_15X_INDEX_EMPTY:
						sendMessage("视频不支持1.5倍自动码率播放");
						break;
					case HLS_SPEED_TYPE_NULL:
						sendMessage("请设置播放速度");
						break;
					case LOCAL_VIEWO_ERROR: // 本地视频文件损坏
						sendMessage("本地视频文件损坏");
						break;
					case M3U8_15X_LINK_NUM_ERROR: // HLS 1.5倍播放地址服务器数据错误
						sendMessage("HLS 1.5倍播放地址服务器数据错误");
						break;
					case M3U8_LINK_NUM_ERROR: // HLS 播放地址服务器数据错误
						sendMessage("HLS 播放地址服务器数据错误");
						break;
					case MP4_LINK_NUM_ERROR: // MP4 播放地址服务器数据错误
						sendMessage("MP4 播放地址服务器数据错误");
						break;
					case NETWORK_DENIED: // 无网络
						sendMessage("无法连接网络");
						break;
					case NOT_LOCAL_VIDEO: // 找不到本地下载的视频文件
						sendMessage("找不到本地下载的视频文件，请连网后重新下载或播放");
						break;
					case NOT_PERMISSION: // 没有权限
						sendMessage("没有权限，不能播放该视频");
						break;
					case OUT_FLOW:// 流量超标
						sendMessage("流量超标");
						break;
					case QUESTION_JSON_ERROR: // 问答数据加载为空
						sendMessage("问答数据加载为空");
						break;
					case QUESTION_JSON_PARSE_ERROR: // 问答数据格式化错误
						sendMessage("问答数据格式化错误");
						break;
					case LOADING_VIDEO_ERROR:// 视频信息加载过程中出错
						sendMessage("视频信息加载过程中出错");
						break;
					case START_ERROR: // "开始播放视频错误，请重试"
						sendMessage("开始播放视频错误，请重试");
						break;
					case TIMEOUT_FLOW: // 账号过期
						sendMessage("账号过期");
						break;
					case USER_TOKEN_ERROR: // 没有设置用户数据，请稍后重试！
						sendMessage("没有设置用户数据，请稍后重试！");
						// 重新获取User Token
						PolyTokenUtil.regetToken(new PolyTokenUtil.InterfaceGetToken() {
							@Override
							public void onSuccess(String... strings) {
								// 使用新获取到的User Token来设置
								PolyvSDKClient.getInstance().setConfig(strings[0], strings[1],strings[2]);

							}
							@Override
							public void onFaild(String s) {
							}
						});
						break;
					case VIDEO_NULL: // 视频信息为空
						// An empty video record is also reported to the server through uploadError
						// before the dialog appears.
						uploadError();
						sendMessage("视频信息为空");
						break;
					case VIDEO_STATUS_ERROR: // 视频状态错误
						sendMessage("视频状态错误");
						break;
					case VID_ERROR:// 设置的vid错误
						sendMessage("设置的vid错误");
						break;
					default:
						break;
				}
				return true;
			}
		});
		videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			// Any low-level player error shows the same generic network message and, through the
			// dialog, ends the activity.
			@Override public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
				sendMessage("也许您网络状态不太好，稍后试试吧。。。");
				return true;
			}
		});
		videoView.setOnAdvertisementOutListener(new IjkVideoView.OnAdvertisementOutListener() {
			@Override
			public void onOut(Video.ADMatter admatter) {
			}
		});
		videoView.setOnPlayPauseListener(new IjkVideoView.OnPlayPauseListener() {
			@Override public void onPlay() { Log.e(TAG, "视频播放");
				// Each play, pause and completion event sends the watched duration and current
				// position, both in milliseconds; updateProgress converts them to seconds.
				updateProgress(progressID,"1",lastTime,videoView.getWatchTimeDuration(),videoView.getCurrentPosition());
			}
			@Override public void onPause() { Log.e(TAG, "视频暂停");
				updateProgress(progressID,"3",lastTime,videoView.getWatchTimeDuration(),videoView.getCurrentPosition());
			}
			@Override
			public void onCompletion() {
				if(vChapterInfo!=null){
					Log.e(TAG, "视频完成"+vChapterInfo.getData().getID());
				}
				// On completion the controller's progress is set to its maximum before the
				// completion report ("4") is sent.
				mediaController.setProgressMax();
				updateProgress(progressID,"4",lastTime,videoView.getWatchTimeDuration(),videoView.getCurrentPosition());
			}
		});
		videoView.setClick(new IjkVideoView.Click() { // 单击
			@Override
			public void callback(boolean isDouble, boolean hasEffect) {
				// Taps are ignored until the first preparation has cleared isFirst; after that a
				// tap hides the first-frame image and toggles the controller.
				if (!isFirst) {
					mFirstImage.setVisibility(View.GONE);
					mediaController.toggleVisiblity();
				}
			}
		});
		videoView.setLeftUp(new IjkVideoView.LeftUp() { // 左上
			@Override
			public void callback(boolean isDouble, boolean hasEffect) {
				Log.d(TAG, String.format("LeftUp %b %b brightness %d", isDouble, hasEffect, videoView.getBrightness()));
				// Brightness steps up by 5 and is capped at 100, e.g. 98 becomes 103 and is
				// clamped to 100.
				int t = videoView.getBrightness() + 5;
				if (t > 100)
					t = 100;
				videoView.setBrightness(t);
			}
		});
		videoView.setLeftDown(new IjkVideoView.LeftDown() { // 左下
			@Override
			public void callback(boolean isDouble, boolean hasEffect) {
				Log.d(TAG, String.format("LeftDown %b %b brightness %d", isDouble, hasEffect, videoView.getBrightness()));
				// Brightness steps down by 5 and stops at 0.
				int t = videoView.getBrightness() - 5;
				if (t < 0)
					t = 0;
				videoView.setBrightness(t);
			}
		});
		videoView.setRightUp(new IjkVideoView.RightUp() { // 右上
			@Override
			public void callback(boolean isDouble, boolean hasEffect) {
				Log.d(TAG, String.format("RightUp %b %b volume %d", isDouble, hasEffect, videoView.getVolume()));
				// Volume steps up by 10 and is capped at 100.
				int t = videoView.getVolume() + 10;
				if (t > 100)
					t = 100;
				videoView.setVolume(t);
			}
		});
		videoView.setRightDown(new IjkVideoView.RightDown() { // 右下
			@Override
			public void callback(boolean isDouble, boolean hasEffect) {
				Log.d(TAG, String.format("RightDown %b %b volume %d", isDouble, hasEffect, videoView.getVolume()));
				// Volume steps down by 10 and stops at 0, e.g. 5 becomes -5 and is clamped to 0.
				int t = videoView.getVolume() - 10;
				if (t < 0)
					t = 0;
				videoView.setVolume(t);
			}
		});
		videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
				switch (i) {
					case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
						break;
					case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
						// When buffering ends, the controller is given the current position so its
						// displayed time matches the player.
						mediaController.setNewtime(videoView.getCurrentPosition());
						break;
				}
				// Returning false leaves the info event unconsumed.
				return false;
			}
		});


		// The controller's orientation button toggles: onPortrait switches the screen to landscape
		// and onLandscape switches it back to portrait.
		mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
			@Override
			public void onPortrait() {
				changeToLandscape();
			}
			@Override
			public void onLandscape() {
				changeToPortrait();
			}
		});
		videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener(){
			@Override
			public void callback(boolean hasLeftOrRightGesture, boolean isLandscape) {
				// The controller is shown or hidden only while the player is in a playback state;
				// gestures at other times do nothing.
				if(videoView.isInPlaybackState()){
					if(mediaController != null){
						if(mediaController.isShowing()){
							mediaController.hide();
						}else{
							mediaController.show();
						}
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only when the player is paused and onStop recorded that it was playing,
		// so a video the user paused stays paused.
		if (videoView != null && videoView.isPausState()) {
			if (isPlay)
				videoView.start();
		}
	}
	public void changeToLandscape(){
		// The title bar is hidden and the two captured dimensions are swapped, so the container
		// spans the rotated screen.
		titleView.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强制横屏
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(h,w);
		rl.setLayoutParams(linearParams);
	}
	public void changeToPortrait(){
		titleView.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制竖屏
		// Restores the 16:9 portrait size computed in onCreate and shows the title bar again.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, adjusted_h);
		rl.setLayoutParams(lp);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Checking first avoids registering twice, because onStop unregisters and the activity may
		// come back more than once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ScreenTool.reSetStatusBar(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After any configuration change the video layout is reapplied and the controller hidden;
		// if the first-frame image is visible, it is loaded again for the new layout.
		videoView.setVideoLayout(0);
		mediaController.hide();
		ScreenTool.reSetStatusBar(this);
		if (mFirstImage.isShown()) {
			showImage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller gets the first chance at key events; only keys it does not consume go to
		// the default handling.
		if (mediaController.dispatchKeyEvent(event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, then the player is destroyed; onDestroy calls destroy
		// again when videoView is not null.
		super.onBackPressed();
		if (videoView != null)
			videoView.destroy();
	}

	@Override
	protected void onStop() {

		// Unregistering happens before super.onStop; onRestart registers again.
		EventBus.getDefault().unregister(VideoActivity.this);
		super.onStop();
		// isPlay records whether the video was playing when the activity was stopped, so onResume
		// can restart it.
		if (videoView != null && videoView.isPlayState()) {
			isPlay = true;
			videoView.pause();
		} else {
			isPlay = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Log.e("BroadCast", "发送更新首页UI");
			// Announces "update.vhomedata" so receivers elsewhere can refresh; any exception from
			// the broadcast, the unregister or the player destroy is swallowed.
			sendBroadcast(new Intent("update.vhomedata"));

			unregisterReceiver(broadcastReceiver);
			if(videoView!=null){
				videoView.destroy();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * The vid from the chapter response, which is also read by showImage and uploadError.
	 */
	private String vid;
	/**
	 * The parsed chapter response. It stays null until GetChapterInfo succeeds, and updateProgress
	 * reads its data without checking.
	 */
	public VChapterInfo vChapterInfo;

	// 播放视频
	public void playVid(String vid) {
		this.vid = vid;
		// A null vid closes the activity; otherwise the player gets the vid and the first-frame
		// image is loaded.
		if (this.vid != null) {
			videoView.setVid(this.vid);
			showImage();
		} else {
			finish();
		}
	}

	/**
	 * Wraps the text in a Message so the dialog is built on the handler's thread, which is the
	 * main thread because the Handler is created when the activity is constructed.
	 */
	private void sendMessage(String str_msg) {
		Message msg = new Message();
		msg.what = VIDEO_ERROR;
		Bundle bundle = new Bundle();
		bundle.putString("msg", str_msg);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Handles error dialogs and the share result codes 111 (success), 112 (failure) and 113
	 * (cancelled); ShareListener receives this handler in share.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case VIDEO_ERROR:
					final AlertDialog.Builder dialog = new AlertDialog.Builder(VideoActivity.this);
					dialog.setTitle("提示");
					dialog.setMessage(msg.getData().getString("msg"));
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							finish();
						}
					});
					// The dialog cannot be dismissed by Back, so confirming it, which finishes the
					// activity, is the only way out.
					dialog.setCancelable(false);
					dialog.show();
					break;
				case 111:
					Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
					break;
				case 112:
					Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_LONG).show();
					break;
				case 113:
					Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
					break;
			}
			super.handleMessage(msg);
		}
	};

	private BriefFragment mBriefFragment;
	private LinearLayout mBriefLL;
	private TextView mBriefTV;
	private View mBriefindicatior;
	private VideonComentFragment mVideoComentFragment;
	private LinearLayout mCommentLL;
	private TextView mCommentTV;
	private View mCommentfindicatior;
	private VideoExerciseFragment mVideoExerciseFragment;
	private LinearLayout mExerciseLL;
	private TextView mExerciseTV;
	private View mExercisefindicatior;
	/**
	 * True until the first onPrepared call; it gates the single-tap handler and the one-time image
	 * load in onPrepared.
	 */
	private boolean isFirst = true;
	private ImageButton mStartButton;
	private ImageView mFirstImage;

	private FragmentManager mFragementManager;
	/**
	 * 显示fragment
	 *
	 * @param flag
	 *            fragment标志
	 */
	private void showFragment(int flag) {
		// Flag 1 selects brief, 2 comment and 3 exercise; any other flag opens a transaction that
		// is never committed and changes nothing.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (flag) {
			case 1:
				if (mBriefFragment == null) {
					mBriefFragment = new BriefFragment();
					ft.add(R.id.av_content_ll, mBriefFragment, "brief");
				}
				// hideFragment resets every tab's colours, so it must run before the chosen tab is
				// highlighted blue.
				hideFragment(ft);
				ft.show(mBriefFragment);
				ft.commitAllowingStateLoss();
				mBriefTV.setTextColor(getResources().getColor(R.color.color_blue));
				mBriefindicatior.setBackgroundColor(getResources().getColor(R.color.color_blue));
				break;
			case 2:
				if (mVideoComentFragment == null) {
					mVideoComentFragment = new VideonComentFragment();
					ft.add(R.id.av_content_ll, mVideoComentFragment, "coment");
				}
				hideFragment(ft);
				ft.show(mVideoComentFragment);
				ft.commitAllowingStateLoss();
				mCommentTV.setTextColor(getResources().getColor(R.color.color_blue));
				mCommentfindicatior.setBackgroundColor(getResources().getColor(R.color.color_blue));
				break;
			case 3:
				if (mVideoExerciseFragment == null) {
					mVideoExerciseFragment = new VideoExerciseFragment();
					ft.add(R.id.av_content_ll, mVideoExerciseFragment, "exercise");
				}
				hideFragment(ft);
				ft.show(mVideoExerciseFragment);
				ft.commitAllowingStateLoss();
				mExerciseTV.setTextColor(getResources().getColor(R.color.color_blue));
				mExercisefindicatior.setBackgroundColor(getResources().getColor(R.color.color_blue));
				break;

		}
	}

	/**
	 * 隐藏fragement
	 *
	 * @param ft
	 */
	private void hideFragment(FragmentTransaction ft) {
		// Hides only fragments that exist and turns every tab label and indicator back to its
		// unselected colours.
		if (mBriefFragment != null) {
			ft.hide(mBriefFragment);
		}
		if (mVideoComentFragment != null) {
			ft.hide(mVideoComentFragment);
		}
		if (mVideoExerciseFragment != null) {
			ft.hide(mVideoExerciseFragment);
		}
		mBriefTV.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
		mCommentTV.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
		mExerciseTV.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
		mBriefindicatior.setBackgroundColor(Color.WHITE);
		mCommentfindicatior.setBackgroundColor(Color.WHITE);
		mExercisefindicatior.setBackgroundColor(Color.WHITE);
	}

	// 获取视频资料
	private void getVideoData(String km) {
		String url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetChapterInfo";
		Map<String, String> params = new HashMap<>();
		params.put("km", km);
		// The progress dialog is closed in both the success and the failure callback.
		PromtTools.showProgressDialog(this);
		AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String data) {
				PromtTools.closeProgressDialog();
				Log.d(TAG, "得到视频的所有信息" + data);
				try {
					Gson gsonv = new Gson();
					// Gson parses the whole response; any exception during parsing or setup is
					// caught and ignored, leaving the screen without a video.
					vChapterInfo = gsonv.fromJson(data, VChapterInfo.class);
					if (vChapterInfo == null) {
						return;
					}
					// lastTime is taken from XBSJ before the code is checked, so it is set even
					// when the code is not 0.
					lastTime =vChapterInfo.getData().getXBSJ();
					if (vChapterInfo.getCode() == 0) {
						vid = vChapterInfo.getData().getVID();
						progressID = vChapterInfo.getData().getID();
						SPID = vChapterInfo.getData().getSPID();
						// UI work is skipped if the activity is already finishing when the
						// response arrives.
						if (!isFinishing()) {
							av_all.setVisibility(View.VISIBLE);
							// 初始fragment;
							chushiFragment();
							// The comment tab is shown by default after all three fragments are
							// added.
							showFragment(2);
							videoView.setVid(vChapterInfo.getData().getVID());
							Log.e("视频vid", vChapterInfo.getData().getVID());
						}
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(String error) {
				PromtTools.closeProgressDialog();
				Log.e(TAG, "获取视频信息失败：" + error);
				sendMessage("也许您网络状态不太好，稍后试试吧。。。");
			}
		});

	}
	/**
	 * XBSJ from the chapter response; the play listener passes it to updateProgress.
	 */
	private String lastTime;
	/**
	 * Sends a progress report with the Id and beforeWatchTime from vChapterInfo's data, so the
	 * chapter must have loaded. Times are in milliseconds and integer-divided to whole seconds,
	 * e.g. 65432 becomes "65".
	 */
	private void updateProgress(final String progressID, final String type, String beforeWatchTime, int thisWatchTime, int thisWatchLocation){
		String url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/SetPlayProgress";
		Map<String, String> params = new HashMap<>();
		params.put("Id", vChapterInfo.getData().getID());
		params.put("Type", type);
		params.put("beforeWatchTime", vChapterInfo.getData().getXBSJ());
		params.put("thisWatchTime", thisWatchTime/1000+"");
		params.put("thisWatchLocation", thisWatchLocation/1000+"");
		AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String data) {
				try {
					Log.e(TAG, "更新状态："+type+"/n" + data);
					JSONObject jsonResult = new JSONObject(data);
					// The code field is compared as a string, so the check works whether the
					// server sends it as a number or as text.
					if (jsonResult.getString("code").equals("0")) {
						// When ISSHOWSHARE is "1", a dialog that cannot be cancelled appears; its
						// message depends on whether KM is "1", and its action button opens the
						// WeChat share sheet.
						if (jsonResult.getJSONObject("data").getString("ISSHOWSHARE").equals("1")) { // 显示分享
							vDialog = new VideoDialog(VideoActivity.this).builder();
							if(vChapterInfo.getData().getKM().equals("1")){
								vDialog.setMsg(R.string.alert_complete_one);
							}else{
								vDialog.setMsg(R.string.alert_complete_four);
							}
							vDialog.setCancelable(false);
							vDialog.setCloseListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									vDialog.cancle();
								}
							}).setExcListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									vDialog.cancle();
									new ActionSheetDialog(VideoActivity.this)
											.builder()
											.setCancelable(true)
											.setCanceledOnTouchOutside(true)
											.addSheetItem("分享给微信好友",ActionSheetDialog.SheetItemColor.Blue,0,new ActionSheetDialog.OnSheetItemClickListener() {
				                                        @Override
				                                        public void onClick(int which) {
															share(SHARE_MEDIA.WEIXIN);
				                                        }
				                                    })
											.addSheetItem("分享到微信朋友圈", ActionSheetDialog.SheetItemColor.Blue,0, new ActionSheetDialog.OnSheetItemClickListener() {
				                                        @Override
				                                        public void onClick(int which) {
															share(SHARE_MEDIA.WEIXIN_CIRCLE);
				                                        }
				                                    }).show();
								}
							}).show();
						}else {
							// With no share prompt, a completion report tells the brief fragment,
							// if it exists, to move to the next item.
							if(type.equals("4")&& mBriefFragment!=null){
								mBriefFragment.completeToNext();
							}
						}
					}else {
						// A completion report the server refuses is stored in preferences under
						// the same keys as when the request fails.
						if (type.equals("4")){
							if (vChapterInfo == null) {
								return;
							}
							// 记录</>
							PreferenceUtils.setString("VideoId", vChapterInfo.getData().getID());
							PreferenceUtils.setString("VideoType", type);
							PreferenceUtils.setString("beforeWatchTime", vChapterInfo.getData().getXBSJ());
							PreferenceUtils.setString("thisWatchTime", thisWatchTime/1000+"");
							PreferenceUtils.setString("thisWatchLocation", thisWatchLocation/1000+"");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error) {
				Log.e(TAG, "更新状态失败："+type+"/n" + error);
				// Only completion reports ("4") are kept after a network failure; play and pause
				// reports are dropped.
				if (type.equals("4")){
					if (vChapterInfo == null) {
						return;
					}
					// 记录</>
					PreferenceUtils.setString("VideoId", vChapterInfo.getData().getID());
					PreferenceUtils.setString("VideoType", type);
					PreferenceUtils.setString("beforeWatchTime", vChapterInfo.getData().getXBSJ());
					PreferenceUtils.setString("thisWatchTime", thisWatchTime/1000+"");
					PreferenceUtils.setString("thisWatchLocation", thisWatchLocation/1000+"");
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the activity reports type "3" for a loaded chapter (a refused one has no data). A
		// playing video therefore reports a pause both here and through onPause of the play listener.
		if(vChapterInfo!=null && vChapterInfo.getData()!=null){
			// xbsj defaults to "0" but is replaced whenever data is present, which the outer check
			// already guarantees.
			String xbsj = "0";
			if(vChapterInfo.getData()!=null){
				xbsj = vChapterInfo.getData().getXBSJ();
			}
			updateProgress(progressID,"3",xbsj,videoView.getWatchTimeDuration(),videoView.getCurrentPosition());
		}
	}

	private IjkVideoView videoView = null;
	private MediaController mediaController = null;

	/**
	 * Hides the start button, shows the image view and fills it asynchronously from the video's
	 * first-frame image once Video.loadVideo returns.
	 */
	private void showImage() {
		mStartButton.setVisibility(View.GONE);
		mFirstImage.setVisibility(View.VISIBLE);
		Video.loadVideo(vid, new Video.OnVideoLoaded() {

			@Override
			public void onloaded(Video video) {
				if (video == null)
					return;
				// 已下载的首图存在时直接加载，否则从网络加载
				File resourceDir = PolyvSDKClient.getInstance().getVideoDownloadExtraResourceDir(vid);
				// The file name keeps the leading slash, e.g. ".../abc/cover.jpg" gives
				// "/cover.jpg", which File places under resourceDir.
				String filename = video.getFirstImage().substring(video.getFirstImage().lastIndexOf("/"));
				File bitmapFile = new File(resourceDir, filename);
				// A downloaded copy is used when present; otherwise ImageLoader fetches the URL
				// with RGB_565 decoding, memory and disk caching and a 100 ms fade-in.
				if (bitmapFile.exists()) {
					mFirstImage.setImageURI(Uri.parse(bitmapFile.getAbsolutePath()));
				} else {
					DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
							.displayer(new FadeInBitmapDisplayer(100)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
					ImageLoader.getInstance().displayImage(video.getFirstImage(), mFirstImage, options, new AnimateFirstDisplayListener());
				}
			}
		});
	}

	/**
	 * Recycles the displayed bitmap to release its memory, then clears the view at once so the
	 * recycled bitmap is never drawn; the start button is hidden too.
	 */
	public void hide() {
		Drawable drawable = mFirstImage.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
		mFirstImage.setImageBitmap(null);
		mFirstImage.setVisibility(View.GONE);
		mStartButton.setVisibility(View.GONE);
		System.gc();
	}

	TitleView titleView;
	/**
	 * 调用分享，分享类型为图片+链接
	 *
	 * @param platform
	 *            分享方式
	 */
	private void share(@NonNull SHARE_MEDIA platform) {
		// WeChat targets need the WeChat client; without it a toast is shown and nothing is
		// shared.
		if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && !ShareUtils.isWeixinAvilible(this)) {
			PromtTools.showToast(getApplicationContext(), "请安装最新版微信客户端");
			return;
		}
		// Shares a web page link with a fixed title, description and the launcher icon as
		// thumbnail; ShareListener reports the result through the handler.
		UMWeb web = new UMWeb(GlobalParameter.htmlUrl+"/haijia/apptuijian.html");
		web.setTitle("示例驾校—二维码");//标题
		web.setDescription("快来邀请好友一起使用示例驾校吧");//描述
		web.setThumb(new UMImage(this, R.drawable.ic_launcher));
		new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(new ShareListener(this, handler)).share();

	}


	VideoDialog vDialog;
	// 上传错误信息
	private void uploadError() {
		String vid = VideoActivity.this.vid;
		String studentid = PreferenceUtils.getUserId();
		String osVersion = DeviceUtils.getSystemVersion();
		String model = DeviceUtils.getSystemModel();
		String brand = DeviceUtils.getDeviceBrand();
		String url = GlobalParameter.httpxcbUrl;
		Map<String, String> params = new HashMap<>();
		params.put("message", vid + "," + studentid + "," + osVersion + "," + model + brand);
		AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String data) {
				Log.e(TAG, "错误上传成功");
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}
	private String progressID;
	private OrientationEventListener mOrientationListener;
	BroadcastReceiver broadcastReceiver;
	private LinearLayout av_all;

	/**
	 * "1000" starts playback and "1001" closes the screen; events received while unregistered
	 * between onStop and onRestart are missed.
	 */
	@Subscribe
	public void onEventMainThread(Object event) { // 此方法用来接收UI界面发送的通知
		if(event.equals("1000")){
			videoView.start();
		}else if(event.equals("1001")){ // 播放失败
			Log.e(TAG, "onActivityResult: 返回失败信息");
			finish();
		}
	}

	private int fastForwardPos=0;
	private boolean isPlay = false;
	/**
	 * Counts down for the given time, logging the whole seconds left on each tick (e.g. 4500 ms
	 * logs 4), and pauses the video when it finishes.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			videoView.pause();
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			Log.e(TAG, "onTick: " + millisUntilFinished / 1000);
		}
	}

	public enum PlayMode {

		landScape(3), portrait(4);

		private final int code;

		private PlayMode(final int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * Maps 3 to landScape and 4 to portrait; any other code returns null.
		 */
		public static PlayMode getPlayMode(final int code) {
			switch (code) {
				case 3:
					return landScape;
				case 4:
					return portrait;
					default:return null;
			}
		}
	}
}
