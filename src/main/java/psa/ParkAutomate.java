package psa;

/**
 * ParkAutomate Object
 * Business Logic Class which uses all the other Component Classes: Preferences, Ticket, Payment, MoneyCard, Cash
 */
public class ParkAutomate {

	/**
	 * All fields are static, so a new ParkAutomate or cancelAll replaces the state for every
	 * instance.
	 */
	private static Preferences options;		/**< Preferences Object */
	private static Payment pay;				/**< Payment Object */
	private static MoneyCard moneyCard;		/**< MoneyCard Object */
	private static Cash cash;				/**< Cash Object */
	private static Ticket ticket;			/**< Ticket Object */
	
	
	private static ParkAutomate instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ParkAutomate getInstance() {
		if (instance == null)
			instance = new ParkAutomate();
		return instance;
	}
	
	/**
	 * The constructor is public as well, and each call resets the shared static state.
	 */
	public ParkAutomate(){
		options = new Preferences();
		pay = new Payment();
		moneyCard = new MoneyCard();
		cash = new Cash();
		ticket = new Ticket();
	}
	
	
	/**
	 * Method for resetting the system (e.g. new values for preferences are set)
	 */
	public void cancelAll(){
		// A new Preferences reloads from the file, so saved settings survive a reset.
		options = new Preferences();
		pay = new Payment();
		moneyCard = new MoneyCard();
		cash = new Cash();
		ticket = new Ticket();
		// Needed because Payment keeps balance and money back as statics, which a new object does
		// not clear.
		pay.setBalance(0);
		pay.setMoneyBackAmount(0);
		cash.setAmountCounter(0);
		ticket.resetParkingTimeMinutes();
	}

/************************************************************************************/
/***************************** Preferences methods **********************************/
/************************************************************************************/
	/**
	 * Control variable methods for the preference parameters
	 */
	public boolean prefSetMaxParkingTime(int minutes){
		return options.setMaxParkingTime(minutes);
	}
	public void prefSetPriceFirstPeriod(int eurocent){
		options.setPriceFirstPeriod(eurocent);
	}
	public void prefSetPriceAdditionalPeriod(int eurocent){
		options.setPriceAdditionalPeriod(eurocent);
	}
	public boolean prefSetParkingInterval(int minutes){
		return options.setParkingInterval(minutes);
	}
	public boolean prefSetNewParkingTimes(int from, int to, String dayName){
		return options.setNewParkingTimes(from, to, dayName);
	}
	public int prefGetMaxAmount(){
		return options.calculateMaxAmount();
	}
	public int prefGetMaxParkingTime(){
		return options.getMaxParkingTime();
	}
	public int prefGetPriceFirstPeriod(){
		return options.getPriceFirstPeriod();
	}
	public int prefGetPriceAdditionalPeriod(){
		return options.getPriceAdditionalPeriod();
	}
	public int prefGetParkingInterval(){
		return options.getParkingInterval();
	}
	public ChargeableTime[] prefGetChargeableTimes(){
		return options.getTimes();
	}
	
	public boolean prefIfValidParkingInterval(int newMinutes, int currentMaxParkingTime){
		return options.ifValidParkingInterval(newMinutes, currentMaxParkingTime);
	}
	
	public boolean prefIfValidMaxParkingTime(int newMinutes, int currentInterval){
		return options.ifValidMaxParkingTime(newMinutes, currentInterval);
	}
	
