/*
 * Shows one forum post in full (author, text, images, like list and replies) fetched by id from
 * the server, and lets the signed-in user reply to the post or to a reply, like or unlike it, and
 * delete the post when they wrote it. findViews binds the views, init reads the post id from the
 * launching intent and requests the detail, and each server callback repaints the views from the
 * returned beans, keeping the current post in mPostInfo. Reply, like and delete set isPostChange,
 * so onDestroy posts an EventBus message with the classify id and the post. The isPostRunning flag
 * stops a second reply or like request while one is pending.
 */
package com.wellano.chat.carfriend_hj;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_hj.adapter.PostReplyAdapter;
import com.wellano.chat.carfriend_hj.adapter.PostZanAdapter;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.bean.EventBusMsg;
import com.wellano.chat.carfriend_hj.bean.PostConmentInfo;
import com.wellano.chat.carfriend_hj.bean.PostDetailBean;
import com.wellano.chat.carfriend_hj.bean.PostReplyInfo;
import com.wellano.chat.carfriend_hj.bean.PostZanInfo;
import com.wellano.chat.carfriend_hj.clubgroup.MyPostsImageAdapter;
import com.wellano.chat.carfriend_hj.constant.GlobalParameter;
import com.wellano.chat.carfriend_hj.login.LoginActivity;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.DeviceUtils;
import com.wellano.chat.carfriend_hj.util.GsonUtils;
import com.wellano.chat.carfriend_hj.util.ImageUtils;
import com.wellano.chat.carfriend_hj.util.ParserUtils;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.DrawableCenterTextView;
import com.wellano.chat.carfriend_hj.view.KeyboardListenerLinearLayout;
import com.wellano.chat.carfriend_hj.view.NoScrollGridView;
import com.wellano.chat.carfriend_hj.view.dialog.DialogShowUtils;
import com.wellano.chat.carfriend_hj.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_hj.view.dialog.PopStyleAlertDialog;
import com.wellano.chat.carfriend_hj.view.pullableview.RefreshScrollviewLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the reply adapter's listener so taps inside reply rows come back through
 * onReplyClick.
 */
public class PostDetailActivity extends BaseFragmentActivity implements View.OnClickListener, PostReplyAdapter.OnReplyListener {
	/**
	 * Used as the analytics page name in onResume and onPause.
	 */
	private String TAG = "PostDetailActivity";
	TextView tvSchool;
	TextView tvCreaterTime;
	TextView tvContent;
	TextView tvNickName;
	DrawableCenterTextView tvZan;
	DrawableCenterTextView tvRepaly;
	RelativeLayout relHeader;
	ImageView circularImage;
	NoScrollGridView gridViewImg;
	NoScrollGridView zanGridview;
	ListView listViewReplay;
	NoScrollGridView gridViewImg1;

	/**
	 * Taken from the "post_id_intent" extra; every detail fetch uses it, including pull-to-refresh
	 * and the reload after a reply is deleted.
	 */
	private String postId;
	private Intent mIntent;
	private RefreshScrollviewLayout pullToRefreshLayout;
	private List<PostReplyInfo> postReplyInfos;
	private PostReplyAdapter postReplyAdapter;
	/**
	 * Read from the "post_classfyid" extra and used only as the text of the EventBus message sent
	 * in onDestroy.
	 */
	private String classfyID;
	/**
	 * Post from the last parsed detail response; null until then. Clicks, like toggling, replying
	 * and deleting all read and change this object.
	 */
	private PostConmentInfo mPostInfo;
	private KeyboardListenerLinearLayout keyboardListenerLinearLayout;
	private EditText editTextPublish;
	private TextView tvSendButton;
	private View viewTop;
	/**
	 * Trimmed input captured on the send click; replyPost URL-encodes it as the reply body.
	 */
	private String contentInput;
	/**
	 * Reply being answered while replyType is "1"; only onReplyClick sets it.
	 */
	private PostReplyInfo mReplyInfo;
	private PopStyleAlertDialog popDialog;
	private DoubleButtonDialog doubleButtonDialog;
	/**
	 * Starts null; setDatas replaces it with the post's image list and hands it to the image
	 * adapters.
	 */
	private ArrayList<String> imgLists;
	private MyPostsImageAdapter imageAdapter;
	private MyPostsImageAdapter imgOneAdapter;
	private List<PostZanInfo> postZanInfoList = new ArrayList<>();
	private PostZanAdapter postZanAdapter;
	/**
	 * "0" means the next send replies to the post itself, "1" means it answers mReplyInfo; this
	 * choice decides which ids replyPost sends.
	 */
	private String replyType = "0";
	private String PostDetailActivity_2 = "PostDetailActivity";
	/**
	 * Set once a reply, like or delete request starts; onDestroy broadcasts the post only when it
	 * is true.
	 */
	private boolean isPostChange = false;

