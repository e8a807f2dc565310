package fmkernel;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMSceneInfo;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLine;
import com.norbetor.android.map.marker.FMModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the map SDK's native library FMKernel (libFMKernel.so), which can't be had. The Jni*
 * shadows in this package call into it. It reads a map file in the plain text format below and
 * keeps views, layers, selection and routes in memory; it draws nothing. Handles are
 * never reused, so state left from an earlier test does not disturb a later one.
 *
 * Map file (UTF-8, one item a line, '#' starts a comment; words in capitals are values):
 *   floor GROUP_ID NAME                           starts a floor (group ids are unique, not -1)
 *   shop FID LEFT TOP RIGHT BOTTOM [NAME]         a shop (a rectangle) on the floor above it
 *   lift X Y                                      where all floors connect; without it routes
 *                                                 between floors fail with status 6
 * Coordinates are map units; the stand-in's view is fixed (no pan or zoom), one unit is one dp of
 * the map view. A file with no floor, or with any other line, does not open.
 */
public final class FMKernel {

	static final class Shop {
		long handle;
		String fid;
		String name;
		int groupId;
		double left, top, right, bottom;

		boolean contains(double x, double y) {
			return x >= left && x <= right && y >= top && y <= bottom;
		}
	}

	static final class Floor {
		int groupId;
		String name;
		final List<Shop> shops = new ArrayList<Shop>();
	}

	static final class MapData {
		final List<Floor> floors = new ArrayList<Floor>();
		FMMapCoord lift;

		Floor floor(int groupId) {
			for (Floor f : floors) {
				if (f.groupId == groupId) {
					return f;
				}
			}
			return null;
		}

		Shop shop(String fid) {
			for (Floor f : floors) {
				for (Shop s : f.shops) {
					if (s.fid.equals(fid)) {
						return s;
					}
				}
			}
			return null;
		}
	}

	static final class View {
		float density = 1;
		MapData map;
		long scene, db, lineLayer;
		int[] shown;
		final Map<Integer, Long> modelLayers = new HashMap<Integer, Long>();
	}

	/** One floor of a route: its group, length and points (without the start and end the SDK adds). */
	static final class Leg {
		final int groupId;
		final double length;
		final List<FMMapCoord> points;

		Leg(int groupId, double length, List<FMMapCoord> points) {
			this.groupId = groupId;
			this.length = length;
			this.points = points;
		}
	}

	static final class Route {
		final MapData map;
		List<Leg> legs = new ArrayList<Leg>();

		Route(MapData map) {
			this.map = map;
		}
	}

	private static long lastHandle;
	private static final Map<Long, View> views = new HashMap<Long, View>();
	// scene and db handles of loaded maps
	private static final Map<Long, MapData> maps = new HashMap<Long, MapData>();
	// line and image layers
	private static final Set<Long> layers = new HashSet<Long>();
	private static final Map<Long, Integer> visible = new HashMap<Long, Integer>();
	private static final Set<Long> selected = new HashSet<Long>();
	private static final Map<Long, Route> routes = new HashMap<Long, Route>();

	private FMKernel() {
	}

	private static long newHandle() {
		return ++lastHandle;
	}

	// ---- view ----

	static synchronized long createView() {
		long handle = newHandle();
		views.put(handle, new View());
		return handle;
	}

	static synchronized void setDensity(long view, float density) {
		View v = views.get(view);
		if (v != null && density > 0) {
			v.density = density;
		}
	}

	static synchronized long[] openMap(long view, String path) {
		View v = views.get(view);
		MapData map = parse(new File(path));
		if (v == null || map == null) {
			return null;
		}
		v.map = map;
		v.shown = null;
		v.modelLayers.clear();
		v.lineLayer = 0;
		v.scene = newHandle();
		v.db = newHandle();
		maps.put(v.scene, map);
		maps.put(v.db, map);
		return new long[]{v.scene, v.db};
	}

	static synchronized void release(long view) {
		View v = views.remove(view);
		if (v != null) {
			maps.remove(v.scene);
			maps.remove(v.db);
		}
	}

	static synchronized void setShownGroups(long view, int[] groupIds) {
		View v = views.get(view);
		if (v != null && groupIds != null) {
			v.shown = groupIds.clone();
		}
	}

	/** Groups shown in the view; before any setMultiDisplay, the first floor. */
	static synchronized int[] shownGroups(long view) {
		View v = views.get(view);
		if (v == null || v.map == null) {
			return new int[0];
		}
		return v.shown != null ? v.shown.clone() : new int[]{v.map.floors.get(0).groupId};
	}

	/** The shop under a view point (px) on the shown floors; floors shown later lie on top. */
	static synchronized FMModel pick(long view, long db, float x, float y) {
		View v = views.get(view);
		MapData map = maps.get(db);
		if (v == null || map == null) {
			return null;
		}
		double mx = x / v.density;
		double my = y / v.density;
		int[] shown = shownGroups(view);
		for (int i = shown.length - 1; i >= 0; i--) {
			Floor f = map.floor(shown[i]);
			if (f == null) {
				continue;
			}
			for (Shop s : f.shops) {
				if (s.contains(mx, my)) {
					return model(view, s);
				}
			}
		}
		return null;
	}

