/*
 * Shows a full-screen filter panel over the restaurant booking screen and turns the user's choices
 * into a filtered restaurant-list request. The constructor loads the saved sort type, distance and
 * price range from SharedPrefsUtil into public fields before initUI runs, so initUI can highlight
 * the matching buttons and seek-bar positions. Each sort, distance or price change updates its
 * field and writes it back to preferences at once. Food-type and area selections live in App's
 * static collections, which the adapters fill and which reset clears. Confirm joins those
 * selections into comma-separated strings, empties the activity's list, resets its page to 1,
 * sends the POST through HttpInterface and dismisses.
 */
package com.selnevik.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevik.App;
import com.selnevik.activity.BookRestaurantActivity;
import com.selnevik.activity.R;
import com.selnevik.adapter.AreaAdapter;
import com.selnevik.adapter.FoodTypeAdapter;
import com.selnevik.entity.AreaBean;
import com.selnevik.entity.FoodTypeBean;
import com.selnevik.http.HttpInterface;
import com.selnevik.utils.Methods;
import com.selnevik.utils.MyUtil;
import com.selnevik.utils.SharedPrefsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow whose state is kept in its public filter fields and in App's static temp
 * collections; mContext is the owning activity, whose fields it reads and writes directly.
 */
public class FilterPopWindow extends PopupWindow{
	/**
	 * Root view inflated from filter_dialog in initUI; every other view field is looked up from
	 * it, and it becomes the popup's content view.
	 */
	View mMenuView;
	TextView cancelText,confirmText;
	LinearLayout alplaLay;
	/**
	 * Created in code rather than inflated, with a fixed range of 0 to 500, then added into
	 * seekBayLay.
	 */
	RangeSeekBar<Integer> seekBar ;
	LinearLayout seekBayLay ;
	TextView maxTxt,minTxt;
	Button distanceBtn,haopinBtn,hotBtn;
	/**
	 * Distance row: two, five, ten, twenty and nolimit store user_range "2", "5", "10", "20" and
	 * "0" respectively.
	 */
	Button twoBtn,fiveBtn,tenBtn,twentyBtn,nolimitBtn;
	//美食类型列表
	ListView foodTypeListView;
	//地址列表
	ListView areaListView;
	
	//地址数据
	List<AreaBean> areaData = new ArrayList<AreaBean>();
	//美食类型数据
	List<FoodTypeBean> foodTypeData = new ArrayList<FoodTypeBean>();
	
	/**
	 * Both adapters receive this popup as a second constructor argument.
	 */
	AreaAdapter areaAdater;
	FoodTypeAdapter foodTypeAdapter;
	
	/**
	 * Expanded state of the food-type and area lists; both start false, so the first tap on a
	 * header opens its list.
	 */
	boolean isClickFoodLay = false;
	boolean isClickAreaLay = false;
	
	
	/**
	 * Reset label; its handler restores every filter to the values the hot and nolimit buttons
	 * represent.
	 */
	TextView resetTxt;
	//美食筛选标签布局
	LinearLayout foodTypeLay;
	//箭头图标
	ImageView foodTypeIcon;
	//用餐地点布局
	LinearLayout areaLay;
	//箭头图标
	ImageView areaIcon;	
	//用餐地点TXT
	public TextView addressTxt;
	//美食标签TXT
	public TextView foodTypeTxt;
	//智能排序
	public int screen_type = 1;
	//用餐距离
	public String user_range = "0";
	//最小价格
	public String consume_min = "0";
	//最大价格
	public String consume_max = "0";
	//美食标签
	public String branch_tag;
	//地址
	public String city_area;
	
