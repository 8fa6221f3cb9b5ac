/*
 * Builds the date-picker popup for GuardFragment. It inflates the calendar layout, plays its entry
 * animations, shows the month of the fragment's currentDate and highlights that day. It then
 * attaches the day, month-change and previous/next-month listeners, all sharing the same calendar
 * view. A day pick in DayClickListener writes the new date back to fragment.currentDate and
 * dismisses this window.
 */
package com.lantelio.tanzl.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.calendar.KCalendar;

import java.util.ArrayList;
import java.util.List;

public class CalendarPopupWindow extends PopupWindow {
	final GuardFragment fragment;

    public CalendarPopupWindow( final GuardFragment guardFragment, Context context ) {
		super();
		this.fragment = guardFragment;
		View view = View.inflate( context, R.layout.popwindow_calendar, null );
		view.startAnimation( AnimationUtils.loadAnimation( context, R.anim.fade_in ) );
		LinearLayout ll_popup = (LinearLayout) view.findViewById( R.id.ll_popup );
		ll_popup.startAnimation( AnimationUtils.loadAnimation( context, R.anim.push_bottom_in_1 ) );
		setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		// A background drawable is set because PopupWindow commonly needs one before a touch
		// outside or the back key will dismiss it.
		setBackgroundDrawable( new BitmapDrawable() );
		setContentView( view );
		TextView popupwindow_calendar_month = (TextView) view.findViewById( R.id.popupwindow_calendar_month );
		final KCalendar calendar = (KCalendar) view.findViewById( R.id.popupwindow_calendar );
		// The title first shows the calendar's own year and month, and is replaced below when a
		// date is already selected.
		popupwindow_calendar_month.setText( calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月" );
		if ( fragment.currentDate != null ) {
			// currentDate is read as year-month-day with dashes. The text before the first dash is
			// the year, and the text between the first and last dash is the month, so a month
			// written 05 parses to 5.
			int year = Integer.parseInt( fragment.currentDate.substring( 0, fragment.currentDate.indexOf( "-" ) ) );
			int month = Integer.parseInt( fragment.currentDate.substring( fragment.currentDate.indexOf( "-" ) + 1, fragment.currentDate.lastIndexOf( "-" ) ) );
			popupwindow_calendar_month.setText( year + "年" + month + "月" );
			calendar.showCalendar( year, month );
			calendar.setCalendarDayBgColor( fragment.currentDate, R.drawable.calendar_date_focused );
		}
		List<String> list = new ArrayList<String>();
		list.add( "2014-04-01" );
		list.add( "2014-04-02" );
		// The listed days get marks in the calendar, drawn with mark index 0.
		calendar.addMarks( list, 0 );
		// DayClickListener receives this window so it can reach the fragment's date and dismiss
		// the popup.
		calendar.setOnCalendarClickListener( new DayClickListener( this, calendar ) );
		// Keeps the title text in step whenever the calendar's shown month changes.
		calendar.setOnCalendarDateChangedListener( new CalendarTitleListener( popupwindow_calendar_month ) );
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById( R.id.popupwindow_calendar_last_month );
		popupwindow_calendar_last_month.setOnClickListener( new LastMonthClickListener( this, calendar ) );
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById( R.id.popupwindow_calendar_next_month );
		popupwindow_calendar_next_month.setOnClickListener( new NextMonthClickListener( this, calendar ) );
	}

}
