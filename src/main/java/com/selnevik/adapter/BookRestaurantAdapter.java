/*
 * Backs the restaurant booking list in BookRestaurantActivity, drawing each BookRestaurantBean as
 * a row with a banner, name, tag, price range, star rating, favourite heart, up to three
 * booking-time buttons, distance and offer count. Tapping the heart sends an add or remove
 * favourite request through HttpInterface, with this adapter as the Caller, and callBack updates
 * the row that was tapped, which it finds through clickPos. Tapping the row opens the detail
 * screen. A Timer, a Handler and MyPageListener share currentItem: the timer task advances it
 * every five seconds and posts to the handler, and page swipes reset it to the page the user
 * chose.
 */
package com.selnevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevik.App;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.BookRestaurantDetailActivity;
import com.selnevik.activity.R;
import com.selnevik.entity.AdBean;
import com.selnevik.entity.BookRestaurantBean;
import com.selnevik.http.Caller;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.DialogUI;
import com.selnevik.utils.Methods;
import com.selnevik.utils.SharedPrefsUtil;
import com.selnevik.utils.TextUtils;
import com.selnevik.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implementing Caller lets the activity pass this adapter to HttpInterface, so favourite responses
 * come back through callBack.
 */
public class BookRestaurantAdapter extends BaseAdapter implements Caller {
	/**
	 * Row data, filled by the owner; list positions, and clickPos, index straight into it.
	 */
	public List<BookRestaurantBean> mDatas = new ArrayList<BookRestaurantBean>();
    BookRestaurantActivity mContext;
	boolean isAddFav = false;
	/**
	 * Row index of the last favourite tap; callBack reads it to know which bean's is_collect to
	 * flip.
	 */
	int clickPos = 0;
	/**
	 * Ad entries; only their count is used here, to gate the timer and wrap currentItem.
	 */
	public List<AdBean> adList = new ArrayList<AdBean>();
	public boolean isNearByData = false;
	public boolean isKeyWordsData = false;
	public String keywords="";

