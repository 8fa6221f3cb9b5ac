/*
 * Builds the calendar popup MainFragment uses to pick a date. The constructor inflates the layout,
 * starts its entry animations and sizes the window to full width. It then shows either the
 * calendar's current month or the month of MainFragment.selectedDate with that day highlighted.
 * Day taps go to CalendarDayClickListener, which writes selectedDate back and dismisses the popup;
 * month changes update the title text, and the two arrow areas page by month.
 */
package com.lantelio.tanzl.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.calendar.KCalendar;

import java.util.ArrayList;
import java.util.List;

public class TitleDatePopup extends PopupWindow {
	/**
	 * Read by CalendarDayClickListener to store the picked date.
	 */
	final MainFragment mainFragment;
	
	/**
	 * 日历选择弹窗
	 * @param context
	 */
	public TitleDatePopup(MainFragment mainfragment,Context context) {
		mainFragment = mainfragment;
		View view = View.inflate(context, R.layout.popwindow_calendar, null);
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		view.findViewById(R.id.ll_popup).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_1));

		//窗口的宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		//窗口的高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		
		final TextView now = (TextView)view.findViewById(R.id.popupwindow_calendar_month);
		final KCalendar calendar = (KCalendar)view.findViewById(R.id.popupwindow_calendar);
		
		now.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
		if(mainfragment.selectedDate!=null){
			// selectedDate is split at its dashes: the text before the first dash is the year, and
			// the text between the first and last dash is the month.
			int year = Integer.parseInt(mainfragment.selectedDate.substring(0, mainfragment.selectedDate.indexOf("-")));
	        int month = Integer.parseInt(mainfragment.selectedDate.substring(mainfragment.selectedDate.indexOf("-")+1,mainfragment.selectedDate.lastIndexOf("-")));
			now.setText(year+"年"+month+"月");
			calendar.showCalendar(year, month);
			calendar.setCalendarDayBgColor(mainfragment.selectedDate, R.drawable.calendar_date_focused);
		}
		
		List<String> list = new ArrayList<String>();   //设置标记列表
		list.add("2014-04-01");
		list.add("2014-04-02");
		// Two fixed date strings are passed to addMarks with 0 as the second argument.
		calendar.addMarks(list,0);
		
		//监听所选中的日期
		calendar.setOnCalendarClickListener(new CalendarDayClickListener(this, calendar));
			
		calendar.setOnCalendarDateChangedListener(new CalendarMonthChangeListener(this, now));
		
		
		RelativeLayout lastMonth = (RelativeLayout)view.findViewById(R.id.popupwindow_calendar_last_month);
		lastMonth.setOnClickListener(new LastMonthClickListener(this, calendar));
		
		RelativeLayout nextMonth = (RelativeLayout)view.findViewById(R.id.popupwindow_calendar_next_month);
		nextMonth.setOnClickListener(new NextMonthClickListener(this, calendar));
	}
}
