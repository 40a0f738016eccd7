package psa;

import java.io.Serializable;

/**
 * Preferences Object
 * Set preferences of e.g. time intervals, price for time intervals, parking times
 */
public class Preferences implements Serializable {
	
	/**
	 * The order matches Calendar.DAY_OF_WEEK minus one, which Ticket uses as an index into cT.
	 */
	private final String CHARGEABLEDAYS[] = {"Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag"};  /**< Chargeable days of the week */
	
	/**
	 * Transient, so it is not written with the preferences; a loaded copy is only read for its
	 * fields.
	 */
	private transient DataManagement dataManagement;	/**< Data Management Object to load saved data */
	private ChargeableTime[] cT;		/**< Array of Chargeable times / parking time interval of every week day */
		
	private int maxParkingTime;			/**< The maximum parking time in minutes */
	private int priceFirstPeriod;		/**< The price of the first parking interval in eurocents */
	private int priceAdditionalPeriod;	/**< The price of an additional parking interval in eurocents */
	private int parkingInterval;		/**< The time length of a parking interval in minutes */
	private String lrpCardPath;			/**< The path where the card information are saved */

	/**
	 * Constructor
	 */
	public Preferences(){
		// Must be set before load() and any save(), both of which go through it.
		this.dataManagement = new DataManagement();
		this.cT = new ChargeableTime[CHARGEABLEDAYS.length];
		this.maxParkingTime = 120;
		this.priceFirstPeriod = 25;
		this.priceAdditionalPeriod = 50;
		this.parkingInterval = 30;
		this.lrpCardPath = "A:\\";
		
		// Loading builds another Preferences through deserialization, so this constructor is not
		// run again for it.
		Preferences saved = dataManagement.load();
		if (saved != null) {
			this.maxParkingTime     = saved.getMaxParkingTime();
			this.priceFirstPeriod        = saved.getPriceFirstPeriod();
			this.priceAdditionalPeriod    = saved.getPriceAdditionalPeriod();
			this.parkingInterval    = saved.getParkingInterval();
			this.cT        = saved.cT;
			this.lrpCardPath			= saved.lrpCardPath;
		} else {
			// Only on a missing file; this also writes the defaults to disk right away.
			this.initializeTimes();
		}
	}
	