	static synchronized FMModel modelWithFid(long view, long db, String fid) {
		MapData map = maps.get(db);
		Shop s = map == null || fid == null ? null : map.shop(fid);
		return s == null ? null : model(view, s);
	}

	static synchronized FMSceneInfo sceneInfo(long handle) {
		MapData map = maps.get(handle);
		if (map == null) {
			return null;
		}
		ArrayList<FMGroupInfo> groups = new ArrayList<FMGroupInfo>();
		for (Floor f : map.floors) {
			groups.add(construct(FMGroupInfo.class, new Class<?>[]{int.class, String.class}, f.groupId, f.name));
		}
		FMSceneInfo info = new FMSceneInfo(handle);
		call(FMSceneInfo.class, info, "setGroups", ArrayList.class, groups);
		return info;
	}

	// ---- layers and markers ----

	/** The floor's model layer: one handle per view and group, 0 for a group the map lacks. */
	static synchronized long modelLayer(long view, int groupId) {
		View v = views.get(view);
		if (v == null || v.map == null || v.map.floor(groupId) == null) {
			return 0;
		}
		Long handle = v.modelLayers.get(groupId);
		if (handle == null) {
			handle = newHandle();
			v.modelLayers.put(groupId, handle);
		}
		return handle;
	}

	static synchronized long lineLayer(long view) {
		View v = views.get(view);
		if (v == null) {
			return 0;
		}
		if (v.lineLayer == 0) {
			v.lineLayer = newLayer();
		}
		return v.lineLayer;
	}

	static synchronized long newLayer() {
		long handle = newHandle();
		layers.add(handle);
		return handle;
	}

	/** Gives each line a handle; lines stay at 0 when the layer is unknown. */
	static synchronized void addLines(long layer, List<FMLine> lines) {
		if (!layers.contains(layer) || lines == null) {
			return;
		}
		for (FMLine line : lines) {
			call(FMLine.class, line, "setHandle", long.class, newHandle());
			call(FMLine.class, line, "setLayerHandle", long.class, layer);
		}
	}

	static synchronized void addImageMarkers(long layer, List<FMImageMarker> markers) {
		if (!layers.contains(layer) || markers == null) {
			return;
		}
		for (FMImageMarker marker : markers) {
			call(FMImageMarker.class, marker, "setHandle", long.class, newHandle());
			call(FMImageMarker.class, marker, "setLayerHandle", long.class, layer);
		}
	}

	static synchronized void deleteLayer(long layer) {
		layers.remove(layer);
		visible.remove(layer);
		for (View v : views.values()) {
			if (v.lineLayer == layer) {
				v.lineLayer = 0;
			}
		}
	}

	static synchronized void setVisible(long handle, int value) {
		visible.put(handle, value);
	}

	static synchronized int getVisible(long handle) {
		Integer value = visible.get(handle);
		return value == null ? 1 : value;
	}

	static synchronized void setSelected(long marker, int value) {
		if (value == 1) {
			selected.add(marker);
		} else {
			selected.remove(marker);
		}
	}

	static synchronized int getSelected(long marker) {
		return selected.contains(marker) ? 1 : 0;
	}

	// ---- routes ----

	static synchronized long newRoute(long db) {
		MapData map = maps.get(db);
		if (map == null) {
			return 0;
		}
		long handle = newHandle();
		routes.put(handle, new Route(map));
		return handle;
	}

	/**
	 * Same floor: an L-shaped path along the axes from start to end; the SDK adds start and end to
	 * the points (route type 0). Result {status, routeType}: 1 done, 3 start and end coincide,
	 * 4 no such floor; null for an unknown route.
	 */
	static synchronized int[] route(long route, int groupId, FMMapCoord start, FMMapCoord end) {
		Route r = routes.get(route);
		if (r == null) {
			return null;
		}
		if (r.map.floor(groupId) == null) {
			return new int[]{4, 0};
		}
		if (start.x == end.x && start.y == end.y) {
			return new int[]{3, 0};
		}
		r.legs = new ArrayList<Leg>();
		r.legs.add(new Leg(groupId, length(start, end), inner(start, end)));
		return new int[]{1, 0};
	}

	/**
	 * Different floors: start to the lift on the start floor, lift to end on the end floor, one leg
	 * each. Status 4/5 for an unknown start/end floor, 6 when the map has no lift.
	 */
	static synchronized int[] routeEx(long route, int startGroupId, FMMapCoord start, int endGroupId, FMMapCoord end) {
		Route r = routes.get(route);
		if (r == null) {
			return null;
		}
		if (r.map.floor(startGroupId) == null) {
			return new int[]{4, 0};
		}
		if (r.map.floor(endGroupId) == null) {
			return new int[]{5, 0};
		}
		FMMapCoord lift = r.map.lift;
		if (lift == null) {
			return new int[]{6, 0};
		}
		List<FMMapCoord> first = inner(start, lift);
		first.add(copy(lift));
		List<FMMapCoord> second = new ArrayList<FMMapCoord>();
		second.add(copy(lift));
		second.addAll(inner(lift, end));
		r.legs = new ArrayList<Leg>();
		r.legs.add(new Leg(startGroupId, length(start, lift), first));
		r.legs.add(new Leg(endGroupId, length(lift, end), second));
		return new int[]{1, 0};
	}

