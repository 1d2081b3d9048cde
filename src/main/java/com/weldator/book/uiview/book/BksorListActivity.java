/*
 * Shows a paged list of books for one category and lets the user narrow it with two single-choice
 * filters. processLogic reads the category from the intent extra "sortBean", builds both filter
 * dropdowns, sets up the list adapter with load-more and pull-to-refresh, and then fetches the
 * first page. Picking a filter, pulling to refresh, loading more and retrying all go through
 * loadData. loadData reads the shared fields currentPage, sortType1 and sortType2, plus the
 * adapter's item count. When the reply comes back, onResult either replaces or extends the list
 * and tells the footer whether more pages may follow.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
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
import com.weldator.basiclib.linkedview.LinkedView;
import com.weldator.basiclib.linkedview.PickerView;
import com.weldator.book.R;
import com.weldator.book.bean.BookListBean2;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.MyPickerBean;
import com.weldator.book.bean.RankSortBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareAppCompatActivity;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.basbean.BaseResultBean;
import com.weldator.dwewq.utils.GlideUtils;
import com.weldator.dwewq.widget.EmptyView;
import com.altavik.android.widget.filter.FilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BksorListActivity extends LocaleAwareAppCompatActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WindowInsets.Type and getInsets(int) exist only from API 30, so on older devices no
		// listener is set and the root keeps its layout padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			findViewById(R.id.root_layout).setOnApplyWindowInsetsListener( new View.OnApplyWindowInsetsListener() {
				@Override
				@NonNull
				public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
					int statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
					int navigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
					// Left and right padding are kept, and only top and bottom follow the system
					// bars. For example, a 72 px status bar and a 48 px navigation bar give a top
					// padding of 72 and a bottom padding of 48.
					v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), navigationBarHeight);
					return insets; // 返回原始的WindowInsets对象
				}
			});
		}



	}

	@Override
	public int getLayoutId() {
		return R.layout.act_login1_sort_list;
	}

	private QuickAdapterHelper helper;
	LinkedView mLinkView1;
	LinkedView mLinkView2;
	FilterView mfilter1;
	FilterView mfilter2;
	private RankSortBean sortBean;
	protected SwipeRefreshLayout swipeLayout;
	protected RecyclerView recyclerView;
	/**
	 * A value of 1 makes the next result replace the list, and any higher value makes it append.
	 * Filter picks and refresh reset it to 1, and load-more increments it.
	 */
	private int currentPage = 1;

	@Override
	public void processLogic() {
		// Only the title is guarded against a missing extra. loadData and updateI18Texts read sortBean
		// without a check.
		sortBean = (RankSortBean) getIntent().getSerializableExtra("sortBean");
		if (sortBean!=null)
			setTopTitle(sortBean.getTitle());

		 // These views must be found before initLinkView, which attaches the dropdowns to mfilter1
		 // and mfilter2, and before initView, which gives recyclerView its adapter.
		 swipeLayout = find(R.id.swipeLayout);
		 recyclerView = find(R.id.recycler);
		 mfilter1 = find(R.id.mfilter1);
		 mfilter2 = find(R.id.mfilter2);
		initLinkView();
		initView();
		loadData();
	}

	@Override
	@SuppressLint("NotifyDataSetChanged")
	public void updateI18Texts() {
		setTopTitle(StringUtils.convertCC( sortBean.getTitle() ));
		mfilter1.setTxtName( StringUtils.convertCC( "字数" ) );
		mfilter2.setTxtName( StringUtils.convertCC( "连载完结" ) );
		// Each name is passed through convertCC and written back into the same bean, so from then
		// on the list holds the converted text rather than the labels from getPickerData.
		for (int i = 0; i < listdata1.size(); i++) {
			listdata1.get( i ).setName( StringUtils.convertCC( listdata1.get( i ).getName() ) );
		}
		for (int i = 0; i < listdata2.size(); i++) {
			listdata2.get( i ).setName( StringUtils.convertCC( listdata2.get( i ).getName() ) );
		}
		// Rebinding every row makes onBindViewHolder run convertCC again on each book's fields.
		mAdapter.notifyDataSetChanged();
	}

	private BaseQuickAdapter<Books, QuickViewHolder> mAdapter;
	private void initLinkView() {

		// Both dropdowns are built the same way: a white LinkedView with dividers, no reset or
		// confirm button, and one single-choice PickerView.
		mLinkView1 = new LinkedView(this);
		mLinkView1.setBackgroundColor(Color.WHITE);
		mLinkView1.setResetButtonVisible(false);
		mLinkView1.setDivider(true);
		mLinkView1.setConfirmButtonVisible(false);

		// getPickerData(0) returns listdata1 itself, so this picker and updateI18Texts work on the
		// same bean objects.
		PickerView linkView1_1 = new PickerView(this).setShowIcon(true).setMultiSelect(false).setShowDivider(true).setWeight(1).setData(getPickerData(0));
		mLinkView1.addPickerView(linkView1_1);
		mLinkView1.setOnCreatePickerViewListener((parent, position, view, lastPosition) -> {
			Log.d("TAG", "onCreatePickerView");
		});
		mLinkView1.setOnPickedListener((linkedView, pickerResult) -> {
			// The text of the whole result is kept for the "wordcount" parameter. The header's
			// selected state uses only the first level's ids, so picking the option whose id is ""
			// leaves the filter looking unselected.
			sortType1 = pickerResult.toString();
			mfilter1.setSelected(!TextUtils.isEmpty(pickerResult.getSplitIds(0, ",")));
			mfilter1.close();
			// The page is reset so that the filtered result replaces the list instead of being
			// appended to it.
			currentPage = 1;
			loadData();
		});

		mLinkView2 = new LinkedView(this);
		mLinkView2.setBackgroundColor(Color.WHITE);
		mLinkView2.setResetButtonVisible(false);
		mLinkView2.setDivider(true);
		mLinkView2.setConfirmButtonVisible(false);
		PickerView linkView2_1 = new PickerView(this).setShowIcon(true).setMultiSelect(false).setShowDivider(true).setWeight(1).setData(getPickerData(1));
		mLinkView2.addPickerView(linkView2_1);
		mLinkView2.setOnCreatePickerViewListener((parent, position, view, lastPosition) -> {

			Log.d("TAG", "onCreatePickerView");

		});
		mLinkView2.setOnPickedListener((linkedView, pickerResult) -> {
			// sortType2 is later sent under both "isserial" and "sort" in loadData.
			sortType2 = pickerResult.toString();
			mfilter2.setSelected(!TextUtils.isEmpty( pickerResult.getSplitIds(0, ",") ));
			mfilter2.close();
			currentPage = 1;
			loadData();
		});

		// The two LinkedViews become the panels that open under their filter headers.
		mfilter1.setExpandedView(mLinkView1);
		mfilter2.setExpandedView(mLinkView2);
	}

	ArrayList<MyPickerBean> listdata1 = new ArrayList<>();
	ArrayList<MyPickerBean> listdata2 = new ArrayList<>();
	/**
	 * Each call appends to the shared list for its type, so it is called once per type from
	 * initLinkView. updateI18Texts later rewrites the names in place in these same lists. Any type
	 * other than 0 or 1 returns null.
	 */
	private ArrayList<MyPickerBean> getPickerData(int type) {
		if (type==0) {
			// An empty id means no limit. The other ids are "min,max" pairs in units of ten
			// thousand characters, matching their labels; for example "100,300" is the middle
			// range.
			MyPickerBean myPickerBean1 = new MyPickerBean("", "字数不限");
			MyPickerBean myPickerBean2 = new MyPickerBean("0,100", "100万字以下");
			MyPickerBean myPickerBean3 = new MyPickerBean("100,300", "100万-300万字");
			MyPickerBean myPickerBean4= new MyPickerBean("300,9999999", "300万字以上");
			listdata1.add(myPickerBean1);
			listdata1.add(myPickerBean2);
			listdata1.add(myPickerBean3);
			listdata1.add(myPickerBean4);
			return listdata1;
		} else if (type==1){
			// An empty id clears this filter, while "1" and "2" are the two states the list can be
			// narrowed to.
			MyPickerBean myPickerBean1 = new MyPickerBean("", "连载完结");
			MyPickerBean myPickerBean2 = new MyPickerBean("1", "连载");
			MyPickerBean myPickerBean3 = new MyPickerBean("2", "完结");

			listdata2.add(myPickerBean1);
			listdata2.add(myPickerBean2);
			listdata2.add(myPickerBean3);
			return listdata2;
		}
		return null;
	}

	private void initView() {


		mAdapter = new BaseQuickAdapter<Books, QuickViewHolder>() {
			@NonNull
			@Override
			public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
				// Every row uses the same layout, because no view type is checked.
				return new QuickViewHolder(R.layout.item_product3_bk_book_list_one, parent);
			}

			@Override
			public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable Books item) {
				if (null == item)
					return;
				ImageView iv_cover4 = holder.getView(R.id.top_cover);
				TextView tv_title4 = holder.getView(R.id.top_title);
				TextView tv_intro4 = holder.getView(R.id.top_author);
				TextView top_tip = holder.getView(R.id.top_tip);
				TextView tvSubCateMsg = holder.getView(R.id.tvSubCateMsg);

				// The cover address is built from the book id. Every text field passes through
				// convertCC, and the description first goes through replaceBlank.
				GlideUtils.loadImage( iv_cover4, StringUtils.url( item.getBid() ), R.mipmap.place_kong );
				tv_title4.setText(StringUtils.convertCC( item.getTi() ));
				tv_intro4.setText( StringUtils.convertCC(item.getAu()) );
				top_tip.setText(StringUtils.convertCC( StringUtils.replaceBlank( item.getDe() )) );
				tvSubCateMsg.setText( StringUtils.convertCC( item.getCn() ) );
			}
		};


		// A tap opens bookkdetlAct with the book id and the source tag "cate". Any exception here
		// is swallowed, so a failed tap does nothing.
		mAdapter.setOnItemClickListener((adapter, clickedView, position) -> {
			try {
				Books item = adapter.getItem(position);
				if (null == item)
					return;
				Intent intent = new Intent(BksorListActivity.this, bookkdetlAct.class);
				intent.putExtra("bid", item.getBid());
				intent.putExtra("ref","cate");
				startActivity(intent);
			} catch (Exception ignored) {
			}
		});

		//空数据
		mAdapter.setEmptyView(new EmptyView(this));
		// The EmptyView is shown whenever the adapter holds no books, including after a first page
		// that comes back empty.
		mAdapter.setEmptyViewEnable(true);

		//加载更多
		helper = new QuickAdapterHelper.Builder(mAdapter)
				.setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
					// The next page is requested 300 ms later on the list's message queue. If
					// recyclerView is null, no page is requested and currentPage stays the same.
					@Override
					public void onLoad() {
						if (null != recyclerView) {
							recyclerView.postDelayed(() -> {
								currentPage += 1;
								loadData();
							}, 300);
						}
					}

					@Override
					public void onFailRetry() {
						// A retry does not increment currentPage, so it asks again for the page
						// that failed.
						loadData();
					}

				}).build();
		// The list shows the helper's combined adapter, which is the book rows plus the trailing
		// load-state footer, rather than mAdapter alone.
		recyclerView.setAdapter(helper.getAdapter());
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		initSwipeRefresh();
	}

	private void initSwipeRefresh() {
		if (null != swipeLayout) {
			swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
			SwipeRefreshHelper.init(swipeLayout, () -> {
				// The footer is cleared first, so a list that earlier reached its end can load
				// more again after the refresh.
				helper.setTrailingLoadState(LoadState.None.INSTANCE);
				currentPage = 1;
				loadData();
			});
		}
	}
	private String sortType1="";
	private String sortType2="";

	private void loadData() {

		// The time is in whole seconds. For example, 12345678 ms becomes "12345". The same string
		// is signed and also passed to filterData separately.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		Map<String, String> map = new HashMap<>();
		map.put("channel", "store");
		map.put("limit", "20");
		map.put("nci", Utils.getNci());
		map.put("nsc", Utils.getNsc());
		map.put("cid", sortBean.getId());
		// The offset is the number of books already shown, not a page index. The first page always
		// starts at "0"; after two pages of 20, later requests send "40". currentPage is only used
		// to tell the first page from later ones.
		map.put("start", (currentPage == 1) ? "0" : "" + mAdapter.getItems().size());
		map.put("timestamp", timestamp);
		// A filter key is sent only when a non-empty choice has been made, so the "no limit"
		// options leave it out entirely.
		if (!TextUtils.isEmpty(sortType1))
			map.put("wordcount", sortType1);
		if (!TextUtils.isEmpty(sortType2))
			map.put("isserial", sortType2);
		if (!TextUtils.isEmpty(sortType2))
			map.put("sort", sortType2);

		Map<String, String> baseMap = new HashMap<>();
		// The signature covers every parameter placed in map above, which is why it is computed
		// only after the map is complete. It travels in the headers built by getCustomBaseMap.
		baseMap.put("sign", Utils.getSignValue(map));
		Map<String, String> headers = Utils.getCustomBaseMap(this, baseMap);

		// bindToLifecycle ties the request to this activity's lifecycle.
		RequestClient.getApiInstance().filterData(timestamp, headers, map)
				.compose(RequestClient.getNoDataExceptionScheduler())
				.compose(bindToLifecycle())
				.subscribe(new BaseObserver<BaseResultBean<BookListBean2>>(this) {
					@SuppressLint("NotifyDataSetChanged")
					@Override
					public void onResult(@NonNull BaseResultBean<BookListBean2> result) {
						// The refresh spinner is stopped on every result, whichever path started
						// the request.
						SwipeRefreshHelper.controlRefresh(swipeLayout, false);
						if (currentPage == 1) {
							// The first page replaces the list, even with null. Later pages append
							// only a non-null batch.
							mAdapter.submitList(result.getData().getBooks());
						} else if (result.getData().getBooks() != null) {
							mAdapter.addAll(result.getData().getBooks());
						}
						// An empty or null batch marks the end, and the footer stops asking for
						// more. Any non-empty batch, even one shorter than 20, leaves load-more
						// enabled.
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


}
