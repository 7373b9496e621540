/*
 * Shows the pictures of one merchant branch in a grid that pages with pull gestures in both
 * directions and opens a gallery on tap. getViews builds the grid and must run before getData,
 * whose callbacks write to it. Pull-down sets page to 1 and pull-up raises it, then both call
 * getData, which sends the current page and either replaces or extends picList. On an empty or
 * failed later page it steps page back by one.
 */
package com.selnevik.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brimevia.app.activity.GalleryResPictureActivity;
import com.custom.library.pulltorefresh.ui.PullToRefreshBase;
import com.custom.library.pulltorefresh.ui.PullToRefreshGridView;
import com.selnevik.activity.R;
import com.selnevik.adapter.GvPictureAdapter;
import com.selnevik.http.ResDao;
import com.selnevik.model.ResPictureModel;
import com.selnevik.utils.DialogUI;

import edu.solvoza.library.volley.CallBackListener;
import edu.solvoza.library.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class ResPictureView implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView pullGirdView;
	private GridView mGridView;
	private Context mContext;
	private String merchant_id;
	private String branch_id;
	private LinearLayout llPicture;
	private GvPictureAdapter mAdapter;
	private View targetView;
	private List<ResPictureModel.PictureBean> picList;
	private int page = 1;

	public ResPictureView(Context mContext, String merchant_id, String branch_id) {
		super();
		this.mContext = mContext;
		this.merchant_id = merchant_id;
		this.branch_id = branch_id;
	}

	public View getViews() {
		targetView = LayoutInflater.from(mContext).inflate(
				R.layout.view_res_picture, null);
		llPicture = (LinearLayout) targetView.findViewById(R.id.ll_picture);
		pullGirdView = (PullToRefreshGridView) targetView
				.findViewById(R.id.gv_res_pic);
		// BOTH lets a pull-down reload page 1 and a pull-up fetch the next page, through the two
		// OnRefreshListener2 callbacks.
		pullGirdView.setMode(PullToRefreshBase.Mode.BOTH);
		pullGirdView.setOnRefreshListener(this);
		mGridView = pullGirdView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		return targetView;
	}

	public void getData() {
		ResDao.getInstance().getResPicture(mContext, merchant_id, branch_id, page,
				new CallBackListener<ResPictureModel>() {
					@Override
					public void onResponse(ResPictureModel response) {
						pullGirdView.onRefreshComplete();
						// A status other than "0" is treated as no rows.
						List<ResPictureModel.PictureBean> got = "0".equals(response.status_code) ? response.result : null;
						// Page 1, or no list yet, replaces picList, even with null, so a pull-down
						// drops the earlier pages.
						if (page == 1 || picList == null) {
							picList = got;
						} else if (got != null && got.size() > 0) {
							picList.addAll(got);
						} else {
							// An empty later page undoes the pull-up's increment: at page 3 it
							// goes back to 2, so the next pull-up asks for 3 again.
							page--;
							DialogUI.showToastShort(mContext, "没有更多图片了");
						}
						if (mAdapter == null) {
							mAdapter = new GvPictureAdapter(mContext, picList);
							mGridView.setAdapter(mAdapter);
						} else {
							mAdapter.updateSet(picList);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						pullGirdView.onRefreshComplete();
						// Page 1 stays at 1; later pages step back so a failed pull-up can be
						// repeated.
						if (page > 1) {
							page--;
						}
						DialogUI.showToastShort(mContext, mContext.getString(R.string.no_data));
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResPictureModel.PictureBean bean = mAdapter.getItem(position);
		Intent intent = new Intent(mContext, GalleryResPictureActivity.class);
		// Copies the adapter's whole data set into an ArrayList so it can go as a Parcelable
		// extra, alongside the tapped picture's big URL and user name.
		intent.putParcelableArrayListExtra("PicList", new ArrayList<ResPictureModel.PictureBean>(mAdapter.getDataSet()));
		intent.putExtra("IndexImage", bean.url_big);
		intent.putExtra("IndexText", bean.user_name);
		mContext.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		page++;
		getData();
	}

}