	/**
	 * Method initialize all chargeable times (days)
	 */
	private void initializeTimes(){
		for(int i=0; i<CHARGEABLEDAYS.length; i++){
			this.cT[i] = new ChargeableTime(CHARGEABLEDAYS[i], 8, 19, false, i+1);
		}
		this.save();
	}

	
	/**
	 * Control method if the maximum parking time <= parking interval, then set
	 * @param minutes int-value: new minutes of the max parking time
	 * @return false if maximum parking time <= parking interval, otherwise true
	 */
	public boolean setMaxParkingTime(int minutes){
		// Must be a multiple of the interval and larger than it, e.g. an interval of 30 allows 60
		// or 90 but not 30 or 45.
		if((minutes % this.parkingInterval == 0) & (minutes > this.parkingInterval)){
			this.maxParkingTime = minutes;
			this.save();
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Setter-Method: sets the price of the first parking interval
	 * @param eurocent int-value: the eurocents
	 */
	public void setPriceFirstPeriod(int eurocent){
		this.priceFirstPeriod = eurocent;
		this.save();
	}
	
	/**
	 * Setter-Method: sets the price of an additional parking interval
	 * @param eurocent int-value: the eurocents
	 */
	public void setPriceAdditionalPeriod(int eurocent){
		this.priceAdditionalPeriod = eurocent;
		this.save();
	}
	
	/**
	 * Control and Setter method for the parking interval
	 * @param minutes int-value: the minutes of the new parking interval
	 * @return false if maxParkingTime/minutes is not a natural number, otherwise true
	 */
	public boolean setParkingInterval(int minutes){
		// A zero argument throws ArithmeticException; ifValidParkingInterval checks for values
		// above zero first.
		if((this.maxParkingTime % minutes) == 0){
			this.parkingInterval = minutes;
			this.save();
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean ifValidParkingInterval(int minutes, int currMaxParkingTime){
		if(minutes > 0 & currMaxParkingTime > 0){
			if((currMaxParkingTime % minutes) == 0){
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	public boolean ifValidMaxParkingTime(int minutes, int currInterval){
		if(minutes > 0 & currInterval > 0){
			// The upper limit of 60*24*7 = 10080 minutes is one week.
			if ((minutes % currInterval == 0) & (minutes > currInterval) & (minutes <= 60*24*7)){
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	/**
	 * Getter-Method: returns the maximum available parking time
	 * @return integer of max. parking time in minutes
	 */
	public int getMaxParkingTime(){
		return this.maxParkingTime;
	}
	
	/**
	 * Getter-Method: returns the price of the first parking interval
	 * @return integer of price in eurocents
	 */
	public int getPriceFirstPeriod(){
		return this.priceFirstPeriod;
	}
	
	/**
	 * Getter-Method: returns the price of an additional parking interval
	 * @return integer of price in eurocents
	 */
	public int getPriceAdditionalPeriod(){
		return this.priceAdditionalPeriod;
	}
	
	/**
	 * Getter-Method: returns the parking interval
	 * @return integer of minutes
	 */
	public int getParkingInterval(){
		return this.parkingInterval;
	}
	
	/**
	 * Method to calculate the maximum values of credits in eurocent.
	 * This is the max. value a money card can handle
	 * @return integer value of maximum amount in eurocents
	 */
	public int calculateMaxAmount(){
		// First period plus the remaining intervals; with defaults 25 + ((120-30)/30)*50 = 175
		// cents.
		int maxAmount = this.priceFirstPeriod;
		int mPT = 0;	// help var
		mPT = this.maxParkingTime - this.parkingInterval;
			
		maxAmount += (mPT / this.parkingInterval) * this.priceAdditionalPeriod;			
		
		return maxAmount;
	}
	
	/**
	 * Method to print out some messages in the Java Console.
	 * Throwing errors, warnings and information for debugging
	 * @param message String-value of the message text
	 * @param type String-value of the type ("E:": Error, "W:": Warning, "I:": Information)
	 */
	public void consoleMSG(String message, String type){
		System.err.println(type + " | " + message);
	}
	
	/**
	 * Method for setting the day name, the starting parking time and the ending parking time of a specific weekday
	 * @param from int-value: the starting time of the parking time interval
	 * @param to int-value: the ending time of the parking time interval
	 * @param dayName String-value: the name of the weekday
	 * @return false if the user gave wrong values (from, to), otherwise true
	 */
	public boolean setNewParkingTimes(int from, int to, String dayName){
		// From 0 to 0 marks the day free of charge, whatever name is given.
		if((from == 0) & (to == 0)){
			this.setDayChargeFree(dayName, true);
			return true;
		}
		else
			if(from < 0 | to < 0 | from > to)
				return false;
		for(int i=0; i<this.cT.length; i++){
			if(this.cT[i].getDayName().equals(dayName)){
				if(this.cT[i].getFreeOfCharge()){
					// This sets the day to 0 to 24 first; the lines that follow then override
					// those hours.
					this.setDayChargeFree(dayName, false);
				}
				this.cT[i].setFrom(from);
				this.cT[i].setTo(to);
				this.save();
				return true;
			}			
		}
		// Returned when no day matches; the name must equal one of the German day names exactly.
		return false;
	}
	
	/**
	 * Method to set the day free of charge if the param freeCharge true, otherwise set the day not free of charge
	 * @param dayName String-value: the name of the weekday
	 * @param freeCharge boolean-value: true if you want the day free of charge 
	 */
	private void setDayChargeFree(String dayName, boolean freeCharge){
		for(int i=0; i<this.cT.length; i++){
			if(this.cT[i].getDayName().equals(dayName)){
				if (freeCharge){
					this.cT[i].setFrom(0);
					this.cT[i].setTo(0);
					this.cT[i].setChargeFree(true);
				}
				else{
					// Removing the free mark makes the whole day chargeable until new hours are
					// set.
					this.cT[i].setTo(24);
					this.cT[i].setFrom(0);
					this.cT[i].setChargeFree(false);
				}
			}
		}
		this.save();
	}
	
	/**
	 * Getter-Method: returns the array of chargeable times
	 * @return ChargeableTimes-array
	 */
	public ChargeableTime[] getTimes(){
		return this.cT;
	}
	
	/**
	 * Getter method of card path
	 * @return String-value of the path
	 */
	public String getLrpCardPath(){
		return this.lrpCardPath;
	}
	
	/**
	 * Setter method of the card path
	 * @param lrpCardPath String-value of the path
	 */
	public void setLrpCardPath(String lrpCardPath){
		this.lrpCardPath = lrpCardPath;
		this.save();
	}
	/**
	 * Method to save user preferences
	 */
	public void save(){
		this.dataManagement.save(this);
	}
}
