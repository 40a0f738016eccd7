package psa;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Ticket Object
 * add information to the ticket
 */
public class Ticket {
	
	private int parkingTimeMinutes;	/**< the parking time in minutes */

	/**
	 * Constructor: set value of parkingTimeMinutes to 0
	 */
	public Ticket(){
		this.parkingTimeMinutes = 0;
	}
	
	/**
	 * Method to reset the parking time minutes to 0
	 */
	public void resetParkingTimeMinutes(){
		this.parkingTimeMinutes = 0;
	}
	
	/**
	 * Method for getting the current time as "startParkingTime"
	 * @return string-representation of current time with date
	 */
	public String getStartParkingTime(){
		GregorianCalendar cal = new GregorianCalendar();
		return this.formatMilliTimeToString(cal.getTimeInMillis(), 0);
	}
	
	/**
	 * Method for getting the ending parking time
	 * @param times ChargeableTime-Array
	 * @return string-representation of the ending parking time
	 */
	public String getEndParkingTime(ChargeableTime[] times){
		// Minutes times 60000, e.g. 30 minutes gives 1800000 ms; the product is computed in int.
		long parktimeInMillis = this.getParkingTimeMinutes() * 60 * 1000;
		GregorianCalendar cal = new GregorianCalendar();
		if(parktimeInMillis == 0){
			return this.formatMilliTimeToString(cal.getTimeInMillis(), 0);
		}
		
		long rest;
		
		boolean isFree = true;
		for(int i=0; i<times.length; i++){
			if(!times[i].getFreeOfCharge()){
				isFree = false;
			}
		}
		// With no chargeable day at all, the ticket ends at the current time.
		if (isFree){ // gibt es ueberhaupt gebuehrenpflichtige Zeiten?
			return this.formatMilliTimeToString(cal.getTimeInMillis(), 0);
		}
		int currentDay = 0;
		// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives the index into
		// the array of times.
		currentDay = cal.get(cal.DAY_OF_WEEK)-1;
		long diff = 0;
		do{
			if(times[currentDay].getFreeOfCharge()){
				// ticket is gültig bis 0:00:00 des folgenden Tages
				cal.setTimeInMillis(cal.getTimeInMillis() + millisFromTill(cal.get(cal.HOUR_OF_DAY), cal.get(cal.MINUTE), 24, 0));
			}else{
				// Tag ist nicht komplett kostenlos Was ist mit dem Bereich, bevor die Zeit zu Zahlen beginnt.
				if(cal.get(cal.HOUR_OF_DAY) < times[currentDay].getFrom()){
					// Ticket ist gültig bis "Zahlzeit beginnt"
					cal.setTimeInMillis(cal.getTimeInMillis() + millisFromTill(cal.get(cal.HOUR_OF_DAY), cal.get(cal.MINUTE), times[currentDay].getFrom(), 0));
				}
				// Ticket würde in der Zahlzeit ausrechen
				if(times[currentDay].getFrom() >= cal.get(cal.HOUR) | cal.get(cal.HOUR) >= times[currentDay].getFrom()){
					if (cal.get(cal.HOUR_OF_DAY) < times[currentDay].getTo()){
						diff = parktimeInMillis;
						// Paid time is used only up to the end of the chargeable window; the rest
						// goes to later days.
						if(cal.getTimeInMillis()+parktimeInMillis > cal.getTimeInMillis()+ millisFromTill(cal.get(cal.HOUR_OF_DAY), cal.get(cal.MINUTE), times[currentDay].getTo(), 0)){
							diff = millisFromTill(cal.get(cal.HOUR_OF_DAY), cal.get(cal.MINUTE), times[currentDay].getTo(), 0);
						}
						cal.setTimeInMillis(cal.getTimeInMillis()+diff);
						parktimeInMillis -= diff;
					}
				}
				
				// Wenn immer noch Zeit übrig ist, dann wird die Gültigkeit und die noch zu zahlende Gebühr auf den nächsten Tag verschoben
				if (times[currentDay].getTo() <= cal.get(cal.HOUR_OF_DAY) & cal.get(cal.MINUTE) >= 0 & parktimeInMillis > 0){
					// Berechnung, wie viel Zeit vom Tag noch übrig ist.
					rest = 86400000 - (cal.get(cal.HOUR_OF_DAY) * 60 * 60 * 1000) - (cal.get(cal.MINUTE) * 60 * 1000);
					if (parktimeInMillis < rest){
						cal.setTimeInMillis(cal.getTimeInMillis() + rest);
					}else{
						cal.setTimeInMillis(cal.getTimeInMillis() + millisFromTill(cal.get(cal.HOUR_OF_DAY), cal.get(cal.MINUTE), 24, 0));
					}				
				}
			}
			// Wraps from Saturday (6) back to Sunday (0).
			if (currentDay == 6){
				currentDay = 0;
			}
			else{
				currentDay++;
			}
		}while(parktimeInMillis != 0);
		return this.formatMilliTimeToString(cal.getTimeInMillis(), 0);
	}
	