	/**
	 * The owning activity; confirm writes its page, flags and list adapter, and getSelectData
	 * reads its location, keyword and booking fields.
	 */
	BookRestaurantActivity mContext;
	/**
	 * @param context 上下文
	 * @param mAreaData 地址数据
	 * @param mFoodTypeData 美食类型数据
	 */
	public FilterPopWindow(BookRestaurantActivity context,List<AreaBean> mAreaData,List<FoodTypeBean> mFoodTypeData){
		// The activity is passed to PopupWindow as its Context.
		super(context);
		areaData = mAreaData;
		foodTypeData = mFoodTypeData;
		mContext = context;
		// A stored value of 1, 2 or 3 highlights the hot, distance or haoping button in initUI;
		// any other value, 0 included, leaves the layout's own button styling.
		screen_type = SharedPrefsUtil.getInt(mContext, "screen_type");
		// Kept as a string; initUI highlights a distance button only when this is non-null,
		// non-empty and one of "0", "2", "5", "10", "20".
		user_range = SharedPrefsUtil.getString(mContext,  "user_range");
		// Price bounds are stored as ints but held as strings, so after String.valueOf they are
		// never null and always parse back with Integer.parseInt in initUI.
		consume_min = String.valueOf(SharedPrefsUtil.getInt(mContext, "consume_min"));
		consume_max = String.valueOf(SharedPrefsUtil.getInt(mContext, "consume_max"));
		// Must run before the adapters are attached, because the two ListViews are only looked up
		// inside initUI.
		initUI();
		
		//用餐地点列表的适配器
		areaAdater = new AreaAdapter(mContext,this);
		//美食标签列表适配器
		foodTypeAdapter = new FoodTypeAdapter(mContext,this);
		
		// The adapters get the very lists passed in, not copies, so the checked flags that reset
		// changes are changed on the caller's beans.
		areaAdater.mDatas = areaData;
		foodTypeAdapter.mDatas = foodTypeData;
		
		//列表设置适配器并且重新计算listview的高度
		areaListView.setAdapter(areaAdater);
		foodTypeListView.setAdapter(foodTypeAdapter);
		
	    // Runs after setAdapter, so the height is worked out from the rows the adapter now
	    // supplies.
	    MyUtil.setListViewHeightBasedOnChildren(areaListView);
		MyUtil.setListViewHeightBasedOnChildren(foodTypeListView);
		
		
	}
	
	
	/**
	 * Builds the whole panel in one pass: inflates and binds views, adds the price seek bar,
	 * restores the visual state from the fields loaded in the constructor, installs every click
	 * handler and finally configures the window itself. It expects mContext and the filter fields
	 * to be set already.
	 */
	public void initUI(){
		
		// LAYOUT_INFLATER_SERVICE is a static Context constant, reached here through the instance.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.filter_dialog, null);
	
		alplaLay = (LinearLayout) mMenuView.findViewById(R.id.alpha_lay);
		confirmText =  (TextView) mMenuView.findViewById(R.id.confirm);
		cancelText =  (TextView) mMenuView.findViewById(R.id.cancel);
		seekBayLay = (LinearLayout) mMenuView.findViewById(R.id.seekbar_lay);
		minTxt = (TextView) mMenuView.findViewById(R.id.min);
		maxTxt = (TextView) mMenuView.findViewById(R.id.max);
		
		distanceBtn = (Button) mMenuView.findViewById(R.id.distance);
		haopinBtn = (Button) mMenuView.findViewById(R.id.haoping);
		hotBtn = (Button) mMenuView.findViewById(R.id.hot);
		
		twoBtn = (Button) mMenuView.findViewById(R.id.two);
		fiveBtn = (Button) mMenuView.findViewById(R.id.five);
		tenBtn = (Button) mMenuView.findViewById(R.id.ten);
		twentyBtn = (Button) mMenuView.findViewById(R.id.twenty);
		nolimitBtn = (Button) mMenuView.findViewById(R.id.nolimit);
		
		foodTypeListView = (ListView) mMenuView.findViewById(R.id.food_type_listview);
		areaListView = (ListView) mMenuView.findViewById(R.id.area_listview);
		
		resetTxt = (TextView) mMenuView.findViewById(R.id.reset);
		addressTxt = (TextView) mMenuView.findViewById(R.id.address);
		foodTypeTxt = (TextView) mMenuView.findViewById(R.id.name);
		foodTypeIcon = (ImageView) mMenuView.findViewById(R.id.foodtype_icon);
		areaIcon = (ImageView) mMenuView.findViewById(R.id.area_icon);
		
		
		
		//消费价格滑动条
		seekBar = new RangeSeekBar<Integer>(0, 500, mContext);
		// Maps thumb positions to the price fields and persists both. Example: max 500 shows the
		// unlimited label and stores "500"; max 30 is clamped to 50, so "50" is shown, held and
		// saved, while the thumb itself is not moved; max 120 gives "￥120". The min value is
		// stored as dragged.
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue,
					Integer maxValue) {
				minTxt.setText("￥"+minValue);
				if(maxValue==500){
					maxTxt.setText("不限");
					consume_max = "500";
				}else{
					//最大值不低于50
					if(maxValue<50){
						maxValue = 50;
						consume_max = "50";
					}
					consume_max = String.valueOf(maxValue);
					maxTxt.setText("￥"+maxValue);
				}
				consume_min = String.valueOf(minValue);
				SharedPrefsUtil.putInt(mContext, "consume_min", minValue);
				SharedPrefsUtil.putInt(mContext, "consume_max", maxValue);
				Log.e("最大最小", maxValue+">>>"+minValue+"");
				// Notify-while-dragging is switched off once max is at or below 50 and back on
				// above 50; it is evaluated after the clamp, so a drag to 30 turns it off.
				if(maxValue<=50){
					bar.setNotifyWhileDragging(false);
				}else{
					bar.setNotifyWhileDragging(true);
				}
			}
		});

		// Starts with notify-while-dragging on, before any drag has run the listener above.
		seekBar.setNotifyWhileDragging(true);
		seekBayLay.addView(seekBar);
		
		//下箭头
		 final Animation downRote = AnimationUtils.loadAnimation(mContext, R.anim.down_rote);
		//上箭头
		 final Animation upRote = AnimationUtils.loadAnimation(mContext, R.anim.up_rote);
		 
		 // One linear interpolator is shared by both arrow rotations, and both animations are
		 // shared by the two header icons.
		 LinearInterpolator lin = new LinearInterpolator();
		 downRote.setInterpolator(lin);
		 upRote.setInterpolator(lin);
		
		foodTypeLay = (LinearLayout) mMenuView.findViewById(R.id.foodtype_lay);
		areaLay  = (LinearLayout) mMenuView.findViewById(R.id.area_lay);	
		
		// Same value-to-button mapping the three sort handlers below use: 1 hot, 2 distance, 3
		// haoping. The pressed drawable and white text mark the selected button.
		if(screen_type!=0){
			if(screen_type==1){
				distanceBtn.setBackgroundResource(R.drawable.distance_border_normal);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				hotBtn.setBackgroundResource(R.drawable.default_border_press);
				
				distanceBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				haopinBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				hotBtn.setTextColor(Color.WHITE);
			}else if(screen_type==2){
				distanceBtn.setBackgroundResource(R.drawable.distance_border_press);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				hotBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				distanceBtn.setTextColor(Color.WHITE);
				haopinBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				hotBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
			}else if(screen_type==3){
				distanceBtn.setBackgroundResource(R.drawable.distance_border_normal);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_press);
				hotBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				distanceBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				haopinBtn.setTextColor(Color.WHITE);
				hotBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
			}
		}

		// The distance buttons reuse the sort row's drawables: two uses the distance_border pair,
		// five, ten and twenty the haoping_border pair, and nolimit the default_border pair.
		if(user_range!=null&&user_range.length()>0){
			if(user_range.equals("0")){
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_press);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(Color.WHITE);
			}else if(user_range.equals("2")){
				twoBtn.setBackgroundResource(R.drawable.distance_border_press);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(Color.WHITE);
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
			}else if(user_range.equals("5")){
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_press);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(Color.WHITE);
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
			}else if(user_range.equals("10")){
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_press);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(Color.WHITE);
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
			}else if(user_range.equals("20")){
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_press);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(Color.WHITE);
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
			}
		}
		
		// Sets the max label to unlimited as a starting value; the consume_max block below
		// overwrites it whenever consume_max is non-empty.
		if(consume_min!=null&&consume_min.length()>0){
			seekBar.setSelectedMinValue(Integer.parseInt(consume_min));
			minTxt.setText("￥"+consume_min);
			maxTxt.setText("不限");
		}
		
		// A stored max of "0" also means no upper limit: the thumb is set to 0 and then moved to
		// 500. Example: saved 120 puts the thumb at 120 with label "￥120"; saved 0 or 500 both
		// show the unlimited label.
		if(consume_max!=null&&consume_max.length()>0){
			seekBar.setSelectedMaxValue(Integer.parseInt(consume_max));
			if(consume_max.equals("500")){
				maxTxt.setText("不限");
			}else if(consume_max.equals("0")){
				maxTxt.setText("不限");
				seekBar.setSelectedMaxValue(500);
			}else{
				maxTxt.setText("￥"+consume_max);
			}
		}
		
		// The header shows how many areas are picked, e.g. three entries in areaOtherTempData give
		// "(3)"; in any other case it shows the whole-city label.
		if(App.areaOtherTempData!=null&&App.areaOtherTempData.size()>0){
			addressTxt.setText("用餐地点("+App.areaOtherTempData.size()+")");
		}else if(App.areaAllTempData!=null&&App.areaAllTempData.size()>0){
			addressTxt.setText("用餐地点(全城)");
		}else{
			addressTxt.setText("用餐地点(全城)");
		}
		
		// Same rule for food types: a non-empty foodOtherTempData gives its count, and otherwise
		// the all-types label is shown.
		if(App.foodOtherTempData!=null&&App.foodOtherTempData.size()>0){
			foodTypeTxt.setText("美食类型("+App.foodOtherTempData.size()+")");
		}else if(App.foodAllTempData!=null&&App.foodAllTempData.size()>0){
			foodTypeTxt.setText("美食类型(全部)");
		}else{
			foodTypeTxt.setText("美食类型(全部)");
		}
		
		//美食类型的选项布局
		foodTypeLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the list open or closed. clearAnimation runs before each start so the
				// arrow never stacks two rotations.
				if(isClickFoodLay){
					isClickFoodLay = false;
					foodTypeListView.setVisibility(View.GONE);
					foodTypeIcon.clearAnimation();
					foodTypeIcon.startAnimation(downRote);
				}else{
					isClickFoodLay = true;
					foodTypeListView.setVisibility(View.VISIBLE);
					foodTypeIcon.clearAnimation();
					foodTypeIcon.startAnimation(upRote);
				}
				
			}
		});
		
		//地址的选项布局
		areaLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				
				// Same toggle for the area list, tracked separately in isClickAreaLay, so both
				// lists can be open together.
				if(isClickAreaLay){
					isClickAreaLay = false;
					areaListView.setVisibility(View.GONE);
					areaIcon.clearAnimation();
					areaIcon.startAnimation(downRote);
				}else{
					isClickAreaLay = true;
					areaListView.setVisibility(View.VISIBLE);
					areaIcon.clearAnimation();
					areaIcon.startAnimation(upRote);
				}
				
			}
		});
		
		//清除的点击
		resetTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//恢复默认值
				screen_type = 1;
				// Defaults match the hot sort button (screen_type 1) and the nolimit distance
				// button ("0"); branch_tag and city_area become empty strings, not null.
				user_range = "0";
				consume_min = "0";
				consume_max = "0";
				branch_tag = "";
				city_area = "";
				
				//清空临时选中数据
				App.foodOtherTempData.clear();
				App.foodAllTempData.clear();
				App.areaOtherTempData.clear();
				App.areaAllTempData.clear();
				
				// Unchecks every area entry and then checks the first one, so the area list must
				// hold at least one item or get(0) throws.
				for(int i=0;i<areaAdater.mDatas.size();i++){
					if(areaAdater.mDatas.get(i).isChecked()){
						areaAdater.mDatas.get(i).setChecked(false);
					}
				}
				areaAdater.mDatas.get(0).setChecked(true);
				areaAdater.notifyDataSetChanged();
				
				// Same clearing for food types; its list also needs at least one entry for the
				// get(0) below.
				for(int i=0;i<foodTypeAdapter.mDatas.size();i++){
					if(foodTypeAdapter.mDatas.get(i).isChecked()){
						foodTypeAdapter.mDatas.get(i).setChecked(false);
					}
				}
				foodTypeAdapter.notifyDataSetChanged();
				foodTypeAdapter.mDatas.get(0).setChecked(true);
				
				distanceBtn.setBackgroundResource(R.drawable.distance_border_normal);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				hotBtn.setBackgroundResource(R.drawable.default_border_press);
				
				distanceBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				haopinBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				hotBtn.setTextColor(Color.WHITE);
				
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_press);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(Color.WHITE);
				
				// The thumbs are moved back to the full 0 to 500 span to match the labels set
				// next.
				seekBar.setSelectedMinValue(0);
				seekBar.setSelectedMaxValue(500);
				
				minTxt.setText("￥0");
				maxTxt.setText("不限");
				
				addressTxt.setText("用餐地点(全城)");
				foodTypeTxt.setText("美食类型(全部)");
				
				
				// Saves consume_max as 500 while the field holds "0"; initUI shows either value as
				// unlimited. Tag and area selections are not stored in preferences, only in App's
				// collections.
				SharedPrefsUtil.putInt(mContext, "screen_type", screen_type);
				SharedPrefsUtil.putString(mContext, "user_range", user_range);
				SharedPrefsUtil.putInt(mContext, "consume_min", 0);
				SharedPrefsUtil.putInt(mContext, "consume_max", 500);
			}
		});
		
		//智能排序
		distanceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event, highlights this button, then sets and saves screen_type
				// 2. Saving happens on tap, not on confirm.
				MobclickAgent.onEvent(mContext, "touch_shaixjl");
				distanceBtn.setBackgroundResource(R.drawable.distance_border_press);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				hotBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				distanceBtn.setTextColor(Color.WHITE);
				haopinBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				hotBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				
				screen_type = 2;
				SharedPrefsUtil.putInt(mContext, "screen_type", screen_type);
				
			}
		});
		
		haopinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights haoping and saves screen_type 3.
				MobclickAgent.onEvent(mContext, "touch_shaixhp");
				distanceBtn.setBackgroundResource(R.drawable.distance_border_normal);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_press);
				hotBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				distanceBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				haopinBtn.setTextColor(Color.WHITE);
				hotBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				
				screen_type = 3;
				SharedPrefsUtil.putInt(mContext, "screen_type", screen_type);
			}
		});
		
		hotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights hot and saves screen_type 1, the same value reset restores.
				MobclickAgent.onEvent(mContext, "touch_shaixrm");
				distanceBtn.setBackgroundResource(R.drawable.distance_border_normal);
				haopinBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				hotBtn.setBackgroundResource(R.drawable.default_border_press);
				
				distanceBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				haopinBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				hotBtn.setTextColor(Color.WHITE);
				
				screen_type = 1;
				SharedPrefsUtil.putInt(mContext, "screen_type", screen_type);
				
			}
		});
		
		//距离
		twoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each distance handler logs its own event, highlights only its button and saves
				// its user_range string right away.
				MobclickAgent.onEvent(mContext, "touch_2km");
				twoBtn.setBackgroundResource(R.drawable.distance_border_press);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(Color.WHITE);
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				
				user_range = "2";
				SharedPrefsUtil.putString(mContext, "user_range", user_range);
			}
		});
		
		fiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selects "5" as the distance filter.
				MobclickAgent.onEvent(mContext, "touch_5km");
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_press);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(Color.WHITE);
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				
				user_range = "5";
				SharedPrefsUtil.putString(mContext, "user_range", user_range);
			}
		});
		
		tenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selects "10" as the distance filter.
				MobclickAgent.onEvent(mContext, "touch_10km");
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_press);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(Color.WHITE);
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				
				user_range = "10";
				SharedPrefsUtil.putString(mContext, "user_range", user_range);
			}
		});
		
		twentyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selects "20" as the distance filter.
				MobclickAgent.onEvent(mContext, "touch_20km");
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_press);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_normal);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(Color.WHITE);
				nolimitBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				
				user_range = "20";
				SharedPrefsUtil.putString(mContext, "user_range", user_range);
			}
		});
		
		nolimitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "0" stands for no distance limit; it is also the reset value.
				MobclickAgent.onEvent(mContext, "touch_buxian");
				twoBtn.setBackgroundResource(R.drawable.distance_border_normal);
				fiveBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				tenBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				twentyBtn.setBackgroundResource(R.drawable.haoping_border_normal);
				nolimitBtn.setBackgroundResource(R.drawable.default_border_press);
				
				twoBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				fiveBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				tenBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				twentyBtn.setTextColor(mContext.getResources().getColor(R.color.baseColor));
				nolimitBtn.setTextColor(Color.WHITE);
				
				user_range = "0";
				SharedPrefsUtil.putString(mContext, "user_range", user_range);
			}
		});
		
		// Cancel only closes the window, so sort, distance and price changes already saved to
		// preferences stay in effect.
		cancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		confirmText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Joins the selected tag ids in the collection's iteration order, e.g. ids "3" and
				// "7" give "3,7". With no selection, branch_tag keeps its earlier value: null
				// before any confirm, "" after reset.
				if(App.foodOtherTempData!=null&&App.foodOtherTempData.size()>0){
					Object[] foodOtherTempArray = App.foodOtherTempData.toArray();
					for(int i=0;i<foodOtherTempArray.length;i++){
						String tagId = ((FoodTypeBean)foodOtherTempArray[i]).getTag_id();
						if(i==0){
							branch_tag = tagId;
						}else{
							branch_tag = branch_tag+","+tagId;
							Log.e("标签", branch_tag+"<<");
						}
					}
				}
				
				// Joins area names the same way, e.g. two areas give "nameA,nameB"; with none
				// selected, city_area keeps its earlier value.
				if(App.areaOtherTempData!=null&&App.areaOtherTempData.size()>0){
					Object[] areaOtherTempArray = App.areaOtherTempData.toArray();
					for(int i=0;i<areaOtherTempArray.length;i++){
						String areaName = ((AreaBean)areaOtherTempArray[i]).getName();
						if(i==0){
							city_area = areaName;
						}else{
							city_area = city_area+","+areaName;
						}
					}
				}
				
				// Stops the adapter's timer and empties both of its lists with page back at 1, so
				// the filtered first page does not land after the old rows.
				mContext.page = 1;
				mContext.mAdater.stopTimer();
				mContext.mAdater.adList.clear();
				mContext.mAdater.mDatas.clear();
				mContext.mAdater.notifyDataSetChanged();
				
				// Both activity flags are set before the request is issued.
				mContext.isShowFilterPopWindow = true;
				mContext.isFilter = true;
				getSelectData();
				
				// Closes the window only after the request has been started.
				dismiss();
				
			}
		});
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationFade);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}
	
	/**
	 * 按当前筛选条件请求餐厅列表数据
	 */
	private void getSelectData(){
		// Shows the title progress, then posts every filter together with the activity's location,
		// keywords, party size, booking date and time, and page. Unlimited price is sent as
		// consume_max "0" after reset or "500" after dragging to the end.
		mContext.showTitleProgress();
		HttpInterface.BRANCH_LIST_FITER(mContext, mContext, Methods.POST,screen_type,mContext.user_latitude, mContext.user_longitude,user_range,
				consume_min,consume_max,branch_tag,city_area,mContext.wordkeys,mContext.wordkeys_type,mContext.man_num,mContext.book_date,mContext.book_time,mContext.page);
	}

	
}
