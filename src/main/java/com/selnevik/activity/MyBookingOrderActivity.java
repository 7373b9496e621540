/*
 * Shows the user's booking orders on three swipeable pages: all orders, orders waiting for the
 * meal, and orders waiting for a review. Each page has its own XListView, adapter and empty
 * layout. The current tab lives in optType, alongside page and isRefresh. initData sends one
 * BOOK_ORDER_LIST request whose filter arguments follow optType, and callBack parses the reply
 * into the shared list App.allData, App.eatData or App.commentData and gives that list to the
 * matching adapter. Tab taps and swipes slide an indicator image by a third of the screen width
 * and fetch the second or third tab only when its shared list is empty. Child screens' results
 * remove or re-flag orders by id in the shared lists, and onDestroy empties all three.
 */
package com.selnevik.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevia.app.activity.UserLevelActivity;
import com.selnevik.App;
import com.selnevik.BaseActivity;
import com.selnevik.adapter.MyBookingOrderAdapter;
import com.selnevik.adapter.MyPagerAdapter;
import com.selnevik.entity.BookOrderBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.listview.XListView;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.GsonUtils;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;

import edu.solvoza.library.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBookingOrderActivity extends BaseActivity implements View.OnClickListener, Caller,
		XListView.IXListViewListener {

	/**
	 * Set to this in onCreate; it is passed to HttpInterface both as the context and as the Caller
	 * whose callBack receives the reply.
	 */
	MyBookingOrderActivity mActivity;
	ImageView leftIv;
	private RelativeLayout rlLevel;
	private TextView tvLevel;
	private String user_level_text;

	/**
	 * The three pager pages, in the order all, waiting for the meal, waiting for a review,
	 * matching optType 0, 1 and 2.
	 */
	View first, second, three;
	ViewPager viewPager;
	List<View> viewList = new ArrayList<View>();

	/**
	 * Ids handed to each list through setXListViewListener; onRefresh and onLoadMore receive them
	 * but act on optType instead.
	 */
	int refreshId1 = 1;
	int refreshId2 = 2;
	int refreshId3 = 3;
	int refreshId4 = 4;

	XListView listview1, listview2, listview3;
	/**
	 * Page number sent with each request. Refresh and tab changes reset it to 1 and onLoadMore
	 * raises it. Each successful reply overwrites it with the reply's "page" value, and a reply
	 * with no json lowers it by one when it is above 1.
	 */
	int page = 1;
	/**
	 * Filter values sent in the is_eat or is_comment slot of the request; the slot not in use gets
	 * an empty string.
	 */
	String is_eat = "1";
	String is_comment = "1";// 参数为1时，返回待点评数据

	private Button btn1, btn2, btn3;

	MyBookingOrderAdapter adapter1, adapter2, adapter3;

	/**
	 * callBack reads this when the reply arrives, not when the request was sent, to decide which
	 * shared list and which list view the rows go to.
	 */
	public int optType = 0;// 全部 0，待用餐1，待点评2
	private LinearLayout emptyLay1, emptyLay2, emptyLay3;

	/**
	 * Set by onRefresh so that the next reply with rows clears the tab's list before adding to it;
	 * it is reset only there, so a reply with no rows leaves it set.
	 */
	boolean isRefresh = false;

	LayoutInflater inflater;
	TextView textView1;
	TextView textView2;
	TextView textView3;
	ImageView image;
	/**
	 * Tab the indicator image currently sits under, 0 to 2; each animation starts from index *
	 * moveX.
	 */
	int index;
	int width;
	/**
	 * One third of the screen width: the indicator's width and the distance it moves per tab.
	 */
	int moveX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_paper);
		mActivity = this;
		// Read before initUI, which shows this text when it is not empty.
		user_level_text = getIntent().getStringExtra("userLevel");
		// initUI, InitViewPager and initData run in this order because callBack, which handles
		// initData's reply, uses the list views and adapters that InitViewPager creates.
		initUI();
		InitViewPager();
		initData();
	}

	@Override
	public void initUI() {
		// super.initUI runs before titleTxt is used; this class does not declare that field
		// itself.
		super.initUI();
		titleTxt.setText("\u8ba2\u4f4d\u5355");
		leftIv = (ImageView) findViewById(R.id.left);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setOnClickListener(this);
		rlLevel = (RelativeLayout) findViewById(R.id.rl_level);
		rlLevel.setOnClickListener(this);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		
		// When no level text was passed, the label keeps its text from the layout.
		if (!EmptyUtils.emptyOfString(user_level_text)) {
			tvLevel.setText(user_level_text);
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater inflater = LayoutInflater.from(this);
		// All three pages inflate the same layout, so each lookup below on a page returns that
		// page's own list, empty layout and button.
		first = inflater.inflate(R.layout.view_one, null);
		second = inflater.inflate(R.layout.view_one, null);
		three = inflater.inflate(R.layout.view_one, null);

		listview1 = (XListView) first.findViewById(R.id.listview);
		listview2 = (XListView) second.findViewById(R.id.listview);
		listview3 = (XListView) three.findViewById(R.id.listview);

		emptyLay1 = (LinearLayout) first.findViewById(R.id.empty_lay);
		emptyLay2 = (LinearLayout) second.findViewById(R.id.empty_lay);
		emptyLay3 = (LinearLayout) three.findViewById(R.id.empty_lay);

		btn1 = (Button) first.findViewById(R.id.submit);
		btn2 = (Button) second.findViewById(R.id.submit);
		btn3 = (Button) three.findViewById(R.id.submit);

		// Load-more starts disabled; callBack turns it on once a tab holds 20 or more rows.
		listview1.setPullLoadEnable(false);
		listview1.setRefreshTime();
		listview1.setXListViewListener(this, refreshId1);

		listview2.setPullLoadEnable(false);
		listview2.setRefreshTime();
		listview2.setXListViewListener(this, refreshId2);

		listview3.setPullLoadEnable(false);
		listview3.setRefreshTime();
		listview3.setXListViewListener(this, refreshId3);

		// adapter
		adapter1 = new MyBookingOrderAdapter(mActivity);
		adapter2 = new MyBookingOrderAdapter(mActivity);
		adapter3 = new MyBookingOrderAdapter(mActivity);

		listview1.setAdapter(adapter1);
		listview2.setAdapter(adapter2);
		listview3.setAdapter(adapter3);

		// These tab labels and the indicator are looked up on the activity, not on the pages,
		// because they form the tab strip above the pager.
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		image = (ImageView) findViewById(R.id.iamge);

		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);

		// The first two buttons finish every open MyActivity found by clearActivity before opening
		// BookRestaurantActivity; the third opens it without that step. All three then finish this
		// screen.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearActivity();
				intent = new Intent(mActivity, BookRestaurantActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearActivity();
				intent = new Intent(mActivity, BookRestaurantActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(mActivity, BookRestaurantActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The order added here fixes the page indexes 0 to 2 that optType, index and
		// onPageSelected use.
		viewList.add(first);
		viewList.add(second);
		viewList.add(three);
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setOnPageChangeListener(new MyPageListener());

		// Example: a 1080 px wide screen gives moveX 360, so the indicator is 360 px wide and sits
		// at 0, 360 or 720.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		width = BitmapFactory.decodeResource(getResources(), R.drawable.title_bar).getWidth();
		moveX = screenW / 3;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(moveX, LinearLayout.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(param);
	}

	/**
	 * Finishes each entry of App.stackActivity that is non-null, not already finishing and a
	 * MyActivity; the list itself is not changed here.
	 */
	private void clearActivity() {
		for (int i = 0; i < App.stackActivity.size(); i++) {
			if (App.stackActivity.get(i) != null && !App.stackActivity.get(i).isFinishing()
					&& App.stackActivity.get(i) instanceof MyActivity) {
				App.stackActivity.get(i).finish();
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		showTitleProgress();
		// All tabs send the same request. Tab 0 leaves both filters empty, tab 1 fills is_eat and
		// tab 2 fills is_comment. The progress shown above is closed in callBack.
		if (optType == 0) {

			HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, "", "");

		} else if (optType == 1) {
			HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, is_eat, "");
		} else if (optType == 2) {
			HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, "", is_comment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void callBack(String json, String url) {

		// A null or empty reply skips all parsing and falls to the toast branch below.
		if (json != null && json.length() > 0) {
			if (url.contains("http://app.dining.example/index.php/dining/BookOrder/book_order_list")) {

				try {
					JSONObject obj = new JSONObject(json);
					// A status_code of "0" means success; any other code shows the empty layout of
					// the current tab without touching the shared lists.
					if (obj.getString("status_code").equals("0")) {
						JSONObject result = obj.getJSONObject("result");
						JSONArray array = result.getJSONArray("order_list");

						// Taken from the reply before the row check, so the page == 1 test below
						// uses the server's page number.
						page = result.getInt("page");

						if (array != null && array.length() > 0) {

							// A refresh clears both the shared list and the adapter's own list
							// before the new rows are added.
							if (isRefresh) {
								if (optType == 0) {
									App.allData.clear();
									adapter1.mDatas.clear();
								} else if (optType == 1) {
									App.eatData.clear();
									adapter2.mDatas.clear();
								} else if (optType == 2) {
									App.commentData.clear();
									adapter3.mDatas.clear();
								}
								isRefresh = false;
							}

							for (int i = 0; i < array.length(); i++) {

								JSONObject itemObj = array.getJSONObject(i);
								// Each row is converted through Gson into a BookOrderBean and
								// appended, so successive load-more pages accumulate in the same
								// shared list.
								BookOrderBean bean = GsonUtils.toObject(itemObj.toString(), BookOrderBean.class);
								if (optType == 0) {
									App.allData.add(bean);

								} else if (optType == 1) {
									App.eatData.add(bean);

								} else if (optType == 2) {
									App.commentData.add(bean);

								}

							}

							// 刷新
							if (optType == 0) {
								// 跳转
								viewPager.setCurrentItem(0);

								if (App.allData != null && App.allData.size() > 0) {
									listview1.setVisibility(View.VISIBLE);
									emptyLay1.setVisibility(View.GONE);
									// The adapter's mDatas now points at the shared list itself,
									// so later changes to App.allData, as in onActivityResult,
									// show up after notifyDataSetChanged.
									adapter1.mDatas = App.allData;
									adapter1.notifyDataSetChanged();
									// Example: 20 rows enable pull-to-load-more; 15 rows disable
									// it, since a short list is taken as the last page.
									if(adapter1.mDatas.size()>=20){
										listview1.setPullLoadEnable(true);
									}else{
										listview1.setPullLoadEnable(false);
									}
								} else {
									listview1.setVisibility(View.GONE);
									emptyLay1.setVisibility(View.VISIBLE);
								}
							} else if (optType == 1) {
								// 跳转

								if (App.eatData != null && App.eatData.size() > 0) {
									listview2.setVisibility(View.VISIBLE);
									emptyLay2.setVisibility(View.GONE);
									// Tab 1 moves the pager only inside the non-empty branch,
									// while tabs 0 and 2 move it before checking.
									viewPager.setCurrentItem(1);
									adapter2.mDatas = App.eatData;
									adapter2.notifyDataSetChanged();
									if(adapter2.mDatas.size()>=20){
										listview2.setPullLoadEnable(true);
									}else{
										listview2.setPullLoadEnable(false);
									}
								} else {
									listview2.setVisibility(View.GONE);
									emptyLay2.setVisibility(View.VISIBLE);
								}
							} else if (optType == 2) {
								viewPager.setCurrentItem(2);
								// 跳转
								if (App.commentData != null && App.commentData.size() > 0) {
									listview3.setVisibility(View.VISIBLE);
									emptyLay3.setVisibility(View.GONE);
								} else {
									listview3.setVisibility(View.GONE);
									emptyLay3.setVisibility(View.VISIBLE);
								}
								// Tab 2 hands its list to the adapter whether or not it is empty.
								adapter3.mDatas = App.commentData;
								adapter3.notifyDataSetChanged();
								if(adapter3.mDatas.size()>=20){
									listview3.setPullLoadEnable(true);
								}else{
									listview3.setPullLoadEnable(false);
								}
							}

						} else {

							// No rows on page 1 means the tab has no orders, so its empty layout
							// is shown. No rows on a later page means the end was reached, so all
							// three lists stop and lose load-more.
							if (page == 1) {

								if (optType == 0) {
									listview1.setVisibility(View.GONE);
									emptyLay1.setVisibility(View.VISIBLE);
									viewPager.setCurrentItem(0);
									listview1.setPullLoadEnable(false);
								} else if (optType == 1) {
									listview2.setVisibility(View.GONE);
									emptyLay2.setVisibility(View.VISIBLE);
									viewPager.setCurrentItem(1);
									listview2.setPullLoadEnable(false);
								} else if (optType == 2) {
									listview3.setVisibility(View.GONE);
									emptyLay3.setVisibility(View.VISIBLE);
									viewPager.setCurrentItem(2);
									listview3.setPullLoadEnable(false);

								}

							} else {
								// 没有更多数据
								DialogUI.showToastShort(mActivity, "\u4eb2,\u5df2\u7ecf\u5230\u5e95\u4e86");
								listview1.stopLoadMore();
								listview2.stopLoadMore();
								listview3.stopLoadMore();

								listview1.setPullLoadEnable(false);
								listview2.setPullLoadEnable(false);
								listview3.setPullLoadEnable(false);
							}
						}
						// Runs after every reply with status "0", with or without rows: the stored
						// orderNum count is reset to zero and a broadcast carrying this class name
						// is sent.
						int orderNum = 0;
						SharedPrefsUtil.putInt(mActivity, "orderNum", orderNum);

						Intent redCircleIntent = new Intent();
						redCircleIntent.putExtra("classname", getClass().getName());
						redCircleIntent.setAction("com.selnevik.MyActivity.redCircleReceiver");
						sendBroadcast(redCircleIntent);

					} else {
						if (optType == 0) {
							listview1.setVisibility(View.GONE);
							emptyLay1.setVisibility(View.VISIBLE);
						} else if (optType == 1) {
							listview2.setVisibility(View.GONE);
							emptyLay2.setVisibility(View.VISIBLE);
						} else if (optType == 2) {
							listview3.setVisibility(View.GONE);
							emptyLay3.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure leaves whatever rows the shared list already held.
					DialogUI.showToastLong(mActivity, "\u89e3\u6790\u6570\u636e\u5f02\u5e38");
					closeTitleProgress();
				}

				closeTitleProgress();

			}

		} else {
			// Shown for a null or empty reply from any request.
			Toast.makeText(mActivity, getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
			closeTitleProgress();
			// A failed load-more asks for the same page again next time.
			if (page > 1) {
				page--;
			}
		}
		// Any reply, with rows or without, stops the pulled header and the load-more footer.
		listview1.stopRefresh();
		listview2.stopRefresh();
		listview3.stopRefresh();
		listview1.stopLoadMore();
		listview2.stopLoadMore();
		listview3.stopLoadMore();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The intent carries no extras; the caller sees only the result code.
			Intent intent = new Intent();
			// Back sets result 104 and finishes this activity.
			setResult(104, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				// The key event passed here is not inspected; only the BACK code is, so the left
				// arrow behaves like the back key.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));
				break;
			case R.id.rl_level:
				// Passes on the same level text this screen received.
				Intent mIntent = new Intent(mActivity, UserLevelActivity.class);
				mIntent.putExtra("userLevel", user_level_text);
				startActivity(mIntent);
				break;
			case R.id.text1:
			
				// Slides from the current tab to tab 0. index is updated only after the animation
				// is built, so the start uses the old position; from tab 2 with moveX 360 it runs
				// from 720 to 0.
				Animation animation1 = new TranslateAnimation(index * moveX, moveX * 0, 0, 0);
				index = 0;
				animation1.setFillAfter(true);// True:图片停在动画结束位置
				animation1.setDuration(300);
				image.startAnimation(animation1);
				optType = 0;
				page = 1;
				// Tab 0 sends no request here and shows whatever App.allData already holds.
				viewPager.setCurrentItem(0);

				break;

			case R.id.text2:
				Animation animation2 = new TranslateAnimation(index * moveX, moveX * 1, 0, 0);
				index = 1;
				animation2.setFillAfter(true);// True:图片停在动画结束位置
				animation2.setDuration(300);
				image.startAnimation(animation2);
				optType = 1;
				page = 1;

				// Tab 1 fetches only when its shared list is empty; otherwise it shows the cached
				// rows. setCurrentItem also fires MyPageListener.onPageSelected when the page
				// changes.
				if (App.eatData != null && App.eatData.size() > 0) {
					viewPager.setCurrentItem(1);
				} else {
					showTitleProgress();
					HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, is_eat, "");
				}

				break;

			case R.id.text3:
				Animation animation3 = new TranslateAnimation(index * moveX, moveX * 2, 0, 0);
				index = 2;
				animation3.setFillAfter(true);// True:图片停在动画结束位置
				animation3.setDuration(300);
				image.startAnimation(animation3);
				optType = 2;
				page = 1;
				// Same rule for the review tab: fetch page 1 only when App.commentData is empty.
				if (App.commentData != null && App.commentData.size() > 0) {
					viewPager.setCurrentItem(2);
				} else {
					showTitleProgress();
					HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, "", is_comment);
				}

				break;
		}

	}

	/**
	 * PageChangeListener
	 * 
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Swipes reuse the tab-tap logic: arg0 is the newly selected page, and the indicator
			// slides from index * moveX to arg0 * moveX.
			Animation animation = new TranslateAnimation(index * moveX, moveX * arg0, 0, 0);
			index = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			image.startAnimation(animation);
			if (arg0 == 0) {
				optType = 0;
				// Like a tap on the first tab, selecting page 0 sends no request.
				viewPager.setCurrentItem(0);
			} else if (arg0 == 1) {
				optType = 1;

				if (App.eatData != null && App.eatData.size() > 0) {
					viewPager.setCurrentItem(1);
				} else {
					// page is reset only when a fetch is sent; showing cached rows keeps the
					// current value.
					page = 1;
					showTitleProgress();
					HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, is_eat, "");
				}
			} else if (arg0 == 2) {
				optType = 2;
				if (App.commentData != null && App.commentData.size() > 0) {
					viewPager.setCurrentItem(2);
				} else {
					page = 1;
					showTitleProgress();
					HttpInterface.BOOK_ORDER_LIST(mActivity, mActivity, Methods.POST, page, "", is_comment);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	public void onRefresh(int id) {
		// A pull-down on any of the three lists reloads page 1 of the tab in optType, and
		// isRefresh makes callBack replace the rows instead of appending.
		page = 1;
		isRefresh = true;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page of the current tab. callBack then replaces page with the reply's
		// value, and a reply with no json takes it back down by one.
		page++;
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 removes the returned order id from App.allData and App.eatData when optType
		// is 0 or 1; result 101 marks it with book_comment_flag "2" in App.allData and removes it
		// from App.commentData when optType is 0 or 2.
		switch (resultCode) {
			case 100:
				// The result's optType, default 0, replaces the current tab value.
				optType = data.getIntExtra("optType", 0);
				String orderId = data.getStringExtra("order_id");
				if (optType == 0) {
					if (App.allData != null && App.allData.size() > 0) {
						listview1.setVisibility(View.VISIBLE);
						emptyLay1.setVisibility(View.GONE);
						for (int i = 0; i < App.allData.size(); i++) {
							if (orderId.equals(App.allData.get(i).getOrder_id())) {
								App.allData.remove(App.allData.get(i));
							}
						}
						// The adapters share these list objects after callBack, so notifying them
						// redraws the changed rows.
						adapter1.notifyDataSetChanged();
					} else {
						listview1.setVisibility(View.GONE);
						emptyLay1.setVisibility(View.VISIBLE);
					}

					if (App.eatData != null && App.eatData.size() > 0) {
						listview2.setVisibility(View.VISIBLE);
						emptyLay2.setVisibility(View.GONE);
						for (int i = 0; i < App.eatData.size(); i++) {
							if (orderId.equals(App.eatData.get(i).getOrder_id())) {
								App.eatData.remove(App.eatData.get(i));
							}
						}
						adapter2.notifyDataSetChanged();
					} else {
						listview2.setVisibility(View.GONE);
						emptyLay2.setVisibility(View.VISIBLE);
					}
				} else if (optType == 1) {
					if (App.allData != null && App.allData.size() > 0) {
						listview1.setVisibility(View.VISIBLE);
						emptyLay1.setVisibility(View.GONE);
						for (int i = 0; i < App.allData.size(); i++) {
							if (orderId.equals(App.allData.get(i).getOrder_id())) {
								App.allData.remove(App.allData.get(i));
							}
						}
						adapter1.notifyDataSetChanged();
					} else {
						listview1.setVisibility(View.GONE);
						emptyLay1.setVisibility(View.VISIBLE);
					}

					if (App.eatData != null && App.eatData.size() > 0) {
						listview2.setVisibility(View.VISIBLE);
						emptyLay2.setVisibility(View.GONE);
						for (int i = 0; i < App.eatData.size(); i++) {
							if (orderId.equals(App.eatData.get(i).getOrder_id())) {
								App.eatData.remove(App.eatData.get(i));
							}
						}
						adapter2.notifyDataSetChanged();
					} else {
						listview2.setVisibility(View.GONE);
						emptyLay2.setVisibility(View.VISIBLE);
					}
				} else if (optType == 2) {

				}

				break;
			case 101:
				optType = data.getIntExtra("optType", 0);
				String order_id = data.getStringExtra("order_id");
				if (optType == 0) {
					if (App.allData != null && App.allData.size() > 0) {
						for (int i = 0; i < App.allData.size(); i++) {
							if (order_id.equals(App.allData.get(i).getOrder_id())) {
								// The order stays in the all-orders list with only its flag
								// changed, while it leaves the review list.
								App.allData.get(i).setBook_comment_flag("2");
							}
						}
						adapter1.notifyDataSetChanged();
					}

					if (App.commentData != null && App.commentData.size() > 0) {
						for (int i = 0; i < App.commentData.size(); i++) {
							if (order_id.equals(App.commentData.get(i).getOrder_id())) {
								App.commentData.remove(App.commentData.get(i));
							}
						}
						adapter3.notifyDataSetChanged();
					}
				} else if (optType == 1) {
				} else if (optType == 2) {
					if (App.allData != null && App.allData.size() > 0) {
						for (int i = 0; i < App.allData.size(); i++) {
							if (order_id.equals(App.allData.get(i).getOrder_id())) {
								App.allData.get(i).setBook_comment_flag("2");
							}
						}
						adapter1.notifyDataSetChanged();
					}

					if (App.commentData != null && App.commentData.size() > 0) {
						for (int i = 0; i < App.commentData.size(); i++) {
							if (order_id.equals(App.commentData.get(i).getOrder_id())) {
								App.commentData.remove(App.commentData.get(i));
							}
						}
						adapter3.notifyDataSetChanged();
					}
				}
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared lists outlive this screen, so emptying them makes the next visit fetch fresh
		// data instead of showing cached rows.
		App.allData.clear();
		App.eatData.clear();
		App.commentData.clear();
	}
}