	public boolean isAllDayChargeFree(){
		// An empty times array counts as all day free.
		ChargeableTime times[] = options.getTimes();
		for(int i=0; i<times.length; i++){
			if(!times[i].getFreeOfCharge()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Setter-Method: sets the path of the money card
	 * @param path String-value of the card path
	 */
	public void prefSetLrpCardPath(String path){
		options.setLrpCardPath(path);
	}

	/**
	 * Getter-Method: returns the path of the money card
	 * @return String-value of the card path
	 */
	public String prefGetLrpCardPath(){
		return options.getLrpCardPath();
	}
	
/************************************************************************************/
/******************************* MoneyCard methods **********************************/
/************************************************************************************/
	/**
	 * returns the maximum available amount of a MoneyCard
	 * @return Real credit amount of a MoneyCard
	 */
	public int cardGetMaxAvailableAmount(){
		return moneyCard.getMaxAvailableBalance(options.getLrpCardPath());
	}
	
	/**
	 * recalculates new credit and write new amount in card
	 * @return true, if write was OK
	 */
	public boolean cardWriteNewBalance(){
		// New card amount = amount on card minus booked balance, e.g. 500 - 75 = 425 cents.
		if(moneyCard.writeNewBalance(options.getLrpCardPath(), (moneyCard.getMaxAvailableBalance(options.getLrpCardPath()) - pay.getBalance()))){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Method increases the available parking time with the money card
	 * @return true if parking time can be increased, otherwise false
	 */
	public boolean cardIncreaseParkingTime(){
		int testVal = 0;
		// The interval is checked first so the time never goes above the maximum parking time.
		testVal = ticket.getParkingTimeMinutes() + options.getParkingInterval();
		if(testVal <= this.prefGetMaxParkingTime() && moneyCard.increaseParkingTime(this.prefGetMaxAmount(), this.prefGetPriceFirstPeriod(), this.prefGetPriceAdditionalPeriod())){
			ticket.setParkingTimeMinutes(this.prefGetParkingInterval(), "+");
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Method decreases the parking time
	 * @return true if parking time can be decreased, otherwise false
	 */
	public boolean cardDescreaseParkingTime(){
		// The ticket time is reduced before the balance; both change together only when the
		// balance is non-zero.
		if(ticket.getParkingTimeMinutes() != 0){
			ticket.setParkingTimeMinutes(this.prefGetParkingInterval(), "-");
			return moneyCard.decreaseParkingTime(this.prefGetPriceFirstPeriod(), this.prefGetPriceAdditionalPeriod());
		}
		return false;
	}
/************************************************************************************/
/******************************** Cash methods **************************************/
/************************************************************************************/
	/**
	 * Method is called if someone throws in a coin
	 * @param coinValue int-value: the coin-value
	 * @return true if a valid coin is thrown in, otherwise false
	 */
	public boolean cashCoinThrownIn(int coinValue){
		// The ticket object is passed so the cash logic adds the bought intervals to it directly.
		if(cash.coinThrownIn(options.calculateMaxAmount(), options.getMaxParkingTime(), options.getPriceFirstPeriod(), options.getPriceAdditionalPeriod(), coinValue, ticket, this.prefGetParkingInterval())){
			return true;
		}
		else{
			return false;
		}
	}
/************************************************************************************/
/**************************** Ticket Methods ****************************************/
/************************************************************************************/
	/**
	 * Getter-Method: returns the starting parking time as string
	 * @return string-value: the starting parking time
	 */
	public String ticketGetStartParkingTime(){
		return ticket.getStartParkingTime();
	}
	/**
	 * Getter-Method: returns the ending parking time as string
	 * @return string-value: the ending parking time
	 */
	public String ticketGetEndParkingTime(){
		return ticket.getEndParkingTime(options.getTimes());
	}
	/**
	 * Getter-Method: returns parking time in minutes as integer
	 * @return int-value: parking time in minutes
	 */
	public int ticketGetParkingTimeMinutes(){
		return ticket.getParkingTimeMinutes();
	}
	/**
	 * Setter-method for parking time minutes
	 * @param minutes int-value: the minutes you want to set
	 * @param operation String-value: "+" for adding, "-" for subtracting
	 */
	protected void ticketSetParkingTimeMinutes(int minutes, String operation){
		ticket.setParkingTimeMinutes(minutes, operation);
	}
/************************************************************************************/
/**************************** Payment Methods ***************************************/
/************************************************************************************/
	/**
	 * Getter-Method: returns credit amount of payment
	 * @return float-value: current balance
	 */
	public float paymentGetCurrentBalance(){
		// The int eurocent balance is widened to float; the value is still in cents.
		return pay.getBalance();
	}
	/**
	 * Getter-Method: returns the money back amount of payment
	 * @return float-value: the money back amount
	 */
	public float paymentGetMoneyBackAmount(){
		return pay.getMoneyBackAmount();
	}
}
