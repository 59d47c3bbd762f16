/*
 * Shows a Baidu map centred on the device's position and marks nearby dealers on it. onCreate
 * initialises the SDK, registers myListener on a LocationClient configured by setLocationOption,
 * and starts it. Each location fix updates the my-location layer, but only the first one zooms the
 * map and calls initMdate with its coordinates. initMdate sends the dealer request through
 * HttpUtil, turns the reply into GPSPonit entries and draws them with addInfosOverlay. Each marker
 * carries its entry, which the click listener from initMarkerClickEvent reads to show the dealer
 * name in an info window.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.valnofen.alliance.home.entity.GPSPonit;
import com.valnofen.alliance.home.service.HomeRequstService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiduMapActivity extends Activity {
    public MapView mapView = null;
    public BaiduMap baiduMap = null;
    public LocationClient locationClient = null;
    BitmapDescriptor mCurrentMarker = null;
    /**
     * Starts true and is cleared on the first location fix, so the recentre and the dealer request
     * happen once per activity instance.
     */
    boolean isFirstLoc = true;
    private double d_lat;
    private double d_lng;
    Button button;
    int i;
    private Activity mActivity;
    private String latJ;
    private String lngW;
    GPSPonit[] mGPSPonit;
    private List<OverlayOptions> listOver;
    /**
     * Rebuilt from scratch on each successful dealer response.
     */
    ArrayList<GPSPonit> list;

    /**
     * Draws one marker per entry after removing every existing overlay, so each call replaces the
     * map's markers rather than adding to them.
     */
    public void addInfosOverlay(List<GPSPonit> infos) {
        baiduMap.clear();

        // lat and lng are strings parsed with Double.valueOf; a non-numeric value throws
        // NumberFormatException out of this method.
        for (GPSPonit info : infos) {
            // 位置
            LatLng latLng = new LatLng(Double.valueOf(info.getlat()),
                    Double.valueOf(info.getlng()));
            // 图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmap)
                    .zIndex(5);
            // The cast holds because the options are MarkerOptions, which add a Marker.
            Marker marker = (Marker) (baiduMap.addOverlay(overlayOptions));

            Bundle bundle = new Bundle();

            /**
             * 传入需要附加的信息
             */
            bundle.putSerializable("info", info);
            // The entry is stored under key "info"; onMarkerClick reads it back under the same
            // key.
            marker.setExtraInfo(bundle);

        }

    }

    // 将作为网络参数的lng、lat参数传递
    private void initMdate(final double lat, final double lng) {
        // The NetTask performs the request and returns the raw response string, and the UiTask
        // receives that string (or an exception) to update the map.
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

            @Override
            public String execute() throws Exception {
                // Sends the fix's coordinates with an empty third argument.
                return HomeRequstService.getInstance().getDealerListUrl(lat, lng, "");
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception asyncResult) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        List<Map> shopAdress = CkxTrans.getList(result);//获得商家地址信息
                        GPSPonit Gpoints;
                        list = new ArrayList<GPSPonit>();
                        // Entries lacking lat or lng are skipped; other fields are joined with "",
                        // so a missing dealer_name becomes the text "null".
                        for (int i = 0; i < shopAdress.size(); i++) {
                            if (shopAdress.get(i).get("lat") == null
                                    || shopAdress.get(i).get("lng") == null) {
                                continue;
                            }
                            Gpoints = new GPSPonit();
                            Gpoints.setlat("" + shopAdress.get(i).get("lat"));
                            Gpoints.setlng("" + shopAdress.get(i).get("lng"));
                            Gpoints.setDealer_name("" + shopAdress.get(i).get("dealer_name"));
                            Gpoints.setDealer_id("" + shopAdress.get(i).get("dealer_id"));
                            list.add(Gpoints);
                            // Runs once per accepted entry, each time clearing the map and
                            // redrawing the list so far; with three accepted entries the map ends
                            // with three markers. If no entry is accepted it never runs and
                            // earlier markers stay.
                            addInfosOverlay(list);
                        }

                    } else {
                        // A null or empty response and any exception below show the same failure
                        // toast.
                        Toast.makeText(mActivity, "获取附近商家信息失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "获取附近商家信息失败",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, true);
    }

    /**
     * 定位实现
     */
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView is set to null in onDestroy, so fixes arriving after destruction are dropped
            // here.
            if (location == null || mapView == null)
                return;
            // Accuracy and position come from the fix, while the direction is a fixed value rather
            // than the device heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    //定位按钮边缘的箭头
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // The scan span makes fixes repeat every 5000 ms; later fixes only move the location
            // indicator and send no new dealer request.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                // Animates to the fix at zoom level 16, then sets zoom 16 again directly.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
                baiduMap.animateMapStatus(u);

                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16f).build()));
                initMdate(location.getLatitude(), location.getLongitude());

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView inflates the layout that holds the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_home_baidu_map);
        mActivity = this;
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this.getApplicationContext());
        // The listener and options are set before start so the first fix already uses them.
        locationClient.registerLocationListener(myListener);
        setLocationOption();
        locationClient.start();

        initMarkerClickEvent();
    }

    private void initMarkerClickEvent() {
        // 对Marker的点击
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 获得marker中的数据
                GPSPonit info = (GPSPonit) marker.getExtraInfo().get("info");
                final Button button = new Button(mActivity);
                button.setBackgroundResource(R.drawable.location_tip);
                button.setText(info.getDealer_name());
                button.setTextColor(CkxTrans.parseToColor("#000000"));


                LatLng ll = marker.getPosition();
                // Moves the anchor 47 pixels up on screen and converts back to map coordinates; a
                // marker drawn at screen point (300, 500) gives (300, 453). The window is also
                // given a -47 offset.
                Point p = baiduMap.getProjection().toScreenLocation(ll);
                p.y -= 47;
                LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
                InfoWindow mInfoWindow = new InfoWindow(button, llInfo, -47);
                baiduMap.showInfoWindow(mInfoWindow);
                // Returning true consumes the click.
                return true;

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the layer is disabled and the MapView destroyed; nulling
        // mapView afterwards makes any late callback return early.
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Requests GPS, high-accuracy mode, Baidu bd09ll latitude/longitude, a fix every 5000 ms, plus
     * address and device direction.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }


}
