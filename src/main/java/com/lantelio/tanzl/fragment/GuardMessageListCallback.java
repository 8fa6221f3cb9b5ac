package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.GuardMessageDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

import java.util.List;

/**
 * pageSize, the number of messages up to the end of the page asked for, is used only to decide
 * whether more pages exist.
 */
class GuardMessageListCallback extends HttpCallback<List<GuardMessageDTO>> {
   private final int pageSize;
    final GuardFragment fragment;

   GuardMessageListCallback( final GuardFragment guardFragment, int pageSize ) {
      fragment = guardFragment;
      this.pageSize = pageSize;
   }

   @Override
   public void onSuccess( ResPonse<List<GuardMessageDTO>> response ) {
      if ( response.getEc() == 0 && response.getResult() != null && response.getResult().size() != 0 ) {
         DbDao<GuardMessageDTO> dao = new DbDao<GuardMessageDTO>( fragment.activity, GuardMessageDTO.class );
         for ( int i = 0; i < response.getResult().size(); i++ ) {
            fragment.saveGuardMessage( dao, response.getResult().get( i ) );
         }
         // With total_num 25 and pageSize 10, pull-to-load is enabled. Once the pages reach the
         // total (pageSize 30) it is disabled.
         if ( response.getTotal_num() > pageSize ) {
            fragment.guardListView.setPullLoadEnable( true );
         } else {
            fragment.guardListView.setPullLoadEnable( false );
         }
      }
      // Message 3 is posted 20 ms later on success and on failure, even for an error or empty
      // result.
      fragment.refreshHandler.sendEmptyMessageDelayed( 3, 20 );
      fragment.finishLoading();
      super.onSuccess( response );
   }

   @Override
   public void onFailure( Exception error ) {
      super.onFailure( error );
      fragment.finishLoading();
      fragment.refreshHandler.sendEmptyMessageDelayed( 3, 20 );
   }
}
