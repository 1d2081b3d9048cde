/*
 * Shows one paged list of books for the RankSortBean passed in the fragment arguments, in one of
 * two modes chosen by the isSort flag. In sort mode, loadSortData calls filterData with "cid" and
 * rows open the detail screen tagged "cate". Otherwise loadData calls topData with "class_id" and
 * uses the tag "top". The first load, load-more, retry, refresh and initSortData all branch on
 * isSort the same way. Both loaders share currPage and the adapter's item count. initSortData lets
 * the host switch category later, but only after processLogic has created mAdapter and helper.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.BookListBean2;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.RankSortBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.basbean.BaseResultBean;
import com.weldator.dwewq.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("NonConstantResourceId")
public class BookListFragment extends LocaleAwareFragment {

	private QuickAdapterHelper helper;
	private RankSortBean sortBean;
	protected SwipeRefreshLayout swipeLayout;
	protected RecyclerView recyclerView;

	/**
	 * A value of 1 makes the next result replace the list, and a higher value appends. It is reset
	 * by refresh and initSortData and increased by load-more.
	 */
	private int currPage = 1;
	private boolean isSort=false;
	private BaseQuickAdapter<Books,QuickViewHolder> mAdapter;

	/**
	 * The values go into the arguments Bundle, so a fragment the system re-creates reads the same
	 * category and mode in processLogic.
	 */
	public static BookListFragment newInstance(RankSortBean sortBean,boolean isSort){
		BookListFragment fragment =new BookListFragment();
		Bundle bundle =new Bundle();
		bundle.putSerializable("sortBean", sortBean);
		bundle.putBoolean("isSort", isSort);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.cdi_record1_common_list;
	}


	@Override
	public void processLogic() {
		 swipeLayout = find(R.id.swipeLayout);
		 recyclerView = find(R.id.recycler);
		 Bundle bundle = getArguments();
		// Without arguments, sortBean stays null and isSort stays false, so the first loadData
		// would fail reading sortBean.getId().
		if (null != bundle) {
			sortBean =(RankSortBean) bundle.getSerializable("sortBean");
			isSort =bundle.getBoolean("isSort");
		}
		initView();
		if (isSort){
			loadSortData();
		}else {
			loadData();
		}

	}

	@Override
	public int getStatusViewMarginTop() {
		return 0;
	}

	private void initView() {
		// The adapter must exist before the helper wraps it. ref is set here, before any row can
		// be tapped.
		createAdapter();
		if ( isSort ) {
			this.ref="cate";
		}else {
			this.ref="top";
		}
		//加载更多
		helper = new QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
			@Override
			public void onLoad() {
				// After 300 ms the page is advanced and the loader for the current mode runs.
				// Nothing happens if recyclerView is null.
				if (null != recyclerView) {
					recyclerView.postDelayed(() -> {
						currPage += 1;
						if ( isSort)  loadSortData();
						else loadData();
					}, 300);
				}
			}
			@Override
			public void onFailRetry() {
				// A retry repeats the failed page without incrementing currPage.
				if ( isSort)  loadSortData();
				else loadData();
			}
		}).build();
		// The list shows the helper's adapter, which is the book rows plus the load-more footer.
		recyclerView.setAdapter(helper.getAdapter());
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		initSwipeRefresh();
		statusViewManager.notifyView( context );
	}

	private void initSwipeRefresh() {
		if (null != swipeLayout) {
			swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
			SwipeRefreshHelper.init(swipeLayout, () -> {
				// The footer is cleared so that a list that reached its end can page again after
				// the refresh.
				helper.setTrailingLoadState(LoadState.None.INSTANCE);
				currPage = 1;
				if ( isSort)  loadSortData();
				else loadData();
			});
		}
	}

	private void loadData() {
		String timestamp =System.currentTimeMillis()/1000+"";
		Map<String, String> map = new HashMap<>();
		map.put("channel", "store");
		map.put("limit", "20");
		map.put("nci", Utils.getNci());
		map.put("nsc", Utils.getNsc());
		map.put("class_id",sortBean.getId());
		// start is an item offset, not a page number. For example, after three full pages of 20 it
		// is "60".
		map.put("start", (currPage==1)?"0":""+mAdapter.getItems().size());
		map.put("timestamp",timestamp);

		Map<String, String> baseMap = new HashMap<>();
		// The signature is computed over the finished parameter map and sent in the headers.
		baseMap.put("sign",Utils.getSignValue(map));
		Map<String, String> headers = Utils.getCustomBaseMap(context,baseMap);

		// The full loading view is shown only for the first page; later pages load quietly behind
		// the footer.
		RequestClient.getApiInstance().topData( timestamp, headers, map)
				.compose(RequestClient.getNoDataExceptionScheduler())
				.compose(bindToLifecycle())
				.subscribe(new BaseObserver<BaseResultBean<BookListBean2>>(this,currPage==1?BaseObserver.LOADING_TYPE.VIEW_LOADING:BaseObserver.LOADING_TYPE.VIEW_NO_LOADING) {
					@SuppressLint("NotifyDataSetChanged")
					@Override
					public void onResult(@NotNull BaseResultBean<BookListBean2> result) {
						SwipeRefreshHelper.controlRefresh(swipeLayout, false);
						if (currPage == 1) {
							mAdapter.submitList(result.getData().getBooks());
						} else if (result.getData().getBooks() != null) {
							mAdapter.addAll(result.getData().getBooks());
						}
						// An empty or null batch ends paging, and any non-empty batch allows
						// another onLoad.
						if (result.getData().getBooks() ==null||result.getData().getBooks().isEmpty()) {
							//上拉无数据
							helper.setTrailingLoadState(new LoadState.NotLoading(true));

						} else {
							//还有下一页
							helper.setTrailingLoadState(new LoadState.NotLoading(false));
						}

					}

				});

	}
	///////数据筛选/////////////////////////
	@SuppressLint("NotifyDataSetChanged")
	public void initSortData(RankSortBean sortBean){
		// The category is swapped, the list and footer are reset, page 1 is fetched and the list
		// scrolls back to the top. mAdapter and helper must already exist.
		this.sortBean =sortBean;
		currPage = 1;
		mAdapter.submitList(null);
		helper.setTrailingLoadState(LoadState.None.INSTANCE);
		if ( isSort)  loadSortData();
		else loadData();

		if (null!=recyclerView) {
			// The cast holds because initView installs a LinearLayoutManager.
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			if (null!=layoutManager)
				layoutManager.scrollToPositionWithOffset(0, 0);
		}
	}

	private void loadSortData() {
		String timestamp =System.currentTimeMillis()/1000+"";
		Map<String, String> map = new HashMap<>();
		map.put("channel", "store");
		map.put("limit", "20");
		map.put("nci", Utils.getNci());
		map.put("nsc", Utils.getNsc());
		// This request differs from loadData only in the key "cid" and the filterData endpoint.
		map.put("cid",sortBean.getId());
		map.put("start", (currPage==1)?"0":""+mAdapter.getItems().size());
		map.put("timestamp",timestamp);

		Map<String, String> baseMap = new HashMap<>();
		baseMap.put("sign",Utils.getSignValue(map));
		Map<String, String> headers = Utils.getCustomBaseMap(context,baseMap);

		RequestClient.getApiInstance().filterData( timestamp, headers, map)
				.compose(RequestClient.getNoDataExceptionScheduler())
				.compose(bindToLifecycle())
				.subscribe(new BaseObserver<BaseResultBean<BookListBean2>>(this,currPage==1?BaseObserver.LOADING_TYPE.VIEW_LOADING:BaseObserver.LOADING_TYPE.VIEW_NO_LOADING) {
					@SuppressLint("NotifyDataSetChanged")
					@Override
					public void onResult(@NotNull BaseResultBean<BookListBean2> result) {
						SwipeRefreshHelper.controlRefresh(swipeLayout, false);
						if (currPage == 1) {
							// In both loaders the first page replaces the list and later non-null
							// batches are appended.
							mAdapter.submitList(result.getData().getBooks());
						} else if (result.getData().getBooks() != null) {
							mAdapter.addAll(result.getData().getBooks());
						}
						if (result.getData().getBooks() ==null||result.getData().getBooks().isEmpty()) {
							//上拉无数据
							helper.setTrailingLoadState(new LoadState.NotLoading(true));

						} else {
							//还有下一页
							helper.setTrailingLoadState(new LoadState.NotLoading(false));
						}

					}

				});

	}

	/**
	 * "undefined" lasts only until initView sets "cate" or "top".
	 */
	private String ref ="undefined";
	private void createAdapter() {
		mAdapter = new BaseQuickAdapter<Books, QuickViewHolder>() {
			@NonNull
			@Override
			public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
				return new QuickViewHolder(R.layout.rank_load3_list_bookinfo_item_layout, parent);
			}

			@Override
			public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable Books item) {
				if (null == item)
					return;
				ImageView iv_cover4 = holder.getView(R.id.iv_cover4);
				TextView tv_title4 = holder.getView(R.id.tv_title4);
				TextView tv_intro4 = holder.getView(R.id.tv_intro4);
				TextView tvTag1 = holder.getView(R.id.tv_tag1);
				TextView tvTag2 = holder.getView(R.id.tv_tag2);

				GlideUtils.loadImage( iv_cover4, StringUtils.url( item.getBid() ), R.mipmap.place_kong );
				tv_title4.setText(StringUtils.convertCC( item.getTi() ));
				tv_intro4.setText(StringUtils.convertCC( StringUtils.replaceBlank( item.getDe() )));
				tvTag1.setText(StringUtils.convertCC( item.getCn() ));

				// The tag is made visible on every bind, because recycled rows are reused.
				tvTag2.setVisibility(View.VISIBLE);
				// Only a value of 1 shows the first label, and any other value shows the second.
				if (item.getIs()==1 ){
					tvTag2.setText(StringUtils.convertCC( "连载中"));
				}else{
					tvTag2.setText(StringUtils.convertCC( "已完结"));
				}
			}
		};
		mAdapter.setOnItemClickListener((adapter, clickedView, position) -> {
			try {
				Books item = adapter.getItem(position);
				if (null == item)
					return;
				// requireContext throws when the fragment is detached. The catch swallows that and
				// any other exception, so the tap is ignored.
				Intent intent = new Intent(getContext(), bookkdetlAct.class);
				intent.putExtra("bid", item.getBid());
				intent.putExtra("ref",ref);
				requireContext().startActivity(intent);
			} catch (Exception ignored) {
			}
		});
	}
	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void updateI18Texts() {
		// Rebinding reapplies convertCC to every row. The try block swallows a failure such as
		// mAdapter still being null.
		super.updateI18Texts();
		try {
			mAdapter.notifyDataSetChanged();
		}catch (Exception ignored){
		}
	}

}