	/** Length of the whole route. */
	static synchronized double routeLength(long route) {
		Route r = routes.get(route);
		double length = 0;
		if (r != null) {
			for (Leg leg : r.legs) {
				length += leg.length;
			}
		}
		return length;
	}

	/** Points of a same-floor route, as a new list; empty for none. */
	static synchronized ArrayList<FMMapCoord> routePoints(long route) {
		Route r = routes.get(route);
		if (r == null || r.legs.size() != 1) {
			return new ArrayList<FMMapCoord>();
		}
		return copy(r.legs.get(0).points);
	}

	/** One FMNaviResult per floor of the route, each with a new point list. */
	static synchronized ArrayList<FMNaviResult> routeResults(long route) {
		ArrayList<FMNaviResult> list = new ArrayList<FMNaviResult>();
		Route r = routes.get(route);
		if (r != null) {
			for (Leg leg : r.legs) {
				list.add(new FMNaviResult(leg.groupId, leg.length, copy(leg.points)));
			}
		}
		return list;
	}

	/** The corner of the L path from a to b, or the midpoint when a and b share an axis. */
	private static List<FMMapCoord> inner(FMMapCoord a, FMMapCoord b) {
		List<FMMapCoord> list = new ArrayList<FMMapCoord>();
		if (a.x == b.x || a.y == b.y) {
			list.add(new FMMapCoord((a.x + b.x) / 2, (a.y + b.y) / 2, 0));
		} else {
			list.add(new FMMapCoord(b.x, a.y, 0));
		}
		return list;
	}

	private static double length(FMMapCoord a, FMMapCoord b) {
		return Math.abs(b.x - a.x) + Math.abs(b.y - a.y);
	}

	private static FMMapCoord copy(FMMapCoord c) {
		return new FMMapCoord(c.x, c.y, c.z);
	}

	private static ArrayList<FMMapCoord> copy(List<FMMapCoord> points) {
		ArrayList<FMMapCoord> list = new ArrayList<FMMapCoord>();
		for (FMMapCoord c : points) {
			list.add(copy(c));
		}
		return list;
	}

	// ---- map file ----

	/** Reads a map file; null when it is missing, empty or not in the format above. */
	static MapData parse(File file) {
		MapData map = new MapData();
		Floor floor = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] p = line.split("\\s+");
					if (p[0].equals("floor") && p.length >= 2) {
						floor = new Floor();
						floor.groupId = Integer.parseInt(p[1]);
						floor.name = p.length > 2 ? line.split("\\s+", 3)[2] : "";
						if (map.floor(floor.groupId) != null) {
							return null;
						}
						map.floors.add(floor);
					} else if (p[0].equals("shop") && p.length >= 6 && floor != null) {
						Shop s = new Shop();
						s.handle = newHandle();
						s.fid = p[1];
						s.left = Double.parseDouble(p[2]);
						s.top = Double.parseDouble(p[3]);
						s.right = Double.parseDouble(p[4]);
						s.bottom = Double.parseDouble(p[5]);
						s.name = p.length > 6 ? line.split("\\s+", 7)[6] : "";
						s.groupId = floor.groupId;
						floor.shops.add(s);
					} else if (p[0].equals("lift") && p.length == 3) {
						map.lift = new FMMapCoord(Double.parseDouble(p[1]), Double.parseDouble(p[2]), 0);
					} else {
						return null;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
		return map.floors.isEmpty() ? null : map;
	}

	// ---- objects the native side builds through private members ----

	private static FMModel model(long view, Shop s) {
		FMModel model = construct(FMModel.class, new Class<?>[]{long.class, String.class, long.class}, s.handle, s.fid, 0L);
		call(FMModel.class, model, "setGroupId", int.class, s.groupId);
		call(FMModel.class, model, "setLayerHandle", long.class, modelLayer(view, s.groupId));
		call(FMModel.class, model, "setName", String.class, s.name);
		call(FMModel.class, model, "setCenterMapCoord", FMMapCoord.class,
				new FMMapCoord((s.left + s.right) / 2, (s.top + s.bottom) / 2, 0));
		return model;
	}

	private static <T> T construct(Class<T> cls, Class<?>[] types, Object... args) {
		try {
			Constructor<T> c = cls.getDeclaredConstructor(types);
			c.setAccessible(true);
			return c.newInstance(args);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void call(Class<?> cls, Object target, String name, Class<?> type, Object arg) {
		try {
			Method m = cls.getDeclaredMethod(name, type);
			m.setAccessible(true);
			m.invoke(target, arg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
