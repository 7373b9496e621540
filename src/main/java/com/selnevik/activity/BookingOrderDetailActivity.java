/*
 * Shows one booking order passed in by intent as a serializable bean, and lets the user open the
 * branch map, call the branch, cancel the order or close the booking flow. onCreate copies the
 * bean's fields into string fields, then initUI binds views and listeners and initData fills them,
 * so initUI must run before initData. Cancelling goes through a bottom dialog whose confirm button
 * posts the cancel request. The reply arrives in callBack, which finishes related booking-flow
 * activities, lowers the stored order count, sends three broadcasts and returns result code 100
 * with the order id.
 */
package com.selnevik.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DateUtils;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import java.util.Date;

import org.json.JSONObject;

public class BookingOrderDetailActivity extends BaseActivity implements
		View.OnClickListener, Caller {
	/**
	 * Holds this activity so listeners and the HTTP call can pass it as both context and callback.
	 */
	BookingOrderDetailActivity mActivity;
	ImageView leftIv;
	RelativeLayout locationLay, telLay, cancelLay, baofangLay,submitLay;
	TextView bookDateTxt, bookTimeTxt, mannumTxt, branchNameTxt, roomTypeTxt,noticeTxt;
	TextView closeTxt, pauseTxt, branchTelTxt, baofangTxt;
	Button pauseConfirmBtn, pauseCancelBtn;
	LinearLayout roominfoRamarkLay;
	String name, sex, tel, book_date, bookTime, man_num, remark, branchId,
			branchName, branchAddress, branchTel, orderType, roomName;
	String latitude, longtitude, park, guideline,weekName,roomType,table_type;
	BookOrderBean bean;
	Dialog pauseDlg;
	View pauseView;
	/**
	 * optType is only read from the intent and handed back in the cancel result; flag decides
	 * whether the submit row is shown.
	 */
	int optType,flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_order_detail);
		mActivity = this;

		// A missing extra gives 0, so the submit row appears unless the caller passes 1.
		flag=getIntent().getIntExtra("flag", 0);
		
		optType = getIntent().getIntExtra("optType", 0);
		// The bean must be present, since every following getter is called on it.
		bean = (BookOrderBean) getIntent().getSerializableExtra("bean");
		book_date = bean.getBook_date();
		bookTime = bean.getBook_time();
		man_num = bean.getMan_num();
		branchId = bean.getBranch_id();
		branchName = bean.getBranch_name();
		branchAddress = bean.getBranch_addr();
		branchTel = bean.getBranch_phone();
		orderType = bean.getOrder_type();
		roomName = bean.getRoom_name();
		park = bean.getBranch_park();
		guideline = bean.getBranch_guidelines();
		latitude = bean.getBranch_latitude();
		longtitude = bean.getBranch_longitude();
		table_type=bean.getTable_type();
		
		
		initUI();

		initData();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("预订详情");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);

		locationLay = (RelativeLayout) findViewById(R.id.rl_address);
		telLay = (RelativeLayout) findViewById(R.id.rl_phone);
		cancelLay = (RelativeLayout) findViewById(R.id.rl_cancel);
		submitLay = (RelativeLayout) findViewById(R.id.rl_submit);
		
		
		locationLay.setOnClickListener(this);
		telLay.setOnClickListener(this);
		cancelLay.setOnClickListener(this);

		bookDateTxt = (TextView) findViewById(R.id.bookdate);
		bookTimeTxt = (TextView) findViewById(R.id.time);
		mannumTxt = (TextView) findViewById(R.id.man_num);
		branchNameTxt = (TextView) findViewById(R.id.tv_order_store);
		roomTypeTxt = (TextView) findViewById(R.id.roomtype);
		noticeTxt = (TextView) findViewById(R.id.notice);
		branchTelTxt = (TextView) findViewById(R.id.tv_phone);
		roominfoRamarkLay = (LinearLayout) findViewById(R.id.rl_isRemark);
		baofangLay = (RelativeLayout) findViewById(R.id.rl_isRoom);
		baofangTxt = (TextView) findViewById(R.id.tv_room);

		// The dialog view is inflated once here and reused by the cancel dialog, which is created
		// lazily on the first cancel tap; its two buttons report to onClick.
		pauseView = LayoutInflater.from(this).inflate(R.layout.pause_dialog,
				null);
		pauseTxt = (TextView) pauseView.findViewById(R.id.pause_txt);
		pauseConfirmBtn = (Button) pauseView.findViewById(R.id.pause_confirm);
		pauseCancelBtn = (Button) pauseView.findViewById(R.id.pause_cancel);

		pauseConfirmBtn.setOnClickListener(this);
		pauseCancelBtn.setOnClickListener(this);
		
		// Any flag other than 0 or 1 leaves the row's visibility as set in the layout.
		if (flag==0) {
			submitLay.setVisibility(View.VISIBLE);
		} else if(flag==1){
			submitLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		super.initData();

		// Each text falls back to an empty string when its value is null or empty, which replaces
		// any text the layout had.
		if (book_date != null && book_date.length() > 0) {
			bookDateTxt.setText(book_date);
		} else {
			bookDateTxt.setText("");
		}
		if (bookTime != null && bookTime.length() > 0) {
			bookTimeTxt.setText(bookTime);
		} else {
			bookTimeTxt.setText("");
		}
		if (man_num != null && man_num.length() > 0) {
			// A count of "4" shows as "4" plus the unit suffix; a missing count shows zero.
			mannumTxt.setText(man_num + "人");
		} else {
			mannumTxt.setText("0人");
		}

		if (branchName != null && branchName.length() > 0) {
			branchNameTxt.setText(branchName);
		} else {
			branchNameTxt.setText("");
		}
		if (branchTel != null && branchTel.length() > 0) {
			branchTelTxt.setText(branchTel);
		} else {
			branchTelTxt.setText("");
		}
		// Order type "1" and "2" put different prefixes before table_type; any other non-empty
		// value leaves the text unchanged.
		if (orderType != null && orderType.length() > 0) {
			if (orderType.equals("1")) {
				roomTypeTxt.setText("大厅" + table_type);
			} else if (orderType.equals("2")) {
				roomTypeTxt.setText("包房" + table_type);
			}
		} else {
			roomTypeTxt.setText("");
		}

		// The remark row is shown only when the room info carries a non-empty remark.
		if (bean.getRoomInfo().getRemark() != null && bean.getRoomInfo().getRemark().length() > 0) {
			roominfoRamarkLay.setVisibility(View.VISIBLE);
			String remark = bean.getRoomInfo().getRemark();
			if (remark != null && remark.length() > 0) {
				noticeTxt.setText(remark);
			} else {
				noticeTxt.setText("");
			}
		} else {
			roominfoRamarkLay.setVisibility(View.GONE);
		}

		// The room row is shown only when the order has a room name.
		if (roomName != null && roomName.length() > 0) {
			baofangLay.setVisibility(View.VISIBLE);
			if (roomName != null && roomName.length() > 0) {
				baofangTxt.setText(roomName);
			} else {
				baofangTxt.setText("");
			}
		} else {
			baofangLay.setVisibility(View.GONE);
		}
		//时间判断，跟当前时间比较，预订时间晚于当前时间可取消，否则隐藏取消
		String time=book_date+" "+bookTime;
		// Date and time are joined with a space and parsed to minute precision; the cancel row
		// stays visible only while the current time is strictly earlier than the booking.
		Date bookdate=DateUtils.formatDateToMinute(time);
		Date date=new Date();
		if (date.getTime()<bookdate.getTime()) {
			cancelLay.setVisibility(View.VISIBLE);
		}else{
			cancelLay.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles only responses whose url contains the cancel endpoint; an empty or null body shows
	 * the no-data toast and closes the progress indicator.
	 */
	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/BookOrder/book_order_cancel")) {
				try {

					JSONObject obj = new JSONObject(json);
					// A status_code of "0" counts as success and anything else shows the failure
					// toast; a missing key or malformed JSON lands in the catch block.
					String statusCode = obj.getString("status_code");
					if (statusCode.equals("0")) {
						DialogUI.showToastLong(mActivity, "亲,操作成功!");
						// 踢出所有相关activity
						for (int i = 0; i < App.stackActivity.size(); i++) {
							// Each activity in the app stack that belongs to one of the six listed
							// booking-flow types is finished, checked by index on every pass.
							if (App.stackActivity.get(i) instanceof BookRestaurantDetailActivity) {
								App.stackActivity.get(i).finish();
							}
							if (App.stackActivity.get(i) instanceof SelectTableTypeActivity) {
								App.stackActivity.get(i).finish();
							}
							if (App.stackActivity.get(i) instanceof ImproveOrderMsgActivity) {
								App.stackActivity.get(i).finish();
							}
							if (App.stackActivity.get(i) instanceof ConfirmOrderMsgActivity) {
								App.stackActivity.get(i).finish();
							}
							if (App.stackActivity.get(i) instanceof EditOrderMsgActivity) {
								App.stackActivity.get(i).finish();
							}
							if (App.stackActivity.get(i) instanceof HuodongDetailActivity) {
								App.stackActivity.get(i).finish();
							}
						}
						// The order counter in shared preferences drops by one but never below
						// zero: 3 becomes 2, 0 stays 0.
						int number = SharedPrefsUtil.getInt(mActivity,
								"orderNum");
						if (number > 0) {
							number--;
						}
						SharedPrefsUtil.putInt(mActivity,
								"orderNum", number);

						// Three broadcasts go out, each carrying this class name, to actions named
						// for red-circle receivers of other screens.
						Intent intent = new Intent();
						intent.putExtra("classname", getClass().getName());
						intent.setAction("com.selnevik.MyActivity.redCircleReceiver");
						sendBroadcast(intent);
						
						intent = new Intent();
						intent.putExtra("classname", getClass().getName());
						intent.setAction("com.selnevik.JingXuanActivity.redCircleReceiver");
						sendBroadcast(intent);
						
						intent = new Intent();
						intent.putExtra("classname", getClass().getName());
						intent.setAction("com.selnevik.BookRestaurantActivity.redCircleReceiver");
						sendBroadcast(intent);
						
						// Result code 100 with optType and order_id tells the caller which order
						// was cancelled before this screen closes.
						intent=new Intent();
						intent.putExtra("optType", optType);
						intent.putExtra("order_id", bean.getOrder_id());
						setResult(100, intent);
						finish();
					} else {
						DialogUI.showToastLong(mActivity, "对不起,取消失败!");
					}

				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeTitleProgress();
				}
				// Runs after both the success and failure branches, so the progress indicator
				// shown before the request is closed either way.
				closeTitleProgress();

			}
		} else {
			Toast.makeText(mActivity,
					getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			closeTitleProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow calls onKeyDown with the back key code, so it follows the same path as
		// the hardware back key.
		case R.id.left:
			onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
			break;
		case R.id.rl_address:
			// Passes the branch's coordinates and details to the map screen under the keys it
			// reads.
			intent = new Intent(mActivity, BranchMapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longtitude", longtitude);
			intent.putExtra("branchId", branchId);
			intent.putExtra("branchname", branchName);
			intent.putExtra("addr", branchAddress);
			intent.putExtra("phone", branchTel);
			intent.putExtra("guideline", guideline);
			intent.putExtra("park", park);
			startActivity(intent);

			break;
		case R.id.rl_phone:
			// Builds a one-item list dialog from the branch phone; tapping the item starts
			// ACTION_CALL with a tel: URI, which Android allows only with the call-phone
			// permission.
			final String phone=bean.getBranch_phone();
			final String[] phones={phone};
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					mActivity);
			builder.setItems(phones, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent callIntent = new Intent();
					callIntent.setAction(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + phones[which]));
					// 开启系统拨号器
					startActivity(callIntent);
				}
			});

			android.app.AlertDialog dialog = builder.create();
			dialog.setTitle("请选择要拨打的号码");
			dialog.show();

			break;
		case R.id.rl_cancel:
			// The dialog is built once and kept in pauseDlg. Its width is 90% of the display width
			// (1080 px gives 972), its height a fixed 600 px, and with bottom gravity y = 120
			// lifts it 120 px above the bottom edge.
			if (pauseDlg == null) {
				pauseDlg = new Dialog(this);
				pauseDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pauseDlg.setContentView(pauseView);
				Window window = pauseDlg.getWindow();
				WindowManager.LayoutParams lp = pauseDlg.getWindow()
						.getAttributes();
				window.setGravity(Gravity.BOTTOM);

				// 获取屏幕宽、高用
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay();

				int width = d.getWidth();
				lp.width = width * 90 / 100; // 宽度

				lp.height = 600;
				lp.y = 120;
				window.setAttributes(lp);
			}

			pauseDlg.show();
			break;
		case R.id.pause_cancel:
			// Reachable only after pauseDlg exists, because both dialog buttons live in the view
			// that the dialog shows.
			pauseDlg.dismiss();
			break;
		case R.id.pause_confirm:
			pauseDlg.dismiss();

			// The progress indicator shown here is closed in callBack once the cancel reply
			// arrives.
			showTitleProgress();
			HttpInterface.BOOK_ORDER_CANCEL(mActivity, mActivity, Methods.POST,
					bean.getOrder_id());

			break;
		default:
			break;
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; it finishes the same six booking-flow
	 * activity types as a successful cancel, then this screen, without setting a result.
	 */
	public void submit(View v){
		//踢出所有相关activity
		for (int i = 0; i < App.stackActivity.size(); i++) {
			if (App.stackActivity.get(i) instanceof BookRestaurantDetailActivity) {
				App.stackActivity.get(i).finish();
			}
			if (App.stackActivity.get(i) instanceof SelectTableTypeActivity) {
				App.stackActivity.get(i).finish();
			}
			if (App.stackActivity.get(i) instanceof ImproveOrderMsgActivity) {
				App.stackActivity.get(i).finish();
			}
			if (App.stackActivity.get(i) instanceof ConfirmOrderMsgActivity) {
				App.stackActivity.get(i).finish();
			}
			if (App.stackActivity.get(i) instanceof EditOrderMsgActivity) {
				App.stackActivity.get(i).finish();
			}
			if (App.stackActivity.get(i) instanceof HuodongDetailActivity) {
				App.stackActivity.get(i).finish();
			}
		}
		this.finish();
	}
	
}
