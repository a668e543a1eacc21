/*
 * Keeps the game's SQLite database through one shared SQLiteOpenHelper. It has a score table with
 * an id, a numeric score and a creation timestamp, and a key/blob table for byte data. getInstance
 * lazily creates the single helper from the first Context it receives and returns that helper from
 * then on. Scores are appended with addScore and read back as the highest stored one. Byte data is
 * looked up by key, and insertOrUpdateData chooses between inserting and updating; a version
 * change drops and recreates both tables.
 */
package cz.zaldavan.david.poopvaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "pooVaders";
    
    // Table names
    private static final String TABLE_SCORE = "t_score";
    private static final String TABLE_DATA = "t_data";
    // Score Table Columns names
    private static final String KEY_SCORE_ID = "id";
    private static final String KEY_SCORE = "score";
    private static final String KEY_DATE = "createdDate";
    
 // Data Table Columns names
    private static final String KEY_DATA_ID = "id";
    private static final String KEY_DATA_KEY = "key";
    private static final String KEY_DATA_DATA = "data";
    
    /**
     * Static, so the Context given to the first getInstance call stays held for the life of the
     * process.
     */
    private static DatabaseHelper instance = null;
    
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Returns an instance of DatabaseHelper.
     * @param context Context
     * @return DatabaseHelper instance of database helper.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }
    
    /**
     * Initializes the database helper
     * @param context Context
     */
    private static void init(Context context) {
        instance = new DatabaseHelper(context);
    }
    
    
    
 // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getLastScore reads the row by index as 0 id, 1 score, 2
        // createdDate.
        String CREATE_SCORE_TABLE = "CREATE TABLE " + TABLE_SCORE + "("
                + KEY_SCORE_ID + " INTEGER PRIMARY KEY," + KEY_SCORE + " NUMERIC,"
                + KEY_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP)";
        db.execSQL(CREATE_SCORE_TABLE);
        
        // getData reads the blob by index 2, so the column order id, key, data must stay.
        String CREATE_DATA_TABLE = "CREATE TABLE " + TABLE_DATA + "("
                + KEY_DATA_ID + " INTEGER PRIMARY KEY," + KEY_DATA_KEY + " TEXT,"
                + KEY_DATA_DATA + " BLOB)";
        db.execSQL(CREATE_DATA_TABLE);
    }
    
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
        // Create tables again
        onCreate(db);
    }
    
    /**
     * All CRUD(Create, Read, Update, Delete)
     * Operations
     * Adding new score entry
     */
    void addScore(Score score) {
        // Only the score column is set; the INTEGER PRIMARY KEY assigns the id and createdDate
        // defaults to the current timestamp.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SCORE, score.getScore()); // Score score
        // Inserting Row
        db.insert(TABLE_SCORE, null, values);
        db.close(); // Closing database connection
        
    }
    
    
    
    Score getLastScore() {
        // Returned unchanged when the table is empty.
        Score score = new Score(0);
        // Sorting by score descending puts the highest score first, e.g. stored scores 40, 120 and
        // 75 give the 120 row.
        String selectQuery = "SELECT  * FROM " + TABLE_SCORE + " ORDER BY " + KEY_SCORE + " DESC";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // take the highest score, if any
        if (cursor.moveToFirst()) {
                score = new Score();
                // The id column is read as text and parsed back to an int.
                score.setID(Integer.parseInt(cursor.getString(0)));
                score.setScore(cursor.getInt(1));
                score.setDate(cursor.getString(2));
        }
        cursor.close();
 
        return score;
    }
    
    /**
     * Adding new data entry
     */
    void insertData(String pKey, byte[] pData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put(KEY_DATA_KEY, pKey);
        values.put(KEY_DATA_DATA, pData);
        
        //Inserting Row
        db.insert(TABLE_DATA, null, values);
        db.close(); // Closing database connection
    }
    
    
    void updateData(String pKey, byte[] pData){
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(KEY_DATA_KEY, pKey);
        values.put(KEY_DATA_DATA, pData);
        
        // Rewrites every row whose key equals pKey, with the key bound as a query argument rather
        // than spliced into the SQL.
        db.update(TABLE_DATA, values, KEY_DATA_KEY + " = ?", new String[] { pKey });
        db.close(); // Closing database connection
    }
 
    /**
     * Getting data stored under the key
     */
    byte[] getData(String pKey) {
        String selectQuery = "SELECT  * FROM " + TABLE_DATA +  " WHERE " + KEY_DATA_KEY + " = ?";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(pKey) });
        
        byte[] answ = null;
        // Only the first matching row is read; null means no row has this key.
        if (cursor.moveToFirst())
            answ = cursor.getBlob(2);    
        cursor.close();
        
        return answ; 
    }
    
    
    public void insertOrUpdateData(String pKey, byte[] pData){
        // A key counts as present only when getData returns non-null data for it.
        if (getData(pKey)!=null){
            updateData(pKey, pData);
        }else {
            insertData(pKey, pData);
        }
    }
}
