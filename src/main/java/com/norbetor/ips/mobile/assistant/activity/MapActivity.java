/*
 * Downloads an indoor map file for a building id on a background handler thread, then opens it in
 * the map view and drives a floor switcher, a shop-info dialog and a two-point route planner.
 * Control starts in onCreate, which shows a blocking loading dialog and posts a delayed message to
 * DownLoadThread. Once the file is written, initializedMap runs on the UI thread, and the map's
 * init callback calls initMapConfig, which builds layers, marker listeners and the floor list and
 * then closes the loading dialog. Picking a model opens the shop dialog, whose start and end
 * buttons fill mStartModel or mEndModel and open the navigation dialog, where anlyzeNavi draws the
 * route onto one shared line layer. clear() is the single reset point for the selection, the start
 * and end markers and the drawn route.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.analysis.navi.FMNaviResult;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMSceneInfo;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMarkerListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.layer.FMModelLayer;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLine;
import com.norbetor.android.map.marker.FMMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.map.style.FMImageMarkerStyle;
import com.norbetor.android.map.style.FMLineStyle;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.ClearTextView;
import com.norbetor.ips.mobile.assistant.view.SwitchFloorView;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图Activity
 */
public class MapActivity extends BaseActivity implements OnFMMapInitListener, OnFMMapClickListener {

	/**传递地图ID至MapActivity*/
	public static final String EXTRA_MAPID = "extra_mapid";
	/**
	 * Default building id, replaced in getParamsFromIntent when the intent carries a non-empty
	 * EXTRA_MAPID. It names the download URL, the local folder and the file, and it is the id
	 * passed to openMapById.
	 */
	public String mBuildingId = "10305";
	
	/**楼层切换*/
	SwitchFloorView mFloorMarkView;	
	private String mBuildingName;
	
	private FMMapView mapView;
	/**
	 * Static, so the opened map, its scene info and the group count outlive a single activity
	 * instance.
	 */
	static FMMap mFMMap;

    public static FMSceneInfo mFMSceneInfo;
    /**
     * Number of floor groups in the scene. It sizes mFMModelLayers and the floor list, and bounds
     * mCurrentFloor.
     */
    public static int mGroupSize;
    /**
     * Index into the scene's group list, not a group id; singleDisplayFloor converts it with
     * getGroupId.
     */
    private int mCurrentFloor;
    /**
     * Bound to downLoadThread's looper, so messages sent here run handleMessage off the UI thread.
     */
    private Handler mDownHandler;

