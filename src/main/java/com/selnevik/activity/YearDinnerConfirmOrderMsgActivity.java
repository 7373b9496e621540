/*
 * Shows the booking details passed in through Intent extras, asks the server for the user's cash
 * coupon, and lets the user pick 1 to 3 tables before submitting the booking. HTTP replies arrive
 * in callBack and are told apart by their URL. The coupon reply fills y_coupon_id and
 * y_coupon_value. The booking reply bumps a stored order counter, sends three broadcasts and opens
 * the success screen. The fields y_dinner_num, y_actual_amount and y_coupon_value are shared by
 * the +/- handlers, submit and onActivityResult, which each recompute the displayed total from
 * them.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.BaseActivity;
import com.selnevik.R;
import com.selnevik.entity.NewYearDinnerBean;
import com.selnevik.entity.YearDinnerBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import org.json.JSONObject;

/**
 * Description: 年夜饭点击订座按钮后，填完信息并点击提交后跳到的确认订单信息界面
 */
public class YearDinnerConfirmOrderMsgActivity extends BaseActivity implements
		View.OnClickListener, Caller, XListView.IXListViewListener {

	/**
	 * Passed to HttpInterface both as the context and as the Caller, so every reply comes back to
	 * callBack on this activity.
	 */
	YearDinnerConfirmOrderMsgActivity mActivity;
	NewYearDinnerBean bean;
	
	String branchName, remark, user_phone, y_title, y_amount, user_name, sex;
	int y_dinner_num = 1;			//预订年夜饭数量，默认订一桌
	/**
	 * Set to y_dinner_num times the per-table price parsed from y_amount, before any coupon is
	 * taken off; the shown total and submit subtract y_coupon_value from it.
	 */
	int y_actual_amount; 			//年夜饭实际金额

	ImageView photo, leftIv, decreaseImg, addImg;
	TextView branchNameTxt, taocanTxt, taocanAccountTxt, nameTxt,
			  telTxt, remarkTxt, getCodeTxt, totalAccountTxt, numTxt;
	EditText chouJiangCodeEdit;
	
	/**
	 * y_coupon_id and y_coupon_value stay null until the coupon reply or onActivityResult assigns
	 * them.
	 */
	String y_id, merchant_id, branch_id, y_man_num, y_coupon_id, y_coupon_value ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year_dinner_confirm_order_msg);

		// Extra keys must match the sender; the branch name arrives under the lowercase key
		// "branchname", which is the key the edit screen sends.
		bean = (NewYearDinnerBean) getIntent().getSerializableExtra("bean");
		y_id = getIntent().getStringExtra("y_id");
		merchant_id = getIntent().getStringExtra("merchant_id");
		branch_id = getIntent().getStringExtra("branch_id");
		branchName = getIntent().getStringExtra("branchname");
		y_man_num = getIntent().getStringExtra("y_man_num");
		y_title = getIntent().getStringExtra("y_title");
		y_amount = getIntent().getStringExtra("y_amount");
		user_phone = getIntent().getStringExtra("user_phone");
		remark = getIntent().getStringExtra("remark");
		user_name =  getIntent().getStringExtra("user_name");
		sex =  getIntent().getStringExtra("sex");
		mActivity = this;
		// initUI must run first because initData writes into the views that initUI looks up.
		initUI();
		initData();
	}
	
	@Override
	public void initUI() {
		super.initUI();
		titleTxt.setText("确认预订信息");
		
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		
		findViewById(R.id.iv_edit).setOnClickListener(this);

		branchNameTxt = (TextView) findViewById(R.id.tv_order_store);
		taocanTxt = (TextView) findViewById(R.id.tv_taocan);
		// setFlags replaces the whole flag set rather than adding this flag to it.
		taocanTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		taocanAccountTxt = (TextView) findViewById(R.id.tv_account);
		nameTxt = (TextView) findViewById(R.id.tv_orderinfo_name);
		telTxt = (TextView) findViewById(R.id.tv_orderinfo_phone);
		remarkTxt = (TextView) findViewById(R.id.tv_orderinfo_remark);
		getCodeTxt = (TextView) findViewById(R.id.get_btn);
		getCodeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		chouJiangCodeEdit  = (EditText) findViewById(R.id.choujiang_code_eidt);
		totalAccountTxt = (TextView) findViewById(R.id.total_account);
		decreaseImg = (ImageView) findViewById(R.id.decrease);
		addImg = (ImageView) findViewById(R.id.add);
		numTxt = (TextView) findViewById(R.id.num);
		
		
		decreaseImg.setOnClickListener(this);
		addImg.setOnClickListener(this);
		taocanTxt.setOnClickListener(this);
		getCodeTxt.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		if (branchName != null && branchName.length() > 0)
			branchNameTxt.setText(branchName);
		else
			branchNameTxt.setText("");

		if (y_title != null && y_title.length() > 0)
			taocanTxt.setText(y_title);
		else
			taocanTxt.setText("");

		if (y_amount != null && y_amount.length() > 0) {
			taocanAccountTxt.setText("￥" + y_amount);
			// Integer.parseInt accepts only a plain integer string, so an amount such as "688.00"
			// throws here; "688" shows a total of ￥688 for the default single table.
			y_actual_amount = Integer.parseInt(y_amount); //年夜饭实际金额
			totalAccountTxt.setText( "￥" + y_actual_amount);
		}
		else
			taocanAccountTxt.setText("");

		if (user_name != null && user_name.length() > 0)
			nameTxt.setText(user_name + sex);
		else
			nameTxt.setText("");

		if (user_phone != null && user_phone.length() > 0)
			telTxt.setText(user_phone);
		else
			telTxt.setText("");

		if (remark != null && remark.length() > 0)
			remarkTxt.setText(remark);
		else
			remarkTxt.setText("无特殊要求");
		
		
		// The coupon request is sent once, at startup; callBack closes this progress dialog when
		// the reply arrives.
		showProgress();
		progressDialog.setMessage("加载中...");
		HttpInterface.getDaiJinQuan(mActivity, mActivity, Methods.POST);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void callBack(String json, String url) {
		// Replies are routed by substring match on the URL; a non-empty reply for any other URL is
		// ignored.
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/Award/getAwardInfo")) {
				try {
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					JSONObject result = obj.getJSONObject("result");
					if (status_code.equals("0")) {
						y_coupon_id = result.getString("y_coupon_id");
						y_coupon_value = result.getString("y_coupon_value");
						
						// A status of "2" hides the coupon field and the get link. Any other
						// status shows them, then a value of "0" shows the grey no-coupon text
						// with the link, and a non-zero value shows the green deduction text
						// without the link.
						if( result.has("status")) {
							String couponStatus = result.getString("status");
							//计算扣除优惠额后的实际金额
							int actualAmount = y_actual_amount - Integer.parseInt(y_coupon_value);
							totalAccountTxt.setText( "￥" + actualAmount);
							
							if( couponStatus.equals("2")){
								chouJiangCodeEdit.setVisibility(View.GONE);
								getCodeTxt.setVisibility(View.GONE);
							}else{
								chouJiangCodeEdit.setVisibility(View.VISIBLE);
								getCodeTxt.setVisibility(View.VISIBLE);
								
								if (y_coupon_value != null && y_coupon_value.length() > 0) {
									if (y_coupon_value.equals("0")) {
										getCodeTxt.setVisibility(View.VISIBLE);
										chouJiangCodeEdit
												.setText("您还没有年夜饭现金券");
										chouJiangCodeEdit.setTextColor(getResources().getColor(R.color.gray_txt));
									} else {
										getCodeTxt.setVisibility(View.GONE);
										chouJiangCodeEdit.setText("已自动帮您抵扣￥"
												+ y_coupon_value + "现金");
										chouJiangCodeEdit.setTextColor(getResources().getColor(R.color.green_ey));
									}
								} else 
									getCodeTxt.setVisibility(View.VISIBLE);
							}
						}else {
							// The total is not recomputed here, but y_coupon_id and y_coupon_value
							// were already assigned above, so a later +/- press or submit still
							// deducts a non-zero value.
							getCodeTxt.setVisibility(View.VISIBLE);
							chouJiangCodeEdit.setText("您还没有年夜饭现金券");
							chouJiangCodeEdit.setTextColor(getResources().getColor(R.color.gray_txt));
						}
						
					
								
					} else {
						// On a non-zero status the coupon fields keep their earlier values, which
						// are null if nothing has set them yet.
						getCodeTxt.setVisibility(View.VISIBLE);
						//获取失败
						if (result.has("text")) {
							String text = result.getString("text");
							DialogUI.showToastLong(mActivity, text);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeProgress();
				}
				// Runs after the try on both the success path and the exception path.
				closeProgress();
			}else if(url.contains("http://app.dining.example/index.php/dining/YearDinner/seatbooking")){
				try {					
					JSONObject obj = new JSONObject(json);
					String status_code = obj.getString("status_code");
					JSONObject result = obj.getJSONObject("result");
					if( status_code.equals("0")){
						// The booking result is mapped onto YearDinnerBean and handed to the
						// success screen.
						YearDinnerBean bean = GsonUtils.toObject(result.toString(), YearDinnerBean.class);
						// Keeps a running count of year-dinner orders in shared preferences,
						// increased by one for each successful booking.
						int yearDinnerNum = SharedPrefsUtil.getInt(mActivity, "yearDinnerNum");
						yearDinnerNum++;
						SharedPrefsUtil.putInt(mActivity, "yearDinnerNum", yearDinnerNum);
						/**** 发広播修改首页年夜饭订单数字 ****/
						Intent intent1 = new Intent();
						intent1.putExtra("classname", getClass().getName());
						intent1.setAction("com.selnevik.MyActivity.redCircleReceiver");
						// Each of the three broadcasts carries this class name as "classname", and
						// each has its own action, naming the screen whose order count it updates.
						sendBroadcast(intent1);
						/**** 发広播修改精选七天年夜饭订单数字 ****/
						Intent intent2 = new Intent();
						intent2.putExtra("classname", this.getClass().getName());
						intent2.setAction("com.selnevik.JingXuanActivity.redCircleReceiver");
						sendBroadcast(intent2);
						
						/**** 发広播修改餐馆预订年夜饭订单数字 ****/
						Intent intent3 = new Intent();
						intent3.putExtra("classname", this.getClass().getName());
						intent3.setAction("com.selnevik.BookRestaurantActivity.redCircleReceiver");
						sendBroadcast(intent3);
						
						
						// intent is not declared in this class, so it is the inherited field.
						intent = new Intent(mActivity, YearDinnerBookSuccessActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("bean", bean);
						intent.putExtras(b);
						startActivity(intent);
					}else {
						if (result.has("text")) {
							String text = result.getString("text");
							DialogUI.showToastLong(mActivity, text);
						}
					}					
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mActivity, "解析数据异常");
					closeProgress();
				}
				closeProgress();
				
			}
		} else {
			Toast.makeText(mActivity, getResources().getString(R.string.no_data),
					Toast.LENGTH_LONG).show();
			closeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Routes the on-screen back arrow through onKeyDown with KEYCODE_BACK as the key code,
			// so it behaves like the back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SOFT_LEFT));
			break;
		case R.id.iv_edit:
			// Forwards every booking extra to the edit screen, which reads the branch under
			// "branchName" and sends it back under "branchname".
			intent = new Intent(mActivity, YearDinnerEditOrderMsgActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("bean", bean);
			intent.putExtras(b);
			intent.putExtra("y_id", y_id);
			intent.putExtra("merchant_id", merchant_id);
			intent.putExtra("branch_id", branch_id);
			intent.putExtra("branchName", branchName);
			intent.putExtra("y_man_num", y_man_num);
			intent.putExtra("y_title", y_title);
			intent.putExtra("y_amount", y_amount);
			intent.putExtra("user_phone", user_phone); 
			intent.putExtra("sex", sex); 
			intent.putExtra("user_name", user_name );
			intent.putExtra("remark", remark );
			intent.putExtra("weekName", "周三" );
			intent.putExtra("bookDate", "2015年02月18日" );
			startActivity(intent);
			break;
		case R.id.tv_taocan:
			intent = new Intent(mActivity,
					TaoCanInstructionActivity.class);
			Bundle b1 = new Bundle();
			b1.putSerializable("bean", bean);
			intent.putExtras(b1);
			startActivity(intent);
			
			break;
		case R.id.decrease:
			// At one table the count stays 1, but the total is still recomputed and redrawn.
			if (y_dinner_num > 1) // 数量大于1才能继续减
				y_dinner_num--;
			//判断有无抽奖
			if (y_coupon_value != null && y_coupon_value.length() > 0) {
				if (y_coupon_value.equals("0")) {
					y_actual_amount = y_dinner_num * Integer.parseInt(y_amount); //年夜饭实际金额
					numTxt.setText(y_dinner_num + "");
					totalAccountTxt.setText( "￥" + y_actual_amount);
				} else {
					//优惠额不为0，计算实际金额
					y_actual_amount = y_dinner_num * Integer.parseInt(y_amount); //年夜饭实际金额
					numTxt.setText(y_dinner_num + "");
					totalAccountTxt.setText( "￥" + (y_actual_amount - Integer.parseInt(y_coupon_value)));
				}
			}else { //未输入抽奖码
				y_actual_amount = y_dinner_num * Integer.parseInt(y_amount); //年夜饭实际金额
				numTxt.setText(y_dinner_num + "");
				totalAccountTxt.setText( "￥" + y_actual_amount);
			} 
			
			break;
		case R.id.add:
			// The count is already 3 when this test passes, so a fourth table is refused and the
			// count and total stay unchanged.
			if (y_dinner_num>2){//最多订三桌年夜饭
				DialogUI.showToastShort(mActivity, "亲,最多只能预订3桌");
			}else{
				y_dinner_num++; // 数量加1
				//判断有无抽奖
				if (y_coupon_value != null && y_coupon_value.length() > 0) {
					if (y_coupon_value.equals("0")) {
						y_actual_amount = y_dinner_num * Integer.parseInt(y_amount); //年夜饭实际金额
						numTxt.setText(y_dinner_num + "");
						totalAccountTxt.setText( "￥" + y_actual_amount);
					} else {
						//优惠额不为0，计算实际金额
						y_actual_amount = y_dinner_num * Integer.parseInt(y_amount); //年夜饭实际金额
						numTxt.setText(y_dinner_num + "");
						totalAccountTxt.setText( "￥" + (y_actual_amount - Integer.parseInt(y_coupon_value)));
					}
				}else { //未输入抽奖码
					y_actual_amount = y_dinner_num * Integer.parseInt(y_amount); //年夜饭实际金额
					numTxt.setText(y_dinner_num + "");
					totalAccountTxt.setText( "￥" + y_actual_amount);
				} 
			}
			
			break;
			
		case R.id.get_btn:	//去领取年夜饭现金券
			
			intent = new Intent( mActivity, ForwardToGetXianJinQuanActivity.class);
			// Request code 2 is not checked on return; onActivityResult dispatches on resultCode
			// 100 instead.
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Computes two amounts for the booking request: the undiscounted amount and the amount after
	 * the coupon. The View parameter is unused.
	 */
	public void submit(View view) {
		showProgress();
		progressDialog.setMessage("正在提交...");
		
		//在结算的时候加上预订金额 (总共多少桌 * 每桌多少钱)
		int totalAccount;
		// y_coupon_value stays null when the coupon reply failed; then nothing is taken off.
		if( y_coupon_value != null && ! y_coupon_value.equals("0")){
			// e.g. 2 tables at 688 with coupon 100 give totalAccount 1276; with coupon "0" or null
			// it stays 1376.
			totalAccount = y_actual_amount - Integer.parseInt(y_coupon_value);
		}else { 
			totalAccount = y_actual_amount;
		}
		// Recomputed from y_amount and the table count rather than read from y_actual_amount; the
		// two agree once either +/- button has been pressed.
		int actualAccount = Integer.parseInt(y_amount) * y_dinner_num;
		
		HttpInterface.yearDinner_BookSeat(mActivity, mActivity, Methods.POST,
				y_id, branch_id, merchant_id, user_phone, 
				remark, user_name, y_title, y_man_num,
				y_dinner_num, actualAccount + "", 
				totalAccount+"",y_coupon_value, y_coupon_id);
	}
	
	
	/**
	 * Description: 可能领取现金券界面领取到了现金券，回来到本界面，所以本方法重写 
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 100 from the coupon screen is handled; any other code, including a
		// cancelled return, changes nothing.
		switch (resultCode) {
		case 100:   // 回调数据，   100表示来自领取年夜饭现金券界面
			String y_coupon_id = data.getStringExtra("y_coupon_id");
			String y_coupon_value = data.getStringExtra("y_coupon_value");
			
			// These locals shadow the fields, so the shown total is y_actual_amount minus the
			// returned value, e.g. 688 - 50 gives ￥638, whatever coupon was applied before.
			int actualAmount = y_actual_amount - Integer.parseInt(y_coupon_value);
			totalAccountTxt.setText( "￥" + actualAmount);
			
			if (y_coupon_value != null && y_coupon_value.length() > 0) {
				if (y_coupon_value.equals("0")) {
					getCodeTxt.setVisibility(View.VISIBLE);
					chouJiangCodeEdit.setText("您还没有年夜饭现金券");
				} else {
					getCodeTxt.setVisibility(View.GONE);
					chouJiangCodeEdit.setText("您有一张￥"
							+ y_coupon_value + "现金券");
					
					//帮用户刷新现金券id，优惠额，下次用的话直接传就行
					this.y_coupon_id = y_coupon_id;
					this.y_coupon_value = y_coupon_value;
				}
			} else {
				getCodeTxt.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		
	}

}
