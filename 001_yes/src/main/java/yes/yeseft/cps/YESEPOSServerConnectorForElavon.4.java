package yes.yeseft.cps;
import java.util.Hashtable;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSTerminal;
import sts.common.STSBerTlv;
import sts.common.STSPacking;
import yes.api.eftdataset.objects.EFTIssuerDataSetList;
import yes.util.Hex;
import yes.yeseft.services.CardUtils;

@SuppressWarnings("rawtypes")
public class YESEPOSServerConnectorForElavon implements STSBusinessLogic {

	private boolean online;
	private STSTerminal terminal;
	
	private static int connectTimeout;
	private static int laaTimeout;
	private static int connectionRetryCount;
	private static int ackTimeout;

	public static boolean controlFlag;

	// encoded string table, filled by the static initializer
	private static final String[] encodedStrings;
	
	public String getCardType(String pan) {
		String cardType = null;
		// Any failure while looking up the range leaves the card type null.
		try {
			EFTIssuerDataSetList dataSetList = (EFTIssuerDataSetList)terminal.terminalData.get(encodedStrings[1]);
			cardType = CardUtils.getRangeDetailsForPAN(pan, dataSetList.getEFTIssuerDataSet()).getCardType();
			terminal.logging.log(this, 0, 2, encodedStrings[0] + cardType);
		} catch (Exception e) {
			
		}
		return cardType;
	}

	@Override
	public byte[] getDummyAuthCode(Hashtable dataObjects) {
		terminal.logging.log(this, 0, 1, encodedStrings[6]);
		
		long tenderedAmount = 0;
		long txnAmount = 0;
		// If either amount is missing, the failure is only logged and zeros are used.
		try {
			tenderedAmount = ((STSBerTlv)dataObjects.get(encodedStrings[8])).getValueAsLong();
			txnAmount = ((STSBerTlv)dataObjects.get(encodedStrings[5])).getValueAsLong();
		} catch (Exception e) {
			terminal.logging.log(this, 0, 1, encodedStrings[7] + e.getMessage());
		}
		terminal.logging.log(this, 0, 1, encodedStrings[4] + tenderedAmount + 
				encodedStrings[2] + txnAmount);
		
		String ac = String.valueOf(tenderedAmount + txnAmount);
		int length = ac.length();
		
		// if amt>4digits
		if(length > 4)
		{
			// Only the last four digits of the summed amount are kept, e.g. 123456 becomes "3456".
			ac = ac.substring(length - 4);
		}
		if(length < 4)
		{
			// Shorter totals are left-padded with zeros, e.g. 42 becomes "0042".
			for (int loop = 0; loop < 4 - length; loop++)
			{
				ac = "0" + ac;
			}
		}
		
		int[] numbers = new int[4];
		for (int loop = 0; loop < 4; loop++)
		{
			// Each of the four characters becomes a digit 0-9, so the padding above guarantees
			// exactly four entries.
			numbers[loop] = Character.digit(ac.charAt(loop), 10);
		}
		
		// check digit: positions 3 and 1 are doubled
		int doubled = numbers[3] * 2;
		int sum;
		if (doubled >= 10)
		{
			sum = doubled % 10;
		}
		else
		{
			sum = doubled;
		}
		sum += numbers[2];
		
		doubled = numbers[1] * 2;
		if (doubled >= 10)
		{
			sum += 1 + doubled % 10;
		} 
		else
		{
			sum += doubled;
		}
		// Worked example: total 1234 gives 8, then 11, then 15, so 10 - (16 % 10) = 4 and the code
		// becomes "12344".
		sum = 10 - ((sum + numbers[0]) % 10);
		ac += String.valueOf(sum);
		
		// Six bytes are space-filled and five characters copied, so the last byte stays a space.
		byte[] dummy = new byte[6];
		for (int loop = 0; loop < dummy.length; loop++)
		{
			dummy[loop] = ' ';
		}
		System.arraycopy(ac.getBytes(), 0, dummy, 0, 5);
		
		terminal.logging.log(this, 0, 1, encodedStrings[3] + new String(dummy));
		return dummy;
	}

	public int getIoefTimeout() {
		return connectTimeout;
	}
	
	public int getLaaTimeout() {
		return laaTimeout;
	}

	public long getLastAmountAuthorised(byte[] applicationPAN,
			byte[] applicationPANSequenceNumber, int chipAuthenticationResult) {
		return 0;
	}

	public int getPtTimeout() {
		return connectionRetryCount;
	}

	public int getRefTimeout() {
		return ackTimeout;
	}

	public boolean getState() {
		return online;
	}
	
	public String getVersion() {
		return encodedStrings[32];
	}

	public boolean isOnExceptionFile(Hashtable dataObjects,
			Hashtable applicationData, Hashtable cardData, int chipAuthenticationResult) 
			throws STSBusinessLogicException {
		if (dataObjects == null) {
			terminal.logging.log(this, 0, 1, encodedStrings[157]);
			throw new STSBusinessLogicException(encodedStrings[157]);
		}

		// Without the PAN object, the PAN is taken from the hex digits before the first 'D' of the
		// track 2 equivalent data.
		if (!dataObjects.containsKey(encodedStrings[135])) {
			if (dataObjects.containsKey(encodedStrings[122])) {
				byte[] track2EQ = 
					((STSBerTlv)dataObjects.get(encodedStrings[122])).getValue();
				String hexTrack2 = Hex.toString(track2EQ);
				String pan = hexTrack2.substring(0, hexTrack2.indexOf('D'));
				return isHotListedCard(pan);
			} else {
				throw new STSBusinessLogicException(encodedStrings[156]);
			}
		}

		byte[] pan = ((STSBerTlv)dataObjects.get(encodedStrings[135])).getValue();
		String hexPan = STSPacking.fromPackedByte(pan, 0, pan.length);
		int idx = hexPan.indexOf('F');
		// Packed PAN padding starts at the first 'F'; an 'F' at index 0 leaves the string
		// unchanged.
		if (idx > 0) {
			hexPan = hexPan.substring(0, idx);
		}
		
		return isHotListedCard(hexPan);
	}

	@Override
	public void open() throws STSBusinessLogicException {
		online = true;
	}
}
