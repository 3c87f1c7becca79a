/*
 * Formats date strings written in the same day/month/year 12-hour pattern that Convert.ToDate
 * reads. NotificationDate rewrites such a string into a shorter display form. Style1 shows the
 * time of day, "Yesterday", or the month and day, depending on how many local calendar days ago
 * the date was. Year returns the current year.
 */
package com.rendatro.asist;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateChange {

	public static String NotificationDate(String dateStr){

		String inputPattern = "dd/MM/yyyy hh:mm:ss aaa";
		// The output drops the seconds and the leading zero of the day.
		String outputPattern = "d MMM yyyy hh:mm aaa";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = dateStr;

		try {
			// If parsing fails, the input string is returned unchanged.
			date = inputFormat.parse(dateStr);
			str = outputFormat.format(date);
			System.out.println("Converted date is : " + dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public static String Year(){
		return (String) DateFormat.format("yyyy", System.currentTimeMillis());
	}

	public static String Style1(String dateStr){

		final String style1DateFormatStr = "MMM dd"; // e.g Mar 21
		final String style2TimeFormatStr = "hh:mm aa"; // e.g 08:00 PM
		final String style3YesterdayFormatStr = "Yesterday"; // e.g Yesterday

		String toReturn = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat(style1DateFormatStr);
		SimpleDateFormat timeFormat = new SimpleDateFormat(style2TimeFormatStr);

		try{
			if(dateStr.equals("") || dateStr==null )
			{
				// Empty input shows the current time of day.
				return timeFormat.format(System.currentTimeMillis());
			}

			// Whole local days between the date and now, so months and years count too.
			long cTime = Convert.ToDate(dateStr).getTime(), toTime = System.currentTimeMillis();
			TimeZone zone = TimeZone.getDefault();
			// Adding each instant's zone offset before dividing by DAY_IN_MILLIS turns both
			// instants into local day numbers, so the difference counts midnights crossed. For
			// example, 23:50 one day and 00:10 the next give 1, though they are only 20 minutes
			// apart.
			long diff = (toTime + zone.getOffset(toTime)) / DateUtils.DAY_IN_MILLIS - (cTime + zone.getOffset(cTime)) / DateUtils.DAY_IN_MILLIS;


			// A difference of 0 shows the time, 1 shows "Yesterday", and anything else, including
			// a negative value for a future date, shows month and day. Convert.ToDate returns the
			// current time for text it cannot parse, so such text gives 0 and shows the current
			// time.
			if(diff==0)
			{
				toReturn= timeFormat.format(Convert.ToDate(dateStr));
			}
			else if(diff==1)
			{
				toReturn= style3YesterdayFormatStr;
			}
			else if(diff>1){
				toReturn= dateFormat.format(Convert.ToDate(dateStr));
			}
			else{

				toReturn= dateFormat.format(Convert.ToDate(dateStr));
			}

		}catch(Exception ex){
			// Any exception falls back to the current time of day.
			toReturn= timeFormat.format(System.currentTimeMillis());
		}

		return toReturn;
	}
}
