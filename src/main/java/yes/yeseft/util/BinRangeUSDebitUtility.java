package yes.yeseft.util;

public class BinRangeUSDebitUtility {
	
	public static boolean checkBinRangeForUSDebit(String pan)
	{
		boolean binSearchResult = false;
		try
		{
			// Without MELVIRO_HOME the file is read below the working directory. Any exception
			// yields false.
			String yesPayhome = System.getenv("MELVIRO_HOME");
			if (yesPayhome == null)
					yesPayhome = ".";
			String path =  yesPayhome+"/conf/DBBINS.12212010.txt";
			CardBinRangeSerachingUtility cbrsu = new CardBinRangeSerachingUtility();
			binSearchResult = cbrsu.binPanRangeSearch(pan, path, true);
			cbrsu=null;
		}catch(Exception e)
		{
			e.printStackTrace();
			binSearchResult = false;
		}
		
		return binSearchResult;
	}

}
