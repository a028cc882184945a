package lt.telnolor.neosim.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import lt.telnolor.neosim.adapters.IgnoreDBAdapter;

/**
 * Matcher codes must keep their parity: every method treats an odd code as the whole table and an
 * even code as one row, and the table name is the URI's first path segment.
 */
public class DataProvider
	extends ContentProvider 
{
	// Authority
	public static final String AUTHORITY = "lt.telnolor.neosim.contentprovider";
	
	// UriMatcher
	public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	private IgnoreDBAdapter mDatabase;
	
	
	// UriMatcher codes: odd for a whole table, even for a single row by id
	static 
	{
		sUriMatcher.addURI(AUTHORITY, "NumberItems", 1); 
		sUriMatcher.addURI(AUTHORITY, "NumberItems/#", 2);
		
	} // sUriMatcher
	

	@Override
	public boolean onCreate() 
	{
		// Only the adapter is built here; each operation calls open() itself.
		mDatabase = new IgnoreDBAdapter(getContext());
				
	    return (true);
	    
	} // onCreate


	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) 
	{
		// To send query will return cursor 
	    Cursor cursor;
	    
	    // Query builder
	    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
	    
	    // check if the URI is known
	    int uriType = sUriMatcher.match(uri);

	    // if match, proceed
	    if (uriType == UriMatcher.NO_MATCH)
	    {
	        throw new IllegalArgumentException("Unknown URI: " + uri);
	        
	    } // if
	    
	    // if URI type is even, then restrict to the row id
	    if ((uriType % 2) == 0)
	    {
	    	queryBuilder.appendWhere(BaseColumns._ID + "=" + uri.getLastPathSegment());
	    	
	    } // if
	    
	    queryBuilder.setTables(uri.getPathSegments().get(0));
	    
	    // Open DB
	    SQLiteDatabase db = mDatabase.open();
	    
	    // Query item based on projection
	    cursor = queryBuilder.query(db, projection, selection, selectionArgs, 
	    		null, null, sortOrder);
	    
	    // Make sure that potential listeners are getting notified
	    cursor.setNotificationUri(getContext().getContentResolver(), uri);
	    
		return cursor;
		
	} // query


	@Override
	public String getType(Uri uri) 
	{
		// Every URI reports no MIME type.
		return (null);
		
	} // getType


	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		// Type
		int uriType = sUriMatcher.match(uri);
		
		// Open DB
	    SQLiteDatabase db = mDatabase.open();
	    
	    // check if the URI is known
	    if (uriType == UriMatcher.NO_MATCH)
	    {
	        throw new IllegalArgumentException("Unknown URI: " + uri);
	        
	    } // if
	    // if URI type is odd, then insert
	    else if ((uriType % 2) == 1)
	    {
			// Insert new item
			long id = db.insert(uri.getPathSegments().get(0), 
					null, values);

			// Notify changes on ContentProvider
			getContext().getContentResolver().notifyChange(uri, null);
	        
    	    // The new row id is appended to the table URI; db.insert returns -1 on failure, which
    	    // gives ".../-1".
    	    return (Uri.parse(uri + "/" + id));
	    	
	    } // else if
	    else
	    {
	    	// Row URIs (even codes) cannot be inserted into.
	    	throw new IllegalArgumentException("Unknown URI: " + uri);
	    	
	    } // else
		
	} // insert


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) 
	{
		// To return count of deleted rows
		int rowsDeleted = 0;
		
		// Type
		int uriType = sUriMatcher.match(uri);
		
		// Open DB
	    SQLiteDatabase db = mDatabase.open();

	    // Table
	    String table = uri.getPathSegments().get(0);

	    // check if the URI is known
	    if (uriType == UriMatcher.NO_MATCH)
	    {
	        throw new IllegalArgumentException("Unknown URI: " + uri);
	        
	    } // if
	    // if URI type is even, then delete by id
	    else if ((uriType % 2) == 0)
	    {
	    	// Get id
		    String id = uri.getLastPathSegment();
		    
	    	// if selection was not set, then delete only by id value
    	    if (TextUtils.isEmpty(selection)) 
		    {
    	    	// The id condition comes first and is joined to the caller's selection with "and",
    	    	// e.g. "_id=5 and (number = ?)". selectionArgs fill only the selection's
    	    	// placeholders.
    	    	rowsDeleted = db.delete(table, BaseColumns._ID + "=" + id, null);
    	    	
		    } // if
		    // if selection was set, then delete by selection and id
		    else 
		    {
		    	rowsDeleted = db.delete(table, 
		    			BaseColumns._ID + "=" + id + " and (" + selection + ")", 
		    			selectionArgs);
		    	
		    } // else
	        
	    } // else if
	    else
	    {
    	    // On a table URI a null or empty selection deletes every row.
    	    rowsDeleted = db.delete(uri.getPathSegments().get(0), selection, 
        			selectionArgs);
	    	
	    } // else
	    
	    // Notify changes on ContentProvider
 	    getContext().getContentResolver().notifyChange(uri, null);

 	    // Listeners were already notified, even when nothing matched and the count is 0.
 	    return (rowsDeleted);
	    	    
	} // delete


	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) 
	{
		// To return count of updated rows
		int rowsUpdated = 0;
		
		// Type
		int uriType = sUriMatcher.match(uri);
		
		// Open DB
	    SQLiteDatabase db = mDatabase.open();
	    
	    // Table
	    String table = uri.getPathSegments().get(0);
	        
	    // check if the URI is known
	    if (uriType == UriMatcher.NO_MATCH)
	    {
	        throw new IllegalArgumentException("Unknown URI: " + uri);
	        
	    } // if
	    // if URI type is even, then update by id
	    else if ((uriType % 2) == 0)
	    {
	    	// Get id
	    	String id = uri.getLastPathSegment();
	    	
	    	// if selection was not set, then update only by id value
    	    if (TextUtils.isEmpty(selection)) 
		    {
    	    	// Same id-plus-selection rule as delete, e.g. "_id=5 and (number = ?)".
    	    	rowsUpdated = db.update(table, 
		    		values, BaseColumns._ID + "=" + id, null);
    	    	
		    } // if
		    // if selection was set, then perform update by selection and id
		    else 
		    {
		    	rowsUpdated = db.update(table, 
		    			values, BaseColumns._ID + "=" + id + " and (" + selection + ")", 
		    			selectionArgs);
		    	
		    } // else
	    	
	    } // if
	    else
	    {
    	    // On a table URI a null selection updates every row.
    	    rowsUpdated = db.update(uri.getPathSegments().get(0), 
        		values, selection, selectionArgs);
	    	
	    } // else

	    // Notify changes on ContentProvider
 	    getContext().getContentResolver().notifyChange(uri, null);

 	    return (rowsUpdated);
	    
	} // update
	
	/**
	 * Insert raw
	 * 
	 * @param uri
	 * @param rawInsertSQL
	 * @return
	 */
	public Uri insertRaw(Uri uri, String rawInsertSQL) 
	{
		// Type
		int uriType = sUriMatcher.match(uri);
		
		// Open DB
	    SQLiteDatabase db = mDatabase.open();
	    
	    // check if the URI is known
	    if (uriType == UriMatcher.NO_MATCH)
	    {
	        throw new IllegalArgumentException("Unknown URI: " + uri);
	        
	    } // if
	    // if URI type is odd, then insert
	    else if ((uriType % 2) == 1)
	    {
			// Insert new items
			long id = 0;
			// The statement runs as given. execSQL returns no row id, so id stays 0 and the
			// returned Uri always ends in "/0".
			db.execSQL(rawInsertSQL);

			// Notify changes on ContentProvider
			getContext().getContentResolver().notifyChange(uri, null);
	        
	        
	        Log.v("DB", "row inserted");
	        
    	    return (Uri.parse(uri + "/" + id));
	    	
	    } // else if
	    else
	    {
	    	throw new IllegalArgumentException("Unknown URI: " + uri);
	    	
	    } // else
		
	} // insertRaw
	

} // class DataProvider
