/*
 * Drives the news, web page, feature-street and old-brand screens under Robolectric against the
 * server that AppRun starts, which is reset before each test. Screens are opened with AppRun.open
 * and followed through taps. tapRow clicks a list row, tapFooter clicks the last view of an
 * XListView, and tapTab clicks a category tab. AppRun.next returns the screen that was launched,
 * or started reads its intent. rows unwraps header and footer so that counts cover data rows
 * alone, and awaitRows polls for an exact count because news lists fill after the screen opens.
 */
package com.norbetor.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norbetor.ips.mobile.assistant.activity.MainActivity;
import com.norbetor.ips.mobile.assistant.activity.NewsActivity;
import com.norbetor.ips.mobile.assistant.activity.NewsInfoActivity;
import com.norbetor.ips.mobile.assistant.activity.OldListActivity;
import com.norbetor.ips.mobile.assistant.activity.OldListInfoActivity;
import com.norbetor.ips.mobile.assistant.activity.OldShopActivity;
import com.norbetor.ips.mobile.assistant.activity.OldShopSortActivity;
import com.norbetor.ips.mobile.assistant.activity.StreetListActivity;
import com.norbetor.ips.mobile.assistant.activity.StreetListInfoActivity;
import com.norbetor.ips.mobile.assistant.activity.StreetShopActivity;
import com.norbetor.ips.mobile.assistant.activity.StreetSortActivity;
import com.norbetor.ips.mobile.assistant.activity.WebViewActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Old;
import com.norbetor.ips.mobile.assistant.bean.Street;
import com.norbetor.ips.mobile.assistant.map.BaiduMapActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** News, web page, feature streets, old brands; news paging and types, category filters. */
@RunWith(RobolectricTestRunner.class)
public class NewsStreetJobsTest {

	@Before
	public void setUp() throws Exception {
		// reset puts the server back to its starting data, so no test sees another test's changes.
		AppRun.begin().reset();
	}

	private static Intent news(String title, String type) {
		// NewsActivity takes both its title and its news type as string extras.
		return new Intent().putExtra("extra_title", title).putExtra("extra_type", type);
	}

