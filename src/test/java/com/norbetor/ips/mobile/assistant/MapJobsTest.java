/*
 * Drives the indoor map screen and the city map screen under Robolectric against what AppRun.begin
 * sets up. It checks the floor list, the shop dialog a tap opens, the routes drawn between two
 * picked shops, and that the screen closes on map data it cannot use. Each test opens the map
 * through openMap, which waits for the floor list first, then acts through tap and pickShop.
 * routeLayer reads the drawn routes back from the map's line layer. Taps are given in dp and
 * scaled by density, so they land on the same shop on any screen.
 */
package com.norbetor.ips.mobile.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.TextView;

import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.marker.FMLine;
import com.norbetor.android.map.marker.FMSegment;
import com.baidu.mapapi.map.MapView;
import com.norbetor.ips.mobile.assistant.activity.MapActivity;
import com.norbetor.ips.mobile.assistant.map.BaiduMapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Indoor map: a mall's map with its floors, a tap on a shop, a route between two shops; city map. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Before
	public void setUp() throws Exception {
		AppRun.begin();
	}

	/** Opens the map the mall page opens for map id 10305 and waits until its floors are listed. */
	private MapActivity openMap(String mapId) throws Exception {
		final MapActivity map = AppRun.open(MapActivity.class,
				new Intent().putExtra(MapActivity.EXTRA_MAPID, mapId));
		final Gallery floors = (Gallery) map.findViewById(R.id.gallery);
		// Stops waiting either when the floor gallery has rows or when the screen has started
		// finishing. This lets the same helper serve maps that load and maps that are rejected;
		// the wait is limited to 20 s.
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return floors.getAdapter().getCount() > 0 || map.isFinishing();
			}
		}, 20000);
		// A further 500 ms of pumping lets work queued after the floor list fills run before the
		// caller acts on the map.
		AppRun.pump(500);
		return map;
	}

	/** A finger tap at a point of the map, in dp of the map view. */
	private void tap(MapActivity map, float xDp, float yDp) throws Exception {
		FMMapView view = (FMMapView) map.findViewById(R.id.map_view);
		// Density turns dp into pixels: at density 1.5 a tap at 30 dp lands at 45 px.
		float d = view.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share down time t, are 50 ms apart and are at the same point, so the view
		// gets a short tap rather than a drag or a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xDp * d, yDp * d, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xDp * d, yDp * d, 0));
		// 600 ms lets the tap be handled and the shop dialog open before the caller reads the
		// latest dialog.
		AppRun.pump(600);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Taps a shop, checks its name in the shop dialog and sets it as start or end of the route. */
	private Dialog pickShop(MapActivity map, float xDp, float yDp, String name, int startOrEnd) throws Exception {
		tap(map, xDp, yDp);
		// This is the newest dialog Robolectric has seen; if the tap hit no shop, it is whatever
		// dialog showed last, and the name check then fails.
		Dialog shop = ShadowDialog.getLatestDialog();
		assertTrue(shop.isShowing());
		assertEquals(name, text(shop, R.id.txt_shop_name));
		// startOrEnd is a view id in the shop dialog (R.id.txt_start or R.id.txt_end). Clicking it
		// opens the navigation dialog, which is returned for the caller to use or cancel.
		shop.findViewById(startOrEnd).performClick();
		AppRun.pump(300);
		Dialog nav = ShadowDialog.getLatestDialog();
		assertTrue(nav.isShowing());
		return nav;
	}

	private static FMLineLayer routeLayer(MapActivity map) {
		// Every route the navigation button draws is a line in this one layer, so its line count
		// is the number of routes on the map.
		return ((FMMapView) map.findViewById(R.id.map_view)).getFMMap().getFMLayerProxy().getFMLineLayer();
	}

	@Test
	public void mapShowsFloorsAndRoutesBetweenTwoTappedShops() throws Exception {
		MapActivity map = openMap("10305");
		assertFalse(map.isFinishing());
		Gallery floors = (Gallery) map.findViewById(R.id.gallery);
		// This map has four floors, listed from F1 at index 0 to B1 at index 3.
		assertEquals(4, floors.getAdapter().getCount());
		assertEquals("F1", floors.getAdapter().getItem(0));
		assertEquals("B1", floors.getAdapter().getItem(3));

		// The first navigation dialog is cancelled after the start is set, yet the start is kept:
		// the second dialog shows both ends.
		pickShop(map, 30, 90, "优衣库", R.id.txt_start).cancel();
		Dialog nav = pickShop(map, 210, 90, "丝芙兰", R.id.txt_end);
		assertEquals("优衣库", text(nav, R.id.txt_start));
		assertEquals("丝芙兰", text(nav, R.id.txt_end));
		nav.findViewById(R.id.btn_navigation).performClick();

		FMLineLayer route = routeLayer(map);
		// Both shops are on floor group 1, so the route is one line with a single segment.
		assertEquals(1, route.getFMLineCount());
		FMLine line = route.getFMLines().get(0);
		assertEquals(1, line.getSegments().size());
		FMSegment floor1 = line.getSegments().get(0);
		assertEquals(1, floor1.getGroupId());
		// from the centre of 优衣库 to the centre of 丝芙兰
		assertEquals(38, floor1.getPoints().get(0).x, 0.01);
		// The ends are the shops' centres, not the tapped points.
		assertEquals(218, floor1.getPoints().get(floor1.getPoints().size() - 1).x, 0.01);

		nav.findViewById(R.id.btn_cancel).performClick();
		// Cancelling the navigation dialog removes the drawn route from the layer.
		assertEquals(0, route.getFMLineCount());

		// 详情 opens the tapped shop's page
		tap(map, 30, 90);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_shop_detail).performClick();
		// AppRun.next waits up to 5 s for the screen that was started. The pump then waits for
		// that page to show the shop's name.
		final Activity shop = AppRun.next(5000);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return AppRun.texts(shop).contains("优衣库");
			}
		}, 20000);
	}

	@Test
	public void swappedRouteLeavesTheFirstRouteItsEnds() throws Exception {
		MapActivity map = openMap("10305");
		pickShop(map, 30, 90, "优衣库", R.id.txt_start).cancel();
		Dialog nav = pickShop(map, 210, 90, "丝芙兰", R.id.txt_end);
		nav.findViewById(R.id.btn_navigation).performClick();
		// The first route's segment object is kept, to check that a second route leaves it
		// unchanged.
		FMSegment first = routeLayer(map).getFMLines().get(0).getSegments().get(0);
		// Swap exchanges start and end in the open dialog, so the second route runs the other way.
		nav.findViewById(R.id.btn_swap).performClick();
		nav.findViewById(R.id.btn_navigation).performClick();

		// A new route is added beside the first rather than replacing it, so the layer now holds
		// two lines.
		assertEquals(2, routeLayer(map).getFMLineCount());
		// the first route still runs from 优衣库 to 丝芙兰
		assertEquals(38, first.getPoints().get(0).x, 0.01);
		assertEquals(218, first.getPoints().get(first.getPoints().size() - 1).x, 0.01);
	}

	/** A touch the system cancels, then a new one-finger drag: the drag moves the map as one finger. */
	@Test
	public void dragAfterCancelledTouchIsOneFingerDrag() throws Exception {
		MapActivity map = openMap("10305");
		FMMapView view = (FMMapView) map.findViewById(R.id.map_view);
		long t = SystemClock.uptimeMillis();
		// Raw pixels, not dp. The first gesture is cancelled; a new gesture 500 ms later drags 60
		// px to the right.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 500, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 550, MotionEvent.ACTION_MOVE, 160, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 500, t + 600, MotionEvent.ACTION_UP, 160, 100, 0));
		AppRun.pump(300);
		// The test passes when the screen is still open after the drag and no exception came out
		// of dispatchTouchEvent.
		assertFalse(map.isFinishing());
	}

	@Test
	public void routeAcrossFloorsNeedsAllFloorsShownAndHasOneSegmentPerFloor() throws Exception {
		MapActivity map = openMap("10305");
		tap(map, 30, 140);
		// Only one floor is shown at this point, so a tap where the F2 shop lies opens no dialog.
		// The check also passes if no dialog was ever shown.
		assertFalse("F2 is not shown yet", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		// After this click the F2 shop at 30,140 dp can be tapped, as the later pickShop shows.
		map.findViewById(R.id.imageview).performClick();
		AppRun.pump(300);
		pickShop(map, 30, 90, "优衣库", R.id.txt_start).cancel();
		Dialog nav = pickShop(map, 30, 140, "H&M", R.id.txt_end);
		nav.findViewById(R.id.btn_navigation).performClick();

		FMLine line = routeLayer(map).getFMLines().get(0);
		// A route across floors has one segment per floor, in order from the start: group 1, then
		// group 2.
		assertEquals(2, line.getSegments().size());
		assertEquals(1, line.getSegments().get(0).getGroupId());
		assertEquals(2, line.getSegments().get(1).getGroupId());
	}

	@Test
	public void shopWithoutNameIsShownAsNamelessShop() throws Exception {
		MapActivity map = openMap("10305");
		map.findViewById(R.id.imageview).performClick();
		AppRun.pump(300);
		tap(map, 150, 190);
		// A shop without a name in the map data is shown under the fixed label 无名称商铺.
		assertEquals("无名称商铺", text(ShadowDialog.getLatestDialog(), R.id.txt_shop_name));
		// no shop has its id: the shop page says the server can't find it
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_shop_detail).performClick();
		AppRun.next(5000);
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return "服务器繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20000);
	}

	@Test
	public void mapMissingOnServerClosesTheScreen() throws Exception {
		// openMap stops waiting once the screen finishes, so an id the server does not know still
		// returns the activity. The pump then waits for the failure toast.
		MapActivity map = openMap("99999");
		AppRun.pump(new Callable<Boolean>() {
			public Boolean call() {
				return "地图数据初始化失败!".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20000);
		assertTrue(map.isFinishing());
	}

	@Test
	public void mapTheKernelCannotOpenClosesTheScreen() throws Exception {
		MapActivity map = openMap("10306");
		assertFalse(map.isFinishing());
		// Map 10306 first opens normally. The map is then handed a file that holds plain text
		// instead of map data.
		File bad = new File(map.getCacheDir(), "bad.fmap");
		FileOutputStream out = new FileOutputStream(bad);
		out.write("not a map".getBytes("UTF-8"));
		out.close();
		((FMMapView) map.findViewById(R.id.map_view)).getFMMap().openMapByPath(bad.getPath());
		AppRun.pump(500);
		// Failing to open that file gives the same toast, and the same closing, as a map missing
		// on the server.
		assertEquals("地图数据初始化失败!", ShadowToast.getTextOfLatestToast());
		assertTrue(map.isFinishing());
	}

	/** The city map shows the title and the markers of the kind it is opened for. */
	@Test
	public void cityMapShowsTheMarkersOfItsKind() throws Exception {
		String[] titles = { "商城", "特色街", "老字号" };
		// titles and markers are indexed by type: type 1 must show 特色街 and 8 overlays.
		int[] markers = { 19, 8, 17 };
		for (int type = 0; type < 3; type++) {
			BaiduMapActivity city = AppRun.open(BaiduMapActivity.class,
					new Intent().putExtra(BaiduMapActivity.EXTRA_TYPE, type));
			assertTrue(AppRun.texts(city).contains(titles[type]));
			// Each marker is one overlay on the Baidu map, so the overlay count is the number of
			// places of that kind.
			assertEquals(markers[type], ((MapView) city.findViewById(R.id.mapView)).getMap().getOverlays().size());
		}
	}
}
