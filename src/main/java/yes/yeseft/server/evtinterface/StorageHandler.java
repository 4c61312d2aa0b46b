package yes.yeseft.server.evtinterface;

import java.io.FileReader;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import yes.util.DateTimeUtils;
import yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction;
import yes.yeseft.server.evtinterface.objects.EVTInterfaceTransactionList;
import yes.yeseft.server.evtinterface.objects.InputMessage;

/**
 * Holds the transaction list in memory and rewrites the whole XML file after every change. All
 * methods that touch the list are synchronized on this instance, except getTransactionList().
 */
public class StorageHandler {
	private String transFile;
	private EVTInterfaceTransactionList transList = new EVTInterfaceTransactionList();
	
	/**
	 * Constructor
	 */
	public StorageHandler()
	{
		// If MELVIRO_HOME is unset or empty, the file is looked up relative to the current
		// directory, as "./conf/EVTInterfaceTransaction.xml".
		String path  = System.getProperty("MELVIRO_HOME");
		if(path == null || path.equals(""))
			path = ".";
		transFile = path  + "/conf/EVTInterfaceTransaction.xml";
		populateTrans();
	}
	/**
	 * Populate transaction from the xml file
	 *
	 */
	synchronized private void populateTrans()
	{
		try
		{
			

			FileReader reader = new FileReader(transFile);
			// If the read fails, the error is only printed and transList keeps its previous value,
			// which is an empty list on the first load from the constructor.
			transList = EVTInterfaceTransactionList.unmarshal(reader);
			reader.close();
		}    catch(Exception ex)
		{
			System.err.println("Error in reading file...");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Add transaction to file
	 * @param trans
	 */
	public synchronized void addTransaction(EVTInterfaceTransaction trans)
	{
		transList.addEVTInterfaceTransaction(trans);
		persistTransactions();
	}
	
	/**
	 * Add transaction to file
	 * @param txnRequest
	 */
	public synchronized void addTransaction(String strInput, InputMessage txnRequest, String messageId)
	{
		if(txnRequest != null)
		{
			System.out.println("Putting request for target reference: " +
					txnRequest.getTargetRef());
			
			EVTInterfaceTransaction trans = new EVTInterfaceTransaction();
			trans.setInMessage(strInput);
			trans.setTargetReference(txnRequest.getTargetRef());
			trans.setStatus("Pending");
			trans.setTransAmount(txnRequest.getTxnAmount());
			trans.setTransReference(txnRequest.getTxnReference());
			trans.setMessageId(messageId);
			
			
			// This pattern must stay identical to the one parsed in deleteStaleTransaction.
			// Otherwise the stale check cannot parse the stamp and skips the entry.
			SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
			String dateTimeStamp = sdf.format(new Date());
			System.out.println("Setting trans date time stamp to: " + dateTimeStamp);
			trans.setDateTimeStamp(dateTimeStamp);
			
			addTransaction(trans);
		}
		else
			System.out.println("Error creating request");
	}
	
	
	
	
	/**
	 * Remove Transaction
	 * @param targetRef
	 */
	public synchronized void removeTransaction(String targetRef)
	{
		if(targetRef != null)
		{
			targetRef = targetRef.trim();
			for(int i = 0; i < transList.getEVTInterfaceTransactionCount(); i++)
			{
				EVTInterfaceTransaction trans = transList.getEVTInterfaceTransaction(i);
				if(trans.getTargetReference().trim().equals(targetRef))
				{					
					transList.removeEVTInterfaceTransaction(i);
					// Step back so the element that shifted into slot i is also checked. Every
					// matching entry is removed, not just the first.
					i--;
				}
			}
		}
		// The file is written even when targetRef is null or nothing matched.
		persistTransactions();
	}
	
	/**
	 * Set a particular index with the transaction
	 * @param index
	 * @param trans
	 */
	public synchronized void setTransaction(int index, EVTInterfaceTransaction trans)
	{
		// index is a position in the current list, as returned by getTransaction.
		transList.setEVTInterfaceTransaction(index, trans);
		persistTransactions();
	}

	/**
	 * Persists the transaction list to the disk as an XML file
	 *
	 */
	synchronized private void persistTransactions()
	{
		try
		{
			System.err.println("Inside persistTransaction");
			FileWriter writer = new FileWriter(transFile);
			transList.marshal(writer);
			writer.close();
		}
		catch(Exception ex)
		{
			System.err.println("Error in writing file...");
			ex.printStackTrace();
		}
	}

	/**
	 * Get the transaction list
	 * @return
	 */
	public EVTInterfaceTransactionList getTransactionList()
	{
		// Returns the live list held by this handler, not a copy. Changes made through it reach
		// the file only when a later mutating call persists.
		return transList;
	}
	
	/**
	 * Copies the transaction for the target reference given into transIn
	 * @param transIn
	 * @param targetRef
	 * @return index of the transaction, or -1 if not found
	 */
	public synchronized int getTransaction(EVTInterfaceTransaction transIn, String targetRef)
	{
		if(targetRef != null)
		{
			targetRef = targetRef.trim();
			for(int i = 0; i < transList.getEVTInterfaceTransactionCount(); i++)
			{
				EVTInterfaceTransaction trans = transList.getEVTInterfaceTransaction(i);
				if(trans.getTargetReference().trim().equals(targetRef))
				{					
					// Only the first match is copied, field by field, into the caller's object.
					// Its index is returned.
					copyTrans(trans, transIn);
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Get transaction for a particular Target Ref and status
	 * @param transIn
	 * @param targetRef
	 * @param status
	 * @return index of the transaction, or -1 if not found
	 */
	public synchronized int getTransaction(EVTInterfaceTransaction transIn, String targetRef, String status)
	{
		if(targetRef != null)
		{
			targetRef = targetRef.trim();
			for(int i = 0; i < transList.getEVTInterfaceTransactionCount(); i++)
			{
				EVTInterfaceTransaction trans = transList.getEVTInterfaceTransaction(i);
				// Unlike the reference, status is compared exactly, without trimming.
				if(trans.getTargetReference().trim().equals(targetRef) && 
					trans.getStatus().equals(status))
				{					
					copyTrans(trans, transIn);
					return i;
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * Transfers the contents of trans to transIn
	 * @param trans
	 * @param transIn
	 */
	private void copyTrans(EVTInterfaceTransaction trans, EVTInterfaceTransaction transIn)
	{
		transIn.setInMessage(trans.getInMessage());
		transIn.setMessageId(trans.getMessageId());
		transIn.setOutMessage(trans.getOutMessage());
		transIn.setStatus(trans.getStatus());
		transIn.setTargetReference(trans.getTargetReference());
		transIn.setTransAmount(trans.getTransAmount());
		transIn.setTransReference(trans.getTransReference());
		transIn.setDateTimeStamp(trans.getDateTimeStamp());
		transIn.setFetchTimeStamp(trans.getFetchTimeStamp());
	}
	
	
	/**
	 * Get list of transactions with the status given
	 * @param status
	 * @return
	 */
	public synchronized EVTInterfaceTransactionList getTransactionList(String status) 
	{
		// Returns null for a null status. Otherwise it returns a new, possibly empty list that
		// shares the same transaction objects.
		EVTInterfaceTransactionList list = null;
		if(status != null)
		{
			status = status.trim();
			list = new EVTInterfaceTransactionList();
			for(int i = 0; i < transList.getEVTInterfaceTransactionCount(); i++)
			{
				EVTInterfaceTransaction trans = transList.getEVTInterfaceTransaction(i);
				if(trans.getStatus().trim().equals(status))
				{
					list.addEVTInterfaceTransaction(trans);
				}
			}
		}
		return list;
	}
	
	/**
	 * Delete complete or pending transactions older than the timeout and
	 * set transactions stuck in "Auth in Progress" back to pending
	 * 
	 * @param timeout timeout in mins
	 */
	public synchronized void deleteStaleTransaction(int timeout)
	{
		// Covers both removals and status resets, so the file is written once at the end and only
		// if something changed.
		boolean isListChanged = false;
		for(int i = 0; i < transList.getEVTInterfaceTransactionCount(); i++)
		{
			EVTInterfaceTransaction trans = transList.getEVTInterfaceTransaction(i);
			String status = trans.getStatus().trim();
			if(status.equals("Complete") || status.equals("Pending"))
			{
			
				Date transDate = null;
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");

					transDate = sdf.parse(trans.getDateTimeStamp());
				}
				catch(ParseException pe)
				{
					// An entry whose stamp cannot be parsed is kept as it is.
					continue;
				}
				
				int timeElapsed = DateTimeUtils.getNumberOfMins(transDate, new Date());
				// For example, with timeout 30 an entry stamped 45 minutes ago is removed, while
				// one stamped 29 minutes ago stays.
				if(timeElapsed >= timeout)
				{
					System.out.println("Deleting trans as time elapsed in mins is: " + timeElapsed);
					transList.removeEVTInterfaceTransaction(i);
					// Step back so the element that shifted into slot i is not skipped.
					i--;
					isListChanged = true;
				}
			}
			else if(status.equals("Auth in Progress"))
			{
				Date fetchTime = null;
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");

					String fetchTimeString = trans.getFetchTimeStamp();
					// An in-progress entry with no fetch time is never reset.
					if(fetchTimeString == null)
						continue;
					fetchTime = sdf.parse(fetchTimeString);
				}
				catch(ParseException pe)
				{
					continue;
				}
				
				int timeElapsedSinceFetch = DateTimeUtils.getNumberOfMins(fetchTime, new Date());
				// This 10-minute limit is fixed and does not depend on the timeout argument.
				if(timeElapsedSinceFetch >= 10)
				{
					System.out.println("Setting transaction status back to pendind as time elapsed is: " + timeElapsedSinceFetch);
					trans.setStatus("Pending");
					isListChanged = true;
				}
				
			}
		}
		if(isListChanged)
			persistTransactions();
		
	}
	
	
	
	
}
