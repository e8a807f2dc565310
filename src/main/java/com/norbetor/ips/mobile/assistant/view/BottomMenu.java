/*
 * Bottom overlay that raises a round menu button and reveals a row of menu items when the button
 * is tapped, then lowers them again on a second tap. On the first layout, setupMenuAnimation reads
 * the laid-out positions and builds the show and hide animators from them, so addMenuItems has to
 * run before that first layout. A separate, lazily built sequence fans the items together, moves
 * the third item into the button's place and slides up a grid of names from pubs;
 * startPubDownAnimation or restore reverses it. The isUped and isPubUped flags are set when
 * animations end, and they decide which animation the next tap or restore starts.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.App;
import com.norbetor.ips.mobile.assistant.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import static com.norbetor.ips.mobile.assistant.utils.SystemUtils.dpToPx;

@SuppressLint("NewApi")
public class BottomMenu extends FrameLayout implements View.OnClickListener {
    private static final String TAG = BottomMenu.class.getSimpleName();
    private static final boolean IS_DEGUG = false;
    /**
     * Distance in dp from the bottom edge that the raised button's top is moved to: the target y
     * is getHeight() - dpToPx(109).
     */
    private static final int MENU_HEIGHT_1 = 109;
    private static final long MENU_UP_DURATION = 150;
    /**
     * Applied through downAnimator.setDuration. An AnimatorSet duration overrides its children's
     * durations, so the 500 ms set on the individual down animators has no effect.
     */
    private static final long DONW_DURATION = 200;
    /**
     * Height in dp of bgView when it is first added, and the minimum height that show enforces.
     */
    private static final int BG_HEIGHT = 84;
    /**
     * Radius in dp of the circular notch that BGView cuts out of its top edge.
     */
    private static final int MENU_RADIO = 19;
    private static final int GAP = 3;
    /**
     * Base for generated item view ids. The item click handler subtracts it to get the item's
     * index back.
     */
    private static final int BEGIN_ID = 300000;
    private LinearLayout menuContainer;

    private GridView pubGv;

    /**
     * Builds a centered white TextView with 8 dp vertical padding for each name. getCount reports
     * 0 while pubs is null.
     */
    private BaseAdapter pubAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tView = new TextView(getContext());
            tView.setGravity(Gravity.CENTER);
            tView.setText(pubs.get(position));
            tView.setGravity(Gravity.CENTER);
            tView.setTextColor(Color.WHITE);
            tView.setPadding(0, (int) dpToPx(getContext(), 8), 0,
                    (int) dpToPx(getContext(), 8));
            return tView;
        }

        @Override
        public long getItemId(int position) {
            // Always 0. The grid's click handler uses only the position and the item, never the
            // id.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return pubs.get(position);
        }

        @Override
        public int getCount() {
            return pubs == null ? 0 : pubs.size();
        }
    };
    private AnimatorSet upAnimator;
    private AnimatorSet downAnimator;
    /**
     * Names shown in the grid, set through setPubs. When this is null or empty,
     * startPubUpAnimation does nothing.
     */
    private List<String> pubs;
    /**
     * The list handed to addMenuItems. The pub animators read entries 0, 1 and 2, so those
     * sequences need at least three items.
     */
    private List<MenuItem> menuItems;

    public BottomMenu(Context context) {
        super(context);
        initial();
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    /**
     * Inflates the layout into this view, records the screen width and inserts bgView as child 0
     * so it draws beneath the inflated children. It also wires up the grid and the button.
     */
    private void initial() {
        ViewGroup vg = (ViewGroup) View.inflate(getContext(), R.layout.v_bottom_menu, this);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Animations use getHeight() as the bottom edge of the screen area, so the view must fill
        // its parent's height. This check only applies when layout params already exist at
        // construction time.
        if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            throw new IllegalStateException("bottomMenu's height must set to match parent");
        }

        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        manager
                .getDefaultDisplay()
                .getSize(outSize);
        // Full display width in px. Menu items start their slide-in from this x, which is just
        // past the right edge.
        width = outSize.x;

        bgView = new BGView(getContext());
        LayoutParams bgLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(getContext(), BG_HEIGHT));
        vg.addView(bgView, 0, bgLayoutParams);

        menuContainer = (LinearLayout) findViewById(R.id.menu_conatainer);

        pubGv = (GridView) findViewById(R.id.gv_bottom_pub);
        pubGv.setAdapter(pubAdapter);
        pubGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onPubClickedListener != null) {
                    // Forwards the tapped position and its name, taken from the adapter's getItem.
                    onPubClickedListener.onClick(position, (String) parent.getItemAtPosition(position));
                }
            }
        });

        menu = findViewById(R.id.menu);
        // Only the button is routed to this class's onClick. Each item view gets its own listener
        // in addMenuItems.
        menu.setOnClickListener(this);

    }

    private AnimatorSet pubUpAnimator;
    private BGView bgView;

    private View menu;
    private float width;
    /**
     * Set true when upAnimator ends. Set false when downAnimator or pubDownAnimator ends.
     */
    private boolean isUped = false;
    private boolean isPubUped = false;
    /**
     * Becomes true once the animators are built. After that, addMenuItems throws.
     */
    private boolean isViewShowed = false;

    /**
     * Runs once, from the first onLayout, because it reads laid-out values: menu.getY(),
     * getHeight(), bgView.getHeight() and each item's getX(). The animators capture these numbers
     * at build time.
     */
    private void setupMenuAnimation() {
        isViewShowed = true;
        // A value of 0 means "not yet recorded", so the button's resting y is stored once and
        // reused by the pub collapse.
        if (originMenuY == 0) {
            originMenuY = menu.getY();
        }
        // Example: with a height of 1000 px and a density of 2, the button moves from its resting
        // y to 1000 - 218 = 782.
        Animator menuUpAnimator = ObjectAnimator.ofFloat(menu, "y", menu.getY(), getHeight() - dpToPx(getContext(), MENU_HEIGHT_1));
        Animator downYAnimtor = ObjectAnimator.ofFloat(menu, "y", getHeight() - dpToPx(getContext(), MENU_HEIGHT_1), menu.getY());
        downYAnimtor.setDuration(500);
        Animator upRotateAnimator = ObjectAnimator.ofFloat(menu, "rotation", 0, -45);
        Animator downRotateAnimator = ObjectAnimator.ofFloat(menu, "rotation", -45, 0);

        downRotateAnimator.setDuration(500);

        menuUpAnimator.setDuration(MENU_UP_DURATION);
        upRotateAnimator.setDuration(MENU_UP_DURATION);

        upAnimator = new AnimatorSet();
        upAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isUped = true;
            }
        });
        // The background slides from getHeight(), just below the bottom edge, up to its own height
        // above the bottom.
        Animator bgUpAnimator = ObjectAnimator.ofFloat(bgView, "y", getHeight(), getHeight() - bgView.getHeight());
        Animator bgDownAnimtor = ObjectAnimator.ofFloat(bgView, "y", getHeight() - bgView.getHeight(), getHeight());
        bgUpAnimator.setDuration(300);
        AnimatorSet menuItemUpAnimatorSet = new AnimatorSet();
        AnimatorSet menuItemDownAnimatorSet = new AnimatorSet();

        upAnimator.playTogether(menuUpAnimator, upRotateAnimator);
        // Successive calls add links to one dependency graph. Together with the line above and the
        // later call, the result is: rise with rotation, then the background, then the items.
        upAnimator.playSequentially(menuUpAnimator, bgUpAnimator);

        // Item i waits 10·i ms, so the items arrive one after another. For example, the fourth
        // item starts 30 ms after the first.
        int menuItemInDelay = 10;
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            View menu = menuContainer.getChildAt(i);

            // Each item slides from the screen width back to its laid-out x, with an overshoot at
            // the end.
            Animator menuItemUpAnimator = ObjectAnimator.ofFloat(menu, "x", width, menu.getX());
            menuItemUpAnimator.setStartDelay(menuItemInDelay * i);

            Animator menuItemDownAnimator = ObjectAnimator.ofFloat(menu, "y", menu.getY(), getHeight());
            menuItemDownAnimator.setDuration(500);

            menuItemUpAnimator.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));

            // Repeated playTogether calls on the same set make all items start together, each
            // offset only by its own start delay.
            menuItemUpAnimatorSet.playTogether(menuItemUpAnimator);
            menuItemDownAnimatorSet.playTogether(menuItemDownAnimator);
        }
        upAnimator.playSequentially(bgUpAnimator, menuItemUpAnimatorSet);

        downAnimator = new AnimatorSet();
        downAnimator.setDuration(DONW_DURATION);
        downAnimator.playTogether(downYAnimtor, bgDownAnimtor, menuItemDownAnimatorSet, downRotateAnimator);
        downAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isUped = false;
            }
        });

        // Starting hidden state: the background sits below the bottom edge, and each item's
        // translationX = width - x puts its left edge at the screen width. Example: an item at x
        // 100 on a 1080 px screen gets 980.
        bgView.setTranslationY(getHeight());
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            View menu = menuContainer.getChildAt(i);
            menu.setTranslationX(width - menu.getX());
        }
    }

    /**
     * Always throws. No type is supported.
     */
    public void setType(int type) {
        throw new UnsupportedOperationException("unSupoort now");

    }


    private float originMenuItemY = 0;
    private float originMenuY = 0;

    /**
     * Records the first item's y once. Every item is put back at this y before showing, which also
     * returns an item the pub animation has moved.
     */
    private void retainMenuItemY(View menuItem) {
        if (originMenuItemY == 0) {
            originMenuItemY = menuItem.getY();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                // After the pub collapse, items are left GONE and the third item is faded and
                // moved. So each item is reset to visible, opaque, at the row's y and off to the
                // right before upAnimator plays. Taps while upAnimator is running are ignored.
                if (!isUped) {
                    if (!upAnimator.isRunning()) {
                        for (int i = 0; i < menuContainer.getChildCount(); i++) {
                            View menu = menuContainer.getChildAt(i);
                            View tv2 = menu.findViewById(R.id.tv);
                            tv2.setVisibility(View.VISIBLE);
                            retainMenuItemY(menu);
                            menu.setAlpha(1);
                            menu.setY(originMenuItemY);
                            menu.setTranslationX(width);
                            menu.setVisibility(View.VISIBLE);
                        }


                        show();
                    }
                } else {
                    hide();
                }
                break;
        }
    }

    public void hide() {
        // Does nothing unless the menu is fully raised.
        if (isUped) {
            downAnimator.start();
        }
    }

    public void show() {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 84 dp at a
        // density of 2.625 is 220.5, which becomes 221.
        adjustBGViewHeight((int) (dpToPx(getContext(), BG_HEIGHT) + 0.5));
        upAnimator.start();
    }

    /**
     * Only ever grows the background, so a height already enlarged for the pub grid is kept.
     */
    private void adjustBGViewHeight(int height) {
        if (bgView.getHeight() < height) {
            bgView.setHeight(height);
        }
    }

    private OnMenuClickedListener onMenuClickedListener;

    public void setOnMenuClickedListener(OnMenuClickedListener onMenuClickedListener) {
        this.onMenuClickedListener = onMenuClickedListener;
    }

    public interface OnMenuClickedListener {
        void onMenuClicked(View view, int index);
    }

    /**
     * Must run before the first layout, because the show and hide animators are built from
     * menuContainer's children at that point. menuItems is replaced even when the call then
     * throws.
     */
    public void addMenuItems(final List<MenuItem> menuItems) {
        this.menuItems = menuItems;
        if (isViewShowed) {
            throw new IllegalAccessError("this method must be called before onResume, onAttachedToWindow");
        }
        for (int i = 0; i < menuItems.size(); i++) {
            final View item = View.inflate(getContext(), R.layout.item_bottm_menu, null);
            final MenuItem menuItem = menuItems.get(i);
            TextView textView = (TextView) item.findViewById(R.id.tv);
            item.setId(BEGIN_ID + i);
            textView.setText(menuItem.getName());
            ImageView iv = (ImageView) item.findViewById(R.id.iv);
            iv.setImageResource(menuItem.getResId());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the item whose name equals the menu_ggss string toggles the pub grid,
                    // chosen by isPubUped. The listener below is still notified for it.
                    if (menuItem.getName().equals(getContext().getString(R.string.menu_ggss))) {
                        if (App.IS_LOG_ENABLE) {
                            Log.i("devlog", "BottomMenu.addMenuItems(...).new OnClickListener() {...}\uff0donClick : pubic facilities");
                        }
                        if (!isPubUped) {
                            startPubUpAnimation();
                        } else {
                            startPubDownAnimation();
                        }
                    }
                    if (onMenuClickedListener != null) {
                        // Recovers the item's index from its id. For example, 300002 - 300000 = 2.
                        onMenuClickedListener.onMenuClicked(v, v.getId() - BEGIN_ID);
                    }
                }
            });
            menuItem.setItemView(item);
            menuContainer.addView(item);
        }
    }

    /**
     * Builds the animator on first use. A start request is ignored while it is already running.
     */
    public void startPubUpAnimation() {
        if (pubs == null||pubs.size()==0) {
            return;
        }
        initPubUpAnimtor();
        if (pubUpAnimator != null && !pubUpAnimator.isRunning()) {
            pubUpAnimator.start();
        }
    }

    /**
     * Does not check isPubUped. It only skips starting while already running.
     */
    public void startPubDownAnimation() {
        initPubDownAnimator();
        if (pubDownAnimator != null && !pubDownAnimator.isRunning()) {
            pubDownAnimator.start();
            LogUtils.i(TAG, "run pubDownAniator");
        }
    }

    private AnimatorSet pubDownAnimator;


    /**
     * Translucent background strip with a circular cut-out at the top center.
     */
    public static class BGView extends View {
        /**
         * bgBitmap is the full-size translucent fill. circleBitmap is an opaque disk whose
         * diameter is twice radio.
         */
        private Bitmap bgBitmap, circleBitmap;

        private Paint paint;
        private PorterDuffXfermode porterDuffXfermode;
        private int radio;

        public BGView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initial();
        }


        public BGView(Context context) {
            this(context, null);
        }

        /**
         * Needs layout params to already exist, which initial supplies when it adds this view.
         * invalidate forces the bitmaps to be rebuilt at the new size.
         */
        public void setHeight(int height) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
            invalidate();

        }

        /**
         * Set by every invalidate, including the one in setHeight. onDraw then rebuilds both
         * bitmaps at the current size.
         */
        private boolean invalidated = false;

        @Override
        public void invalidate() {
            invalidated = true;
            super.invalidate();
        }

        private void initial() {

            // An offscreen software layer lets the DST_OUT pass erase this view's own pixels to
            // transparency, which leaves a hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            paint = new Paint();
            paint.setAntiAlias(true);

            // DST_OUT removes the destination wherever the source is opaque, so drawing the disk
            // punches a transparent circle.
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        }

        /**
         * Frees both bitmaps. Because bgBitmap is null afterwards, the next onDraw recreates them.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (bgBitmap != null) {
                bgBitmap.recycle();
                bgBitmap = null;
            }
            if (circleBitmap != null) {
                circleBitmap.recycle();
                circleBitmap = null;
            }
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            // Skips drawing entirely when either dimension reaches 4000 px, so no bitmap that
            // large is allocated.
            if (this.getHeight() >= 4000 || this.getWidth() >= 4000) {
                return;
            }

            if (bgBitmap == null || invalidated) {

                invalidated = false;

                LogUtils.i("the width, height is: " + getWidth() + ", " + getHeight());
                bgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                Canvas bgCanvas = new Canvas(bgBitmap);

                Paint bgPaint = new Paint();
                // Black with alpha 0xAA, about two-thirds opaque.
                bgPaint.setColor(Color.parseColor("#AA000000"));

                bgCanvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);

                radio = (int) dpToPx(getContext(), MENU_RADIO);

                circleBitmap = Bitmap.createBitmap(radio * 2, radio * 2, Bitmap.Config.ARGB_8888);

                Canvas circleCanvas = new Canvas(circleBitmap);

                Paint circlePaint = new Paint();

                circlePaint.setAntiAlias(true);

                circleCanvas.drawOval(new RectF(0, 0, radio * 2, radio * 2), circlePaint);

            }

            canvas.save();

            if (!bgBitmap.isRecycled()) {
                canvas.drawBitmap(bgBitmap, 0, 0, paint);
            }

            paint.setXfermode(porterDuffXfermode);

            // Places the disk's top-left at (width/2 - r, -(r + 6 dp)), so its center lies 6 dp
            // above the top edge. Example: with r = 19 dp, the notch is 13 dp deep at its center.
            canvas.translate((getWidth() / 2) - radio, -(radio + dpToPx(getContext(), 6)));

            if (!circleBitmap.isRecycled()) {
                canvas.drawBitmap(circleBitmap, 0, 0, paint);
            }

            // Cleared so the next frame's fill is drawn normally before the cut.
            paint.setXfermode(null);

            canvas.restore();

        }

    }


    public static class MenuItem {
        private String name;

        private int resId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            // Two-character names are padded with an ideographic space (U+3000) on each side,
            // giving a length of 4. A null name throws NullPointerException from length().
            this.name = name.length() == 2 ? "\u3000" + name + "\u3000" : name;
        }

        public MenuItem(String name, int resId) {
            setName(name);
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        View getItemView() {
            return itemView;
        }

        /**
         * Set by addMenuItems. The pub animators read it to animate the item's view.
         */
        void setItemView(View itemView) {
            this.itemView = itemView;
        }

        private View itemView;
    }

    public void setOnPubClickedListener(OnPubClickedListener onPubClickedListener) {
        this.onPubClickedListener = onPubClickedListener;
    }

    private OnPubClickedListener onPubClickedListener;

    public interface OnPubClickedListener {
        void onClick(int pos, String pubName);
    }


    /**
     * Keeps the caller's list and refreshes the grid. Positions inside an already built
     * pubUpAnimator are not recomputed.
     */
    public void setPubs(List<String> pubs) {
        this.pubs = pubs;
        pubAdapter.notifyDataSetChanged();

    }

    /**
     * Built once, from items 0 to 2 at their current positions, in three stages. First, items 0
     * and 1 fade from 0.5 to 0 while item 2 fades from 0.5 to 1, and the outer items slide onto
     * the middle slot. Next, item 2 rises to the button's height with its icon turned -180° while
     * the button fades out. Last, the grid and background rise and item 2 follows them.
     */
    private void initPubUpAnimtor() {
        if (pubUpAnimator == null) {
            pubUpAnimator = new AnimatorSet();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            View item1 = menuItems.get(0).getItemView();
            View item2 = menuItems.get(1).getItemView();
            final View item3 = menuItems.get(2).getItemView();
            // These have no target. The clones below each receive their own target.
            Animator halfTranslantToAllTranslant = ObjectAnimator.ofFloat(null, "alpha", new float[]{0.5f, 0f});
            Animator halfTranslantToNoTranslant = ObjectAnimator.ofFloat(null, "alpha", new float[]{0.5f, 1f});
            Animator left2 = halfTranslantToAllTranslant.clone();
            left2.setTarget(menuItems.get(0).getItemView());
            Animator middle2 = halfTranslantToAllTranslant.clone();
            middle2.setTarget(menuItems.get(1).getItemView());
            Animator right2 = halfTranslantToNoTranslant.clone();
            right2.setTarget(menuItems.get(2).getItemView());

            // The middle slot's x is width/2 - middle width/2, using integer division. Example: on
            // a 1080 px screen with 200 px items, item 0 goes from 240 to 440 and item 2 from 640
            // to 440.
            Animator leftMove2 = ObjectAnimator.ofFloat(item1, "x", metrics.widthPixels / 2 - item2.getWidth() / 2 - item1.getWidth(), metrics.widthPixels / 2 - item2.getWidth() / 2);
            Animator rightMove2 = ObjectAnimator.ofFloat(item3, "x", metrics.widthPixels / 2 + item2.getWidth() / 2, metrics.widthPixels / 2 - item2.getWidth() / 2);

            AnimatorSet leftSet2 = new AnimatorSet();
            leftSet2.playTogether(left2, leftMove2);
            AnimatorSet rightSet2 = new AnimatorSet();
            rightSet2.playTogether(right2, rightMove2);
            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(leftSet2, rightSet2, middle2);

            // Subtracting menuContainer's y turns the button's y into the coordinates where item
            // 2's y is measured, assuming both share a parent.
            Animator up3 = ObjectAnimator.ofFloat(item3, "y", item3.getY(), menu.getY() - menuContainer.getY());
            Animator upTranserToTranser = ObjectAnimator.ofFloat(menu, "alpha", 1f, 0f);
            Animator rotate3 = ObjectAnimator.ofFloat(item3.findViewById(R.id.iv), "rotation", 0, -180);
            up3.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    item3.findViewById(R.id.tv).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    menu.setVisibility(View.GONE);
                }
            });
            AnimatorSet set3 = new AnimatorSet();
            set3.playTogether(up3, upTranserToTranser, rotate3);

            // Grid and background both start at the background's current y and end with the grid's
            // bottom at the view's bottom. Example: height 1000, grid 300, background y 780 gives
            // 780 → 700, and item 2 rises by the same 80.
            Animator pubUp4 = ObjectAnimator.ofFloat(pubGv, "y", bgView.getY(), getHeight() - pubGv.getHeight());
            Animator bgUp4 = pubUp4.clone();
            bgUp4.setTarget(bgView);
            float item3Y = menu.getY() - menuContainer.getY();
            Animator menuUp4 = ObjectAnimator.ofFloat(item3, "y", item3Y, item3Y - (bgView.getY() - (getHeight() - pubGv.getHeight())));
            pubUp4.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    pubGv.setVisibility(View.VISIBLE);
                    // The grid appears and the background grows to at least the grid's height when
                    // this stage starts.
                    adjustBGViewHeight(pubGv.getHeight());
                }
            });
            AnimatorSet set4 = new AnimatorSet();
            set4.playTogether(pubUp4, bgUp4, menuUp4);

            pubUpAnimator.playSequentially(set2, set3, set4);
            pubUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isPubUped = true;
                }
            });
        }
        // Runs on every call, so the background is resized even when the cached animator is
        // reused.
        adjustBGViewHeight(pubGv.getHeight());

    }

    /**
     * Builds the show and hide animators on the first layout, once sizes are known. Later layouts
     * keep them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (upAnimator == null) {
            setupMenuAnimation();
        }
    }

    /**
     * Collapses whichever state is showing: the pub grid if it is raised, otherwise the menu. hide
     * itself does nothing unless the menu is raised.
     */
    public void restore() {
        LogUtils.i(TAG, "isPubUped: " + isPubUped);
        if (!isPubUped) {
            hide();
        } else {
            startPubDownAnimation();
        }
    }


    /**
     * Built once. First, item 2 returns to the button's resting y while the grid and background
     * drop below the bottom edge. Then item 2 fades out as the button fades back in. At the end,
     * both flags are cleared, so the next button tap takes the show path, which resets the items.
     */
    private void initPubDownAnimator() {
        if (pubDownAnimator == null) {
            AnimatorSet pubDownAnimator = new AnimatorSet();
            final View item3 = menuItems.get(2).getItemView();
            Animator down1 = ObjectAnimator.ofFloat(item3, "y", item3.getY(), originMenuY - menuContainer.getY());
            Animator pubGvDown1 = ObjectAnimator.ofFloat(pubGv, "y", pubGv.getY(), getHeight());
            Animator bgDown1 = ObjectAnimator.ofFloat(bgView, "y", bgView.getY(), getHeight());
            Animator unTranserToTranser = ObjectAnimator.ofFloat(item3, "alpha", 1f, 0f);
            Animator transerToUnTranser = ObjectAnimator.ofFloat(menu, "alpha", 0f, 1f);
            AnimatorSet downSet1 = new AnimatorSet();
            downSet1.playTogether(down1, bgDown1, pubGvDown1);
            AnimatorSet tranlant1 = new AnimatorSet();
            tranlant1.playTogether(unTranserToTranser, transerToUnTranser);
            tranlant1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The button was rotated, moved and made GONE by the up animations, so it is
                    // reset before fading in, and it stays unclickable until the end.
                    menu.setRotation(0);
                    menu.setY(originMenuY);
                    menu.setAlpha(0);
                    menu.setVisibility(View.VISIBLE);
                    menu.setClickable(false);
                }
            });
            pubDownAnimator.playSequentially(downSet1, tranlant1);
            pubDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Item 2 ignores taps while the collapse runs, so its toggle cannot restart
                    // midway.
                    item3.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    menuItems.get(0).getItemView().setVisibility(View.GONE);
                    menuItems.get(1).getItemView().setVisibility(View.GONE);
                    item3.setClickable(true);
                    menu.setClickable(true);
                    item3.setVisibility(View.GONE);
                    isPubUped = false;
                    isUped = false;
                }
            });
            // The local set shadows the field, so it is published here only after it is fully
            // built.
            BottomMenu.this.pubDownAnimator = pubDownAnimator;
        }
    }
}
