/*
 * Obtains one located address through the location client, stores it in the local user store and
 * broadcasts an update intent. The helper is a lazily created singleton. start keeps the given
 * context for the broadcast, builds and registers the client the first time, then starts it and
 * asks for a location. After the first callback that carries a city, the listener stops the client
 * and unregisters itself. The distance helpers stand apart from that flow.
 */
package net.zennoria.artedu.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import net.zennoria.artedu.model.request.WsLocation;
import net.zennoria.artedu.util.UserLocalStore;

public class LocationHelper {

    private static LocationHelper instance;

    private LocationClient client;

    public Context context;


    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.d("mylog", "onReceiveLocation "+bdLocation.getLocationDescribe());
            // A result without a city is ignored and the client keeps running for another fix.
            if (bdLocation == null || bdLocation.getCity() == null){
                Log.d("mylog", "定位失败，等待下次定位  "+bdLocation.getLocType() + "  " + bdLocation.getCity());
                return;
            }
            client.stop();
            client.unRegisterLocationListener(receiver);
            // Network, GPS and cached fixes are stored and broadcast; other types still stop the
            // client without saving anything.
            if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeCacheLocation){
                WsLocation location = new WsLocation();
                location.addressinfo = bdLocation.getAddrStr();
                location.section = bdLocation.getDistrict();
                location.province = bdLocation.getProvince();
                location.latitude = bdLocation.getLatitude();
                location.longitude = bdLocation.getLongitude();
                location.city = bdLocation.getCity();
                location.street = bdLocation.getStreet();

                UserLocalStore.getInstance().setLocation(location);

                Intent intent = new Intent();
                intent.setAction(updateAction);
                // The broadcast goes through the context from the most recent start call and
                // carries only the action, with no location data attached.
                context.sendBroadcast(intent);
            }
        }
    }


    private LocationReceiver receiver = new LocationReceiver();

    public static String updateAction = "LOCATION_UPDATE_ACTION";

    public static LocationHelper getInstance(){
        if (instance != null){
            return instance;
        }
        return instance = new LocationHelper();
    }


    public void start(Context context){
        this.context = context;
        // The client and its options (address and location description requested) are set up only
        // once; later calls reuse them.
        if (client == null){
            client = new LocationClient(context);

            client.registerLocationListener(receiver);

            LocationClientOption option = new LocationClientOption();
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedAddress(true);

            client.setLocOption(option);
        }

        client.start();
        // A location is requested only if start left the client running.
        if (client.isStarted()){
            client.requestLocation();
        }
    }


    public double distanceMeters(double startLat, double startLon, double endLat, double endLon) {
        float[] results = new float[1];
        // The platform computes the distance in meters on the WGS84 ellipsoid into a float, which
        // is widened on return.
        Location.distanceBetween(startLat, startLon, endLat, endLon, results);
        return results[0];
    }


    public String formatDistance(double startLat, double startLon, double endLat, double endLon) {
        double meters = distanceMeters(startLat, startLon, endLat, endLon);
        // 850.4 m gives "850m" and 1234 m gives "1.2km". String.format uses the default locale, so
        // the decimal separator can vary.
        if (meters < 1000d) {
            return String.format("%.0fm", meters);
        }
        double kilos = meters / 1000d;
        return String.format("%.1fkm", kilos);
    }

}