	/**
	 * Name colours for the shop dialog: black for a named model, gray for the fallback name.
	 */
	private int black,gray;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		black = getResources().getColor(R.color.color_black);
		gray = getResources().getColor(R.color.color_gray_text);
		// Must run before initializedActionBar, which reads mBuildingName as the title.
		getParamsFromIntent();
		initializedActionBar();
		Dialog dialog = PromptManager.showLoading(this, "正在初始化地图...", false);
		// The loading dialog cannot be dismissed by the user; it closes only through
		// PromptManager.closeDialog on success or on a failure path.
		dialog.setCancelable(false);
		// The thread must be started before getLooper is called, because HandlerThread returns no
		// looper for a thread that is not yet running.
		downLoadThread.start();
		mDownHandler = new Handler(downLoadThread.getLooper(), downLoadThread);
		// The download begins after a one-second delay. handleMessage ignores the message's what
		// value of 0.
		mDownHandler.sendEmptyMessageDelayed(0, 1*1000);
	}


	private void initializedActionBar() {
		TitleBackView backView = (TitleBackView) findViewById(R.id.title_back);
		backView.setTitleTxt(mBuildingName);
		backView.setRifhtImg(R.drawable.home);
		backView.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(MainActivity.class);
			}
		});
		
		findViewById(R.id.btn_navigation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNavigation();
			}
		});
	}
	
	/**
	 * Runs only after the map file has been downloaded. The init listener is set before
	 * openMapById so that success or failure always reaches onMapInitSuccess or onMapInitFailure.
	 */
	private void initializedMap() {
		mapView = (FMMapView) findViewById(R.id.map_view);
		mFMMap = mapView.getFMMap();
		mFMMap.setOnFMMapInitListener(this);
		mFMMap.openMapById(mBuildingId);
		mFMMap.setOnFMMapClickListener(this);
	}

	private void showNavigation(){
		// A drawn route is discarded first, and clear() also nulls both endpoints, so the fields
		// open empty unless a caller sets a model after this reset.
		if(mEnableNav){
			clear();
		}
		if(navDialog == null){
			// The dialog is built once and reused; the listeners below are reassigned on every
			// call, replacing the previous ones.
			navDialog = getDialog(this,R.layout.dialog_navigation);
		}
		final ClearTextView txtStart = (ClearTextView) navDialog.findViewById(R.id.txt_start);
		final ClearTextView txtEnd = (ClearTextView) navDialog.findViewById(R.id.txt_end);
		ImageButton btn_cancel = (ImageButton) navDialog.findViewById(R.id.btn_cancel);
		ImageButton btn_navigation = (ImageButton) navDialog.findViewById(R.id.btn_navigation);
		ImageButton btn_swap = (ImageButton) navDialog.findViewById(R.id.btn_swap);
		btn_swap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the endpoints through clones, with null staying null. For example, start A
				// and end empty becomes start empty and end a clone of A.
				FMModel temp = mStartModel == null ? null : (FMModel)mStartModel.clone();
				mStartModel = mEndModel == null ? null :(FMModel)mEndModel.clone();
				mEndModel = temp == null ? null:(FMModel)temp.clone();
				txtStart.setText(mStartModel == null? null:mStartModel.getName());
				txtEnd.setText(mEndModel == null ? null : mEndModel.getName());
				drawNaviMarker();
			}
		});
		txtStart.setOnClearTextListener(new ClearTextView.OnClearTextListener() {
			
			@Override
			public void onClearText() {
				mStartModel = null;
			}
		});
		
		txtEnd.setOnClearTextListener(new ClearTextView.OnClearTextListener() {
			
			@Override
			public void onClearText() {
				mEndModel = null;
			}
		});
		btn_navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A route is computed only when both endpoints are set; otherwise a prompt is
				// shown.
				if(mStartModel != null && mEndModel != null){
					anlyzeNavi(mStartModel,mEndModel);
				}else{
					showToast("请选择起点或者终点!");
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling resets the endpoints, markers and any drawn route before the dialog
				// closes.
				clear();
				navDialog.dismiss();
			}
		});
		// Markers are drawn before the text fields are filled and the dialog is shown.
		drawNaviMarker();
		txtStart.setText(mStartModel == null? null:mStartModel.getName());
		txtEnd.setText(mEndModel == null ? null : mEndModel.getName());
		navDialog.show();
	}
	
	private void getParamsFromIntent() {

		Intent intent = getIntent();
		if(intent != null){
			//其它页面点击 地图 跳入则从intent中取出mapId
			String mapId = getIntent().getStringExtra(MapActivity.EXTRA_MAPID);
			// A missing or empty extra keeps the default building id.
			if(!TextUtils.isEmpty(mapId)){
				mBuildingId = mapId;
			}
			//地图Activity统一标题为 地图
			mBuildingName = "地图";
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onMapInitSuccess(String path) {
		initMapConfig();
	}

	@Override
	public void onMapInitFailure(String path, int errorCode) {
		// If the map fails to initialise, the loading dialog is closed and the activity ends.
		PromptManager.closeDialog();
		showToast("地图数据初始化失败!");
		finish();
	}
	
	private void initMapConfig()
	{
		//加载默认主题
		mFMMap.loadDefaultTheme();
		// Scene info is read first because the group count sizes the layer array and the floor
		// list built below.
		mFMSceneInfo = mFMMap.getFMapSceneConfig();
		mGroupSize = mFMSceneInfo.getGroups().size();
		//初始化地图导航算法
		mFMNaviAnalyser = new FMNaviAnalyser(mFMMap);
		//初始化用来绘制线段的线图层
		mFMLineLayer = mFMMap.getFMLayerProxy().getFMLineLayer();
		mFMLineLayer.setVisible(true);
		// There is one line layer for all floors. anlyzeNavi adds route lines to it, and clear()
		// empties it without removing it from the map.
		mFMMap.addLayer(mFMLineLayer);
		mFMModelLayers = new FMModelLayer[mGroupSize];
		//添加响应标注的模型图层 循环添加 添加完了 然后也处理了每一层的点选事件
		for(int i = 0;i<mGroupSize;i++)
		{
			int mGroupId = mFMSceneInfo.getGroups().get(i).getGroupId(); //获取楼层组信息
			// Slot i of mFMModelLayers matches group index i in the scene.
			mFMModelLayers[i] = mFMMap.getFMLayerProxy().getFMModelLayer(mGroupId); //获取该楼层的模型图层
			mFMModelLayers[i].setOnFMMarkerListener(new OnFMMarkerListener() {
				@Override
				public boolean onMarkerLongPress(FMMarker marker) {
					return false;
				}

				@Override
				public boolean onMarkerClick(FMMarker marker)
				{
					// Only one model stays selected: the previous pick is deselected before the
					// new one is marked.
					if(mPickModel != null){
						mPickModel.setSelected(false);
					}
					mPickModel = (FMModel)marker;
					mPickModel.setSelected(true);
					mFMMap.updateMap();
					showShopDialog(mPickModel);
					// Returning true reports the click as handled.
					return true;
				}
			});
		}
		//地图加载完成的时候将楼层信息加载
		
		// 添加楼层切换view
		mFloorMarkView = (SwitchFloorView) findViewById(R.id.map_switchfloor);
		mFloorMarkView.setCallBackFloor(new SwitchFloorView.OnCallBackFloor(){

			@Override
			public void switchFloor(boolean ismutiMode, int poi) {
				// poi is the switcher's list index, which equals the group index because the floor
				// names are added in group order below.
				mCurrentFloor = poi;
				switchMode(ismutiMode);
			}

			@Override
			public void switchMode(boolean ismutiMode) {
				if(ismutiMode){
					mutiDisplayFloor();
				}else{
					singleDisplayFloor();
				}
			}


		});
		List<String> floors = new ArrayList<String>();
		for (int i = 0; i < mGroupSize; i++) {
			floors.add(mFMSceneInfo.getGroups().get(i).getGroupName());
		}
		mFloorMarkView.setFloors(floors);
		// The map starts on the first group in single-floor display.
		mCurrentFloor = 0;
		singleDisplayFloor();
		PromptManager.closeDialog();
	}

	private void mutiDisplayFloor(){
		// Every change of floor display drops the selection, the endpoints and the route.
		clear();
		int[] showFloors = new int[mGroupSize];
		for(int i = 0; i< showFloors.length; i++){
			showFloors[i] = mFMSceneInfo.getGroups().get(i).getGroupId();
		}
		// With three groups and mCurrentFloor 1, all three group ids are shown and 1 is passed as
		// the second argument.
		mFMMap.setMultiDisplay(showFloors, mCurrentFloor);
		mFMMap.updateMap();
	}

	private void singleDisplayFloor(){
		clear();
		// mCurrentFloor must lie in 0..mGroupSize-1, or get throws.
		int[] showFloor = {mFMSceneInfo.getGroups().get(mCurrentFloor).getGroupId()};
		mFMMap.setMultiDisplay(showFloor, 0);
		mFMMap.updateMap();
	}

	private void switchViewMode(){
		// Toggles between 2D and 3D; any mode other than 2D switches to 2D.
		if(mFMMap.currentFMViewMode() == FMViewMode.FMVIEW_MODE_2D){
			mFMMap.switchFMViewMode(FMViewMode.FMVIEW_MODE_3D);
		}else{
			mFMMap.switchFMViewMode(FMViewMode.FMVIEW_MODE_2D);
		}
		mFMMap.updateMap();
	}

	/***********************地图监听事件处理*****************/
	@Override
	public void onMapClick(float x, float y) {
	}

	//获取选中的Model 同时将其设置为选中模式
	void setFMModeSelected(String fid,boolean selected){
		// A null or empty fid, or a fid that matches no model, changes nothing.
		if(!TextUtils.isEmpty(fid)){
			FMModel model = mFMMap.getFMLayerProxy().queryFMModelByFid(fid);
			if(model != null){
				model.setSelected(selected);
			}
		}
	}

	//是否已绘制导航路线
	boolean mEnableNav;
	/*清除点选状态*/
	private void clear()
	{
		mEnableNav = false;
		//清除起点状态
		if(mStartModel != null){
			setFMModeSelected(mStartModel.getFid(),false);
			mStartModel = null;
		}
		//清除终点状态
		if(mEndModel != null){
			setFMModeSelected(mEndModel.getFid(), false);
			mEndModel = null;
		}
		//删除导航线图层
		if(mFMLineLayer != null){
			// The line layer is emptied but stays on the map, while the marker layers are removed
			// and later recreated by drawNaviMarker.
			mFMLineLayer.removeAll();
		}
		//删除标注图层
		if(mlForNaviStart != null)
		{
			mlForNaviStart.removeAll();
			mFMMap.removeLayer(mlForNaviStart);
		}
		if(mlForNaviEnd != null)
		{
			mlForNaviEnd.removeAll();
			mFMMap.removeLayer(mlForNaviEnd);
		}
		//恢复模型选中状态
		if(mPickModel != null){
			mPickModel.setSelected(false);
			mPickModel = null;
		}
		// A single redraw follows all the resets.
		mFMMap.updateMap();
	}
	/***********************分界线*****************************/
	
	/***********************导航处理*****************************/
	FMModel mStartModel;			//起点对象model
	FMModel mEndModel;				//终点对象model
	private FMModel mPickModel; 			//点选model
	/**
	 * Each set endpoint gets a fresh image layer on its model's group, and any old layer for that
	 * side is removed first, so at most one start marker and one end marker exist.
	 */
	void drawNaviMarker(){
		//加载起点图标标注图层
		if(mStartModel != null){
			if(mlForNaviStart != null){
				mlForNaviStart.removeAll();
				mFMMap.removeLayer(mlForNaviStart);
				mFMMap.updateMap();
			}
			FMMapCoord coord = mStartModel.getCenterMapCoord();
			// The layer is tied to the model's group id, so the marker appears on that model's
			// floor.
			mlForNaviStart = new FMImageLayer(mFMMap,mStartModel.getGroupId());
			mlForNaviStart.setVisible(true);
			mFMMap.addLayer(mlForNaviStart);
			//选中该model
			setFMModeSelected(mStartModel.getFid(),true);
			//覆盖点标注样式----设置标注样式
			FMImageMarkerStyle overlayStyle = new FMImageMarkerStyle();
			overlayStyle.setImageFromRes(R.drawable.start);
			//添加标注
			addMarker(mlForNaviStart,coord,overlayStyle);
			mFMMap.updateMap();
		}
		if(mEndModel != null){
			if(mlForNaviEnd != null)
			{
				mlForNaviEnd.removeAll();
				mFMMap.removeLayer(mlForNaviEnd);
				mFMMap.updateMap();
			}
			FMMapCoord coord = mEndModel.getCenterMapCoord();
			mlForNaviEnd = new FMImageLayer(mFMMap,mEndModel.getGroupId());
			mlForNaviEnd.setVisible(true);
			mFMMap.addLayer(mlForNaviEnd);
			setFMModeSelected(mEndModel.getFid(), true);
			//覆盖点标注样式
			FMImageMarkerStyle overlayStyle = new FMImageMarkerStyle();
			overlayStyle.setImageFromRes(R.drawable.end);
			//添加标注
			addMarker(mlForNaviEnd,coord,overlayStyle);
		}
	}
	/**
	 * 导航分析
	 * @param startModel 起点标注
	 * @param endModel 终点标注
	 */
	//导航图层
	FMLineLayer mFMLineLayer;
	private void anlyzeNavi(FMModel startModel,FMModel endModel){
		//分别获取起点和终点 的group id
		int startGroupId = startModel.getGroupId();
		int endGroupId = endModel.getGroupId();
		boolean isMultiMode = mFloorMarkView.isMultiMode();
		//判断是否是多层时 进行导航
		if(startGroupId != endGroupId && !isMultiMode){
			showToast("请您打开多层模式再查看结果!");
		}else{
			// Only the x and y of each model's centre are used; z is fixed at 0.
			FMMapCoord fromCoord = new FMMapCoord(startModel.getCenterMapCoord().x,startModel.getCenterMapCoord().y,0);
			FMMapCoord toCoord = new FMMapCoord(endModel.getCenterMapCoord().x,endModel.getCenterMapCoord().y,0);
			//分析路径
			int result = mFMNaviAnalyser.analyzeNavi(startGroupId,fromCoord, endGroupId, toCoord, FMNaviAnalyser.FMNaviModule.MODULE_SHORTEST);
			//分析成功
			if(result == FMNaviAnalyser.FMRouteCalcuResult.ROUTE_SUCCESS){
				ArrayList<FMNaviResult> naviResults = mFMNaviAnalyser.getNaviResults();
				/****创建路径样式***/
				FMLineStyle lineStyle = new FMLineStyle();
				lineStyle.setFillColor(Color.BLUE);
				lineStyle.setLineWidth(1.5f);
				lineStyle.setLineMode(FMLine.LineMode.FMLINE_CIRCLE);
				lineStyle.setLineType(FMLine.LineType.FMLINE_DASHED);

				FMLine line = new FMLine();
				line.setStyle(lineStyle);

				for(FMNaviResult r: naviResults){
					// Each result becomes a segment tagged with its own group, and all of them go
					// into one line, so a route spans floors as a single line.
					FMSegment seg = new FMSegment(r.getGroupId(), r.getPointList());
					line.addSegment(seg);
				}
				mFMLineLayer.addLine(line);
				//释放结果对象及内存
				naviResults.clear();
				//标识 可以进行清除导航轨迹
				mEnableNav = true;
				mFMMap.updateMap();
			}
			//楼层切换 需要进行的处理
			else if (result == FMNaviAnalyser.FMRouteCalcuResult.ROUTE_FAILURE_NO_STAIR_FLOORS) {
				Toast.makeText(this, "没有电梯或者扶梯进行跨层导航", Toast.LENGTH_SHORT).show();
			} else if (result == FMNaviAnalyser.FMRouteCalcuResult.ROUTE_FAILURE_NOTSUPPORT_FLOORS) {
				Toast.makeText(this, "不支持跨层导航", Toast.LENGTH_SHORT).show();
			} else if (result == FMNaviAnalyser.FMRouteCalcuResult.ROUTE_PARAM_ERROR) {
				Toast.makeText(this, "导航参数出错", Toast.LENGTH_SHORT).show();
			}									
		}
	}
	/***********************分界线*****************************/
	
	/***********************标注处理*****************************/
	//点标注图层
	private FMImageLayer mlForNaviStart;
	private FMImageLayer mlForNaviEnd;
	/**
	 * Places one image marker at coord on the given layer and redraws the map.
	 */
	private void addMarker(FMImageLayer layer,FMMapCoord coord, FMImageMarkerStyle style){
		FMImageMarker marker = new FMImageMarker(coord);
		marker.setStyle(style);
		layer.addMarker(marker);
		mFMMap.updateMap();
	}
	/***********************分界线*****************************/
	
	//导航分析
	FMNaviAnalyser mFMNaviAnalyser;

	//模型图层
	FMModelLayer []mFMModelLayers;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The map is released after the default back handling.
		mFMMap.onDestory();
		this.finish();
	}
	private Dialog navDialog;
	private Dialog shopDialog;
	
	/**
	 * The dialog is created once and reused; its name, colour and listeners are rebound for each
	 * model.
	 */
	private void showShopDialog(final FMModel model){
		if(shopDialog == null){
			shopDialog = getDialog(this,R.layout.dialog_shop);
		}
		TextView nameTv = (TextView) shopDialog.findViewById(R.id.txt_shop_name);
		String name = model.getName();
		int textColor = black;
		// Unnamed models get a fallback label, which is also written into the model through its
		// declared setName so later getName calls return it. getDeclaredMethod finds only methods
		// declared on the runtime class. On failure the error is only logged, and the dialog still
		// shows the local name.
		if(TextUtils.isEmpty(model.getName())){
			name = "无名称商铺";
			Class clz = model.getClass();
			try{
				Method method = clz.getDeclaredMethod("setName", String.class);
				method.setAccessible(true);
				method.invoke(model, name);
			}catch(Exception e){
				e.printStackTrace();
			}
			textColor = gray;
		}
		nameTv.setTextColor(textColor);
		nameTv.setText(name);
		shopDialog.findViewById(R.id.txt_shop_detail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MapActivity.this, ShopActivity.class);
				// The shop id sent is the model's fid passed through getValueFromText.
				intent.putExtra(ShopActivity.EXTRA_SHOP_ID, getValueFromText(model.getFid()));
				startActivity(intent);
			}
		});
		TextView txt_start = (TextView) shopDialog.findViewById(R.id.txt_start);
		txt_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopDialog.dismiss();
				// The start button defers its work with a post to the UI thread, so it runs after
				// the dismiss, while the end button acts directly.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						if(mEnableNav){
							clear();
						}
						// clear() must run before this assignment, because it nulls mStartModel.
						mStartModel = (FMModel)model.clone();
						showNavigation();
					}
				});
				
			}
		});
		TextView txt_end = (TextView) shopDialog.findViewById(R.id.txt_end);
		txt_end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopDialog.dismiss();
				if(mEnableNav){
					clear();
				}
				mEndModel = (FMModel)model.clone();
				showNavigation();
			}
		});
		shopDialog.show();
	}
	
	/**
	 * Builds a cancelable dialog from a layout, anchored to the bottom of the screen and stretched
	 * to the display width.
	 */
	public static Dialog getDialog(Activity context, int resId)
	{
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(resId);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		setDialogMatchWidth(context,dialog);
		return dialog;
	}
	
	public static void setDialogMatchWidth(Activity context, Dialog dialog) {
		Display dis = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the dialog window's width to the display width in pixels.
		lp.width = dis.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Created with the activity and started in onCreate.
	 */
	private DownLoadThread downLoadThread = new DownLoadThread("download");
	class DownLoadThread extends HandlerThread implements Handler.Callback{

		public DownLoadThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			try{
				String baseDir = Environment.getExternalStorageDirectory().getPath() + "/norbetor/map/";
				// The local file path is baseDir/id/id.fmap; for example, id 10305 gives
				// .../map/10305/10305.fmap.
				File mapFile = new File(baseDir + mBuildingId + File.separator + mBuildingId + ".fmap");
				// The canonical path must stay under baseDir, so an id such as "../x" throws
				// before any download starts.
				if(!isInsideDir(new File(baseDir), mapFile)){
					throw new IOException("invalid map id: " + mBuildingId);
				}
				// Only the folder is passed; downLoad builds the file name again from mBuildingId.
				downLoad(RC.PATH + "/fmapxicheng/"+ mBuildingId +".fmap",baseDir + mBuildingId);
				// The map is opened on the UI thread, and only after the file has been written.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initializedMap();
					}
				});
			}catch(IOException e){
				e.printStackTrace();
				PromptManager.closeDialog();
				showToast("地图数据初始化失败!");
				finish();
			}
			// Always reports the message as handled.
			return true;
		}
		
	}
	
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		// The trailing separator stops a base of /a/map from matching /a/mapx/file.
		String basePath = baseDir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	public void downLoad(String urlString,String filePath) throws IOException{
        //把下载的文件放在dir目录里(map的id)
        File dir = new File(filePath);
        if(!dir.exists()){
        	dir.mkdirs();
        }
        
        // The file name comes from mBuildingId, not from the URL.
        File targetFile = new File(dir.getAbsolutePath() + File.separator + mBuildingId + ".fmap");
        
        // The file is created empty if missing and overwritten once a response of 200 arrives.
        if(!targetFile.exists()){
        	targetFile.createNewFile();
        }
        
        URL url = new URL(urlString);
        //打开网络连接
        
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // The connect timeout is 50,000 ms; no read timeout is set.
        conn.setConnectTimeout(50000);
        // Any status other than 200 throws an IOException, which handleMessage turns into the
        // failure prompt and finish.
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            //获取输入流
            InputStream is = conn.getInputStream();
            //打开本地文件输出流
            FileOutputStream fileOut = new FileOutputStream(targetFile);
            //开始循环读取写入
            byte[] bts = new byte[1024];
            int len = -1;
            while((len = is.read(bts)) != -1){
                // Only len bytes are written, since the last read may fill just part of the 1 KB
                // buffer.
                fileOut.write(bts, 0, len);
            }
            fileOut.flush();
            fileOut.close();
            is.close();
        }else{
        	throw new IOException("file is not found!");
        }
    }
}