	@Override
	protected void findViews() {
		tvNickName = (TextView) findViewById(R.id.tv_post_coment_nickname);
		tvNickName.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tv_post_coment_content);
		tvCreaterTime = (TextView) findViewById(R.id.tv_post_coment_time);
		tvSchool = (TextView) findViewById(R.id.tv_post_coment_school);
		tvZan = (DrawableCenterTextView) findViewById(R.id.tv_post_zan);
		tvZan.setOnClickListener(this);
		tvRepaly = (DrawableCenterTextView) findViewById(R.id.tv_post_replay);
		tvRepaly.setOnClickListener(this);

		relHeader = (RelativeLayout) findViewById(R.id.rel_post_coment_header);
		relHeader.setOnClickListener(this);
		circularImage = (ImageView) findViewById(R.id.iv_post_comment_vatour);
		gridViewImg = (NoScrollGridView) findViewById(R.id.gv_myposts_images);
		gridViewImg1 = (NoScrollGridView) findViewById(R.id.gv_myposts_images1);
		zanGridview = (NoScrollGridView) findViewById(R.id.recycler_zan_head);
		listViewReplay = (ListView) findViewById(R.id.recycler_post_reply);

		pullToRefreshLayout = (RefreshScrollviewLayout) findViewById(R.id.refresh_layout);
		//SwipeRefreshLayout样式
		pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
		//设置SwipeRefreshLayout进度圈大小
		pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		//获取SwipeRefreshLayout的子View
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_refresh_parent);
		pullToRefreshLayout.setLoadingLayout(linearLayout);

		keyboardListenerLinearLayout = (KeyboardListenerLinearLayout) findViewById(R.id.keyboardListenerLinearLayout);
		tvSendButton = (TextView) findViewById(R.id.iv_publish);
		// Alpha 85 out of 255 dims the send button; afterTextChanged switches it between 85 and
		// 255 as text appears or is cleared.
		tvSendButton.getBackground().setAlpha(85);  //0~255透明度值
		tvSendButton.setOnClickListener(this);
		editTextPublish = (EditText) findViewById(R.id.et_publish_content);
		// Removes focus so the keyboard does not open on entry; replyUserByid requests focus again
		// when the user chooses to reply.
		editTextPublish.clearFocus();
		viewTop = findViewById(R.id.view_publish_comment_top);
		viewTop.setOnClickListener(this);
		// setRefreshing is posted to the view's queue so the spinner starts once the layout is
		// attached; the detail request callbacks turn it off.
		pullToRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				pullToRefreshLayout.setRefreshing(true);
			}
		});
		// Load-more is off because the detail response brings the whole reply list at once.
		pullToRefreshLayout.setLoadMoreEnble(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.post_detail_post_layout;
	}

	@Override
	protected void init() {
		// Both extras come from the launching intent; a missing intent or empty post id shows a
		// toast and finishes the screen.
		mIntent = getIntent();
		if (mIntent == null) {
			PromtTools.showToast(mContext, "没有获取到数据");
			finish();
		} else {
			postId = mIntent.getStringExtra("post_id_intent");
			classfyID = mIntent.getStringExtra("post_classfyid");

			if (TextUtils.isEmpty(postId)) {
				PromtTools.showToast(mContext, "没有获取到数据");
				finish();
			}
		}
		Log.e("postId+------->>>", String.valueOf(postId));

		setTitle("详情");
		setTitleRightIcon(R.drawable.icon_info_menu);
		getPostDetail(postId);
		// Both image adapters start with the still-null imgLists; setDatas later gives them the
		// real list through setList.
		imageAdapter = new MyPostsImageAdapter(mContext, imgLists);
		imgOneAdapter = new MyPostsImageAdapter(mContext, imgLists);
		postZanAdapter = new PostZanAdapter(mContext);
		zanGridview.setAdapter(postZanAdapter);

		postReplyAdapter = new PostReplyAdapter(this);
		// Registers this activity so reply rows call back into onReplyClick for reply and avatar
		// taps.
		postReplyAdapter.setReplayListner(this);
		listViewReplay.setAdapter(postReplyAdapter);
		setlistner();
	}

	private void setlistner() {
		// The title-bar icon opens the delete menu for the post currently held in mPostInfo.
		setRightIconListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeletePostdialog(mPostInfo.ID);
			}
		});
		// The listener shows the icon; it stays hidden until setDatas knows the post is the user's.
		setmRightIconShow(false);
		// Pull-to-refresh fetches the full detail again, replacing post, likes and replies.
		pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getPostDetail(postId);
			}
		});
		// viewTop is an overlay that appears only while the keyboard is up; tapping it (handled in
		// onClick) drops focus and hides the keyboard.
		keyboardListenerLinearLayout.setKeyboardListener(new KeyboardListenerLinearLayout.KeyboardListener() {
			@Override
			public void onKeyBoardHide() {
				if (viewTop.getVisibility() == View.VISIBLE) {
					viewTop.setVisibility(View.GONE);
				}
			}

			@Override
			public void onKeyBoardShow() {
				if (viewTop.getVisibility() == View.GONE) {
					viewTop.setVisibility(View.VISIBLE);
				}
			}
		});
		editTextPublish.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Warns only when the untrimmed text is exactly 200 characters long; text that is
				// blank after trimming never triggers it.
				if (!TextUtils.isEmpty(editTextPublish.getText().toString().trim())) {
					if (editTextPublish.getText().toString().length() == 200) {
						PromtTools.showToast(PostDetailActivity.this, "字数已达上限~");
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is clickable and opaque only when the trimmed text is non-empty,
				// so input of only spaces leaves it dimmed at 85 and disabled.
				if (!TextUtils.isEmpty(editTextPublish.getText().toString().trim())) {
					if (editTextPublish.getText().toString().length() >= 1) {
						tvSendButton.setClickable(true);
						tvSendButton.getBackground().setAlpha(255);
					}
				} else {
					tvSendButton.getBackground().setAlpha(85);
					tvSendButton.setClickable(false);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); //统计页面
		MobclickAgent.onResume(this);   //统计时长
		// Re-checks ownership whenever the screen returns, so the delete icon matches whoever is
		// signed in now; before the first detail arrives mPostInfo is null and the icon is left as
		// it is.
		if (!TextUtils.isEmpty(PreferenceUtils.getUserId()) && mPostInfo != null) {
			if (PreferenceUtils.getUserId().equals(mPostInfo.USERID)) {
				setmRightIconShow(true);
			} else {
				setmRightIconShow(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Binds the dialog helper to this activity and closes any login prompt it opened here.
		DialogShowUtils.getInstance(mBaseActivity);
		DialogShowUtils.closeLoginDialog();
		// Other screens are told about the post only if something changed it; after a delete the
		// server confirmed, the post sent here carries ID "0".
		if (isPostChange) {
			EventBusMsg msg = new EventBusMsg();
			msg.setMsg(classfyID);
			msg.setConmentInfo(mPostInfo);
			EventBus.getDefault().post(msg);
		}
		finish();
	}

	/**
	 * 获取单个post详情信息
	 *
	 * @param postId
	 */
	private void getPostDetail(String postId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("postsid", postId);
		// Posts the id as "postsid"; the raw JSON is first checked for an error code, then parsed
		// a second time into the full detail bean.
		AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/posts/GetPostsListById", map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String json) {
				try {
					JSONObject mJsonObject = new JSONObject(json);
					String code = mJsonObject.getString("code");
					String msg = mJsonObject.getString("message");
					// Code "1" opens the notice dialog in mode "0", whose two buttons both close
					// the screen, and stops processing the response. If the envelope cannot be
					// parsed, the exception is ignored and the bean is parsed anyway.
					if (code.equals("1")) {
						showClearDialog("小不提示", msg, "0");
						return;
					}
				} catch (Exception e) {

				}
				pullToRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.setRefreshing(false);
					}
				});
				// A null bean means the response did not parse into a detail, and only a toast is
				// shown.
				PostDetailBean detailBean = GsonUtils.fromJson(json.toString(), PostDetailBean.class);
				if (detailBean != null) {
					// mPostInfo must be set before setDatas, because setDatas and changeZanBg read
					// the field rather than their argument.
					mPostInfo = detailBean.PostsInfo;
					setDatas(detailBean.PostsInfo);
					// A missing or empty like list hides the avatar grid instead of showing an
					// empty one.
					if (detailBean.PraiseList != null && detailBean.PraiseList.size() > 0) {
						postZanInfoList = detailBean.PraiseList;
						postZanAdapter.setLists(postZanInfoList);
						zanGridview.setVisibility(View.VISIBLE);
					} else {
						zanGridview.setVisibility(View.GONE);
					}
					// Replies are replaced only when the list is non-empty, so an empty list keeps
					// whatever the adapter already shows. The list view's height is then
					// recomputed from its rows.
					if (detailBean.RelpyList != null && detailBean.RelpyList.size() > 0) {
						postReplyInfos = detailBean.RelpyList;
						postReplyAdapter.setLists(postReplyInfos);
						DeviceUtils.setListViewHeightBasedOnChildren(listViewReplay);
					}
				} else {
					PromtTools.showToast(mContext, "未获取到帖子信息");
				}
			}

			@Override
			public void onFailure(String error) {
				// A failed request only stops the spinner; the views keep their previous content.
				pullToRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						pullToRefreshLayout.setRefreshing(false);
					}
				});
			}
		});
	}

	/**
	 * Fills the header views from the post; a null post leaves every view untouched.
	 */
	private void setDatas(PostConmentInfo conmentInfo) {
		if (conmentInfo == null) {
			return;
		}
		// An empty or null nickname falls back to a fixed anonymous-user label.
		if (conmentInfo.NICKNAME == null || TextUtils.isEmpty(conmentInfo.NICKNAME)) {
			tvNickName.setText("匿名用户");
		} else {
			tvNickName.setText(conmentInfo.NICKNAME);
		}
		tvContent.setText(conmentInfo.CONTENT);
		tvSchool.setText(conmentInfo.JIAXIAONAME);
		tvCreaterTime.setText(conmentInfo.CREATEDATESTR);
		tvRepaly.setText(conmentInfo.REPLYNUM);
		changeZanBg();
		// Avatar URL is the configured head-image prefix followed by the author's user id.
		String headUrl = GlobalParameter.userHeadUrl + conmentInfo.USERID;
		ImageLoader.getInstance().displayImage(headUrl, circularImage, ImageUtils.getDisplay42ptions());
		imgLists = (ArrayList<String>) mPostInfo.IMGARRAY;
		// The image count picks the layout: one image shows gridViewImg1 with imgOneAdapter, two
		// or more show gridViewImg with imageAdapter, none hides both. For example, three images
		// show gridViewImg and hide gridViewImg1.
		if (imgLists.size() == 1) {
			gridViewImg1.setAdapter(imgOneAdapter);
			gridViewImg1.setVisibility(View.VISIBLE);
			gridViewImg.setVisibility(View.GONE);
			imgOneAdapter.setList(imgLists);
			imgOneAdapter.notifyDataSetChanged();
		} else if (imgLists.size() > 1) {
			gridViewImg.setAdapter(imageAdapter);
			gridViewImg1.setVisibility(View.GONE);
			gridViewImg.setVisibility(View.VISIBLE);
			imageAdapter.setList(imgLists);
			imageAdapter.notifyDataSetChanged();
		} else {
			gridViewImg1.setVisibility(View.GONE);
			gridViewImg.setVisibility(View.GONE);
		}
		// The delete icon is shown only when a user is signed in and their id equals the post's
		// USERID.
		if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
			if (PreferenceUtils.getUserId().equals(mPostInfo.USERID)) {
				setmRightIconShow(true);
			} else {
				setmRightIconShow(false);
			}
		} else {
			setmRightIconShow(false);
		}
	}

	private void deletePost(String postsid) {
		// isPostChange is set before the request, so onDestroy broadcasts even when the delete
		// fails.
		PromtTools.showProgressDialog(mBaseActivity, "帖子删除中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("postsid", postsid);
		isPostChange = true;
		AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/DeltePost", map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String json) {
				PromtTools.closeProgressDialog();
				try {
					JSONObject mJsonObject = new JSONObject(json.toString());
					String code = mJsonObject.getString("code");
					String msg = mJsonObject.getString("message");
					// Code "0" marks the post as deleted by setting its ID to "0"; whatever the
					// code, the screen then finishes and shows the server's message.
					if (code.equals("0")) {
						mPostInfo.ID = "0";
					}
					finish();
					PromtTools.showToast(mBaseActivity, msg);
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(String error) {
				// On failure only the progress dialog closes; the screen stays open.
				PromtTools.closeProgressDialog();
			}
		});
	}

	/**
	 * Shows the like count and picks ic_agree_b when ISPRAISE is "1", otherwise ic_agree_a. Bounds
	 * are set to the drawable's minimum size because setCompoundDrawables draws nothing without
	 * bounds.
	 */
	private void changeZanBg() {
		tvZan.setText(mPostInfo.GOODNUM);
		Log.e("conmentInfo.ISPRAISE>", mPostInfo.ISPRAISE);
		if (!TextUtils.isEmpty(mPostInfo.ISPRAISE) && "1".equals(mPostInfo.ISPRAISE)) {
			Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ic_agree_b);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			tvZan.setCompoundDrawables(nav_up, null, null, null);
		} else {
			Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ic_agree_a);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			tvZan.setCompoundDrawables(nav_up, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_publish:
				// A second send is ignored while a reply or like request is still running.
				if (isPostRunning) {
					return;
				}
				contentInput = editTextPublish.getText().toString().trim();
				if (contentInput.length() < 1) {
					PromtTools.showToast(this, "评论内容不能为空");
					return;
				}

				// Replying requires a stored user name; without it a login prompt is shown.
				if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
					DialogShowUtils.getInstance(mBaseActivity);
					DialogShowUtils.showLoginDialog("小不提示", "评论时需要登录才能留下您的印记......");
					return;
				}
				//回复类型为0时，回复主题
				if (replyType.equals("0")) {
					// Mode "0" sends an empty comment id and the post's author as the recipient;
					// mode "1" sends the chosen reply's id and that reply's author.
					replyPost(mPostInfo.ID, "", replyType, mPostInfo.USERID);
				}
				//回复类型为1时，回复评论
				if (replyType.equals("1")) {
					replyPost(mPostInfo.ID, mReplyInfo.ID, replyType, mReplyInfo.USERID);
				}
				break;
			case R.id.rel_post_coment_header:
				// The avatar header and the nickname both open the author's profile, and do
				// nothing before the post has loaded.
				if (mPostInfo == null) break;
				Intent intentheader = new Intent(this, PersonalHomeActivity.class);
				intentheader.putExtra("personid", mPostInfo.USERID);
				intentheader.putExtra("nickname", mPostInfo.NICKNAME);
				startActivity(intentheader);
				break;
			case R.id.tv_post_coment_nickname:
				if (mPostInfo == null) break;
				Intent intentname = new Intent(this, PersonalHomeActivity.class);
				intentname.putExtra("personid", mPostInfo.USERID);
				intentname.putExtra("nickname", mPostInfo.NICKNAME);
				startActivity(intentname);
				break;
			case R.id.tv_post_replay:
				// The reply icon switches back to replying to the post, discarding any earlier
				// reply target.
				replyType = "0";
				replyUserByid(mPostInfo.NICKNAME, replyType);
				break;
			case R.id.tv_post_zan:
				// Liking needs a signed-in user id, checked before the in-flight flag. ISPRAISE
				// "1" sends iscancel "1" to remove the like, "0" sends "0" to add one, and any
				// other value does nothing.
				if (PreferenceUtils.getUserId() == null || TextUtils.isEmpty(PreferenceUtils.getUserId())) {
					DialogShowUtils.getInstance(mBaseActivity);
					DialogShowUtils.showLoginDialog("提示", "小不也觉得特别赞，可惜点赞需要先登录录录...");
					return;
				}
				if (isPostRunning) {
					return;
				}
				if (mPostInfo == null) break;
				//是否已赞,0 未赞 1 已赞
				if (mPostInfo.ISPRAISE.equals("1")) {
					//1.取消赞
					optPraise(mPostInfo.ID, "1");
				} else if (mPostInfo.ISPRAISE.equals("0")) {
					//0.赞
					optPraise(mPostInfo.ID, "0");
				}
				break;
			case R.id.view_publish_comment_top:
				// Tapping the overlay above the input drops focus and hides the keyboard.
				editTextPublish.clearFocus();
				hideSoftInput(this, editTextPublish);
				break;
			default:
				break;
		}
	}

	@Override
	public void onReplyClick(PostReplyInfo postReplyInfo, int position, int flag) {
		// Flag 1000 means the user tapped reply on a row and 1001 means they tapped its avatar;
		// other flags are ignored.
		switch (flag) {
			case 1000:
				//点击回复评论
				mReplyInfo = postReplyInfo;
				// Remembering the row and mode "1" makes the next send answer this reply instead
				// of the post.
				replyType = "1";
				replyUserByid(postReplyInfo.NICKNAME, replyType);
				break;
			case 1001:
				//点击头像
				Intent intent = new Intent(this, PersonalHomeActivity.class);
				intent.putExtra("personid", postReplyInfo.USERID);
				intent.putExtra("nickname", postReplyInfo.NICKNAME);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Only sets up the input (hint, focus, keyboard); the send click does the actual request.
	 * Without a stored user name it shows the login prompt instead.
	 */
	private void replyUserByid(String nickname, String replyType) {
		//判断是否登录状态
		if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
			DialogShowUtils.getInstance(mBaseActivity);
			DialogShowUtils.showLoginDialog("小不提示", "评论时需要登录才能留下您的印记......");
			return;
		}
		if (replyType.equals("0")) {
			editTextPublish.setHint("发布评论");
		}
		if (replyType.equals("1")) {
			// In mode "1" the hint names the person being answered.
			editTextPublish.setHint("回复" + nickname);
		}
		editTextPublish.requestFocus();
		showSoftInput(PostDetailActivity.this, editTextPublish);
	}

	/**
	 * 删除当前发布的帖子
	 *
	 * @param postid
	 */
	private void showDeletePostdialog(String postid) {
		// Nothing is shown once the activity is finishing. The menu dialog is built once and
		// reused, and its texts and listeners are set again on each call.
		if (isFinishing()) {
			return;
		}
		if (popDialog == null) {
			popDialog = new PopStyleAlertDialog(this).builder();
		}
		popDialog.setTopMenu("删除").setBottom("取消").setItemCount(2);
		popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {
			@Override
			public void onTopClick() {
				// The delete item does not delete yet; it opens the confirm dialog in mode "1".
				popDialog.cancle();
				showClearDialog("小不提示", "确定删除这条帖子吗？", "1");
			}
		});
		popDialog.setOnBottomClickListener(new PopStyleAlertDialog.OnBottomClickListener() {
			@Override
			public void onBottomClick() {
				popDialog.cancle();
			}
		});
		popDialog.show();
	}

	/**
	 * rpestCode "1" is the delete confirmation: the left button only dismisses, the right deletes,
	 * and touching outside cancels. rpestCode "0" is the load-error notice: both buttons close the
	 * screen and touching outside does nothing.
	 */
	private void showClearDialog(String title, String message, final String rpestCode) {
		if (doubleButtonDialog == null) {
			doubleButtonDialog = DoubleButtonDialog.getInstance(this);
		}
		doubleButtonDialog.setTitle(title).setMessage(message);
		doubleButtonDialog.setOkLeft("取消").setOkRight("确定");
		doubleButtonDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				if (rpestCode.equals("1")) {
					doubleButtonDialog.dismiss();
				}
				if (rpestCode.equals("0")) {
					doubleButtonDialog.dismiss();
					finish();
				}
			}
		});
		doubleButtonDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
			@Override
			public void onRightClick() {
				if (rpestCode.equals("1")) {
					doubleButtonDialog.dismiss();
					deletePost(mPostInfo.ID);
				}
				if (rpestCode.equals("0")) {
					doubleButtonDialog.dismiss();
					finish();
				}
			}
		});
		doubleButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the field on dismiss makes the next call obtain a fresh dialog through
				// getInstance.
				doubleButtonDialog.dismiss();
				doubleButtonDialog = null;
			}
		});
		if (rpestCode.equals("1")) {
			doubleButtonDialog.setCanceledOnTouchOutside(true);
		}
		if (rpestCode.equals("0")) {
			doubleButtonDialog.setCanceledOnTouchOutside(false);
		}
		doubleButtonDialog.show();
	}

	/**
	 * 回复帖子
	 *
	 * @param PostsId           帖子ID
	 * @param CommentId         上一条评论的ID
	 * @param type              回复类型
	 * @param ReviewedUserid    被回复的人的ID
	 */
	private void replyPost(String PostsId, String CommentId, String type, String ReviewedUserid) {
		// The body is URL-encoded as UTF-8, so "a b" is sent as "a+b". Both flags are set before
		// the request starts.
		String contents = null;
		try {
			contents = URLEncoder.encode(contentInput, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		isPostRunning = true;
		isPostChange = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("CONTENT", contents);
		map.put("POSTSID", PostsId);
		map.put("COMMENTID", CommentId);
		map.put("TYPE", type);
		map.put("ReviewedUserid", ReviewedUserid);
		AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Reply/AddReply", map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String json) {
				try {
					JSONObject mJsonObject = new JSONObject(json.toString());
					String code = mJsonObject.getString("code");
					String msg = mJsonObject.getString("message");
					PromtTools.showToast(PostDetailActivity.this, msg);
					// Code "0" returns the whole reply list; the reply count becomes its size, so
					// 5 returned replies show "5", and the input is cleared.
					if (code.equals("0")) {
						postReplyInfos = GsonUtils.fromJsonList(json.toString(), PostReplyInfo.class);
						mPostInfo.REPLYNUM = "" + postReplyInfos.size();
						tvRepaly.setText(mPostInfo.REPLYNUM);
						editTextPublish.setText("");
						postReplyAdapter.setLists(postReplyInfos);
						DeviceUtils.setListViewHeightBasedOnChildren(listViewReplay);
					}
					// A not-logged-in message from the server opens the login screen.
					if (msg.equals("您未登录")) {
						Intent intent = new Intent();
						intent.setClass(PostDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					PromtTools.showToast(PostDetailActivity.this, "评论失败");
					isPostRunning = false;
				}

				// Whether the response parsed or not, the keyboard is hidden and the in-flight
				// flag is cleared.
				hideSoftInput(PostDetailActivity.this, editTextPublish);
				isPostRunning = false;
			}

			@Override
			public void onFailure(String error) {
				hideSoftInput(PostDetailActivity.this, editTextPublish);
				PromtTools.showToast(PostDetailActivity.this, "评论失败");
				isPostRunning = false;
			}
		});

	}

	/**
	 * 提意点赞和取消点赞功能
	 *
	 * @param postsid
	 * @param iscancel 0:赞；1:取消赞
	 */
	private void optPraise(String postsid, String iscancel) {
		// Posts the post id and whether to cancel; on code "0" the response is parsed as the new
		// like list.
		isPostRunning = true;
		isPostChange = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("postsid", postsid);
		map.put("iscancel", iscancel);
		AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Praise/OptPraise", map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String json) {
				try {
					JSONObject mJsonObject = new JSONObject(json.toString());
					String code = mJsonObject.getString("code");
					String msg = mJsonObject.getString("message");
					if (code.equals("0")) {
						List<PostZanInfo> zanInfos = GsonUtils.fromJsonList(json, PostZanInfo.class);
						if (zanInfos.size() > 0) {
							// The list is cleared and refilled in place, so the adapter keeps the
							// same list object; an empty result hides the grid.
							postZanInfoList.clear();
							postZanInfoList.addAll(zanInfos);
							zanGridview.setVisibility(View.VISIBLE);
							postZanAdapter.setLists(postZanInfoList);
							postZanAdapter.notifyDataSetChanged();
						} else {
							zanGridview.setVisibility(View.GONE);
						}
						// The local count and icon are flipped only after the server reports
						// success.
						changeNumAndEnable();
					}
					// The flag is cleared and the server message shown on every parsed response,
					// successful or not.
					isPostRunning = false;
					PromtTools.showToast(PostDetailActivity.this, msg);
				} catch (Exception e) {
					isPostRunning = false;
					PromtTools.showToast(PostDetailActivity.this, "操作失败");
				}
			}

			@Override
			public void onFailure(String error) {
				PromtTools.showToast(PostDetailActivity.this, "操作失败");
				isPostRunning = false;
			}
		});
	}

	/**
	 * 点赞或取消点赞成功后，更改数据和图标显示
	 */
	public void changeNumAndEnable() {
		// Flips the like state locally: ISPRAISE "1" with GOODNUM "7" becomes "0" with the parsed
		// count minus one, "6"; ISPRAISE "0" with "7" becomes "1" with "8". Other ISPRAISE values
		// change nothing.
		String IsCancel = mPostInfo.ISPRAISE;
		String goodNum = mPostInfo.GOODNUM;
		//赞|取消赞，点赞和取消赞数量+1|-1
		if (IsCancel.equals("1")) {
			mPostInfo.GOODNUM = String.valueOf(ParserUtils.parseInteger(goodNum) - 1);
			mPostInfo.ISPRAISE = "0";
		}
		if (IsCancel.equals("0")) {
			mPostInfo.GOODNUM = String.valueOf(ParserUtils.parseInteger(goodNum) + 1);
			mPostInfo.ISPRAISE = "1";
		}
		changeZanBg();
	}

	/**
	 * 删除自己发表的评论
	 *
	 * @param replyid
	 */
	private void deleteReply(String replyid, final int listPosition) {
		// Sends the reply id; the row at listPosition is removed only on code "0".
		PromtTools.showProgressDialog(this, "评论删除中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("replyid", replyid);
		AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Reply/DeleteReply", map, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String json) {
				try {
					JSONObject mJsonObject = new JSONObject(json.toString());
					// JSONObject.getBoolean throws when "data" is missing or not a boolean, which
					// skips straight to the catch and leaves the list unchanged.
					mJsonObject.getBoolean("data");
					String code = mJsonObject.getString("code");
					String msg = mJsonObject.getString("message");
					if (code.equals("0")) {
						// After removing the row locally, the detail is fetched again so the list
						// and counts match the server.
						postReplyInfos.remove(listPosition);
						postReplyAdapter.notifyDataSetChanged();
						getPostDetail(postId);
					}
					PromtTools.showToast(PostDetailActivity.this, msg);
				} catch (Exception e) {
				}
				// The progress dialog closes after any response, parsed or not.
				PromtTools.closeProgressDialog();
			}

			@Override
			public void onFailure(String error) {
				PromtTools.closeProgressDialog();
			}
		});
	}

}
