/*
 * Builds a mixed book list for a RecyclerView. The constructor registers a view factory and a
 * binder for each numeric item type from 1 to 10, and each position's type comes from the item's
 * own getItemType, so the data list alone decides which layout a row gets. Binders load covers
 * through GlideUtils and pass most text through StringUtils.convertCC. Some rows start other
 * screens from their own click listeners. The fields page, isMale, ref and keyWorld are shared
 * state set through setters: ref and keyWorld are read when rows bind, and ref, isMale and page
 * are read when something is tapped. A tap on a whole row goes through onClick, which opens the
 * detail screen for book rows and does nothing for banner, section-title and bottom-title rows.
 */
package com.weldator.book.uiview.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.basiclib.banner.Banner;
import com.weldator.basiclib.banner.adapter.BannerImageAdapter;
import com.weldator.basiclib.banner.holder.BannerImageHolder;
import com.weldator.basiclib.banner.indicator.CircleIndicator;
import com.weldator.book.R;
import com.weldator.book.bean.BookCity;
import com.weldator.book.bean.BookCityMultiItem;
import com.weldator.book.bean.RankSortBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.uiview.book.BklistAct;
import com.weldator.book.uiview.book.BksorListActivity;
import com.weldator.book.uiview.book.bookkdetlAct;
import com.weldator.dwewq.utils.GlideUtils;

/**
 * The adapter is also its own whole-row click listener; the constructor registers it once all
 * types are added.
 */
