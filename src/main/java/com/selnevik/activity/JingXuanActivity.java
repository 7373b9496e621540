/*
 * Shows the featured ("精选") list screen. The list is paged: initData posts the current page,
 * callBack receives the reply and setView parses it into the adapter's rows and the ad slot list.
 * The connectivity receiver, pull-to-refresh and load-more each set page and isRefresh before
 * calling initData, and they are the only callers of initData. The last raw reply is cached in
 * shared preferences under the class name on pause. Two back presses within three seconds close
 * every stacked activity, reset cached and filter preferences and end the process.
 */
package com.selnevik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.JingXuanAdapter;
import com.selnevik.entity.JingXuanAdBean;
import com.selnevik.entity.JingXuanBean;
import com.selnevik.entity.JingXuanItemBean;
import com.selnevik.entity.ParamsBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.listview.XListView.IXListViewListener;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.NetWorkUtils;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JingXuanActivity extends BaseActivity implements
		OnClickListener, Caller, IXListViewListener {

	/**
	 * Self reference, used as the Context and as the Caller that the HTTP layer answers through
	 * callBack.
	 */
	JingXuanActivity mActivity;
	ImageView leftIv;
	XListView mListView;
	RelativeLayout emptyLay;
	/**
	 * Id handed to the list's listener; onRefresh and onLoadMore receive it back but do not read
	 * it.
	 */
	int refreshId = 1;

	String json = "";

	/**
	 * Last raw list reply, saved by onPause. It starts as the cached value, so pausing before any
	 * reply arrives writes the cache back unchanged.
	 */
	String temMsg;

	JingXuanAdapter mAdapter = null;

	/**
	 * One-based page number sent with each request. Load-more raises it, refresh and a regained
	 * connection reset it to 1, and an empty reply on a later page lowers it again.
	 */
	int page = 1;
	/**
	 * Tells setView to clear the adapter before appending. It is cleared only when a non-empty
	 * info array arrives, so an empty or failed refresh keeps the old rows.
	 */
	boolean isRefresh = false;
	/**
	 * Ad slots in reply order. onClick reads index 0 and index 1, so both must be present before
	 * the two ad views are clicked.
	 */
	public List<JingXuanAdBean> adList = new ArrayList<JingXuanAdBean>();

	// 广播注册
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	/**
	 * Receives the broadcast registered in addRedCircleListener and passes its classname extra to
	 * refreshNotice.
	 */
	private BroadcastReceiver myFragmentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String classname = intent.getStringExtra("classname");
			refreshNotice(classname);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingxuan);

		mActivity = this;

		// Cache key is the class name, the same key onPause writes and the exit path clears.
		json = SharedPrefsUtil.getString(mActivity, getClass().getName());
		temMsg = json;
		initUI();

		setBaiduPushTag();

		// Every load starts from this receiver or from a pull gesture; onCreate itself sends no
		// request.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		addRedCircleListener();

		// setView writes into mAdapter.mDatas, so the adapter must exist before any reply is
		// parsed.
		mAdapter = new JingXuanAdapter(mActivity);
		mListView.setAdapter(mAdapter);

	}

	/** 添加各类型订单监听器 */
	public void addRedCircleListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selnevik.JingXuanActivity.redCircleReceiver");
		registerReceiver(myFragmentReceiver, filter);
	}

	// 汇总各类型订单提醒数
	public void refreshNotice(String classname) {
		// Reads the three stored counts and adds them into a local total.
		int yearDinnerNum = SharedPrefsUtil.getInt(mActivity, "yearDinnerNum");
		int awardNum = SharedPrefsUtil.getInt(mActivity, "awardNum");
		int orderNum = SharedPrefsUtil.getInt(mActivity, "orderNum");

		int notice = 0;
		notice = yearDinnerNum + awardNum + orderNum;
	}

	/**
	 * Expects an object with status_code and result. "0" fills the list from result.ad_info and
	 * result.info; any other code hides the list and shows result.text. A parse failure of any
	 * kind shows a toast and closes the title progress.
	 */
	public void setView(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String status_code = obj.getString("status_code");
			JSONObject result = obj.getJSONObject("result");
			if (status_code.equals("0")) {
				mListView.setVisibility(View.VISIBLE);

				if (result.has("ad_info")) {
					JSONArray adArray = result.getJSONArray("ad_info");
					if (adArray != null && adArray.length() > 0) {
						for (int i = 0; i < adArray.length(); i++) {
							JSONObject itemObj = adArray.getJSONObject(i);
							JingXuanAdBean bean = GsonUtils.toObject((itemObj
									.toString()), JingXuanAdBean.class);

							// Each a_params element is turned back into text and mapped to a
							// ParamsBean, in array order; onClick relies on that order.
							if (itemObj.has("a_params")) {
								List<ParamsBean> itemList = new ArrayList<ParamsBean>();
								JSONArray paramsArray = itemObj
										.getJSONArray("a_params");
								for (int j = 0; j < paramsArray.length(); j++) {
									ParamsBean paramBean = GsonUtils
											.toObject((paramsArray.get(j)
													.toString()),
													ParamsBean.class);
									itemList.add(paramBean);
								}
								bean.setAprarams(itemList);
							}
							adList.add(bean);
						}
					} else {
						DialogUI.showToastShort(mActivity, "亲,暂无广告位数据");
					}

				}

				if (result.has("info")) {

					JSONArray array = result.getJSONArray("info");

					if (array != null && array.length() > 0) {

						if (isRefresh) {
							mAdapter.mDatas.clear();
							isRefresh = false;
						}
						
						// Entry 0 is a blank bean standing for the ad row, added by the first
						// page only.
						if (mAdapter.mDatas.isEmpty()) {
							JingXuanBean b=new JingXuanBean();
							
							mAdapter.mDatas.add(b);
						}
						
						for (int i = 0; i < array.length(); i++) {
							JSONObject itemObj = array.getJSONObject(i);
							JingXuanBean bean = GsonUtils.toObject((itemObj
									.toString()), JingXuanBean.class);
							// An optional nested chaneTime object becomes the row's item bean.
							if(itemObj.has("chaneTime")){
								JSONObject jsb=itemObj.getJSONObject("chaneTime");
								JingXuanItemBean itemBean=GsonUtils.toObject((jsb.toString()), JingXuanItemBean.class);
								bean.setItembean(itemBean);
							}
							mAdapter.mDatas.add(bean);
						}

						// The count includes the blank bean. For example, 19 items plus the blank
						// makes 20, which enables load-more.
						if (mAdapter.mDatas.size() >= 20) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// On the first page an empty array means there are no rows. On later pages
						// it means the end has been reached; page keeps the number of the empty
						// page.
						if (page == 1) {
							DialogUI.showToastShort(mActivity, "亲,暂无列表数据");
						} else {
							DialogUI.showToastShort(mActivity, "亲,已经到底了");
							mListView.stopLoadMore();
						}
					}
				}

			} else {
				// Load-more is also disabled here, so an error reply cannot trigger further page
				// requests.
				mListView.setVisibility(View.GONE);
				if (result.has("text")) {
					String text = result.getString("text");
					DialogUI.showToastLong(mActivity, text);
				} else {
					DialogUI.showToastLong(mActivity, "亲,暂无数据!");
				}
				mListView.setPullLoadEnable(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
			DialogUI.showToastLong(mActivity, "解析数据异常");
			closeTitleProgress();
		}
	}

	@Override
	public void initUI() {
		super.initUI();

		titleTxt.setText("精选");

		leftIv = (ImageView) this.findViewById(R.id.left);
		leftIv.setVisibility(View.INVISIBLE);
		mListView = (XListView) findViewById(R.id.listview);
		// Load-more stays off until setView counts at least 20 entries.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, refreshId);

		emptyLay = (RelativeLayout) this.findViewById(R.id.empty_lay);
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		// The reply comes back asynchronously in callBack.
		HttpInterface.JINGXUAN_LIST(mActivity, mActivity, Methods.POST, page);
	}

	@Override
	protected void onResume() {

		

		super.onResume();
	}

	@Override
	public void callBack(String json, String url) {

		if (json != null && json.length() > 0) {
			// Only the list endpoint is handled; replies for any other URL are ignored and the
			// spinner stays until another reply closes it.
			if (url
					.contains("http://app.dining.example/index.php/dining/Jingxuan/jxlist")) {
				temMsg = json;
				setView(json);
				closeTitleProgress();
				// The refresh header is stopped here; load-more stopping happens in setView only
				// when the array is empty.
				mListView.stopRefresh();
			}
		} else {
			DialogUI.showToastShort(mActivity,
					getResources().getString(R.string.no_data));
			closeTitleProgress();
			// A failed load-more asks for the same page next time.
			if (page > 1) {
				page--;
			}
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		// Both ad views dispatch on a_module_id. "2" opens the detail screen with the first
		// param's jx_id. "7" opens the dinner detail screen with the merchant, branch and type
		// ids. "9" opens the lottery screen with adList index 1. Null, empty, "1", "3" to "6" and
		// "8" do nothing.
		switch (v.getId()) {
		// 限时抽奖
		case R.id.choujiang:
			JingXuanAdBean dinnerBean = adList.get(0);
			if (dinnerBean.getA_module_id() != null
					&& dinnerBean.getA_module_id().length() > 0
					&& !dinnerBean.getA_module_id().equals("1")) {
				if (dinnerBean.getA_module_id().equals("2")) {
					String jx_id = dinnerBean.getAprarams().get(0).getJx_id();
					intent = new Intent(mActivity, JingXuanDetailActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("jx_id", jx_id);
					startActivity(intent);
				} else if (dinnerBean.getA_module_id().equals("3")
						|| dinnerBean.getA_module_id().equals("4")
						|| dinnerBean.getA_module_id().equals("5")
						|| dinnerBean.getA_module_id().equals("6")) {

				} else if (dinnerBean.getA_module_id().equals("7")) {
					intent = new Intent(mActivity, ResturantNewYearDinnerDetailActivity.class);
					// Params must be ordered merchant at index 0, branch at 1 and type at 2, or
					// get throws or reads the wrong field.
					intent.putExtra("branch_id", dinnerBean.getAprarams().get(1).getBranch_id());
					intent.putExtra("merchant_id", dinnerBean.getAprarams().get(0).getMerchant_id());
					intent.putExtra("typeId", dinnerBean.getAprarams().get(2).getType_id());
					startActivity(intent);
				} else if (dinnerBean.getA_module_id().equals("8")) {

				} else if (dinnerBean.getA_module_id().equals("9")) {
					JingXuanAdBean choujiang = adList.get(1);
					intent = new Intent(mActivity, ChouJiangActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("bean", choujiang);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
			break;

		// 新年夜饭
		case R.id.newyear_dinner:
			JingXuanAdBean newyearDinner = adList.get(1);
			if (newyearDinner.getA_module_id() != null
					&& newyearDinner.getA_module_id().length() > 0
					&& !newyearDinner.getA_module_id().equals("1")) {
				if (newyearDinner.getA_module_id().equals("2")) {
					String jx_id = newyearDinner.getAprarams().get(0).getJx_id();
					intent = new Intent(mActivity, JingXuanDetailActivity.class);
					intent.putExtra("flag", "1");
					intent.putExtra("jx_id", jx_id);
					startActivity(intent);
				} else if (newyearDinner.getA_module_id().equals("3")
						|| newyearDinner.getA_module_id().equals("4")
						|| newyearDinner.getA_module_id().equals("5")
						|| newyearDinner.getA_module_id().equals("6")) {

				} else if (newyearDinner.getA_module_id().equals("7")) {
					intent = new Intent(mActivity, ResturantNewYearDinnerDetailActivity.class);
					intent.putExtra("branch_id", newyearDinner.getAprarams().get(1).getBranch_id());
					intent.putExtra("merchant_id", newyearDinner.getAprarams().get(0).getMerchant_id());
					intent.putExtra("typeId", newyearDinner.getAprarams().get(2).getType_id());
					startActivity(intent);
				} else if (newyearDinner.getA_module_id().equals("8")) {

				} else if (newyearDinner.getA_module_id().equals("9")) {
					JingXuanAdBean choujiang = adList.get(1);
					intent = new Intent(mActivity, ChouJiangActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("bean", choujiang);
					intent.putExtras(b);
					startActivity(intent);
				}
			}

			break;

		default:
			break;
		}
	}

	// 再按一次退出应用
		private boolean isExit = false;
		/**
		 * Fires 3000 ms after the first back press and disarms the exit flag, so the second press
		 * must fall inside that window.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isExit = false;
			};
		};
	// 再按一次退出应用
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// First back press arms isExit and shows the hint. A second press while armed runs the
			// exit path. Other keys go to the default handling.
			boolean returnVal = true;

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (!isExit) {
					isExit = true;
					DialogUI.showToastShort(mActivity, "再按一次退出应用");
					handler.sendEmptyMessageDelayed(0, 3000);
					returnVal = true;
				} else {
					// 退出程序
					for (int i = 0; i < App.stackActivity.size(); i++) {
						if ((App.stackActivity.get(i) != null)
								&& (!App.stackActivity.get(i).isFinishing())) {
							App.stackActivity.get(i).finish();
						}
					}
					// Clears the cached replies of four screens, each keyed by its class name.
					SharedPrefsUtil.putString(mActivity, getClass().getName(), "");
					SharedPrefsUtil.putString(mActivity, BookRestaurantActivity.class.getName(), "");
					SharedPrefsUtil.putString(mActivity, HuoDongActivity.class.getName(), "");
					SharedPrefsUtil.putString(mActivity, MyActivity.class.getName(), "");
					
					// Resets the filter preferences to their defaults: screen type 1, range "0",
					// consume range 0 to 500.
					SharedPrefsUtil.putInt(mActivity, "screen_type", 1);
					SharedPrefsUtil.putString(mActivity, "user_range", "0");
					SharedPrefsUtil.putInt(mActivity, "consume_min", 0);
					SharedPrefsUtil.putInt(mActivity, "consume_max", 500);
					
					App.foodOtherTempData.clear();
					App.foodAllTempData.clear();
					App.areaOtherTempData.clear();
					App.areaAllTempData.clear();
					
					// The analytics agent is told before System.exit ends the process.
					MobclickAgent.onKillProcess(mActivity);
					System.exit(0);

					returnVal = false;
					
				}
			} else {
				returnVal = super.onKeyDown(keyCode, event);
			}

			return returnVal;
		}

	@Override
	protected void onPause() {
		// Persists the latest reply so the next onCreate can read it.
		SharedPrefsUtil.putString(mActivity, getClass().getName(), temMsg);
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate, so each is unregistered exactly once here.
		unregisterReceiver(mReceiver);
		unregisterReceiver(myFragmentReceiver);

		super.onDestroy();
	}

	// 刷新加载更多
	@Override
	public void onRefresh(int id) {
		// Resetting to page 1 with isRefresh set makes setView replace the rows instead of
		// appending to them.
		page = 1;
		isRefresh = true;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		// callBack lowers page again if this request returns nothing.
		page++;
		initData();
	}

	/**
	 * Both branches build the same tag, so with user_id "0" the single tag sent to the push
	 * service is "ptpush_0_0".
	 */
	private void setBaiduPushTag() {
		String user_id = "0";
		List<String> tags = new ArrayList<String>();

		// 添加tag
		String tag = null;

		if ("http://app.dining.example/"
				.contains("http://new.dining.example/")) {
			tag = "ptpush_" + "0" + "_" + user_id;
		} else if ("http://app.dining.example/"
				.contains("http://app.dining.example/")) {
			tag = "ptpush_" + "0" + "_" + user_id;
		}

		tags.add(tag);
		PushManager.setTags(getApplicationContext(), tags);

	}

	Handler mHandler = new Handler();

	/**
	 * 广播
	 */
	public class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isConnected = NetWorkUtils.isNetworkConnected(context);
				System.out.println("网络状态：" + isConnected);
				boolean isWifiConnected = NetWorkUtils.isWifiConnected(context);
				System.out.println("wifi状态：" + isWifiConnected);
				boolean isMobileConnected = NetWorkUtils
						.isMobileConnected(context);
				System.out.println("移动网络状态：" + isMobileConnected);
				int connectedType = NetWorkUtils.getConnectedType(context);
				System.out.println("网络连接类型：" + connectedType);

				if (isConnected) {
					emptyLay.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					// Same reset as onRefresh, so rows loaded before the drop are replaced.
					page = 1;
					isRefresh = true;
					initData();

				} else {

					emptyLay.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

			}
		}

	}
}
