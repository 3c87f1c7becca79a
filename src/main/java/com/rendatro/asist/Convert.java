/*
 * Lenient conversions from any object to numbers, strings, booleans and dates, which return a
 * fallback instead of throwing. It also formats byte counts as readable sizes.
 */
package com.rendatro.asist;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Convert {

	/**
	 * A null input or text that is not a whole int returns i; for example "12" gives 12, and
	 * "12.5" gives i.
	 */
	public static int ToInt(Object obj, int i) {
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return i;
		}
	}

	/**
	 * Behaves like ToInt(obj, 0); parseInt below does exactly the same.
	 */
	public static int ToInt(Object obj) {
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(Object obj) {
		try {
			return Integer.parseInt(obj.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double ToDouble(Object obj) {
		try {
			return Double.parseDouble(obj.toString());
		} catch (Exception e) {
			return 0.0;
		}
	}

	public static String ToString(Object obj) {
		try {
			if (obj == null)
				return "";
			else
				return obj.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so anything else, including
	 * null, gives false.
	 */
	public static boolean toBoolean(Object obj) {
		try {
			return Boolean.parseBoolean(obj.toString());

		} catch (Exception e) {
			return false;
		}

	}
	
	@SuppressLint("SimpleDateFormat")
	public static Date ToDate(String dt){
		// The pattern is day/month/year on a 12-hour clock with an AM/PM marker. If parsing fails,
		// the current time is returned instead.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
		Date date = new Date();
		try {
			date = formatter.parse(dt);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String floatForm (double d)
	{
		// Keeps at most two decimals and drops trailing zeros: 1.5 gives "1.5" and 2.0 gives "2".
		return new DecimalFormat("#.##").format(d);
	}
	
	public static String bytesToHuman (long size)
	{
		// Each unit is 1024 times the one before; for example 1536 is at least Kb and below Mb, so
		// it prints 1536/1024 = 1.5 as "1.5 Kb".
		long Kb = 1  * 1024;
		double Mb = Kb * 1024;
		double Gb = Mb * 1024;
		double Tb = Gb * 1024;
		double Pb = Tb * 1024;
		double Eb = Pb * 1024;

		// Any size below 1024, negatives included, is printed as bytes; for example 500 gives "500
		// byte".
		if (size <  Kb)                 return floatForm(        size     ) + " byte";
		if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " Kb";
		if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " Mb";
		if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " Gb";
		if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " Tb";
		if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " Pb";
		if (size >= Eb)                 return floatForm((double)size / Eb) + " Eb";

		return String.valueOf(size) + "";
	}

	

}
