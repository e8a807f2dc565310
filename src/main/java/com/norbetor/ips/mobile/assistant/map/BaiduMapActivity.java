/*
 * Shows a Baidu map with one marker for each point of the category chosen by the EXTRA_TYPE intent
 * extra. TYPE_MALL shows 19 points, TYPE_STREET 8 and TYPE_OLD 17, each category with its own
 * title text. onCreate sets zoom 13, then the matching deal method adds that category's markers
 * and centres the map on one of its points. The MapView receives the activity's resume, pause and
 * destroy calls. Marker taps are consumed without further action.
 */
package com.norbetor.ips.mobile.assistant.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;

import java.util.ArrayList;

/**
 * 百度地图
 */
public class BaiduMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

	/**
	 * Intent key read in onCreate. When the extra is missing, TYPE_MALL is used.
	 */
	public static final String EXTRA_TYPE = "baidu_type";

	/**
	 * Accepted EXTRA_TYPE values. Any other number matches no case, so the map keeps zoom 13 with
	 * no markers and no title set here.
	 */
	public static final int TYPE_MALL = 0;
	public static final int TYPE_STREET = 1;
	public static final int TYPE_OLD = 2;

	private BaiduMap map;
	private MapView mapView;
	private TitleBackView titleBackView;

	/**
	 * Marker positions as latitude then longitude. Each is added once to malls below.
	 */
	private LatLng MALL1 = new LatLng(39.913988, 116.364997);
	private LatLng MALL2 = new LatLng(39.915541, 116.379653);
	private LatLng MALL3 = new LatLng(39.917661, 116.381050);
	private LatLng MALL4 = new LatLng(39.902884, 116.382047);
	private LatLng MALL5 = new LatLng(39.917938, 116.380035);
	private LatLng MALL6 = new LatLng(39.894623, 116.366120);
	private LatLng MALL7 = new LatLng(39.916952, 116.379278);
	private LatLng MALL8 = new LatLng(39.957925, 116.386853);
	private LatLng MALL9 = new LatLng(39.912419, 116.356295);
	private LatLng MALL10 = new LatLng(39.904859, 116.370603);
	private LatLng MALL11 = new LatLng(39.915610, 116.381796);
	private LatLng MALL12 = new LatLng(39.921206, 116.369027);
	private LatLng MALL13 = new LatLng(39.947608, 116.359214);
	private LatLng MALL14 = new LatLng(39.920245, 116.381445);
	private LatLng MALL15 = new LatLng(39.894271, 116.347900);
    private LatLng MALL16 = new LatLng(39.919245, 116.380866);
    private LatLng MALL17 = new LatLng(39.919240, 116.347770);
    private LatLng MALL18 = new LatLng(39.946210, 116.378863);
    private LatLng MALL19 = new LatLng(39.913680, 116.351702);

	/**
	 * The anonymous subclass's initializer adds MALL1 to MALL19 in order. It must stay below those
	 * fields, because instance fields initialize in source order and an earlier position would add
	 * nulls.
	 */
	private ArrayList<LatLng> malls = new ArrayList<LatLng>() {
		{
			add(MALL1);
			add(MALL2);
			add(MALL3);
			add(MALL4);
			add(MALL5);
			add(MALL6);
			add(MALL7);
			add(MALL8);
			add(MALL9);
			add(MALL10);
			add(MALL11);
			add(MALL12);
			add(MALL13);
			add(MALL14);
			add(MALL15);
			add(MALL16);
			add(MALL17);
			add(MALL18);
			add(MALL19);
		}
	};

    /**
     * Street marker positions. They are declared before streets for the same initialization-order
     * reason.
     */
    private LatLng STREET1 = new LatLng(39.945423, 116.401437);
    private LatLng STREET2 = new LatLng(39.941394, 116.397691);
    private LatLng STREET3 = new LatLng(39.888269, 116.333206);
    private LatLng STREET4 = new LatLng(39.901663, 116.391048);
    private LatLng STREET5 = new LatLng(39.941194, 116.383026);
    private LatLng STREET6 = new LatLng(39.941899, 116.394016);
    private LatLng STREET7 = new LatLng(39.901411, 116.399384);
    private LatLng STREET8 = new LatLng(39.902189, 116.402470);

    /**
     * Filled with STREET1 to STREET8 in order when the activity is constructed.
     */
    private ArrayList<LatLng> streets = new ArrayList<LatLng>() {
		{
			add(STREET1);
			add(STREET2);
			add(STREET3);
			add(STREET4);
			add(STREET5);
			add(STREET6);
			add(STREET7);
			add(STREET8);
		}
	};

	/**
	 * Positions for the TYPE_OLD markers. All 17 are declared ahead of olds so they are set when
	 * its initializer runs.
	 */
	private LatLng OLD1 = new LatLng(39.916738, 116.359463);
	private LatLng OLD2 = new LatLng(39.897264, 116.346197);
	private LatLng OLD3 = new LatLng(39.933525, 116.350127);
	private LatLng OLD4 = new LatLng(39.929901, 116.370438);
	private LatLng OLD5 = new LatLng(39.965157, 116.377868);
	private LatLng OLD6 = new LatLng(39.889146, 116.378423);
	private LatLng OLD7 = new LatLng(39.902016, 116.401848);
	private LatLng OLD8 = new LatLng(39.902265, 116.401757);
	private LatLng OLD9 = new LatLng(39.893304, 116.378085);
	private LatLng OLD10 = new LatLng(39.894926, 116.366391);
	private LatLng OLD11 = new LatLng(39.889298, 116.382494);
    private LatLng OLD12 = new LatLng(39.902113, 116.402661);
    private LatLng OLD13 = new LatLng(39.901587, 116.390584);
    private LatLng OLD14 = new LatLng(39.894488, 116.368924);
    private LatLng OLD15 = new LatLng(39.893118, 116.369853);
    private LatLng OLD16 = new LatLng(39.891565, 116.365638);
    private LatLng OLD17 = new LatLng(39.919830, 116.346576);
	/**
	 * Holds OLD1 to OLD17 in order. Unlike the other two lists it has package access.
	 */
	ArrayList<LatLng> olds = new ArrayList<LatLng>() {
		{
			add(OLD1);
			add(OLD2);
			add(OLD3);
			add(OLD4);
			add(OLD5);
			add(OLD6);
			add(OLD7);
			add(OLD8);
			add(OLD9);
			add(OLD10);
			add(OLD11);
			add(OLD12);
			add(OLD13);
			add(OLD14);
			add(OLD15);
			add(OLD16);
            add(OLD17);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_baidu_map);
		titleBackView = (TitleBackView) findViewById(R.id.title_back);

		mapView = (MapView) findViewById(R.id.mapView);
		// mapView exists only after setContentView has inflated the layout. The tap listener is
		// attached before any marker is added.
		map = mapView.getMap();
		map.setOnMarkerClickListener(this);
		MapStatus.Builder builder = new MapStatus.Builder();
		// Zoom 13 is set here. The later update from the deal method passes only a centre point,
		// so this zoom is what the user first sees.
		builder.zoom(13);
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		// Reads the category and dispatches to the deal method that matches it.
		int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MALL);
		switch (type) {
			case TYPE_MALL:
				dealMall();
				break;
			case TYPE_STREET:
				dealStreet();
				break;
			case TYPE_OLD:
				dealOld();
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs the activity's lifecycle calls. Each is forwarded after the
		// super call.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view when the activity ends.
		mapView.onDestroy();
	}

	private void dealMall() {
		titleBackView.setTitleTxt("商城");
		for (LatLng latLng : malls) {
			addMarker(latLng);
		}
        // Centres on MALL12, one of the added points, once all 19 markers are placed.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(MALL12));
	}

	private void dealStreet() {
		titleBackView.setTitleTxt("特色街");
		for (LatLng latLng : streets) {
			addMarker(latLng);
		}
        // Centres on STREET5 after the 8 street markers are added.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(STREET5));
	}

	private void dealOld() {
		titleBackView.setTitleTxt("老字号");
		for (LatLng latLng : olds) {
			addMarker(latLng);
		}
        // Centres on OLD4 after the 17 markers are added.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(OLD4));
	}

	/**
	 * Builds a descriptor from R.drawable.loc and adds one overlay at zIndex 9. Every marker
	 * therefore gets the same icon and layer.
	 */
	public void addMarker(LatLng p) {
		MarkerOptions markerOpl = new MarkerOptions();
		BitmapDescriptor b = BitmapDescriptorFactory.fromResource(R.drawable.loc);
		markerOpl.icon(b);
		markerOpl.position(p);
		markerOpl.zIndex(9);
		map.addOverlay(markerOpl);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the tap as handled, so the map takes no further default action for
		// it.
		return true;
	}
}
