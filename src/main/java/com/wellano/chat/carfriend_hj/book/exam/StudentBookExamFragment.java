/*
 * Shows a school's open exam slots grouped by date, lets the student book one, and displays the
 * school server's clock next to the phone's. When the view is created, a one-second Timer starts
 * the clock display, getServerTime fetches the server time, and init sets up the list and calls
 * getKm. getKm stores the exam subject in BCGlobalParams before getDataList queries slots with it.
 * The adapter builds rows from the shared carInfo, and a confirmed booking goes through
 * confirmBook, which reloads the list and tells the host through DataChanged.
 */
package com.wellano.chat.carfriend_hj.book.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_hj.R;
import com.wellano.chat.carfriend_hj.book.bean.BookingCarInfo;
import com.wellano.chat.carfriend_hj.book.bean.UIDatas;
import com.wellano.chat.carfriend_hj.book.bean.Xnsdlist;
import com.wellano.chat.carfriend_hj.book.bean.YyrqList;
import com.wellano.chat.carfriend_hj.book.engine.JsonService;
import com.wellano.chat.carfriend_hj.book.engine.MyListView;
import com.wellano.chat.carfriend_hj.book.lesson.DataChanged;
import com.wellano.chat.carfriend_hj.constant.BCGlobalParams;
import com.wellano.chat.carfriend_hj.util.AsyRequestData;
import com.wellano.chat.carfriend_hj.util.JsonHelper;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.wellano.chat.carfriend_hj.util.PreferenceUtils;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.util.TimeRender;
import com.wellano.chat.carfriend_hj.view.AppTipDialog;
import com.wellano.chat.carfriend_hj.view.AppVertifyDialog;
import com.wellano.chat.carfriend_hj.view.NoticeView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StudentBookExamFragment extends Fragment {

    protected static final String TAG = "StudentBookExamActivity";
    private MyListView lv_Booking;
    private MyAdapter adapter;
    private String pageName = "StudentBookingCarActivity";

    /**
     * Lets onResume skip reloading on the first resume, because init already starts a load.
     */
    private boolean isFirst = true;
    private Context mContext;


    private BookingCarInfo carInfo;
	private DataChanged dataChanged;

    private NoticeView noticc_school_time;
    /**
     * Server time in seconds from the time request; the handler adds one on every tick so it keeps
     * counting between requests.
     */
    private long serviceTime = 0;

    /**
     * Budget of time requests: each response decrements it, and a failure retries only while it
     * stays above zero. If every request fails, at most five are made (5→4, 3, 2, 1, 0, then
     * stop).
     */
    private int getTimeCount = 5;
    /**
     * Slot code picked by the last 预约 click; the confirm callback reads it when it calls
     * confirmBook.
     */
    String time1 = "";
    /**
     * Set only by a parsed time response and cleared by a failed one; while it is false the notice
     * shows 无法获取服务器时间 instead of the clock.
     */
    private boolean getTimeOk = false;



	/**
	 * Keeps the host as DataChanged so a successful booking can ask it to refresh the booked tab;
	 * a host without that interface fails here with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			dataChanged = (DataChanged) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnDataChangedListener");
		}

	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        mContext     = getActivity();
        View  view = inflater.inflate(R.layout.bookcar_booking_layout,null);

        noticc_school_time = (NoticeView) view.findViewById(R.id.book_notice);
        noticc_school_time.setVisibility(View.VISIBLE);
        noticc_school_time.setHeightWrapText();
        noticc_school_time.hideIcons();


        // The timer fires at once and then every 1000 ms, before any server time has arrived.
        // Early ticks therefore count up from 0, and the getTimeOk check hides them behind the
        // failure text.
        timer = new Timer();
        timer.schedule(new TimeTask(), 0, 1000);

       getServerTime();

        lv_Booking = (MyListView) view.findViewById(R.id.lv_Booking);
        init();
        return view;
    }

   /**
    * A pull-to-refresh reloads the slots directly, while the first load goes through getKm so that
    * KMID is set first. The progress dialog opened here is closed by whichever callback ends the
    * load chain.
    */
   protected void init() {
        adapter = new MyAdapter();
        lv_Booking.setAdapter(adapter);
        lv_Booking.setDividerHeight(0);
        lv_Booking.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				getDataList(null);
			}
		});
        PromtTools.showProgressDialog(getActivity(), "信息加载中..");


		getKm();
    }


	/**
	 * Asks the server for the current exam subject and stores its id and name globally. Only on
	 * code "0" does it go on to getDataList, which sends KMID as examtype. Any other code, a parse
	 * error or a network failure closes the progress dialog and shows a toast, which ends the
	 * chain.
	 */
	private void getKm() {
		String bookUrl = PreferenceUtils.getBookUrl()+"/exam/GetKSKM?";

		Map<String,String> params = new HashMap<String,String>();
		params.put("zip", "true");
		params.put("os","an");
		params.put("xxzh", PreferenceUtils.getXxzh());

		AsyRequestData.get(bookUrl, params, new AsyRequestData.RequestCallback() {

			@Override
			public void processData(String result) {
				try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String message = jsonObject.getString("message");
					if(code.equals("0")){
						if ("0".equals(code)) {
							JSONObject jsonDate = jsonObject.getJSONObject("data");
							BCGlobalParams.KMID = jsonDate.getInt("KMID");
							BCGlobalParams.KMNAME = jsonDate.getString("KMNAME");
                            getDataList(null);
						}
				   }else {
					PromtTools.closeProgressDialog();
				    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					PromtTools.closeProgressDialog();
					Toast.makeText(mContext, "解析数据时出现错误，请联系开发者！", Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(String ex) {
				PromtTools.closeProgressDialog();
				Toast.makeText(mContext, ex, Toast.LENGTH_LONG).show();

			}
		});

	}

    /**
     * Fetches the slots for the stored subject, replaces carInfo with the parsed result and
     * redraws. The response code picks the path: "0" loads the data and warns when there are no
     * slots, "111" opens the verification dialog, "110" shows a debug toast, and anything else
     * opens an error dialog. Every path of a parsed or failed response ends the pull-to-refresh
     * state.
     */
    void getDataList(Map<String, String> params) {
        // 1.获得url
        String bookUrl = PreferenceUtils.getBookUrl();
        String urlXQ = "/Exam/KsYyTimeSectionUIQuery";
        String url = bookUrl + urlXQ;
        if (TextUtils.isEmpty(bookUrl) && TextUtils.isEmpty(BCGlobalParams.KMNAME)) {

			PromtTools.closeProgressDialog();
            return;
        }
        // 2.获得xxzh
        String xxzh = PreferenceUtils.getXxzh();
		String examtype = String.valueOf(BCGlobalParams.KMID);

        if (params == null) {
            params = new HashMap<String, String>();
        }

        // 请求参数使用新的map，传入的参数不会被发送
        Map<String, String> requestParams = new HashMap<String, String>();

        if (examtype != null) {
            requestParams.put("examtype", examtype);
        }

        requestParams.put("zip", "true");
        requestParams.put("xxzh", xxzh);
        AsyRequestData.get(url, requestParams, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String jsonStr) {
            	PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    if ("0".equals(code)) {


                        // JsonService builds carInfo from the whole response; the adapter reads
                        // its date list, slot list and slot-name table.
                        carInfo = JsonService.getJsionData(jsonStr, mContext.getApplicationContext());

                        if (carInfo.getUidatas().size() == 0) {
                            Toast.makeText(getActivity(), "您所在驾校未放考试量！", Toast.LENGTH_LONG).show();
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("111".equals(code)) {

                        showVerify(message);
                    } else if ("110".equals(code)) {

						PromtTools.showDebugToast(getActivity(), message);
                    } else {
                    	showAuthoFailure(message);
                    }

                } catch (Exception e) {
                	PromtTools.showToast(mContext, R.string.net_error);
					e.printStackTrace();
                } finally {
                    lv_Booking.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String ex) {
            	PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, ex);
                adapter.notifyDataSetChanged();
                lv_Booking.onRefreshComplete();
            }
        });
    }

    /**
     * One row per entry in carInfo's date list, and each row holds one sub-row for every slot
     * whose yyrq equals that row's date. While carInfo is null the list is empty.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (carInfo != null) {
                return carInfo.getYyrqlsit().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return carInfo.getYyrqlsit().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View ll = null;
            ViewHolder holder = null;
            if (convertView == null || null instanceof LinearLayout == false) {
                ll = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                        R.layout.bookcar_booking_car_item, null);
                holder = new ViewHolder();
                holder.bookingDate = (TextView) ll.findViewById(R.id.tv_booking_date);
                holder.showData = (LinearLayout) ll.findViewById(R.id.ll_booking_show_data);
                ll.findViewById(R.id.xin_qi).setVisibility(View.INVISIBLE);
                ll.setTag(holder);

            } else {
            	ll = convertView;
                holder = (ViewHolder) ll.getTag();
            }
            //预约日期
            String yyrq = ((YyrqList) carInfo.getYyrqlsit().get(position)).getYyrq();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
            // The raw date string is parsed through Date(String) and rewritten as yyyy年MM月dd日.
            // This formatted text, not the raw value, is what confirmBook later sends as yyrq.
            String bookingDay_new = sf.format(new Date(yyrq));
            String xinQi = ((YyrqList) carInfo.getYyrqlsit().get(position)).getDisplayWeek();

            holder.bookingDate.setText(bookingDay_new + "  " + xinQi);

            // Every slot is scanned for every date row, so the work per row grows with the total
            // slot count.
            for (int i = 0; i < carInfo.getUidatas().size(); i++) {
                if (((UIDatas) carInfo.getUidatas().get(i)).getYyrq().equals(yyrq)) {
                    //预约日期
                    View subView = View.inflate(getActivity().getApplicationContext(), R.layout.bookcar_booking_car_item_sub,
                            null);
                    TextView tv_time = (TextView) subView.findViewById(R.id.tv_date);
                    TextView tv_flag = (TextView) subView.findViewById(R.id.tv_flag);
                    Button bt_yuyue = (Button) subView.findViewById(R.id.bt_yuyue);
                    String xnsd = ((UIDatas) carInfo.getUidatas().get(i)).getXnsd();//时段
                    String sl = ((UIDatas) carInfo.getUidatas().get(i)).getSL();//名额

                    // The slot code is matched against xnsdlist to show its readable name. The
                    // status branches below don't depend on z, so each pass sets the same state;
                    // if xnsdlist is empty, the button and count keep their layout defaults. An
                    // already booked slot wins over zero places, and otherwise the slot is
                    // bookable.
                    for (int z = 0; z < carInfo.getXnsdlist().size(); z++) {
                        if (xnsd.equals(((Xnsdlist) carInfo.getXnsdlist().get(z)).getXnsd())) {
                            tv_time.setText(((Xnsdlist) carInfo.getXnsdlist().get(z)).getXnsdName());

                        }
                        if (((UIDatas) carInfo.getUidatas().get(i)).getIsBpked() == true) {
                            bt_yuyue.setText("已约");
                            tv_flag.setText(sl);
                            bt_yuyue.setEnabled(false);
                            bt_yuyue.setTextColor(Color.BLACK);

                        } else if (sl.equals("0")) {
                            bt_yuyue.setText("无");
                            tv_flag.setText(sl);
                            bt_yuyue.setEnabled(false);
                            bt_yuyue.setTextColor(Color.BLACK);

                        } else {
                            tv_flag.setText(sl);
                            bt_yuyue.setText("预约");
                            // The click reads the slot name back from the row's text view and maps
                            // it to its code through xnsdlist, storing the code in time1. If two
                            // slots shared a name, the last match would win. Confirming the dialog
                            // books the formatted date with that code.
                            bt_yuyue.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    RelativeLayout rl = (RelativeLayout) v.getParent();
                                    TextView tvSd = (TextView) rl.findViewById(R.id.tv_date);
                                    String str = tvSd.getText().toString().trim();

                                    for (int z = 0; z < carInfo.getXnsdlist().size(); z++) {
                                        if (str.equals(((Xnsdlist) carInfo.getXnsdlist().get(z)).getXnsdName())) {
                                            time1 = ((Xnsdlist) carInfo.getXnsdlist().get(z)).getXnsd();
                                        }
                                    }
                                    String message = "日期:" + bookingDay_new + "时段:" + str;

							        AppTipDialog dialog  = new AppTipDialog(getActivity(), "您确定要预约该考试？",message);
									dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {

										@Override
										public void onConfirm() {

											confirmBook(bookingDay_new, time1);

										}

										@Override
										public void onCancle() {

										}
									});

									dialog.show();

                                }

                            });
                        }
                    }

                    // Sub-rows are appended to the row's showData container.
                    holder.showData.addView(subView);
                }
            }

            return ll;
        }
    }

    public static class ViewHolder {
        TextView bookingDate;
        LinearLayout showData;
    }




    /**
     * Sends the booking with the date, the slot code and the stored subject id. On code "0" it
     * reloads this list and calls refreshData(1) so the host reloads the booked tab; any other
     * code shows the server message. Both outcomes are also reported as analytics events.
     */
    private void confirmBook(String date, String time) {
        String bookUrl = PreferenceUtils.getBookUrl();
        String bookOrderUrl = "/Exam/KsYyAdd?";
        String url = bookUrl + bookOrderUrl;
        String xxzh = PreferenceUtils.getXxzh();
		String examtype = String.valueOf(BCGlobalParams.KMID);

        Map<String, String> params = new HashMap<String, String>();
        params.put("yyrq", date);
        params.put("xnsd", time);
        params.put("zip", "true");
        params.put("examType", examtype);
        params.put("needjzc", "0");
        params.put("xxzh", xxzh);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                try {
                    JSONObject jsonObject = JsonHelper.loadJSON(result);
                    String code = JsonHelper.getString(jsonObject, "code");
                    String message = JsonHelper.getString(jsonObject, "message");
                    if ("0".equals(code)) {

                    	PromtTools.showToast(mContext, "预约成功");
						MobclickAgent.onEvent(mContext, "约考成功");
                        getDataList(null);
                        //预约成功后，通知activity刷新已约数据
						dataChanged.refreshData(1);
                    } else {
						MobclickAgent.onEvent(mContext, "约考失败");
						PromtTools.showToast(mContext, "预约失败:"+message);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String ex) {
                PromtTools.showToast(mContext, "预约失败" + ex);

            }
        });
    }

	private Timer timer;

    /**
     * Requests the server clock with no parameters. data is read as epoch seconds, since the
     * handler multiplies it by 1000 to build a Date. A failure retries at once while getTimeCount
     * is above zero; a response that fails to parse is not retried.
     */
    private void getServerTime() {
        // 1.获得url
        String bookUrl = PreferenceUtils.getBookUrl();
        String urlXQ = "/api/GetServiceDate";
        String url = bookUrl + urlXQ;


        Map<String, String> params = null;

        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String jsonStr) {

				getTimeCount --;

				try {


					JSONObject jsonObject = new JSONObject(jsonStr);
					serviceTime = jsonObject.getLong("data");

					getTimeOk = true;
				} catch (Exception e) {
					e.printStackTrace();

				}
            }

            @Override
            public void onFailure(String ex) {

				Logger.i(TAG,"getServerTime onFailure:" + ex);

                getTimeOk = false;
				getTimeCount--;

				if (getTimeCount > 0) {

					getServerTime();
				}

            }
        });
    }

    /**
     * Runs on the Timer's own thread and only posts a message, so the view update happens in the
     * handler.
     */
    private class TimeTask extends TimerTask {

        @Override
        public void run() {
            h.sendEmptyMessage(0);
        }
    }


	/**
	 * Created with no looper argument, so it uses the looper of the thread that builds the
	 * fragment. Each message advances serviceTime by one second and redraws the notice.
	 */
	private Handler h = new Handler() {

        public void handleMessage(Message msg) {
            try {
                long currentTime = System.currentTimeMillis()/1000;
                serviceTime += 1;

                // offsetTime is phone seconds minus server seconds. Phone 1000 and server 995 give
                // 5, which is positive, so the text reads 慢5秒. Phone 1000 and server 1003 give -3;
                // the minus is stripped and the text reads 快3秒. Equal clocks give 快0秒.
                long offsetTime = currentTime - serviceTime;
                String time = TimeRender.fomateDate("yy-MM-dd HH:mm:ss", new Date(serviceTime*1000));


				String timeString = "";
				String fasterTimems = "" + offsetTime; //快了多少秒
				timeString = "(比手机时间快" + fasterTimems.replace("-", "") + "秒)";

				if (offsetTime > 0) {

					fasterTimems = "" + offsetTime;
					timeString = "(比手机时间慢" + fasterTimems + "秒)";
				}
				noticc_school_time.setNoticeContent("驾校时间:"+ time + timeString);


				if (getTimeOk == false) {
					noticc_school_time.setNoticeContent("无法获取服务器时间");
				}
			} catch (Exception e) {
                e.printStackTrace();

            }
        }

    };

    /**
     * Stops the timer and clears queued messages so no tick updates the notice after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        h.removeCallbacksAndMessages(null);

    }

    /**
     * The first resume follows init's load, so only later resumes, such as returning from another
     * screen, reload the slots.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst == false) {
            getDataList(null);
        }
        isFirst = false;
        MobclickAgent.onResume(mContext);

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(mContext);

    }

    private void showBaseUrlNull() {

        AppTipDialog dialog  = new AppTipDialog(getActivity(), "无没获取信息!\n 请退出重试或重新绑定学习号，再试");
		dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

			@Override
			public void onConfirm() {

			}
		});
		dialog.show();

    }


	AppVertifyDialog verifyDialog;
	/**
	 * 验证提示界面
	 *
	 * @param mess
	 */
	protected void showVerify(String mess) {
		Logger.i(TAG, "showVerify===============");
		// Confirming submits the entered code through the dialog; on success the slot list is
		// reloaded, and on failure nothing more happens here. Cancel dismisses the dialog.
		verifyDialog = new AppVertifyDialog(getActivity());
		verifyDialog.setTitle(mess);
		verifyDialog.setDimiss(false);
		verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {

			@Override
			public void onConfirm() {

				verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {

					@Override
					public void verifySuccess() {

						Map<String, String> params = new HashMap<String, String>();
				        params.put("bbbbb", "xcbphone_api_debug");

				        getDataList(params);
					}

					@Override
					public void verifyFailed() {

					}
				});

			}

			@Override
			public void onCancle() {
				verifyDialog.dismiss();

			}
		});
		verifyDialog.show();

	}


	/**
	 * Shows the server message in a one-button dialog whose confirm handler does nothing more.
	 */
	public void showAuthoFailure(String mess) {

		AppTipDialog dialog  = new AppTipDialog(getActivity(), mess);
		dialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {

			@Override
			public void onConfirm() {

			}
		});
		dialog.show();
	}
}
