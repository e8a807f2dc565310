package fmkernel;

import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.map.geometry.FMMapCoord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * FMKernel stand-in for com.norbetor.android.analysis.navi.JniNavi: routes between two points of
 * the map a db handle belongs to (see FMKernel.route and routeEx). The standalone route database
 * (initRC/closeRC) is not stood in for.
 */
@Implements(className = "com.norbetor.android.analysis.navi.JniNavi", isInAndroidSdk = false)
public class ShadowJniNavi {

	@Implementation
	protected static long initDIJ(long dbHandle) {
		return FMKernel.newRoute(dbHandle);
	}

	@Implementation
	protected static int[] calcuRoute2(long routeHandle, int startGroupID, FMMapCoord startCoord, FMMapCoord endCoord, int type) {
		return FMKernel.route(routeHandle, startGroupID, startCoord, endCoord);
	}

	@Implementation
	protected static int[] calcuRouteEx2(long routeHandle, int startGroupID, FMMapCoord startCoord, int endGroupID,
			FMMapCoord endCoord, int type) {
		return FMKernel.routeEx(routeHandle, startGroupID, startCoord, endGroupID, endCoord);
	}

	@Implementation
	protected static ArrayList<FMMapCoord> getNaviPoints(long routeHandle) {
		return FMKernel.routePoints(routeHandle);
	}

	@Implementation
	protected static ArrayList<FMNaviResult> getNaviResults(long routeHandle) {
		return FMKernel.routeResults(routeHandle);
	}

	@Implementation
	protected static double getRouteLength(long routeHandle) {
		return FMKernel.routeLength(routeHandle);
	}
}
