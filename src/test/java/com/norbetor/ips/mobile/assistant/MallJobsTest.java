/*
 * Drives the app's mall, shop, search, discount, comment and message screens as a user would,
 * against the local test server, then checks both the screen and the server's stored state. Each
 * test opens a screen with AppRun.open, taps or types through the helpers, and waits with see,
 * pump or started, all of which advance the main looper while background requests complete. The
 * first group checks user journeys, the second the paging, refresh and error rules they rest on.
 * Screens the app starts are opened only through AppRun.next; started merely checks and consumes
 * their intents.
 */
package com.norbetor.ips.mobile.assistant;

import static com.norbetor.ips.mobile.assistant.AppRun.open;
import static com.norbetor.ips.mobile.assistant.AppRun.pump;
import static com.norbetor.ips.mobile.assistant.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.activity.Details;
import com.norbetor.ips.mobile.assistant.activity.FindActivity;
import com.norbetor.ips.mobile.assistant.activity.MallActivity;
import com.norbetor.ips.mobile.assistant.activity.MapActivity;
import com.norbetor.ips.mobile.assistant.activity.MarketActivity;
import com.norbetor.ips.mobile.assistant.activity.MarketFindActivity;
import com.norbetor.ips.mobile.assistant.activity.MarketInfoAct;
import com.norbetor.ips.mobile.assistant.activity.MessagePointActivity;
import com.norbetor.ips.mobile.assistant.activity.NewsActivity;
import com.norbetor.ips.mobile.assistant.activity.RecommendSelectionActivity;
import com.norbetor.ips.mobile.assistant.activity.ShopActivity;
import com.norbetor.ips.mobile.assistant.activity.ShopActivityActivity;
import com.norbetor.ips.mobile.assistant.activity.ShopCommentActivity;
import com.norbetor.ips.mobile.assistant.activity.ShopSortActivity;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.bean.User;
import com.norbetor.ips.mobile.assistant.map.BaiduMapActivity;
import com.norbetor.ips.mobile.assistant.utils.PromptUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Server;

