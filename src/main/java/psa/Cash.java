package psa;

/**
 * Cash Object
 * Describes how a coin works and adds coins to the Payment-class
 */
public class Cash extends Payment {

	int amountCounter;
	/**
	 * Setter-Methode: sets the value of amountCounter
	 * @param val int-value: coin value
	 */
	public void setAmountCounter(int val){
		this.amountCounter = val;
	}
	
	/**
	 * Method is called if someone throws in a coin
	 * @param maxAmount int-value: max. available amount
	 * @param maxParkingTime int-value: max. parking timee
	 * @param priceFirstPeriod int-value: price of the first interval
	 * @param priceAdditionalPeriod int-value: price of an additional interval
	 * @param coinValue int-value: coin-value
	 * @param ticket Ticket-Object
	 * @param parkingInterval int-value: duration of a parking interval
	 * @return true if correct coin is added, otherwise false
	 */
	public boolean coinThrownIn(int maxAmount, int maxParkingTime, int priceFirstPeriod, int priceAdditionalPeriod, int coinValue,Ticket ticket, int parkingInterval){
		// The balance is shared by all Payment objects, so this reads what card or cash payments
		// already booked; when it has reached the maximum amount, the coin is refused.
		int currentBalance = super.getBalance();
			if(currentBalance == maxAmount){
				return false;
			}
			
			// Coins accumulate here until they cover a period; the remainder is later reported as
			// money back.
			amountCounter += coinValue;
			
			// A zero balance means no period is booked yet, so the first period price applies
			// before any additional ones.
			if(currentBalance == 0){
				if(amountCounter >= priceFirstPeriod){
					super.setBalance(priceFirstPeriod);
					ticket.setParkingTimeMinutes(parkingInterval, "+");
					amountCounter -= priceFirstPeriod;
					super.setMoneyBackAmount(amountCounter);
					do{
						// A remainder that covers one additional period books it, as the >= check
						// above does.
						if ((amountCounter >= priceAdditionalPeriod) & (ticket.getParkingTimeMinutes() < maxParkingTime)){
							super.setBalance(super.getBalance() + priceAdditionalPeriod);
							ticket.setParkingTimeMinutes(parkingInterval, "+");
							amountCounter -= priceAdditionalPeriod;
							super.setMoneyBackAmount(amountCounter);
						}
					}while ((amountCounter >= priceAdditionalPeriod) & (ticket.getParkingTimeMinutes() < maxParkingTime));
					return true;
				}
			}
			else{
				if(amountCounter >= priceAdditionalPeriod){
					super.setBalance(super.getBalance() + priceAdditionalPeriod);
					ticket.setParkingTimeMinutes(parkingInterval, "+");
					amountCounter -= priceAdditionalPeriod;
					super.setMoneyBackAmount(amountCounter);
					do{
						if ((amountCounter >= priceAdditionalPeriod) & (ticket.getParkingTimeMinutes() < maxParkingTime)){
							super.setBalance(super.getBalance() + priceAdditionalPeriod);
							ticket.setParkingTimeMinutes(parkingInterval, "+");
							amountCounter -= priceAdditionalPeriod;
							super.setMoneyBackAmount(amountCounter);
						}
					}while ((amountCounter >= priceAdditionalPeriod) & (ticket.getParkingTimeMinutes() < maxParkingTime));
					return true;
				}
			}			
			// Reached when the coins do not cover the next period: the coin is kept in
			// amountCounter and shown as money back.
			if (currentBalance < maxAmount){
				super.setMoneyBackAmount(amountCounter);
				return true;
			}
			else{
				return false;
			}
			
		}		
}
