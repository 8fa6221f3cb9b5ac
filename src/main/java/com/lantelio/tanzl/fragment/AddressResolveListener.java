/*
 * Receives AMap reverse-geocode results started by AddressResolveHandler and stores the resolved
 * address on the matching guard message. The callback carries only the queried point, so
 * onRegeocodeSearched re-parses each message's pos1 JSON and compares coordinates to find which
 * message the result belongs to. It then sets that message's address, saves the message through
 * DataManager and refreshes guardAdapter. The Message from the handler is kept only so its what
 * value can appear in the failure log.
 */
package com.lantelio.tanzl.fragment;

import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.data.DataManager;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.dto.HistorylocationDTO;

import java.lang.reflect.Type;

class AddressResolveListener implements GeocodeSearch.OnGeocodeSearchListener {
   private final Message msg;
   final AddressResolveHandler handler;

   AddressResolveListener( final AddressResolveHandler resolveHandler, Message msg ) {
      handler = resolveHandler;
      this.msg = msg;
   }

   /**
    * AddressResolveHandler only calls getFromLocationAsyn, so forward geocode results are not
    * requested and this callback does nothing.
    */
   @Override
   public void onGeocodeSearched( GeocodeResult arg0, int arg1 ) {

   }

   @Override
   public void onRegeocodeSearched( RegeocodeResult result, int arg1 ) {
      // When there is no address, the list is left unchanged.
      if ( result.getRegeocodeAddress() != null ) {
         LatLonPoint latLonPoint2 = null;
         try {
            for ( int i = 0; i < handler.fragment.guardMessages.size(); i++ ) {
               Type type = new AddressListenerTypeToken( this ).getType();
               Gson gson = new Gson();
               HistorylocationDTO historyLocationDTO = gson.fromJson( handler.fragment.guardMessages.get( i ).getPos1(), type );
               latLonPoint2 = new LatLonPoint( Double.valueOf( historyLocationDTO.getLat() ), Double.valueOf( historyLocationDTO.getLon() ) );
               // The exact double comparison finds the message because the query point was built
               // by the same Double.valueOf parse of the same lat and lon strings. If two messages
               // share a position, only the first one gets the address.
               if ( latLonPoint2.getLatitude() == result.getRegeocodeQuery().getPoint().getLatitude()
                    && latLonPoint2.getLongitude() == result.getRegeocodeQuery().getPoint().getLongitude() ) {
                  handler.fragment.guardMessages.get( i ).setAddress( result.getRegeocodeAddress().getFormatAddress() );
                  DbDao dao = new DbDao( handler.fragment.activity, GuardMessageDTO.class );
                  DataManager.getInstance().save( dao, handler.fragment.guardMessages.get( i ) );
                  handler.fragment.guardAdapter.notifyDataSetChanged();
                  break;
               }
            }
         } catch ( Exception e ) {
            // A parse error in any message ends the whole search, so messages after it are not
            // checked.
            LogUtils.e( "解析失败：" + msg.what );
         }
      }
   }
}