/** Malls, shops, search, discounts, comments and details, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MallJobsTest {
	/**
	 * Up to ten seconds of real time for each wait. The tall screen from the config makes lists
	 * and grids lay out many rows as child views, which find and texts need, since they walk only
	 * views that exist.
	 */
	private static final long WAIT = 10000;
	private Server server;

	/**
	 * begin has signed the stored user out, so the signed-in user is set on the app's in-memory
	 * user; its id is the one the server queries below use for collections and score.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppRun.begin();
		server.reset();
		// the seed user 1002 (胡同老王) is signed in
		User user = App.get().getCurrentUser();
		user.setId("1002");
		user.setToken("a1002c0ffee");
		user.setNickName("胡同老王");
		user.setLoginType(User.TYPE_PHONE);
	}

	// ---- the jobs ----

	@Test
	public void mallListOpensMallAndCityMap() throws Exception {
		MallActivity a = open(MallActivity.class, new Intent());
		see(a, "西单商场");
		assertTrue(texts(a).containsAll(Arrays.asList("西单大悦城", "金融街购物中心")));
		tap(a, "金融街购物中心");
		Intent i = started(MarketActivity.class);
		assertEquals(2, ((Market) i.getSerializableExtra("market")).getId());
		a.findViewById(R.id.title_rightContainer).performClick();
		// The title bar's right button opens the map screen in mall mode.
		assertEquals(BaiduMapActivity.TYPE_MALL, started(BaiduMapActivity.class).getIntExtra("baidu_type", -1));
	}

	@Test
	public void mallPageShowsDetailsPagesShopsAndOpensSections() throws Exception {
		MarketActivity a = open(MarketActivity.class, mall(1, "西单大悦城"));
		see(a, "北京市西城区西单北大街131号");
		assertTrue(texts(a).containsAll(Arrays.asList("010-58518888", "10:00-22:00", "F1 - 服装")));
		ListView list = (ListView) a.findViewById(R.id.market_list);
		// The first page shows six shops; each load-more adds the next page, 6 then 12 then 14.
		assertEquals(6, rows(list));
		loadMore(list, 12);
		loadMore(list, 14);
		// Dragging the finger from y 2000 up to 100 scrolls the list down so its last rows are
		// laid out and can be found.
		drag(list, 2000, 100);
		see(a, "客户服务中心");
		// it has no description: its row, reused from another shop's, shows none
		View row = (View) find(a.getWindow().getDecorView(), "客户服务中心").getParent();
		assertEquals("", ((TextView) row.findViewById(R.id.item_shopping_info)).getText().toString());
		tap(a, "客户服务中心");
		Intent shop = started(ShopActivity.class);
		assertEquals(114, shop.getIntExtra("extra_shop_id", -1));
		assertEquals(1, shop.getIntExtra("extra_market_id", -1));
		// Each section button starts its screen with the mall's id under the extra name and type
		// that screen reads; the map gets the mall's map id instead.
		a.findViewById(R.id.btn_map).performClick();
		assertEquals("10305", started(MapActivity.class).getStringExtra("extra_mapid"));
		a.findViewById(R.id.btn_sort).performClick();
		assertEquals(1, started(ShopSortActivity.class).getIntExtra("mall_id", -1));
		a.findViewById(R.id.btn_preferential).performClick();
		assertEquals(1, started(RecommendSelectionActivity.class).getIntExtra("mall_id", -1));
		a.findViewById(R.id.btn_information).performClick();
		assertEquals("1", started(NewsActivity.class).getStringExtra("extra_mall"));
		a.findViewById(R.id.title_rightContainer).performClick();
		assertEquals("1", started(MarketFindActivity.class).getStringExtra("mall_id"));
	}

	@Test
	public void mallInfoShowsWhatTheMallPageHad() throws Exception {
		MarketActivity a = open(MarketActivity.class, mall(2, "金融街购物中心"));
		see(a, "010-66220066");
		tap(a, "更多");
		// 更多 starts MarketInfoAct; next opens it so its texts can be read.
		Activity info = AppRun.next(WAIT);
		assertTrue(info instanceof MarketInfoAct);
		assertTrue(texts(info).containsAll(Arrays.asList("金融街购物中心", "地址: 北京市西城区金城坊街2号",
				"电话: 010-66220066", "营业时间: 10:00-21:30")));
	}

	@Test
	public void categoryReloadsShopsFromPageOne() throws Exception {
		ShopSortActivity a = open(ShopSortActivity.class, new Intent().putExtra("mall_id", 1));
		final ListView list = (ListView) a.findViewById(R.id.v_list);
		// The list fills only after the server answers, so the first page is waited for.
		pump(rowsAre(list, 10), WAIT);
		loadMore(list, 14);
		// Choosing a category replaces the 14 loaded rows with page one of that category, 2 rows,
		// instead of adding to them.
		tap(a, "美食");
		pump(rowsAre(list, 2), WAIT);
		see(a, "海底捞");
		tap(a, "海底捞");
		assertEquals(105, started(ShopActivity.class).getIntExtra("extra_shop_id", -1));
	}

	@Test
	public void shopPageCollectsAndUncollects() throws Exception {
		ShopActivity a = open(ShopActivity.class, new Intent().putExtra("extra_shop_id", 101).putExtra("extra_market_id", 1));
		see(a, "F1-服装");
		assertTrue(texts(a).containsAll(Arrays.asList("优衣库", "联系电话：010-58518101", "收藏")));
		// Each click toggles the collection; see waits for the label to change before the server's
		// set for user 1002 is read.
		a.findViewById(R.id.collect_container).performClick();
		see(a, "已收藏");
		assertEquals(Collections.singleton(101), server.collections("1002"));
		a.findViewById(R.id.collect_container).performClick();
		see(a, "收藏");
		assertTrue(server.collections("1002").isEmpty());
	}

	@Test
	public void searchByHotWordAndTypedWordOpensShopAndMall() throws Exception {
		FindActivity a = open(FindActivity.class, new Intent());
		see(a, "星巴克");
		tap(a, "星巴克");
		see(a, "金融街购物中心");
		assertEquals(2, rows((ListView) a.findViewById(R.id.find_search_list)));
		// The tapped hot word becomes the only search history entry.
		assertEquals(Collections.singletonList("星巴克"), PromptUtils.read(a));
		type(a, "耐克");
		see(a, "耐克");
		tap(a, "耐克");
		Intent shop = started(ShopActivity.class);
		assertEquals(109, shop.getIntExtra("extra_shop_id", -1));
		assertEquals(1, shop.getIntExtra("extra_market_id", -1));
		tap(a, "进入商场");
		assertEquals(1, ((Market) started(MarketActivity.class).getSerializableExtra("market")).getId());
		// Cancel hides the result list, and 耐克 is still on screen.
		tap(a, "取消");
		see(a, "耐克");
		assertEquals(View.GONE, a.findViewById(R.id.find_search_list).getVisibility());
	}

	@Test
	public void searchInOneMallOpensShopInThatMall() throws Exception {
		MarketFindActivity a = open(MarketFindActivity.class, new Intent().putExtra("mall_id", "1"));
		see(a, "星巴克");
		see(a, "美妆"); // the last of the city's eight hot words: the grid shows all its rows
		type(a, "服装");
		see(a, "H&M");
		assertEquals(3, rows((ListView) a.findViewById(R.id.find_search_list)));
		// findViewById returns the first result row's mall label.
		assertEquals("西单大悦城", ((TextView) a.findViewById(R.id.find_item_market)).getText().toString());
		tap(a, "ZARA");
		Intent shop = started(ShopActivity.class);
		assertEquals(102, shop.getIntExtra("extra_shop_id", -1));
		assertEquals(1, shop.getIntExtra("extra_market_id", -1));
	}

	@Test
	public void discountsOpenMallAndDetailWhoseButtonOpensShop() throws Exception {
		RecommendSelectionActivity a = open(RecommendSelectionActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.select_list_view);
		// Page one has nine rows; loadMore brings 11.
		pump(rowsAre(list, 9), WAIT);
		// whole-mall activities (no shop) are left out; each row names its shop and mall
		assertFalse(texts(a).contains("大悦城周年庆(10:00-22:00)"));
		assertTrue(texts(a).containsAll(Arrays.asList("优衣库", "冬季特惠(10:00-22:00)", "西单大悦城")));
		loadMore(list, 11);
		// Tapping the mall name in a row opens that mall, not the discount.
		tap(a, "西单大悦城");
		assertEquals(1, ((Market) started(MarketActivity.class).getSerializableExtra("market")).getId());
		tap(a, "冬季特惠(10:00-22:00)");
		Activity detail = AppRun.next(WAIT);
		assertTrue(detail instanceof ShopActivityActivity);
		see(detail, "全场羽绒服满300减50。");
		// The expected dates are built from epoch seconds with the pattern the page shows.
		assertTrue(texts(detail).contains("活动时间：" + day("yyyy.MM.dd", 1764547200) + " - " + day("yyyy.MM.dd", 1774915200)));
		tap(detail, "进入店铺");
		Intent shop = started(ShopActivity.class);
		assertEquals(101, shop.getIntExtra("extra_shop_id", -1));
		assertEquals(1, shop.getIntExtra("extra_market_id", -1));
	}

	@Test
	public void shopDiscountListShowsDetailAndBackReturnsToList() throws Exception {
		ShopActivityActivity a = open(ShopActivityActivity.class,
				new Intent().putExtra("shop_id", 105).putExtra("market_id", 1));
		String title = "午市特惠  (" + day("yyyy.MM.dd", 1764547200) + " - " + day("yyyy.MM.dd", 1774915200) + ")";
		see(a, title);
		// See more switches to the detail panel; back then returns to the list instead of closing
		// the screen.
		tap(a, a.getString(R.string.see_more));
		assertEquals(View.VISIBLE, a.findViewById(R.id.detail_container).getVisibility());
		assertTrue(texts(a).contains("工作日午市套餐8折，消费满200送果盘。"));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.findViewById(R.id.xlv).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.detail_container).getVisibility());
		// a title with a percent sign shows as written
		see(open(ShopActivityActivity.class, new Intent().putExtra("shop_id", 301).putExtra("market_id", 3)),
				"换季折扣 会员10%返现  (" + day("yyyy.MM.dd", 1764547200) + " - " + day("yyyy.MM.dd", 1774915200) + ")");
	}

	@Test
	public void shopCommentsPraiseAndPost() throws Exception {
		ShopCommentActivity a = open(ShopCommentActivity.class, new Intent().putExtra("shop_id", 101));
		see(a, "衣服质量不错，店员很热情。");
		// Ten rows, one page.
		assertEquals(10, rows((ListView) a.findViewById(R.id.xlv)));
		assertTrue(texts(a).contains(day("yyyy-MM-dd", 1765000000)));
		// comment 1 (0 praises) is first; 1002 already praised comment 2
		View first = ((ListView) a.findViewById(R.id.xlv)).getChildAt(0);
		// Comment 1's praise count goes from 0 to 1, on screen and on the server.
		first.findViewById(R.id.ll_praise).performClick();
		pump(textIs((TextView) first.findViewById(R.id.tv_praise), "1"), WAIT);
		assertEquals(1, server.comment(1).getIntValue("praise_num"));
		((ListView) a.findViewById(R.id.xlv)).getChildAt(1).findViewById(R.id.ll_praise).performClick();
		// Praising a comment the user already praised is refused with a toast.
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		tap(a, "发表");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_comment)).setText("环境不错");
		tap(a, "发表");
		// The new comment shows in the list and is stored as comment 21 for shop 101.
		see(a, "环境不错");
		assertEquals("环境不错", server.comment(21).getString("content"));
		assertEquals("101", server.comment(21).getString("target"));
	}

	@Test
	public void pointCommentsReplyAndPost() throws Exception {
		MessagePointActivity a = open(MessagePointActivity.class, new Intent().putExtra("msg_id", "1"));
		see(a, "这个位置的灯光秀很漂亮。");
		final ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals(4, rows(list));
		assertTrue(texts(a).contains(day("yyyy.MM.dd", 1764995000)));
		// Tapping a comment's text sets the reply target: the hint names that comment's author,
		// and the post is addressed to user 1001.
		tap(a, "晚上七点开始。");
		EditText input = (EditText) a.findViewById(R.id.msgpoint_inputEdt);
		assertEquals("回复西城小鹿:", input.getHint().toString());
		input.setText("谢谢");
		tap(a, "发送");
		pump(rowsAre(list, 5), WAIT);
		assertEquals("1001", server.comment(21).getString("to_user_id"));
		assertEquals("1", server.comment(21).getString("target"));
		input.setText("真好看");
		tap(a, "发送");
		// the server is slow with the reload after the post: meanwhile the emptied list shows no comment
		while (server.comment(22) == null) {
			Thread.sleep(20);
		}
		// Waiting for comment 22 first means the post has been stored before the store's monitor
		// is taken; within the block the list must reach no data rows and keep the old comment off
		// screen for 200 ms of pumping.
		synchronized (ReflectionHelpers.getField(server, "store")) {
			pump(new Callable<Boolean>() {
				public Boolean call() {
					// The adapter count equals the footer count only when no data rows remain.
					return list.getAdapter().getCount() == list.getFooterViewsCount();
				}
			}, WAIT);
			pump(200);
			assertFalse(texts(a).contains("这个位置的灯光秀很漂亮。"));
		}
		pump(rowsAre(list, 6), WAIT);
		// A post with no chosen reply has no to_user_id and is stored with type 2.
		assertEquals(null, server.comment(22).getString("to_user_id"));
		assertEquals(2, server.comment(22).getIntValue("type"));
	}

	@Test
	public void pushedMessageFromExtrasOrFetchedById() throws Exception {
		// Alert text plus an extras JSON holding message, image and time in milliseconds: the page
		// shows them without asking the server.
		Details a = open(Details.class, new Intent()
				.putExtra("cn.jpush.android.ALERT", "周末快闪")
				.putExtra("cn.jpush.android.EXTRA", "{\"cn.jpush.android.MESSAGE\":\"二楼中庭快闪店\",\"img\":\"\",\"time\":1764049600000}"));
		assertTrue(texts(a).containsAll(Arrays.asList("消息", "周末快闪", "二楼中庭快闪店", day("yyyy-MM-dd", 1764049600))));
		// A pushed message offers no mall link.
		assertFalse(texts(a).contains("查看商场"));
		// Extras holding only msg_id: the page fetches message 2 from the server.
		Details b = open(Details.class, new Intent()
				.putExtra("cn.jpush.android.MSG_ID", "x2").putExtra("cn.jpush.android.EXTRA", "{\"msg_id\":\"2\"}"));
		see(b, "新店开业");
		assertTrue(texts(b).contains(day("yyyy-MM-dd", 1764049600)));
		// a push with no extras JSON shows the empty message page
		Details c = open(Details.class, new Intent()
				.putExtra("cn.jpush.android.MSG_ID", "x3").putExtra("cn.jpush.android.ALERT", "周末快闪"));
		assertTrue(texts(c).contains("消息"));
	}

	@Test
	public void mallActivityOpensMallSharesAndReportsTheTask() throws Exception {
		// Opened as a mall activity, type 2, with the Market under mark and the task flag set.
		Details a = open(Details.class, new Intent().putExtra("type", 2).putExtra("activity_id", 7)
				.putExtra("market_id", 1).putExtra("mark", mall(1, "西单大悦城").getSerializableExtra("market"))
				.putExtra("task", true));
		see(a, "大悦城周年庆");
		tap(a, "查看商场");
		assertEquals(1, ((Market) started(MarketActivity.class).getSerializableExtra("market")).getId());
		a.findViewById(R.id.title_rightContainer).performClick();
		// The title bar's right button opens the share dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// after 5 s on the page, task 6 (2 points) is reported
		pump(new Callable<Boolean>() {
			public Boolean call() {
				// 82 is the user's seed score plus the task's 2 points; the looper's 100 ms steps
				// cover the 5 s in about 50 rounds.
				return server.score("1002") == 82;
			}
		}, WAIT);
	}

	// ---- the rules these jobs rest on ----

	@Test
	public void searchPagesToTheEndAndANewWordStartsAtPageOne() throws Exception {
		FindActivity a = open(FindActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.find_search_list);
		type(a, "西单");
		pump(rowsAre(list, 10), WAIT);
		// Two pages of ten; a third request returns nothing, so the toast shows and the 20 rows
		// stay.
		loadMore(list, 20);
		footer(list).performClick();
		pump(toastIs("无更多查询结果"), WAIT);
		assertEquals(20, rows(list));
		// A new word replaces the rows with its own page one.
		type(a, "丝芙兰");
		pump(rowsAre(list, 2), WAIT);
	}

	@Test
	public void emptySearchTermIsRefusedAndNoHitsKeepsTheHistory() throws Exception {
		FindActivity a = open(FindActivity.class, new Intent());
		see(a, "星巴克");
		// A blank word is refused with a toast and is not added to the history.
		type(a, "   ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertTrue(PromptUtils.read(a).isEmpty());
		// A word with no hits keeps the history shown and the result list hidden.
		type(a, "无此店");
		pump(toastIs("无更多查询结果"), WAIT);
		assertEquals(View.VISIBLE, a.findViewById(R.id.find_history_list).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.find_search_list).getVisibility());
	}

	@Test
	public void hotWordsAreThoseOfTheStoredCity() throws Exception {
		// City 2 is written to the city preferences the screens read; its hot word list is
		// expected to be empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("city", Context.MODE_PRIVATE).edit().putInt("city_id", 2).commit();
		// the search of all shops, and that of one mall
		for (Activity a : new Activity[] { open(FindActivity.class, new Intent()),
				open(MarketFindActivity.class, new Intent().putExtra("mall_id", "1")) }) {
			final GridView grid = (GridView) a.findViewById(R.id.find_hot_search_gv);
			// The grid gets an adapter only once the hot words arrive, so a non-null adapter means
			// the load finished.
			pump(new Callable<Boolean>() {
				public Boolean call() {
					return grid.getAdapter() != null;
				}
			}, WAIT);
			assertEquals(0, grid.getAdapter().getCount());
		}
	}

	@Test
	public void commentsPageToTheEndAndRefreshStartsAgain() throws Exception {
		ShopCommentActivity a = open(ShopCommentActivity.class, new Intent().putExtra("shop_id", 101));
		ListView list = (ListView) a.findViewById(R.id.xlv);
		pump(rowsAre(list, 10), WAIT);
		loadMore(list, 12);
		footer(list).performClick();
		pump(toastIs("没有更多数据了"), WAIT);
		assertEquals(12, rows(list));
		// Dragging down from the top pulls to refresh, which reloads page one, 10 rows; paging
		// then starts again from page two.
		drag(list, 10, 1200);
		pump(rowsAre(list, 10), WAIT);
		loadMore(list, 12);
	}

	@Test
	public void pointCommentsLoadTheNextPageAfterAPost() throws Exception {
		MessagePointActivity a = open(MessagePointActivity.class, new Intent().putExtra("msg_id", "1"));
		ListView list = (ListView) a.findViewById(R.id.list);
		pump(rowsAre(list, 4), WAIT);
		footer(list).performClick();
		// With four comments, page two is empty.
		pump(toastIs("暂无数据"), WAIT);
		// 7 more make 11 comments: after the last post page one (10) shows, and more brings the 11th
		for (int i = 1; i <= 7; i++) {
			((EditText) a.findViewById(R.id.msgpoint_inputEdt)).setText("留言" + i);
			tap(a, "发送");
			// After each post the list reloads page one, so it holds 4+i rows up to the page size
			// of 10; the short pump lets each post settle before the next.
			pump(rowsAre(list, Math.min(4 + i, 10)), WAIT);
			pump(150);
		}
		// The 11th comment arrives on page two.
		loadMore(list, 11);
	}

	@Test
	public void discountsOfOneMallStopAtAnEmptyPage() throws Exception {
		RecommendSelectionActivity a = open(RecommendSelectionActivity.class,
				new Intent().putExtra("mall_id", 2).putExtra("extra_show", true));
		ListView list = (ListView) a.findViewById(R.id.select_list_view);
		// extra_show with mall 2 lists only that mall's discounts: three rows, none naming mall 1.
		pump(rowsAre(list, 3), WAIT);
		assertFalse(texts(a).contains("西单大悦城"));
		footer(list).performClick();
		pump(toastIs("没有更多数据了"), WAIT);
		assertEquals(3, rows(list));
	}

	@Test
	public void unknownShopOrActivityShowsTheErrorAndRefusesToCollect() throws Exception {
		ShopActivity a = open(ShopActivity.class, new Intent().putExtra("extra_shop_id", 999).putExtra("extra_market_id", 1));
		// Unknown shop 999: the server's error shows as a toast, and collecting is then refused.
		pump(toastIs("服务器繁忙，请稍后重试"), WAIT);
		a.findViewById(R.id.collect_container).performClick();
		assertEquals(a.getString(R.string.no_market_cant_collect), ShadowToast.getTextOfLatestToast());
		// Without a shop id the screen finishes itself at once.
		assertTrue(open(ShopActivity.class, new Intent()).isFinishing());
		// action 1 loads an activity by id; 999 is unknown.
		open(ShopActivityActivity.class, new Intent().putExtra("action", 1).putExtra("activity_id", 999));
		pump(toastIs("获取活动信息失败，请稍后重试"), WAIT);
	}

	// ---- helpers ----

	private static Intent mall(int id, String name) {
		// Only id and name are set, and they are all these screens receive from the test.
		Market m = new Market();
		m.setId(id);
		m.setName(name);
		return new Intent().putExtra("market", m);
	}

	private static String day(String pattern, long seconds) {
		// Date takes milliseconds; formatting uses the JVM's default time zone, and Locale.ENGLISH
		// keeps the digits Western.
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(seconds * 1000));
	}

	/** Waits until the screen shows the text (typed text aside). */
	private static void see(final Activity a, final String text) throws Exception {
		try {
			pump(new Callable<Boolean>() {
				public Boolean call() {
					return find(a.getWindow().getDecorView(), text) != null;
				}
			}, WAIT);
		} catch (AssertionError e) {
			// The screen is printed before failing, so the report shows what it held.
			AppRun.print(a);
			throw new AssertionError("not shown: " + text);
		}
	}

	/** Taps the shown text: its clickable view, or its row in a list or grid. */
	private static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text, v);
		// Walks up from the text's view: the first ancestor with a click listener is clicked;
		// failing that, a view whose parent is a list or grid is clicked as that adapter row, with
		// its position and item id.
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + text);
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// EditTexts are skipped, so text typed into a box never counts as shown.
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types into the search box and presses enter. */
	private static void type(Activity a, String word) {
		EditText edit = (EditText) a.findViewById(R.id.find_edit);
		edit.setText(word);
		// A key down followed by a key up, as a hardware enter produces, which the search screens
		// act on.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The next screen the app started, which must be of this type. */
	private static Intent started(Class<? extends Activity> type) throws Exception {
		final Intent[] next = new Intent[1];
		pump(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		}, WAIT);
		// Intents are consumed in start order, so started screens must be checked in the order
		// they were started.
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static int rows(ListView list) {
		// getCount includes header and footer views, so they are taken off.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Callable<Boolean> rowsAre(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		};
	}

	private static Callable<Boolean> textIs(final TextView v, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(v.getText().toString());
			}
		};
	}

	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The list's "load more" footer, the last row. */
	private static View footer(ListView list) {
		// The last position of the list's adapter is its footer, and getView returns that footer
		// view with its load-more click.
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** Taps "load more" and waits for the list to hold n rows. */
	private static void loadMore(ListView list, int n) throws Exception {
		footer(list).performClick();
		pump(rowsAre(list, n), WAIT);
	}

	/** Drags a finger over the list from one height to another, as a user scrolls or pulls to refresh. */
	private static void drag(ListView list, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		// Moves come every 50 px, with event times advancing 1 ms per px: drag(list, 10, 1200)
		// moves at 60, 110 and so on up to 1160, then lifts at 1200, 1290 ms after going down.
		int step = toY > fromY ? 50 : -50;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - fromY), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(toY - fromY) + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}
}