public class BkItemAdapter extends BaseMultiItemAdapter<BookCityMultiItem> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Sent as the "pagename" extra when a section header's more link opens a list screen; stays
     * empty until setPage is called.
     */
    private String page = "";
    private boolean isMale;

    /**
     * Sent as the "ref" extra to the detail screen from both banner taps and row taps. A value
     * equal to "search", ignoring case, turns on title highlighting in types 8 and 9.
     */
    private String ref="mall";
    /**
     * Search term used for title highlighting. While it is null or empty, titles are shown
     * converted and not highlighted.
     */
    private String keyWorld;

    public void setPage(String page) {
        this.page = page;
    }
    public BkItemAdapter() {
        // Type 1 is the banner row; its item supplies the banner entries through getBannerList.
        addItemType(1, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_thread2_cdw_bookcity_banner, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                Banner mBanner = holder.getView(R.id.banner_top);
                // A new BannerImageAdapter is set on every bind, so a recycled banner row shows
                // the current item's entries and not those of an earlier one.
                mBanner.setAdapter(new BannerImageAdapter<BookCity.Banner>(item.getBannerList()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BookCity.Banner data, int position, int size) {
                        Glide.with(holder.itemView)
                                .load(data.getPic_url())
                                .placeholder(R.mipmap.img_placeplace)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                .into(holder.imageView);
                        holder.imageView.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), bookkdetlAct.class);
                            // The banner's click URL value goes under the same "bid" key that
                            // onClick uses for a book id, so the detail screen gets it as the book
                            // id.
                            intent.putExtra("bid", data.getClick_url());
                            // ref is read when the image is tapped, so a setRef call after binding
                            // still affects this banner's taps.
                            intent.putExtra("ref", ref);
                            getContext().startActivity(intent);
                        });
                    }
                }).setIndicator(new CircleIndicator(getContext()));
            }
        });


        // Type 2 is a single book row with cover, title, author, trimmed description and category.
        addItemType(2, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_product3_bk_book_list_one, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView bookCover = holder.getView(
                        R.id.top_cover);
                TextView bookTitle = holder.getView(R.id.top_title);
                TextView bookAuthor = holder.getView(R.id.top_author);
                TextView bookTip = holder.getView(R.id.top_tip);
                TextView bookSubCate = holder.getView(R.id.tvSubCateMsg);
                GlideUtils.loadImage(bookCover,
                        item.getBookbean().getThumb(),
                        R.mipmap.place_kong);
                bookTitle.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                bookAuthor.setText(StringUtils.convertCC(item.getBookbean().getAuthor()));
                // The description is trimmed before conversion, so leading or trailing whitespace
                // from the data does not push the text out of place.
                bookTip.setText(StringUtils.convertCC(item.getBookbean().getDescription().trim()));
                bookSubCate.setText(StringUtils.convertCC(item.getBookbean().getCatename()));

            }
        });


        // Type 6 uses the same fields as type 2 plus a serial-status label, on its own layout.
        addItemType(6, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_configure1_cate_list_one_search, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView bookCover = holder.getView(
                        R.id.top_cover);
                TextView bookTitle = holder.getView(R.id.top_title);
                TextView bookAuthor = holder.getView(R.id.top_author);
                TextView bookTip = holder.getView(R.id.top_tip);
                TextView bookSubCate = holder.getView(R.id.tvSubCateMsg);
                TextView bookStatus = holder.getView(R.id.book_status);
                GlideUtils.loadImage(bookCover,
                        item.getBookbean().getThumb(),
                        R.mipmap.place_kong);
                bookTitle.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                bookAuthor.setText(StringUtils.convertCC(item.getBookbean().getAuthor()));
                bookTip.setText(StringUtils.convertCC(item.getBookbean().getDescription().trim()));
                bookSubCate.setText(StringUtils.convertCC(item.getBookbean().getCatename()));
                // The status label is hidden when getIsserial is null or empty. "1" shows the
                // ongoing text, and any other non-empty value, for example "0", shows the finished
                // text.
                if (TextUtils.isEmpty(item.getBookbean().getIsserial())) {
                    bookStatus.setVisibility(View.GONE);
                } else {
                    bookStatus.setVisibility(View.VISIBLE);
                    if (item.getBookbean().getIsserial().equals(
                            "1")) {
                        bookStatus.setText(StringUtils.convertCC("连载中"));
                    } else {
                        bookStatus.setText(StringUtils.convertCC("已完结"));
                    }
                }
            }
        });


        // Type 3 is a compact cell with only cover, title and author.
        addItemType(3, new OnMultiItemAdapterListener<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_login3_searchc_list_four, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView bookCover = holder.getView(R.id.books_cover);
                TextView bookTitle = holder.getView(R.id.books_title);
                TextView bookAuthor = holder.getView(R.id.books_author);

                GlideUtils.loadImage(bookCover, item.getBookbean().getThumb(), R.mipmap.place_kong);
                bookTitle.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                bookAuthor.setText(StringUtils.convertCC(item.getBookbean().getAuthor()));
            }
        });


        // Type 4 is a section header built from getForTitleBean rather than a book: a title and an
        // optional more link.
        addItemType(4, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.items_category3_book_list_title, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                TextView bookListTitle = holder.getView(R.id.tv_top_title);
                TextView bookListMore = holder.getView(R.id.tv_more_title);
                ImageView bookListMoreIv = holder.getView(R.id.iv_more);
                bookListTitle.setText(StringUtils.convertCC(item.getForTitleBean().getTitle()));
                // The more text and its arrow appear only when desc is non-empty. When desc is
                // empty they are made INVISIBLE rather than GONE, so they keep their space and the
                // header height stays the same.
                if (!TextUtils.isEmpty(item.getForTitleBean().getDesc())) {
                    bookListMore.setVisibility(View.VISIBLE);
                    bookListMoreIv.setVisibility(View.VISIBLE);
                    bookListMore.setText(StringUtils.convertCC(item.getForTitleBean().getDesc()));
                    // The text and the arrow share one listener, so a tap on either goes to the
                    // same place.
                    View.OnClickListener moreListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A header named "hot_recommend" opens a fixed ranking list in
                            // BklistAct. Otherwise a non-empty cateid opens that category in
                            // BksorListActivity. If neither holds, the tap does nothing.
                            if(item.getForTitleBean().getName().equals("hot_recommend")){
                                RankSortBean rankSortBean=new RankSortBean();
                                // isMale is read at click time. The id depends on it, so changing
                                // setIsMale after binding changes where an existing row leads.
                                rankSortBean.setId(isMale?"5":"11");
                                // The title is a fixed string; only the id and the male flag vary
                                // with isMale.
                                rankSortBean.setTitle(StringUtils.convertCC("热搜榜"));
                                rankSortBean.setMale(isMale);
                                rankSortBean.setPos(3);
                                Intent intent2=new Intent(getContext(),BklistAct.class);
                                intent2.putExtra("sortBean",rankSortBean);
                                intent2.putExtra("pagename",page);
                                getContext().startActivity(intent2);
                            }else if(!TextUtils.isEmpty(item.getForTitleBean().getCateid())){
                                Intent intent=new Intent(getContext(),BksorListActivity.class);
                                RankSortBean rankSortBean1=new RankSortBean();
                                // The category id and name come from the header bean and are
                                // wrapped in a RankSortBean, which is the same extra key and type
                                // that the ranking branch sends.
                                rankSortBean1.setId(item.getForTitleBean().getCateid());
                                rankSortBean1.setTitle(item.getForTitleBean().getCatename());
                                intent.putExtra("sortBean",rankSortBean1);
                                intent.putExtra("pagename",page);
                                getContext().startActivity(intent);
                            }

                        }
                    };

                    // Listeners are set again on every bind, so a recycled header's links always
                    // act on the item bound most recently.
                    bookListMore.setOnClickListener(moreListener);
                    bookListMoreIv.setOnClickListener(moreListener);
                } else {
                    // This branch also leaves the listeners from an earlier bind attached, but the
                    // views cannot be seen.
                    bookListMore.setVisibility(View.INVISIBLE);
                    bookListMoreIv.setVisibility(View.INVISIBLE);

                }
            }
        });


        // Type 5 is a two-line book cell whose tag text is the category name.
        addItemType(5, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_auto3_bklist_one_twoline, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView bookCover = holder.getView(R.id.iv_cover1);
                TextView bookTitle = holder.getView(R.id.tv_title1);
                TextView bookAuthor = holder.getView(R.id.tv_sub_title1);
                TextView bookTip = holder.getView(R.id.tv_tag1);
                GlideUtils.loadImage(bookCover, item.getBookbean().getThumb(), R.mipmap.place_kong);
                bookTitle.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                bookAuthor.setText(StringUtils.convertCC(item.getBookbean().getAuthor()));
                bookTip.setText(StringUtils.convertCC(item.getBookbean().getCatename()));
            }
        });


        // Type 7 is a ranking row: cover, rank number, title and category.
        addItemType(7, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.top_file1_list_item_layout, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView bookCover = holder.getView(R.id.iv_cover);
                TextView bookFloat = holder.getView(R.id.iv_num_float);
                TextView bookNum = holder.getView(R.id.tv_num);
                TextView bookTitle = holder.getView(R.id.tv_title);
                TextView bookPopularity = holder.getView(R.id.tv_popularity);
                GlideUtils.loadImage(bookCover, item.getBookbean().getThumb(), R.mipmap.place_kong);
                // Concatenating with "" makes the rank a CharSequence. Passing an int to
                // TextView.setText would select the overload that treats it as a string resource
                // id.
                bookNum.setText(item.getBookbean().getTopPos() + "");
                // The floating view and the plain number show the same rank. For example, rank 2
                // shows both and rank 4 hides the floating one with GONE.
                bookFloat.setText(item.getBookbean().getTopPos() + "");
                // only the top three ranks show the floating number
                if (
                        item.getBookbean().getTopPos() <= 3) {
                    bookFloat.setVisibility(View.VISIBLE);
                } else {
                    bookFloat.setVisibility(View.GONE);
                }

                bookTitle.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                bookPopularity.setText(StringUtils.convertCC(item.getBookbean().getCatename()));

            }
        });


        // Type 8 is a single book row with intro and two tags; the title can be highlighted in
        // search mode.
        addItemType(8, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.list_impression3_booklist_single_layout, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView cover = holder.getView(R.id.iv_cover4);
                TextView title = holder.getView(R.id.tv_title4);
                TextView tvAuthor = holder.getView(R.id.tv_author4);
                TextView tvIntro = holder.getView(R.id.tv_intro4);
                TextView tvTag1 = holder.getView(R.id.tv_tag1);
                TextView tvTag2 = holder.getView(R.id.tv_tag2);
                GlideUtils.loadImage(cover, item.getBookbean().getThumb(), R.mipmap.place_kong);
                // Highlighting needs both a non-empty keyWorld and ref equal to "search", ignoring
                // case. For example, ref "Search" with keyWorld "a" highlights, while ref "mall"
                // shows the plain converted title. The highlighted title skips convertCC.
                if(!TextUtils.isEmpty(keyWorld)&& "search".equalsIgnoreCase(ref)){
                    title.setText(StringUtils.highlightText(item.getBookbean().getTitle(),keyWorld));
                }else {
                    title.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                }

                tvAuthor.setText(StringUtils.convertCC(item.getBookbean().getAuthor()));
                // The description goes through replaceBlank before conversion, unlike types 2 and
                // 6, which only trim it.
                tvIntro.setText(StringUtils.convertCC(StringUtils.replaceBlank(item.getBookbean().getDescription())));
                tvTag1.setText(StringUtils.convertCC(item.getBookbean().getCatename()));
                // This uses the same status rule as type 6: hidden when empty, "1" for ongoing,
                // anything else for finished.
                if (TextUtils.isEmpty(item.getBookbean().getIsserial())) {
                    tvTag2.setVisibility(View.GONE);
                } else {
                    tvTag2.setVisibility(View.VISIBLE);
                    if (item.getBookbean().getIsserial().equals("1")) {
                        tvTag2.setText(StringUtils.convertCC("连载中"));
                    } else {
                        tvTag2.setText(StringUtils.convertCC("已完结"));
                    }
                }
            }
        });


        // Type 9 binds exactly like type 8 but inflates a different layout, so that layout must
        // define the same view ids.
        addItemType(9, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.rank_load3_list_bookinfo_item_layout, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ImageView cover = holder.getView(R.id.iv_cover4);
                TextView title = holder.getView(R.id.tv_title4);
                TextView tvAuthor = holder.getView(R.id.tv_author4);
                TextView tvIntro = holder.getView(R.id.tv_intro4);
                TextView tvTag1 = holder.getView(R.id.tv_tag1);
                TextView tvTag2 = holder.getView(R.id.tv_tag2);
                GlideUtils.loadImage(cover, item.getBookbean().getThumb(), R.mipmap.place_kong);
                if(!TextUtils.isEmpty(keyWorld)&& "search".equalsIgnoreCase(ref)){
                    title.setText(StringUtils.highlightText(item.getBookbean().getTitle(),keyWorld));
                }else {
                    title.setText(StringUtils.convertCC(item.getBookbean().getTitle()));
                }

                tvAuthor.setText(StringUtils.convertCC(item.getBookbean().getAuthor()));
                tvIntro.setText(StringUtils.convertCC(StringUtils.replaceBlank(item.getBookbean().getDescription())));
                tvTag1.setText(StringUtils.convertCC(item.getBookbean().getCatename()));
                if (TextUtils.isEmpty(item.getBookbean().getIsserial())) {
                    tvTag2.setVisibility(View.GONE);
                } else {
                    tvTag2.setVisibility(View.VISIBLE);
                    if (item.getBookbean().getIsserial().equals("1")) {
                        tvTag2.setText(StringUtils.convertCC("连载中"));
                    } else {
                        tvTag2.setText(StringUtils.convertCC("已完结"));
                    }
                }
            }
        });



        // Type 10 is a bottom title row; onClick ignores taps on the whole row.
        addItemType(10, new OnMultiItem<BookCityMultiItem, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View itemview = LayoutInflater.from(context).inflate(R.layout.item_show2_bk_bottom_title, parent, false);
                return new QuickViewHolder(itemview);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookCityMultiItem item) {
                ((ImageView) holder.getView(R.id.tv_more)).setOnClickListener((v)->{

                });
            }
        });
        // Each position's view type is its item's getItemType, so items must carry one of the
        // types registered above.
        onItemViewType((position, list) -> list.get(position).getItemType());
        setOnItemClickListener(this);
    }

    /**
     * Read only when a "hot_recommend" header link is tapped, so it takes effect without
     * rebinding. True selects ranking id "5", false selects "11".
     */
    public void setIsMale(boolean isMale) {
        this.isMale = isMale;
    }

    /**
     * Rows of types 8 and 9 that are already bound keep their highlighting state until rebound,
     * but banner taps and row taps read the new value at once.
     */
    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * Affects only rows of types 8 and 9 that bind after the call; visible rows need a rebind to
     * show the new highlight.
     */
    public void setKeyWorld(String keyWorld) {
        this.keyWorld = keyWorld;
    }

    /**
     * Opens the detail screen for a tapped book row, passing the book id and the current ref.
     */
    @Override
    public void onClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // banner, list title and bottom title rows do not open a book
        switch (getItem(position).getItemType()) {
            case 1:
            case 4:
            case 10:
                break;
            // Types 2, 3, 5, 6, 7, 8 and 9 and any other type land here, and all of them read
            // getBookbean().
            default:
                Intent intent = new Intent(getContext(), bookkdetlAct.class);
                // Row taps send the book's getBid as "bid", while banner taps send the banner's
                // click URL under the same key.
                intent.putExtra("bid", getItem(position).getBookbean().getBid());
                intent.putExtra("ref",ref);
                getContext().startActivity(intent);
                break;

        }
    }
}
