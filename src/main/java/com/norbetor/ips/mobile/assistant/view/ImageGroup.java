/*
 * Lays out images, optionally with captions, as horizontally paged rows in a ViewPager and reports
 * taps on them. showGroup clears earlier pages, splits the inputs into pages of num items, builds
 * each page through one of the two initView overloads and attaches the adapter; style 1 also adds
 * captions, indicator dots and a page listener. The adapter returns POSITION_NONE, so every data
 * change rebuilds all pages, and its instantiateItem resets caption colors and, once, highlights
 * the item chosen by setChoseItem using the market's feature colors. Tap handlers call the
 * registered OnItemViewPagerListener with the tapped view and its index within its page.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.Constants;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页显示的图片组
 */
public class ImageGroup extends RelativeLayout {
    // -------- 常量定义 --------
    public static final int LAYOUT_STYLES_ITEM_1 = 1;//横向选择后有颜色变化
    public static final int LAYOUT_STYLES_ITEM_2 = 2;//横向选择后无颜色变化
    // -------- 变量定义 --------
    private static int currentSelected = 0;
    private ViewPagerAdapter adapter;
    private ViewPager pager;
    private List<View> views = new ArrayList<View>();
    private LinearLayout layout;
    private RelativeLayout.LayoutParams params;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Index, within the first page, of the caption highlighted when page 0 is first instantiated;
     * it must be smaller than that page's item count.
     */
    private int choseItem = 0;
	/**
	 * Cleared after the first highlight, so later rebuilds of page 0 leave every caption gray.
	 */
	private boolean firstInit = true;
    /**
     * Source of caption colors: the color of feature n is used for the item at index n within a
     * page.
     */
    private Market curMarket;

    // -------- 构造函数 --------
    public ImageGroup(Context context) {
        super(context);
        init(context);
    }

    public ImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setCurMarket(Market curMarket){
        this.curMarket = curMarket;
    }

    public void setChoseItem(int choseItem) {
        this.choseItem = choseItem;
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setOnItemViewPagerListener(OnItemViewPagerListener onItemViewPagerListener) {
        this.onItemViewPagerListener = onItemViewPagerListener;
    }

    /**
     * item界面点击事件接口
     */
    private OnItemViewPagerListener onItemViewPagerListener = null;

    private void init(Context context) {
        adapter = new ViewPagerAdapter();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_image_group, this);
        pager = (ViewPager) findViewById(R.id.view_image_vp);
        layout = (LinearLayout) findViewById(R.id.view_piont_c);
    }

