package psa;

/**
 * Payment Object
 * Superclass of MoneyCard and Cash
 */
public class Payment {

	/**
	 * Static, so Cash, MoneyCard and the plain Payment in ParkAutomate all share one balance.
	 */
	private static int balance = 0;			/**< the current balance in eurocents */
	private static int moneyBackAmount = 0;	/**< the money back amount in eurocents */

	/**
	 * Setter-Method: sets the the balance amount
	 * @param value int-value: the new balance amount to set
	 */
	public void setBalance(int value){
		// Assigning through this writes the static field shared by all instances.
		this.balance = value;
	}
	
	/**
	 * Setter-Method: sets the money back amount
	 * @param value int-value: the new money back amount to set
	 */
	public void setMoneyBackAmount(int value){
		this.moneyBackAmount = value;
	}
	
	/**
	 * Getter-method for balance
	 * @return integer-value of current balance
	 */
	public int getBalance(){
		return this.balance;
	}
	/**
	 * Getter-method for money back amount
	 * @return integer-value of money back amount
	 */
	public int getMoneyBackAmount(){
		return this.moneyBackAmount;
	}
	
}
