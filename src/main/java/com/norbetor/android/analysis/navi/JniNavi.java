/*
 * Declares the native routing calls that FMNaviAnalyser wraps. The FMKernel library, which
 * FMNaviAnalyser loads in its static block, must be loaded before any of these run.
 */
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

class JniNavi {
	/**
	 * Returns the database handle at index 0 and the route handle at index 1, or null on failure.
	 */
	public static native long[] initRC ( String fmKernelPath ) ;
	
	/**
	 * FMNaviAnalyser calls this only when it has no map.
	 */
	public static native void closeRC ( long DBHandle, long routeHandle ) ;
	
	public static native long initDIJ ( long DBHandle ) ;
	
	/**
	 * Index 0 is the status code and index 1 the route type, which decides which endpoints callers
	 * add to the points.
	 */
	public static native int[] calcuRoute2 ( long routeHandle, int startGroupID,
			FMMapCoord startCoord, FMMapCoord endCoord, int type) ;
	
	public static native int[] calcuRouteEx2 ( long routeHandle, int startGroupID,
			FMMapCoord startCoord, int endGroupID, FMMapCoord endCoord, int type) ;
	public static native ArrayList<FMMapCoord> getNaviPoints( long routeHandle ) ;
	
	public static native int[] getNaviGroups( long routeHandle ) ;
	
	public static native ArrayList<FMMapCoord> getNaviPointsExByGroupId( long routeHandle, int groupID ) ;
	
	public static native ArrayList<FMNaviResult> getNaviResults( long routeHandle ) ;
	
	public static native double getRouteLength( long routeHandle ) ;
	
	public static native double getRouteLengthEx( long routeHandle ) ;
	
	public static native double getRouteLengthExByGroupId( long routeHandle, int groupID ) ;
	
	public static native String getGroupNameById( long routeHandle, int groupID ) ;
	
	public static native int getGroupIdByName( long routeHandle, String groupName) ;
	
}
