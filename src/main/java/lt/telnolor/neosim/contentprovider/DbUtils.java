package lt.telnolor.neosim.contentprovider;

import android.net.Uri;

public class DbUtils {
	
	public static Uri getUri(String tableNme)
	{
		return Uri.parse("content://" + DataProvider.AUTHORITY + "/" 
		+ tableNme);
	    
	} // getUri

			
} // class DbUtils
