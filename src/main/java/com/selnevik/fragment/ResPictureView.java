package com.selnevik.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.custom.library.pulltorefresh.ui.PullToRefreshBase;
import com.custom.library.pulltorefresh.ui.PullToRefreshGridView;
import com.selnevik.activity.R;
import com.selnevik.adapter.GvPictureAdapter;
import com.selnevik.model.ResPictureModel;

import java.util.List;

/**
 * Picture grid for the branch given by merchant_id and branch_id. getViews() must run before
 * anything touches the grid fields.
 */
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
		// Inflated without a parent, so the root's layout params are dropped; the caller attaches
		// the returned view.
		targetView = LayoutInflater.from(mContext).inflate(
				R.layout.view_res_picture, null);
		llPicture = (LinearLayout) targetView.findViewById(R.id.ll_picture);
		pullGirdView = (PullToRefreshGridView) targetView
				.findViewById(R.id.gv_res_pic);
		// BOTH allows pulling down and pulling up; each gesture calls the matching
		// OnRefreshListener2 method below.
		pullGirdView.setMode(PullToRefreshBase.Mode.BOTH);
		pullGirdView.setOnRefreshListener(this);
		mGridView = pullGirdView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		return targetView;
	}

	public void getData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

}
