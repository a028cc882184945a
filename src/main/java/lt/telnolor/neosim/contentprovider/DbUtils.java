package lt.telnolor.neosim.contentprovider;

import android.net.Uri;

public class DbUtils {
	
	public static Uri getUri(String tableName)
	{
		return Uri.parse("content://" + DataProvider.AUTHORITY + "/" 
		+ tableName);
	    
	} // getUri

			
} // class DbUtils
