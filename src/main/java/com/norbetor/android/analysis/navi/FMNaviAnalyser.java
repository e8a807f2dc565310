package com.norbetor.android.analysis.navi;

import com.norbetor.android.data.map.FMMapDataManager;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 导航分析
 * 
 */
public class FMNaviAnalyser {
	
	static {
		// JniNavi declares natives without loading anything, so this library must be loaded before
		// any JniNavi call.
		System.loadLibrary("FMKernel");
	}
	/**
	 * 路线规划模块
	 *
	 */
	public enum FMNaviModule {
		/**
		 * 最短路
		 */
		MODULE_SHORTEST(1),
		/**
		 * 优选路
		 */
		MODULE_BEST(2);
		
		/**
		 * Passed as the int type argument of the native route calculations.
		 */
		private int module;
		private FMNaviModule(int val) {
			this.module = val;
		}
		
		public final int getNaviModule() {
			return this.module;
		}
	}
	/**
	 * 路线计算的结果
	 *
	 */
	public class FMRouteCalcuResult {
		/**
		 * 错误，可能是传入参数错误，参见{@link FMNaviAnalyser#analyzeNavi}
		 */
		public static final int ROUTE_PARAM_ERROR = 0;
		
		/**
		 * 成功
		 */
		public static final int ROUTE_SUCCESS = 1;
		
		/**
		 * DBKernel没有成功初始化
		 */
		public static final int ROUTE_FAILURE_NO_FMDBKERNEL = 2;
		
		/**
		 * 起始点与终点过近
		 */
		public static final int ROUTE_FAILURE_TOO_CLOSE = 3;
		
		/**
		 * 起始点无效
		 */
		public static final int ROUTE_FAILURE_NO_START = 4;
		
		/**
		 * 终点无效
		 */
		public static final int ROUTE_FAILURE_NO_END = 5;
		
		/**
		 * 起始点与终点不在一个楼层，且无法通过楼梯到达
		 */
		public static final int ROUTE_FAILURE_NO_STAIR_FLOORS = 6;
		
		/**
		 * 不支持跨楼层路径规划
		 */
		public static final int ROUTE_FAILURE_NOTSUPPORT_FLOORS = 7;
		
		/**
		 * 数据库错误，可能是输入数据或者数据有问题
		 */
		public static final int ROUTE_DATABASE_ERROR = -1;
		
	}
	
	private FMMap map = null;
	/**
	 * -1 means no route has been set up; getNaviResults then returns an empty list.
	 */
	private int startGroupId = -1;
	private int endGroupId = -1;
	private FMMapCoord startCoord = new FMMapCoord();
	private FMMapCoord endCoord = new FMMapCoord();
	private int routeType = 0;
	/**
	 * Zero until a constructor with a map, or a successful init call, sets it.
	 */
	private long routeHandle = 0l;
	private long dbHandle = 0l;
	
	/**
	 * Handles stay zero here, so initById or initByPath must succeed before routes are analysed.
	 */
	public FMNaviAnalyser() {
	}
	
	/**
	 * 初始化构造
	 * @param map
	 */
	public FMNaviAnalyser(FMMap map) {
		this.map = map;
		// Shares the map's database handle, so release leaves the handles open in this mode.
		dbHandle = map.getDBHandle();
		routeHandle = JniNavi.initDIJ(dbHandle);
	}
	
	/**
	 * 根据地图ID初始化导航
	 * @param mapId
	 * @return
	 * @see JniNavi#initRC
	 */
	public boolean initById(String mapId) {
		return initByPath(FMMapDataManager.getDataManager().getFMMapFilePath(mapId));
	}
	
