package psa;

import java.io.Serializable;

/**
 * ChargeableTime Object
 * represents a parking time for a weekday
 */
public class ChargeableTime implements Serializable {
	
	/**
	 * Holds one weekday's chargeable window; Preferences keeps one per day and writes them to the
	 * preference file.
	 */
	private String dayName;		/**< The name of the day */
	/**
	 * The Preferences defaults use 8 to 19; 0 to 0 marks a day free of charge, and 0 to 24 is set
	 * when that mark is removed.
	 */
	private int from;			/**< The starting time of a parking time interval in hours */
	private int to;				/**< The ending time of a parking time interval in hours */
	/**
	 * Defaults run from 1 for Sonntag to 7 for Samstag, one more than the array index in
	 * Preferences.
	 */
	private int dayID;			/**< The ID of the day */
	/**
	 * When true, Ticket treats the whole day as free and lets the ticket stay valid until
	 * midnight.
	 */
	private boolean freeOfCharge;
	
	
	/**
	 * Empty Constructor for serialization
	 */
	public ChargeableTime(){
		
	}
	
	/**
	 * Constructor
	 * @param dayName String-value: name of the day
	 * @param from int-value: the starting time of a parking time interval in hours
	 * @param to int-value: the ending time of a parking time interval in hours
	 * @param freeOfCharge boolean-value: true if the parking time is free of charge at this day
	 * @param dayID int-value: ID of the day
	 */
	public ChargeableTime(String dayName, int from, int to, boolean freeOfCharge, int dayID){
		this.dayName = dayName;
		this.from = from;
		this.to = to;
		this.freeOfCharge = freeOfCharge;
		this.dayID = dayID;
	}
	
	/**
	 * Getter-Method: returns the name of the day
	 * @return corresponding name of the weekday
	 */
	public String getDayName(){
		return this.dayName;
	}
	/**
	 * Getter-Method: returns the starting time of a parking time interval in hours
	 * @return time in hours
	 */
	public int getFrom(){
		return this.from;
	}
	
	/**
	 * Getter-Method: returns the ending time of a parking time interval in hours
	 * @return time in hours
	 */
	public int getTo(){
		return this.to;
	}
	
	/**
	 * Getter-Method: returns true if the parking time at specific day is free of charge, otherwise false
	 * @return true if parking time is free of charge, otherwise false
	 */
	public boolean getFreeOfCharge(){
		return this.freeOfCharge;
	}
	
	/**
	 * Getter-Method: returns the corresponding ID of the day
	 * @return integer-value: ID of the weekday
	 */
	public int getDayID(){
		return this.dayID;
	}
	
	/**
	 * Setter-Method: sets the time of the parking time interval 
	 * @param time int-value: the starting time of the parking time interval
	 */
	public void setFrom(int time){
		this.from = time;
	}
	
	/**
	 * Setter-Method: sets the time of the parking time interval 
	 * @param time int-value: the ending time of the parking time interval
	 */
	public void setTo(int time){
		this.to = time;
	}
	
	/**
	 * Setter-Method: sets the value of the boolValue. if this value is true, the param freeOfCharge is set true
	 * @param boolValue boolean-value: true if you want to set the parking time at a specific day free of charge, otherwise false
	 */
	public void setChargeFree(boolean boolValue){
		this.freeOfCharge = boolValue;
	}
}