    /**
     * 添加图像
     *
     * @param sItem     样式
     * @param num       一页图片显示的张数
     * @param imageUrl
     * @param imageId
     * @param text
     */
    public void showGroup(int sItem, int num, String[] imageUrl, int[] imageId, String[] text) {
        // Clears pages and dots from an earlier call so the group can be refilled.
        if (views.size() > 0) {
            views.clear();
            layout.removeAllViews();
        }
        switch (sItem) {
            case LAYOUT_STYLES_ITEM_1:
                // Style 1 uses a fixed height of 105dp with 8dp top and 6dp bottom padding.
                params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT, (int) SystemUtils.dpToPx(getContext(), 105));
                setLayoutParams(params);
                setBackgroundColor(getResources().getColor(R.color.bg_color));
                setPadding(0, (int) SystemUtils.dpToPx(getContext(), 8), 0, (int) SystemUtils.dpToPx(getContext(), 6));
                // A num of zero or less builds no pages at all.
                if (num > 0) {
                    int page = 0;
                    String strings[] = null;
                    String texts[] = null;
                    // text must be at least as long as imageUrl, since both are read with the same
                    // index.
                    for (int i = 0; i < imageUrl.length; i++) {
                        if (strings == null) {
                            // Sizes the next page buffer: a full num when more than one page's
                            // worth of items remain after the finished pages, otherwise just the
                            // remainder. With 10 urls and num 4 the buffers are 4, 4 and then 10 -
                            // 2*4 = 2.
                            if (imageUrl.length > views.size() * num + num) {
                                strings = new String[num];
                                texts = new String[num];
                            } else {
                                strings = new String[imageUrl.length - views.size() * num];
                                texts = new String[imageUrl.length - views.size() * num];
                            }
                        }
                        // page counts finished pages, so i - page * num is the slot within the
                        // current page.
                        strings[i - page * num] = imageUrl[i];
                        texts[i - page * num] = text[i];
                        // Every num-th item closes a page; with num 4 this happens at i = 3 and i
                        // = 7.
                        if ((i + 1) % num == 0) {
                            page++;
                            views.add(initView(sItem, strings, texts));
                            strings = null;
                        }
                    }
                    // A partly filled last page is never closed inside the loop, so it is added
                    // here; when the count is a multiple of num this test is false.
                    if (views.size() * num < imageUrl.length) {
                        views.add(initView(sItem, strings, texts));
                    }
                    pager.setAdapter(adapter);
                    pager.setOnPageChangeListener(pageChangeListener);
                    // 设置底部圆点
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            15, 15);
                    params.setMargins(5, 5, 5, 5);
                    // Dots appear only when there is more than one page, and the first starts
                    // enabled.
                    if (views.size() > 1) {
                        for (int i = 0; i < views.size(); i++) {
                            TextView view = new TextView(getContext());
                            view.setLayoutParams(params);
                            view.setEnabled(false);
                            view.setBackgroundResource(R.drawable.bg_main_point);
                            layout.addView(view);
                        }
                        layout.getChildAt(0).setEnabled(true);
                    }
                }
                break;
            case LAYOUT_STYLES_ITEM_2:
                // Style 2 uses a fixed height of 400 pixels, with no captions, no dots and no page
                // listener.
                params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT, 400);
                setLayoutParams(params);
                if (num > 0) {
                    int page = 0;
                    String strings[] = null;
                    for (int i = 0; i < imageUrl.length; i++) {
                        if (strings == null) {
                            if (imageUrl.length > views.size() * num + num) {
                                strings = new String[num];
                            } else {
                                strings = new String[imageUrl.length - views.size() * num];
                            }
                        }
                        strings[i - page * num] = imageUrl[i];
                        if ((i + 1) % num == 0) {
                            page++;
                            views.add(initView(sItem, strings));
                            strings = null;
                        }
                    }
                    if (views.size() * num < imageUrl.length) {
                        views.add(initView(sItem, strings));
                    }
                    pager.setAdapter(adapter);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 只有图片的一页
     *
     * @param sItem
     * @param image
     * @return
     */
    private View initView(int sItem, String[] image) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Each image is a quarter of the screen width wide, and one params object is shared by the
        // page's images.
        params.width = SystemUtils.getResolution()[0] / 4;
        for (int i = 0; i < image.length; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // The tag is the index within this page, not within the whole imageUrl array, and is
            // what the listener receives.
            imageView.setTag(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewPagerListener != null) {
                        onItemViewPagerListener.onItemClick(imageView, (Integer) imageView.getTag());
                    }
                }
            });
            imageLoader.displayImage(image[i], imageView, getOptions(R.drawable.default_image_01,
                    R.drawable.default_image_01, R.drawable.default_image_01));
            layout.addView(imageView);
        }
        return layout;
    }

    /**
     * 带图片和文字的一页
     *
     * @param sItem
     * @param image
     * @param tStr
     * @return
     */
    @SuppressLint("ResourceAsColor")
    private View initView(int sItem, String[] image, String[] tStr) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(5, 5, 5, 5);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Each item is a quarter of the screen width less 40 pixels wide, with a 54dp square
        // image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((SystemUtils.getResolution()[0] - 40) / 4),
                LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(

                (int)SystemUtils.dpToPx(getContext(), 54), (int)SystemUtils.dpToPx(getContext(), 54));
        // A null image array yields an empty page.
        if (image != null) {

            for (int i = 0; i < image.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_market_item, null);
                view.setLayoutParams(params);
                final TextView textView = (TextView) view.findViewById(R.id.item_text);
                // tStr must be at least as long as image, since both are read with the same index.
                textView.setText(tStr[i]);
                textView.setTag(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewPagerListener != null) {
                            onItemViewPagerListener.onItemClick(textView, (Integer) textView.getTag());
                            // Because getItemPosition returns POSITION_NONE, this makes the pager
                            // rebuild its pages, and instantiateItem paints their captions gray
                            // again.
                            adapter.notifyDataSetChanged();
                            // Records the tapped item's index within its page in the shared
                            // Constants field.
                            Constants.colorP = (Integer)textView.getTag();
                            if(curMarket != null){
                                // Any failure reading the feature color, such as no feature at
                                // that index or an unparsable color string, falls back to red;
                                // without a market the caption color is left as it is.
                                try {
                                    textView.setTextColor(Color.parseColor(curMarket.getFeatures().get((Integer) textView.getTag()).getColor()));
                                }catch (Exception ex){
                                    textView.setTextColor(Color.RED);
                                }
                            }
                        }
                    }
                });
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.item_image);
                imageView.setLayoutParams(image_params);
                ImageLoader.getInstance().displayImage(image[i], imageView, getOptions(R.drawable.default_image_01,
                        R.drawable.default_image_01, R.drawable.default_image_01));
                layout.addView(view);
            }
        }
        return layout;
    }

    /**
     * viewPager切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Tracks the selection in the static field, then enables only the dot of the new page.
            currentSelected = position;
            disabelAll();
            // The modulo keeps the index inside the number of dots.
            layout.getChildAt(position % layout.getChildCount()).setEnabled(true);
        }

        private void disabelAll() {
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                layout.getChildAt(i).setEnabled(false);
            }
        }
    };

    /**
     * 页面适配器，每次刷新都重新加载页面
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page it was given: views may have been rebuilt by showGroup since then.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager every existing page is gone, so notifyDataSetChanged
            // destroys and re-instantiates them all.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt views from showGroup; the cast holds because both initView
            // overloads return a LinearLayout.
            LinearLayout view = (LinearLayout) views.get(position);
            for (int i = 0; i < view.getChildCount(); i++) {
				// Image-only items have no caption, so the lookup returns null and they are
				// skipped.
				TextView text = (TextView) view.getChildAt(i).findViewById(R.id.item_text);
				if (text != null) {
					text.setTextColor(Color.rgb(158, 158, 158));
				}
            }
            // Only the first instantiation of page 0 highlights the caption at choseItem with its
            // feature color, or red if reading the color fails.
            if (position == 0 && firstInit) {
                TextView text = (TextView) view.getChildAt(choseItem).findViewById(R.id.item_text);
                if(text != null && curMarket != null){
                    try {
                    	text.setTextColor(Color.parseColor(curMarket.getFeatures().get(choseItem).getColor()));
                    }catch (Exception ex){
						ex.printStackTrace();
                        text.setTextColor(Color.RED);
                    }
                }
                firstInit = false;
            }
            container.addView(view);
            return view;
        }
    }

    // -------- * 其它工具方法 * --------

    /**
     * 提供界面加载图片的建造器
     *
     * @param failImage
     * @param lodingImage
     * @param emptyUrlImg
     * @return
     */
    private DisplayImageOptions getOptions(int failImage, int lodingImage, int emptyUrlImg) {
        // One drawable serves for loading, failure and empty url; images are cached in memory and
        // on disk.
        return new DisplayImageOptions.Builder().showImageOnFail(failImage).showImageOnLoading(lodingImage)
                .showImageForEmptyUri(emptyUrlImg).cacheOnDisk(true).cacheInMemory(true).build();
    }

    /**
     * viewPager页面点击事件
     */
    public interface OnItemViewPagerListener {
        /**
         * item被点击事件
         *
         * @param which
         */
        void onItemClick(View view, int which);
    }
}