	/**
	 * The context must be a BookRestaurantActivity, since the rows read its screenWidth, progress
	 * dialog, booking date and party size; any other Context fails this cast.
	 */
	public BookRestaurantAdapter(Context c) {
		mContext = (BookRestaurantActivity) c;
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    Handler handler;

	public View getView(int position, View convertView, ViewGroup parent) {

        // A new Handler is built on every getView call, so it belongs to the thread that draws the
        // list, and myTask's messages are handled there rather than on the Timer thread.
        handler = new Handler() {

            @Override
            public void handleMessage(
                    Message msg) {
                super.handleMessage(msg);

                Log.i("index",currentItem+"");
                viewHolder.vp1.setCurrentItem(currentItem);
            }
        };

        // The actual row binding lives in setItem; the handler above only serves the ad timer.
        return setItem(viewHolder, convertView, position);
	}

    public ViewHolder viewHolder = null;

	public View setItem(ViewHolder holder, View view, final int position) {
		if (view == null || view.getTag(R.layout.book_restaurant_item) == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.book_restaurant_item, null);
			holder = new ViewHolder();
            holder.text1 = (TextView) view.findViewById(R.id.name);
			holder.text3 = (TextView) view.findViewById(R.id.nametype);
			holder.text4 = (TextView) view.findViewById(R.id.price);
			holder.text5 = (TextView) view.findViewById(R.id.address);
			holder.linear1 = (LinearLayout) view.findViewById(R.id.star_lay);
			holder.rela2 = (RelativeLayout) view.findViewById(R.id.re);
			holder.iv1 = (ImageView) view.findViewById(R.id.img);
			holder.iv2 = (ImageView) view.findViewById(R.id.fav);
			holder.btn1 = (Button) view.findViewById(R.id.left);
			holder.btn2 = (Button) view.findViewById(R.id.middle);
			holder.btn3 = (Button) view.findViewById(R.id.right);
			holder.text8 = (TextView) view.findViewById(R.id.distance);
			holder.linear2 = (LinearLayout) view.findViewById(R.id.time_lay);
			holder.text7 = (TextView) view.findViewById(R.id.activity_num);
			view.setTag(R.layout.book_restaurant_item);
		} else {
			holder = (ViewHolder) view.getTag(R.layout.book_restaurant_item);
		}
		// The banner and its container both get a height of 0.618 times the screen width, e.g.
		// 1080 px wide gives (int) 667.44 = 667 px.
		ViewGroup.LayoutParams params = holder.iv1.getLayoutParams();
		float d = mContext.screenWidth * 0.618f;
		params.height = (int) d;
		holder.iv1.setLayoutParams(params);
		holder.iv1.requestLayout();
		ViewGroup.LayoutParams pa = holder.rela2.getLayoutParams();
		pa.height = (int) d;
		holder.rela2.setLayoutParams(pa);
		holder.rela2.requestLayout();
		final BookRestaurantBean bean = mDatas.get(position);
		if (bean.getBranch_name() != null && bean.getBranch_name().length()>0) {
			holder.text1.setText(bean.getBranch_name());
		}else{
			holder.text1.setText("");
		}
		if (bean.getBranch_tag() != null && bean.getBranch_tag().length()>0) {
			holder.text3.setText(bean.getBranch_tag());
		}else{
			holder.text3.setText("");
		}
		// Price text by which bounds are present: min 50 and max 120 give "￥50-120/人", min only
		// gives "￥50-0/人", max only gives "￥0-120" with no per-person suffix, and neither gives
		// "￥" alone.
		if (bean.getConsume_min() != null && bean.getConsume_min().length()>0 && bean.getConsume_max()!=null && bean.getConsume_max().length()>0) {
			holder.text4.setText("￥"+ bean.getConsume_min() + "-" + bean.getConsume_max()+"/人");
		}else if(bean.getConsume_min() != null && bean.getConsume_min().length()>0 && (bean.getConsume_max()==null || bean.getConsume_max().length()<=0)){
			holder.text4.setText("￥"+ bean.getConsume_min() + "-" +"0" +"/人");
		}else if((bean.getConsume_min() == null || bean.getConsume_min().length()<=0) && bean.getConsume_max()!=null && bean.getConsume_max().length()>0){
			holder.text4.setText("￥"+ "0" + "-" + bean.getConsume_max());
		}else{
			holder.text4.setText("￥");
		}
		if (bean.getJuan() != null && bean.getJuan().length()>0) {
			holder.text5.setText(bean.getJuan());
		}else{
			holder.text5.setText("");
		}
		// avg_score must parse as an int, or parseInt throws. Five stars are always drawn: score 3
		// gives three filled and two outlined, 0 or less gives all outlined, and 5 or more gives
		// all filled.
		int score = Integer.parseInt(bean.getAvg_score());
		if (score == 0) {
			holder.linear1.setVisibility(View.VISIBLE);
			holder.linear1.removeAllViews();
			for(int i=0;i<5;i++){
				ImageView img = new ImageView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(param);
				img.setImageResource(R.drawable.booking_star_whiteline);
				holder.linear1.addView(img);
			}
			holder.linear1.requestLayout();
		} else {
			holder.linear1.removeAllViews();
			for(int i=0;i<5;i++){
				ImageView img = new ImageView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(param);
				if(i<score){
					img.setImageResource(R.drawable.booking_star_white);
				}else{
					img.setImageResource(R.drawable.booking_star_whiteline);
				}
				holder.linear1.addView(img);
			}

			holder.linear1.requestLayout();
		}
		// An empty banner URL falls back to the bundled placeholder, so a recycled row never keeps
		// another restaurant's picture.
		if (bean.getBranch_banner_m() != null && bean.getBranch_banner_m().length()>0) {
			ImageLoader.getInstance().displayImage(bean.getBranch_banner_m(),
					holder.iv1, App.getInstance().getOptions());
		} else {
			holder.iv1.setImageResource(R.drawable.pic_jx);
		}
		// "0" or an empty value shows the outlined heart and "1" shows the filled one; any other
		// non-empty value leaves whatever icon the view already had.
		if(bean.getIs_collect()!=null && bean.getIs_collect().length()>0){
			if(bean.getIs_collect().equals("0")){
				holder.iv2.setImageResource(R.drawable.booking_collectline);
			}else if(bean.getIs_collect().equals("1")){
				holder.iv2.setImageResource(R.drawable.booking_collect);
			}
		}else{
			holder.iv2.setImageResource(R.drawable.booking_collectline);
		}

		// Each of the three slots shows its booking time on the base colour when present, or a
		// gray background when absent; the button text is not cleared for an absent slot.
		boolean isFirstEmpty = false;
		boolean isSecondEmpty = false;
		boolean isThirdEmpty = false;
		if(bean.getFirstBean()!=null){
			holder.btn1.setBackgroundResource(R.color.baseColor);
			holder.btn1.setText(bean.getFirstBean().getBook_time());
		}else {
            isFirstEmpty = true;
            holder.btn1.setBackgroundResource(R.color.gray);
        }
		if(bean.getSecondBean()!=null){
			holder.btn2.setBackgroundResource(R.color.baseColor);
			holder.btn2.setText(bean.getSecondBean().getBook_time());
		}else {
            isSecondEmpty = true;
            holder.btn2.setBackgroundResource(R.color.gray);
        }
		if(bean.getThirdBean()!=null){
			holder.btn3.setBackgroundResource(R.color.baseColor);
			holder.btn3.setText(bean.getThirdBean().getBook_time());
		}else {
            isThirdEmpty = true;
            holder.btn3.setBackgroundResource(R.color.gray);
        }
		// The time row is collapsed only when all three slots are absent, so a single available
		// time keeps the whole row visible.
		if(isFirstEmpty && isSecondEmpty && isThirdEmpty){
			holder.linear2.setVisibility(View.GONE);
		}else{
			holder.linear2.setVisibility(View.VISIBLE);
		}
		TextUtils.setText(holder.text8, bean.getDistance());
		// Any count other than "0" shows the offer label with the count. INVISIBLE rather than
		// GONE keeps the row height the same either way.
		if(!bean.getActivities_num().equals("0")){
			holder.text7.setVisibility(View.VISIBLE);
			TextUtils.setLabelAfterText(holder.text7, "优惠", bean.getActivities_num());			
		}else{
			holder.text7.setVisibility(View.INVISIBLE);
		}
		holder.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless a user id is stored. An is_collect of "0" or empty sends
				// an add request, and "1" sends a delete. The reply goes to the activity's adapter
				// reference through callBack.
				String uId = SharedPrefsUtil.getString(mContext, "userId");
				if (uId != null && uId.length()>0) {
					if(bean.getIs_collect()!=null && bean.getIs_collect().length()>0){
						if(bean.getIs_collect().equals("0")){
							mContext.showProgress();
							mContext.progressDialog.setMessage("正在提交...");
							HttpInterface.addFav(mContext, mContext.mAdater, Methods.POST, bean.getMerchant_id(), bean.getBranch_id(), "1");
						}else if(bean.getIs_collect().equals("1")){
							mContext.showProgress();
							mContext.progressDialog.setMessage("正在提交...");
							HttpInterface.delFav(mContext, mContext.mAdater, Methods.POST, bean.getBranch_id());
						}
					}else{
						mContext.showProgress();
						mContext.progressDialog.setMessage("正在提交...");
						HttpInterface.addFav(mContext, mContext.mAdater, Methods.POST, bean.getMerchant_id(), bean.getBranch_id(), "1");
					}
					// Set after the request is sent, so callBack applies the reply to this row's
					// bean.
					clickPos = position;
				}
			}
		});
		
		// The whole row opens the detail screen, passing the branch, merchant, name and distance
		// along with the activity's chosen date and party size.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "view_cantxq");
				mContext.isNextPage = true;
				Intent intent = new Intent(mContext, BookRestaurantDetailActivity.class);
				intent.putExtra("branch_id", bean.getBranch_id());
				intent.putExtra("merchant_id", bean.getMerchant_id());
				intent.putExtra("branchName", bean.getBranch_name());
				intent.putExtra("distance", bean.getDistance());
				intent.putExtra("date", mContext.book_date);
				intent.putExtra("man_num", mContext.man_num);
				// The detail screen's result returns to the activity under request code 3.
				mContext.startActivityForResult(intent, 3);
			}
		});

		return view;
	}

    public ImageView[] pointViews;

    public List<View> viewList = new ArrayList<View>();

	/**
	 * Keeps the indicator dots and the shared currentItem in step with pages the user swipes to;
	 * pointImages needs one entry per page.
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener {
		ImageView[] pointImages;
		public ViewPager vp1;

		public MyPageListener(ImageView[] pointImages, ViewPager vp1) {
			this.pointImages = pointImages;
			this.vp1 = vp1;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 注意，这里获取到的position，就是当前所处的页面
			vp1.setCurrentItem(position);
			// The selected dot is set to the current-page drawable and every other dot is reset,
			// e.g. selecting page 2 of 4 leaves only dot 2 highlighted.
			for (int i = 0; i < pointImages.length; i++) {

				pointImages[position]
						.setImageDrawable(mContext.getResources().getDrawable(
								R.drawable.current_page_point));
				if (position != i) {
					pointImages[i].setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.page_point));
				}

			}
            oldPosition = position;
			// Writing currentItem here makes the next timer tick move on from the page the user
			// chose rather than from the timer's last page.
			currentItem = position;
		}

	}

    private int oldPosition = 0;
    /**
     * Shared by the Timer thread (myTask), the page listener and the handler, which moves the
     * pager to this index.
     */
    private int currentItem = 0;

	/**
	 * Picks the request by URL substring. A status_code of "0" flips is_collect on the clickPos
	 * row and redraws it; otherwise the server's "text" is shown, or a fallback message. Responses
	 * from other URLs are ignored here.
	 */
	@Override
	public void callBack(String json, String url) {
		if (json != null && json.length()>0) {
			if(url.contains("http://app.dining.example/index.php/dining/Branch/add_collect")){
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("status_code").equals("0")) {
						isAddFav = true;
						DialogUI.showToastLong(mContext, "收藏成功!");
						// notifyDataSetChanged makes setItem redraw the heart from the updated
						// is_collect.
						mDatas.get(clickPos).setIs_collect("1");
						notifyDataSetChanged();
					}else{

						if(obj.has("text")){
							String text = obj.getString("text");
							DialogUI.showToastLong(mContext, text);
						}else{
							DialogUI.showToastLong(mContext, "收藏失败!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mContext, "解析数据异常");
					mContext.closeProgress();
				}
				// Runs whether or not parsing failed, so the progress dialog is closed after every
				// favourite reply.
				mContext.closeProgress();
			}else if(url.contains("http://app.dining.example/index.php/dining/User/collect_del")){
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getString("status_code").equals("0")) {
						isAddFav = false;
						DialogUI.showToastLong(mContext, "取消收藏成功!");
						mDatas.get(clickPos).setIs_collect("0");
						notifyDataSetChanged();
					}else{

						if(obj.has("text")){
							String text = obj.getString("text");
							DialogUI.showToastLong(mContext, text);
						}else{
							DialogUI.showToastLong(mContext, "取消收藏失败!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUI.showToastLong(mContext, "解析数据异常");
					mContext.closeProgress();
				}
				mContext.closeProgress();
			}

		} else {
			// An empty or null body shows the no-data message and closes the progress dialog
			// started by the click.
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.no_data), Toast.LENGTH_LONG)
					.show();
			mContext.closeProgress();
		}
	}

    public Timer timer;
    public TimerTask task;

    // 定时器,设置广告图片的切换
    public void startTimer() {
        // With no ads there is nothing to rotate, so no timer is created; otherwise the first
        // switch comes after 5 s, then every 5 s.
        if (adList != null && adList.size() > 0) {
            // 创建Timer
            timer = new Timer();

		    // 创建MyTimerTask
		    task = new myTask();

		    // 开始执行
		    timer.schedule(task, 5000, 5000);
        }
	}

	/**
	 * Cancelling the Timer stops its thread and drops queued tasks; startTimer must build a new
	 * Timer afterwards, because a cancelled one cannot schedule again.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.purge();
			timer.cancel();// 将原任务从队列中移除
		}

		if (task != null) {
			task = null;
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only advances the index and leaves the view
	 * change to the handler; getView must already have run so that handler exists.
	 */
	public class myTask extends TimerTask {
		@Override
		public void run() {
			if (adList != null && adList.size() > 0) {
				// Wraps around the ad count, e.g. with 3 ads the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % adList.size();
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}
	}
}
