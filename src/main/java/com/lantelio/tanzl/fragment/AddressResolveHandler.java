/*
 * Starts a reverse-geocode lookup for the one guard message whose id equals the incoming Message's
 * what value. handleMessage finds that message in the fragment's guardMessages, parses its pos1
 * JSON into a HistorylocationDTO, and passes the coordinates to an AMap GeocodeSearch. The result
 * arrives later, asynchronously, at an AddressResolveListener built for the same Message, and that
 * listener writes the address into the list.
 */
package com.lantelio.tanzl.fragment;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lantelio.tanzl.dto.HistorylocationDTO;

import java.lang.reflect.Type;

class AddressResolveHandler extends Handler {
   final GuardFragment fragment;

   AddressResolveHandler( final GuardFragment guardFragment ) {
      fragment = guardFragment;
   }

   @Override
   public void handleMessage( Message msg ) {
      super.handleMessage( msg );
      // An empty list means there is nothing to resolve, so no listener or search is created.
      if ( fragment.guardMessages.size() == 0 ) {
         return;
      }
      AddressResolveListener addressResolveListener = new AddressResolveListener( this, msg );
      try {
         HistorylocationDTO historyLocationDTO = null;
         Type type = new GuardPositionTypeToken( this ).getType();
         Gson gson = new Gson();
         // Only the first message whose id matches msg.what is used; with no match,
         // historyLocationDTO stays null and no search runs.
         for ( int i = 0; i < fragment.guardMessages.size(); i++ ) {
            if ( msg.what == fragment.guardMessages.get( i ).getId() ) {
               historyLocationDTO = gson.fromJson( fragment.guardMessages.get( i ).getPos1(), type );
               break;
            }
         }
         if ( historyLocationDTO != null ) {
            LogUtils.e( "开始解析：" + msg.what );
            GeocodeSearch  geocodeSearch = new GeocodeSearch( fragment.activity );
            geocodeSearch.setOnGeocodeSearchListener( addressResolveListener );
            // Lat and lon are strings parsed with Double.valueOf. A malformed value, like bad JSON
            // above, ends the method in the catch with no search. The query asks for a 30 radius
            // and uses the gps coordinate type.
            geocodeSearch.getFromLocationAsyn( new RegeocodeQuery( new LatLonPoint( Double.valueOf( historyLocationDTO.getLat() ),
                                                                                    Double.valueOf( historyLocationDTO.getLon() ) ),
                                               30.0F, "gps" ) );
         }
      } catch ( Exception e ) {}
   }
}