	/**
	 * 根据地图的FM地址初始化导航
	 * @param path
	 * @return
	 * @see JniNavi#initRC
	 */
	public boolean initByPath(String path) {
		boolean bRet = false;
		File mapFile = new File(path);
		// A missing file returns false and keeps the previous handles.
		if (mapFile.exists()) {
			// The array holds the database handle then the route handle; null means failure.
			long[] retArray = JniNavi.initRC(path);
			if (retArray != null) {
				// Handles from an earlier init are closed before they are replaced.
				if (dbHandle != 0l) {
					release();
				}
				dbHandle = retArray[0];
				routeHandle = retArray[1];
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * 释放导航路线内存
	 */
	public void release() {
		//如果map存在的话，说明是在mapview中，都共用了一份引擎。所以没必要重复释放
		if (map == null) {
			// Closes the handles only in the standalone mode set up by initByPath.
			JniNavi.closeRC(dbHandle, routeHandle);
		}
	}
	
	/**
     * 分析路线
     * @param startGroupId 起点所在楼层的组ID
     * @param start 起点坐标
     * @param endGroupId 终点所在楼层的组ID
     * @param end 终点坐标
     * @param module 路径分析模块(最短路，优选路)
     * @return
     */
	public int analyzeNavi(int startGroupId, FMMapCoord start, int endGroupId, FMMapCoord end, FMNaviModule module) {
		int retNavi = FMRouteCalcuResult.ROUTE_PARAM_ERROR;
		// Returns before any state changes, so the previous endpoints and routeType stay in place.
		if (startGroupId == -1 || endGroupId == -1) {
			return retNavi;
		}
		this.startGroupId = startGroupId;
		this.endGroupId = endGroupId;
		// Copies by field so later changes to the caller's objects do not alter the endpoints
		// appended to results. Each analysis has new endpoint objects, so lists returned for an
		// earlier route keep theirs.
		startCoord = new FMMapCoord();
		startCoord.x = start.x;
		startCoord.y = start.y;
		startCoord.z = start.z;
		
		endCoord = new FMMapCoord();
		endCoord.x = end.x;
		endCoord.y = end.y;
		endCoord.z = end.z;
		FMLog.e("Navi", "startGID:" + this.startGroupId
				+ ", startxy:"
				+ startCoord.x + "," + startCoord.y);
		FMLog.e("Navi", "endGID:" + this.endGroupId
				+ ", endxy:"
				+ endCoord.x + "," + endCoord.y);
		
		if (startGroupId == endGroupId) {//起点和终点在同一楼层
			// The array holds the status code then routeType; routeType decides which endpoints
			// are appended to returned points.
			int[] retArray = JniNavi.calcuRoute2(routeHandle, startGroupId, start, end, module.getNaviModule());
			if (retArray == null) {
				// routeType keeps its previous value on this path.
				retNavi = FMRouteCalcuResult.ROUTE_DATABASE_ERROR;
			} else {
				routeType = retArray[1];
				retNavi = retArray[0];
			}
			
		} else {//起点和终点在不同的楼层
			int[] retArray = JniNavi.calcuRouteEx2(routeHandle, startGroupId, start, endGroupId, end, module.getNaviModule());
			if (retArray == null) {
				retNavi = FMRouteCalcuResult.ROUTE_DATABASE_ERROR;
			} else {
				routeType = retArray[1];
				retNavi = retArray[0];
			}
		}
		
		return retNavi;
	}
	
	/**
     * 获取路线分析的多楼层结果
     * @return
     */
	public ArrayList<FMNaviResult> getNaviResults() {
		ArrayList<FMNaviResult> resultList = null;
		// Group IDs are stored once the -1 check passes, even if route calculation then fails.
		if (startGroupId == -1 || endGroupId == -1) {
			return new ArrayList<FMNaviResult>();
		}
		//返回起点到终点导航路线结果，无多楼层跨度返回当前楼层结果，多楼层返回两个以上楼层的结果列表
		if (startGroupId == endGroupId) {
			double length = getFloorRouteLength();
			ArrayList<FMMapCoord> routePoints = getFloorNaviPoints();
			FMNaviResult naviResult = new FMNaviResult(startGroupId, length, routePoints);
			resultList = new ArrayList<FMNaviResult>();
			resultList.add(naviResult);
		}  else {//起点和终点在不同的楼层
			resultList = getSceneNaviResults();
		}
			
		return resultList;
	}
	
	/**
     * 获取单楼层路线结果点
     * @return
     */
    public ArrayList<FMMapCoord> getFloorNaviPoints() {
    	ArrayList<FMMapCoord> coords = JniNavi.getNaviPoints(routeHandle);
    	// Size is taken before the endpoints are added. For example, 3 native points with
    	// routeType 0 give 5 points.
    	int size = coords.size();
    	// routeType: 0 补全起点和终点，1 只补终点，2 只补起点
    	switch (routeType) {
		case 0:
			if (size > 0) {
				// Adds the field instance of this analysis; the next analyzeNavi makes new ones.
				coords.add(0, startCoord);
				coords.add(endCoord);
			}
			break;
	
		case 1:
			if (size > 0) {
				coords.add(endCoord);
			}
			break;
			
		case 2:
			if (size > 0) {
				coords.add(0, startCoord);
			}
			break;

		default:
			break;
		}
    	return coords;
    }
    
    /**
     * 获取多楼层的groupids
     * @return
     */
    public int[] getSceneNaviGroupIds() {
    	return JniNavi.getNaviGroups(routeHandle);
    }
    
    /**
     * 获取多楼层路线中某个楼层的路线点
     * @param groupId 楼层的groupId
     * @return
     */
    public ArrayList<FMMapCoord> getNaviGroupPoints(int groupId) {
    	return JniNavi.getNaviPointsExByGroupId(routeHandle, groupId);
    }
    
    /**
     * 获取跨楼层路线结果点
     * @return
     */
    public ArrayList<FMNaviResult> getSceneNaviResults() {
    	ArrayList<FMNaviResult> resultList = JniNavi.getNaviResults(routeHandle);
    	// The start is added to the first floor's list and the end to the last; with one result,
    	// both go to the same list.
    	int size = resultList.size();
    	// routeType: 0 补全起点和终点，1 只补终点，2 只补起点
    	switch (routeType) {
    		case 0:
    			if (size > 0) {
    				resultList.get(0).getPointList().add(0, startCoord);
    				resultList.get(size - 1).getPointList().add(endCoord);
    			}
    			break;
    	
    		case 1:
    			if (size > 0) {
    				resultList.get(size - 1).getPointList().add(endCoord);
    			}
    			break;
    			
    		case 2:
    			if (size > 0) {
    				resultList.get(0).getPointList().add(0, startCoord);
    			}
    			break;
    			
    		default:
    			break;
    	}
    	return resultList;
    }
    
    /**
     * 获取同楼层路径长度
     * @return
     */
    public double getFloorRouteLength() {
    	return JniNavi.getRouteLength(routeHandle);
    }
    
    /**
     * 获取所有楼层的路径长度
     * @return
     */
    public double getSceneRouteLength() {
    	return JniNavi.getRouteLengthEx(routeHandle);
    }
    
    /**
     * 获取多楼层路线中某个楼层的路径长度
     * @param groupId 楼层的groupId
     * @return
     */
    public double getSceneRouteLengthByGroupId(int groupId) {
    	return JniNavi.getRouteLengthExByGroupId(routeHandle, groupId);
    }
    
    /**
     * 获取楼层的名称
     * @param groupId
     * @return
     */
    public String getGroupNameById(int groupId) {
    	return JniNavi.getGroupNameById(routeHandle, groupId);
    }
    
    /**
     * 根据floor name获取groupid
     * @param floorName
     * @return
     */
    public int getGroupIdByName(String floorName) {
    	return JniNavi.getGroupIdByName(routeHandle, floorName);
    }
	
}