	/** The list's own rows (an XListView's footer left out). */
	private static ListAdapter rows(Activity a, int listId) {
		ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		// A ListView with a header or footer wraps its adapter in a HeaderViewListAdapter, whose
		// count includes those views. Unwrapping leaves the data rows alone: 6 news rows plus a
		// footer count as 6, not 7.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Waits until the screen's list holds n rows. */
	private static void awaitRows(final Activity a, final int listId, final int n) throws Exception {
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				// The count must be exactly n, so a page that adds too many rows fails too; the
				// wait is limited to 10 s.
				return rows(a, listId).getCount() == n;
			}
		}, 10000);
	}

	private static void tapRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// Calls the list's click handling with a fresh view for that position, built by the list's
		// own (possibly wrapped) adapter; the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps the load-more footer under an XListView. */
	private static void tapFooter(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// The footer is the last view of the wrapped adapter, so the index comes from the
		// wrapper's count, not from rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static void tapTab(Activity a, int index) {
		((LinearLayout) a.findViewById(R.id.layout_brand)).getChildAt(index).performClick();
	}

	private static Intent started(Activity a, Class<?> type) {
		// Reads the next launch recorded for a without running it. The target's class name is
		// checked and the intent is returned so its extras can be checked.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void fashionNewsRowOpensItsDetail() throws Exception {
		NewsActivity list = AppRun.open(NewsActivity.class, news("时尚", "1"));
		// The first page of type-1 news holds six rows.
		awaitRows(list, R.id.list, 6);
		assertTrue(AppRun.texts(list).contains("冬季穿搭指南"));
		tapRow(list, R.id.list, 0);
		final Activity detail = AppRun.next(5000);
		assertTrue(detail instanceof NewsInfoActivity);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the date, then checks the screen title, heading and body together.
				return AppRun.texts(detail).contains("2025-12-10");
			}
		}, 10000);
		assertTrue(AppRun.texts(detail).containsAll(Arrays.asList("时尚详情", "冬季穿搭指南", "时尚资讯：冬季穿搭指南。详情请到店咨询。")));
	}

	@Test
	public void newsRowWithLinkOpensItsWebPage() throws Exception {
		NewsActivity list = AppRun.open(NewsActivity.class, news("时尚", "1"));
		awaitRows(list, R.id.list, 6);
		// Row 2 carries a link, so it opens the web page screen, which loads RC.BASE_IMAGE
		// followed by the row's page path.
		tapRow(list, R.id.list, 2);
		Activity web = AppRun.next(5000);
		assertTrue(web instanceof WebViewActivity);
		assertTrue(AppRun.texts(web).contains("时尚详情"));
		assertEquals(RC.BASE_IMAGE + "news/n3.html", shadowOf((WebView) web.findViewById(R.id.message_web)).getLastLoadedUrl());
	}

	@Test
	public void streetToItsNewsCategoriesAndShop() throws Exception {
		StreetListActivity streets = AppRun.open(StreetListActivity.class, new Intent());
		// Counted without waiting: the eight streets are listed as soon as the screen opens.
		assertEquals(8, rows(streets, R.id.list).getCount());
		streets.findViewById(R.id.title_rightContainer).performClick();
		// The title's right button launches the city map with baidu_type set to the street kind.
		assertEquals(BaiduMapActivity.TYPE_STREET, started(streets, BaiduMapActivity.class).getIntExtra("baidu_type", -1));
		tapRow(streets, R.id.list, 4);
		Activity street = AppRun.next(5000);
		assertTrue(street instanceof StreetListInfoActivity);
		assertTrue(AppRun.texts(street).contains("琉璃厂东西街"));
		assertEquals(8, rows(street, R.id.list).getCount());

		// A street's news button opens a news list for that street alone, which holds one item
		// here.
		street.findViewById(R.id.btn_information).performClick();
		Activity news = AppRun.next(5000);
		awaitRows(news, R.id.list, 1);
		assertTrue(AppRun.texts(news).contains("琉璃厂文化周"));

		street.findViewById(R.id.btn_sort).performClick();
		Activity sort = AppRun.next(5000);
		assertTrue(sort instanceof StreetSortActivity);
		// On the sort screen, tab 1 narrows the list to three shops; the first opens the shop page
		// with its name and phone.
		tapTab(sort, 1); // 美食
		assertEquals(3, rows(sort, R.id.v_list).getCount());
		tapRow(sort, R.id.v_list, 0);
		Activity shop = AppRun.next(5000);
		assertTrue(shop instanceof StreetShopActivity);
		assertTrue(AppRun.texts(shop).containsAll(Arrays.asList("我家小院", "联系电话：010-63131967")));
	}

	@Test
	public void oldBrandToItsShop_andTheListButtons() throws Exception {
		OldListActivity brands = AppRun.open(OldListActivity.class, new Intent());
		// All 17 brands are listed at once. The title's map button, the sort button and the news
		// button each launch their own screen.
		assertEquals(17, rows(brands, R.id.list).getCount());
		brands.findViewById(R.id.title_rightContainer).performClick();
		assertEquals(BaiduMapActivity.TYPE_OLD, started(brands, BaiduMapActivity.class).getIntExtra("baidu_type", -1));
		brands.findViewById(R.id.btn_sort).performClick();
		started(brands, OldShopSortActivity.class);
		brands.findViewById(R.id.btn_information).performClick();
		Activity news = AppRun.next(5000);
		awaitRows(news, R.id.list, 3);
		assertTrue(AppRun.texts(news).contains("内联升新品布鞋"));

		tapRow(brands, R.id.list, 10); // 小肠陈
		Activity brand = AppRun.next(5000);
		assertTrue(brand instanceof OldListInfoActivity);
		assertTrue(AppRun.texts(brand).contains("小肠陈"));
		// The brand at row 10 has three shops; the third opens its page showing its name and
		// phone.
		assertEquals(3, rows(brand, R.id.list).getCount());
		tapRow(brand, R.id.list, 2);
		Activity shop = AppRun.next(5000);
		assertTrue(shop instanceof OldShopActivity);
		assertTrue(AppRun.texts(shop).containsAll(Arrays.asList("小肠陈卤煮(广内核桃园东街店)", "联系电话：13701072360")));
	}

	@Test
	public void newsPagesBySixUntilNoMore() throws Exception {
		// News pages hold up to six rows: the first load gives 6 and the footer adds 2 for 8. A
		// further tap finds nothing, shows the no-more toast and leaves the list at 8.
		NewsActivity list = AppRun.open(NewsActivity.class, news("时尚", "1"));
		awaitRows(list, R.id.list, 6);
		tapFooter(list);
		awaitRows(list, R.id.list, 8);
		tapFooter(list);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
		assertEquals(8, rows(list, R.id.list).getCount());
	}

	@Test
	public void mallNewsShowsOnlyThatMallAndGoesHome() throws Exception {
		// extra_mall limits the news to one mall's two items. With extra_show set, the title's
		// right button launches MainActivity.
		NewsActivity list = AppRun.open(NewsActivity.class,
				news("资讯", "2").putExtra("extra_mall", "2").putExtra("extra_show", true));
		awaitRows(list, R.id.list, 2);
		assertTrue(AppRun.texts(list).containsAll(Arrays.asList("金融街美食节开幕", "金融街购物中心延长营业")));
		list.findViewById(R.id.title_rightContainer).performClick();
		started(list, MainActivity.class);
	}

	@Test
	public void categoryTabsFilterShops_otherHoldsOnlyUntabbedCategories() throws Exception {
		OldShopSortActivity olds = AppRun.open(OldShopSortActivity.class, new Intent());
		ListAdapter all = rows(olds, R.id.v_list);
		// All 53 old-brand shops are listed before any tab is tapped. One shop's phone is checked
		// against the one on its brand's page.
		assertEquals(53, all.getCount());
		for (int i = 0; i < all.getCount(); i++) {
			Old old = (Old) all.getItem(i);
			if (old.name.equals("小肠陈卤煮(广内核桃园东街店)")) {
				assertEquals("13701072360", old.tel); // as on the brand's page
			}
		}
		tapTab(olds, 5); // 药业
		assertEquals(11, rows(olds, R.id.v_list).getCount());
		tapTab(olds, 8); // 其他
		ListAdapter other = rows(olds, R.id.v_list);
		// The 其他 tab holds only shops whose category has no tab of its own: here six shops in 图书,
		// 鞋包 and 百货.
		assertEquals(6, other.getCount());
		for (int i = 0; i < other.getCount(); i++) {
			assertTrue(Arrays.asList("图书", "鞋包", "百货").contains(((Old) other.getItem(i)).cate));
		}

		// The street category screen opens with position 0. Its 其他 tab, at index 4, holds the four
		// shops whose categories have no tab.
		StreetSortActivity streets = AppRun.open(StreetSortActivity.class, new Intent().putExtra("position", 0));
		tapTab(streets, 4); // 其他
		ListAdapter rest = rows(streets, R.id.v_list);
		assertEquals(4, rest.getCount());
		for (int i = 0; i < rest.getCount(); i++) {
			assertTrue(Arrays.asList("鞋包", "服饰", "医药", "图书").contains(((Street) rest.getItem(i)).cate));
		}
	}
}
