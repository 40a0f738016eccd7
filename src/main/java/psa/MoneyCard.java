package psa;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * MoneyCard Object
 * Card generator class for payment
 */
public class MoneyCard extends Payment {
	
	/**
	 * Appended directly to the card path, so the path must end with a separator, as the default
	 * "A:\\" does.
	 */
	private static final String lrpCardName = "cardInfo.lrp";	
	private int maxAvailableBalance;
	
	private static float euro = 0;
	
	
	/**
	 * Method returns the maximum available balance of the "MoneyCard" if the cardpath exists
	 * @param path String-value of the path where the lrpCardName is saved
	 * @return integer of the max. available balance in eurocent if the path exists, otherwise -1
	 */
	public int getMaxAvailableBalance(String path){
		// The file is read again on every call, so this cached value follows the latest card
		// contents.
		maxAvailableBalance = this.readMoneyCard(path);
		return this.maxAvailableBalance;
	}
	
	/**
	 *  reads cardAmount from filesystem
	 *  @param path String-value of the path from where you want to read the cardAmount
	 *  @return cardAmount if the cardpath exists, otherwise -1
	 */
	private int readMoneyCard(String path) {
		int cardAmount = 0;
		try(FileInputStream in = new FileInputStream(path + lrpCardName)){
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			// Only the first line holds the amount; writeNewBalance writes a label on the second
			// line.
			Integer amount = new Integer(reader.readLine());
			cardAmount = amount.intValue();
			reader.close();
		}catch(Exception e){
			// Any failure, including a missing file or a non-numeric line, is reported as -1.
			cardAmount = -1;
		}
		return cardAmount;
	}
	
	/**
	 * Method to write a new balance in the MoneyCard
	 * @param path String-value of the path where the lrpCardName is saved
	 * @param balance int-value of the new balance
	 * @return true if the new balance can be saved, otherwise false
	 */
	public boolean writeNewBalance(String path, int balance) {
		try{
			FileOutputStream out = new FileOutputStream(path + lrpCardName);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
			writer.write(new StringBuffer().append(balance).toString());
			writer.newLine();
			writer.write("Virtual MoneyCard - LRP Parkscheinautomat");
			writer.flush();
			writer.close();
			return true;
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * Method is called if someone wants to increase the available parking time
	 * @param maxAmount integer-value of the max available balance
	 * @param priceFirstPeriod int-value: price of the first interval
	 * @param priceAdditionalPeriod int-value: price of an additional interval
	 * @return true if parking time can be increased, otherwise false
	 */
	public boolean increaseParkingTime(int maxAmount, int priceFirstPeriod, int priceAdditionalPeriod){
		int currentBalance = super.getBalance();
		if (currentBalance == 0){
			if(currentBalance != maxAmount){
				int testVal = currentBalance + priceFirstPeriod;
				// The cached card amount comes from the last getMaxAvailableBalance call; if it
				// was never read it is 0 and every increase is refused.
				if(testVal <= this.maxAvailableBalance){
					currentBalance += priceFirstPeriod;
					super.setBalance(currentBalance);
					return true;
				}
				else{
					return false;
				}
			}
			else{
				return false;
			}
		}
		else{
			if(currentBalance != maxAmount){
				int testVal = currentBalance + priceAdditionalPeriod;
				if(testVal <= this.maxAvailableBalance){
					currentBalance += priceAdditionalPeriod;
					super.setBalance(currentBalance);
					return true;
				}
				else{
					return false;
				}
			}
			else{
				return false;
			}
		}
	}
	
	/**
	 * Method is called if someone wants to decrease the parking time
	 * @param priceFirstPeriod int-value: price of the first interval
	 * @param priceAdditionalPeriod int-value: price of an additional interval
	 * @return true if parking time can be decreased, otherwise false
	 */
	public boolean decreaseParkingTime(int priceFirstPeriod, int priceAdditionalPeriod){
		int currentBalance = super.getBalance();
		if(currentBalance == 0){
			return false;
		}
		else{
			// A balance equal to the first price means only the first period is booked, so that
			// price is refunded; otherwise one additional period is taken off.
			if(currentBalance == priceFirstPeriod){
				currentBalance -= priceFirstPeriod;
				super.setBalance(currentBalance);
				return true;
			}
			else{
				currentBalance -= priceAdditionalPeriod;
				super.setBalance(currentBalance);
				return true;
			}
		}
	}
	
}