	/**
	 * Calculates the time in milliseconds from startTime to endTime on the same day
	 * @param startHour int-value: the hour of the beginnung
	 * @param startMinute int-value: the minute of the beginning
	 * @param endHour int-value: the hour of the ending
	 * @param endMinute int-value: the minute of the ending
	 * @return milliTime long-value: the difference between starting time and ending time in milliseconds, -1 if the ending time lies before the starting time
	 */
	public long millisFromTill(int startHour, int startMinute, int endHour, int endMinute){
		// Spans that cross midnight return -1 and are not counted as real differences.
		if(endHour < startHour){
			return -1;
		}
		else{
			if(endHour == startHour & startMinute > endMinute){
				return -1;
			}
		}
		
		long diff1 = 0;
		long diff2 = 0;
		diff1 = (endHour - startHour) * 60 * 60 * 1000;
		diff2 = (endMinute - startMinute) * 60 * 1000;
		return (diff1 + diff2);
	}
	
	/**
	 * Method for parsing milliseconds to a string-representation
	 * @param millis long-value: milliseconds you want to parse
	 * @param dayFormat int-value to represent how the day shoul be shown (0: without day name, 1: generates Sa, So, Mo..., 2: Samstag, Sonntag, Montag...)
	 * @return milliTime string-value: String with representation of milliseconds eg. "07.01.2009 17:49"
	 */
	public String formatMilliTimeToString(long millis, int dayFormat) {
		Date date = new Date();
		date.setTime(millis);
		// A German locale is used so the day names and date format are the same everywhere.
		java.util.Calendar cal =  GregorianCalendar.getInstance(Locale.GERMANY);
		cal.setTimeInMillis(millis);
		String day = "";
		if(dayFormat > 0){
			switch(cal.get(cal.DAY_OF_WEEK)){
			case 1: day = "Sonntag"; break;
			case 2: day = "Montag"; break;
			case 3: day = "Dienstag"; break;
			case 4: day = "Mittwoch"; break;
			case 5: day = "Donnerstag"; break;
			case 6: day = "Freitag"; break;
			case 7: day = "Samstag"; break;
			}
			if(dayFormat == 1){
				// The short form keeps the first two letters, e.g. "Montag" becomes "Mo., ".
				day = day.substring(0,2) + "., ";
			}
			else{
				day += ", ";
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
		return day + sdf.format(date);
	}

	/**
	 * Getter-Method: returns parking time minutes
	 * @return int-value of the parking time minutes
	 */
	public int getParkingTimeMinutes(){
		return this.parkingTimeMinutes;
	}
	
	/**
	 * Setter-Method: sets the parking time minutes
	 * @param minutes int-value: the parking time minutes you want to set
	 * @param operation String-value: "+" for adding, "-" for subtracting the parking time minutes
	 */
	public void setParkingTimeMinutes(int minutes, String operation){
		// Any operation other than "+" or "-" leaves the minutes unchanged.
		if (operation.equals("+")){
			this.parkingTimeMinutes += minutes;
		}
		if (operation.equals("-")){
			this.parkingTimeMinutes -= minutes;
		}
		return;
	}
	
}
