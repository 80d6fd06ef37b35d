/*
 * Keeps a SQLite file copied from a bundled asset and runs the app's schedule and station queries
 * on it. createDatabase copies MDB.mp3 into the app's databases folder when MDB is missing, then
 * cekversionsql copies it again if the file's stored version is below DATABASE_VERSION. Each copy
 * writes that version into the file, so the next check passes. The query and update methods each
 * open their own read-write connection to the same path and close it before returning, so they do
 * not need openDatabase first. The distances that the update methods write into Master_Stat set
 * the order of the station lists read back later.
 */
package com.zallaria.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zallaria.icomline.others.struc.StasiunDekat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class DB extends SQLiteOpenHelper
{

        /**
         * Set by openDatabase and by cekversionsql. cekversionsql closes it as soon as it has read
         * the version, so only openDatabase leaves it open until closeDataBase.
         */
        private SQLiteDatabase myDataBase;
        private final Context myContext;
        /**
         * Written into each copied file and compared in cekversionsql. The helper also receives
         * it, and calls onUpgrade when it opens a file that holds an older version.
         */
        public static final int DATABASE_VERSION = 1;
        public static final int DATABASE_VERSION_old = 1;
        private static final String DATABASE_NAME = "MDB";
        /**
         * Asset name of the prepared database that is copied byte for byte to DATABASE_NAME.
         */
        private static final String DATABASE_ASSET_NAME = "MDB.mp3";

        public DB(Context context)
        {
                // The null factory gives default cursors. The helper only opens the file by itself
                // if getReadableDatabase or getWritableDatabase is called.
                super(context, DATABASE_NAME, null, DATABASE_VERSION);
                this.myContext = context;
        }

        public void createDatabase() throws IOException
        {
                // checkDataBase also creates the databases folder, which the FileOutputStream in
                // the copy needs as a parent directory.
                boolean dbExist1 = checkDataBase();
                if (!dbExist1)
                {
                        try {
                                String DestinationFile = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                                // A failed copy is ignored here, and cekversionsql still goes on
                                // to open the path that the copy was meant to create.
                                CopyFromAssetsToStorage(myContext, DATABASE_ASSET_NAME, DestinationFile);
                        } catch (IOException e) {
                        }
                }
                // This runs even when the file already existed, so an existing file with an older
                // version is replaced by the asset.
                cekversionsql();
        }

        //Copies the database from the assets folder to the given destination file and stamps its version
        private void CopyFromAssetsToStorage(Context context, String SourceFile, String DestinationFile) throws IOException
        {
                InputStream IS = context.getAssets().open(SourceFile);
                OutputStream OS = new FileOutputStream(DestinationFile);
                // The whole asset is written and the file closed before SQLite opens it, so the
                // version stamp below goes onto a complete copy.
                CopyStream(IS, OS);
                OS.flush();
                OS.close();
                IS.close();
                try
                {
                        String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                        // This sets SQLite's user_version header field. If opening fails, the
                        // exception is dropped and the file keeps the asset's own version, so a
                        // later cekversionsql may copy it again.
                        db.setVersion(DATABASE_VERSION);
                        db.close();
                }
                catch (SQLiteException se){}
        }

        //Copies the input stream to the output stream
        private void CopyStream(InputStream Input, OutputStream Output) throws IOException
        {
                // Copies in chunks of 5120 bytes. read returns -1 at the end of the stream, which
                // ends the loop below.
                byte[] buffer = new byte[5120];
                int length = Input.read(buffer);
                // A read of 0 or -1 ends the copy. Each write sends only the bytes that the last
                // read filled.
                while (length > 0)
                {
                        Output.write(buffer, 0, length);
                        length = Input.read(buffer);
                }
        }

        private boolean checkDataBase()
        {
                boolean checkDB = false;
                String Var_Path = "data/data/" + myContext.getPackageName() + "/databases/";
                File dbfolder = new File(Var_Path);
                boolean exist = dbfolder.exists();
                if ( exist == false )
                {
                 // mkdir creates only the last folder in the path, so the parent app data folder
                 // must already exist.
                 dbfolder.mkdir();
                }
                try
                {
                        String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                        File dbfile = new File(DATABASE_PATH);
                        // Only checks that the file exists. An empty or partly copied file also
                        // counts as present, so it is not copied again.
                        checkDB = dbfile.exists();
                }
                catch(SQLiteException e){}
                return checkDB;
        }

        /**
         * Deletes database file if exists
         */
         public void db_delete()
         {
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                File file = new File(DATABASE_PATH);
                // When no file exists, nothing is done.
                if (file.exists())
                {
                    // The return value of delete is ignored, so the message prints even if the
                    // delete did not happen.
                    file.delete();
                    System.out.println("delete database file.");
                }
         }

         /**
         * Opens the database
         * @throws SQLException
         */
         public void openDatabase() throws SQLException
         {
                 String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                 // Replaces any handle already in myDataBase without closing it. closeDataBase
                 // closes only the latest handle.
                 myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
         }

         /**
         * Checks for new version of the database
         */
         public void cekversionsql()
         {
                 String DATABASE_PATH = "data/data/" + myContext.getPackageName()
                                 + "/databases/" + DATABASE_NAME;
                 myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH, null,
                                 SQLiteDatabase.OPEN_READWRITE);
                 // getVersion reads the user_version that CopyFromAssetsToStorage wrote. The
                 // connection is closed before any copy so that the file is not open while it is
                 // overwritten.
                 int nowversi = myDataBase.getVersion();
                 myDataBase.close();
                 // Example: a file that reports 0 is below 1, so it is copied again and stamped 1.
                 // A file that reports 1 is kept.
                 if (nowversi < DATABASE_VERSION)
                 {
                         try
                         {
                                 String DestinationFile = "data/data/" + myContext.getPackageName()
                                                 + "/databases/" + DATABASE_NAME;
                                 CopyFromAssetsToStorage(myContext, DATABASE_ASSET_NAME,DestinationFile);
                         } catch (IOException e) {}
                 }
         }

        public synchronized void closeDataBase() throws SQLException
        {
                // myDataBase is null if neither openDatabase nor cekversionsql has run.
                // super.close then closes any connection that the helper itself opened.
                if(myDataBase != null) {myDataBase.close();}
                super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Deleting the file when a newer version is requested means the next createDatabase
            // finds no file and copies a fresh asset.
            if (newVersion > oldVersion)
            {
                db_delete();
            }
        }

        public void runquery(String SQry)
        {
                // Opens a separate connection for each call. The statement text runs as given,
                // with no bound arguments, and only one statement is executed.
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                db.execSQL(SQry);
                db.close();
        }

        public void UpdateMasterStat(String WktStat, String KMStat, int JrkStat,String JrkStat1, String NmStat)
        {
        	try
            {
                	// Builds "update Master_Stat set
                	// waktu_stat=?,info_stat=?,jrk1_stat=?,jrk_stat=? where nm_stat=?". Every row
                	// whose nm_stat matches is changed, and none is changed if the name is absent.
                	String query = "update Master_Stat set waktu_stat=?";
                	query += ",";
                	query += "info_stat=?";
                	query += ",";
                	query += "jrk1_stat=?";
                	query += ",";
                	query += "jrk_stat=? where nm_stat=?";
                	String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                	SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                	db.beginTransaction();
                	db.setTransactionSuccessful();
                	db.endTransaction();
                	// Values bind in this order: waktu_stat gets WktStat, info_stat gets KMStat,
                	// jrk1_stat gets JrkStat1, jrk_stat gets JrkStat, and the match is on NmStat.
                	db.execSQL(query, new Object[]{WktStat, KMStat, JrkStat1, JrkStat, NmStat});
                	db.close();
            }
        	catch (Exception ignored) {}
        }

        public void UpdateMasterStat1(List<StasiunDekat> ListStat)
        {
        	String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            int VTotal = ListStat.size();

            // Same statement as UpdateMasterStat, compiled once below and bound again for each
            // list entry.
            String query = "update Master_Stat set waktu_stat=?";
            query += ",";
            query += "info_stat=?";
            query += ",";
            query += "jrk1_stat=?";
            query += ",";
            query += "jrk_stat=? where nm_stat=?";

            // The whole list is written in one transaction, so either every row's update is kept
            // or none is.
            db.beginTransaction();
            SQLiteStatement insert = db.compileStatement(query);
            try {
                for (int i = 0; i < VTotal; i++)
                {
                    String Nm  = ListStat.get(i).getNamaStasiun();
                    String KMStat = ListStat.get(i).getExtension();
                    int JkStat = ListStat.get(i).getJarak1();
                    String JkStat1 = String.valueOf(ListStat.get(i).getJarak2());
                    String Wksat = ListStat.get(i).getjrktempuh();
                    // waktu_stat gets getjrktempuh, info_stat getExtension, jrk1_stat getJarak1 as
                    // an integer, and jrk_stat getJarak2 as text. bindString throws on a null
                    // value, which stops the loop.
                    insert.bindString(1, Wksat);
                    insert.bindString(2, KMStat);
                    insert.bindLong(3,JkStat);
                    insert.bindString(4, JkStat1);
                    insert.bindString(5, Nm);
                    // execute reuses the bindings. Each pass sets all five positions again, so no
                    // value is carried over from the previous station.
                    insert.execute();

                }
            // Reached only if every row ran. After an exception, endTransaction rolls back the
            // updates made so far in this batch. An empty list commits an empty transaction.
            db.setTransactionSuccessful();
            }
            catch (Exception ignored) {}
            finally {
            // The transaction is ended before the statement and connection are closed, whether the
            // loop succeeded or failed.
            db.endTransaction();
            insert.close();
            }
            db.close();
        }

        public List<LocationKer> GetNextTrains(String SNama)
        {
            List<LocationKer> locations = null;
            LocationKer location;
            try
            {
                Calendar c = Calendar.getInstance();
                int NHour = c.get(Calendar.HOUR_OF_DAY);
                // At 23:30 this gives 24, so the upper bound becomes "24:30:00", and the text
                // range covers JamKer values up to 23:59 on the same day.
                int NHour1= NHour + 1;
                int NMin = c.get(Calendar.MINUTE);
                String VHour;
                String VHour1;
                // Hour and minutes are padded to two digits: at 09:07 the window is "09:07:00" to
                // "10:07:00", compared as text against JamKer.
                if (NMin < 10)
                {
                    VHour = String.format("%02d", NHour) + ":0" + String.valueOf(NMin) + ":00";
                    VHour1 = String.format("%02d", NHour1) + ":0" + String.valueOf(NMin) + ":00";
                }
                else
                {
                    VHour = String.format("%02d", NHour) + ":" + String.valueOf(NMin) + ":00";
                    VHour1 = String.format("%02d", NHour1) + ":" + String.valueOf(NMin) + ":00";
                }
                // The text comparison works because both bounds and JamKer have the fixed HH:MM:SS
                // layout. Staker must match SNama exactly, and only the earliest departure in the
                // window is returned.
                String query = "SELECT Noker,Tujker FROM MasterJadwalMini where JamKer between ? and ? and Staker=? order by Jamker ASC limit 1" ;
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.rawQuery(query, new String[]{VHour, VHour1, String.valueOf(SNama)});
                // The list is created only after the query succeeds.
                locations = new LinkedList<>();
                if (cursor.moveToFirst())
                {
                    do {
                        location = new LocationKer();
                        location.name = cursor.getString(0);
                        location.Tujname = cursor.getString(1);
                        locations.add(location);
                    } while (cursor.moveToNext());
                }
            cursor.close();
            db.close();
            }
            catch (Exception ignored) {}
            // Returns null if anything before the list was created failed, an empty list when no
            // departure falls within the hour, and otherwise one entry.
            return locations;
        }

         @SuppressLint("SimpleDateFormat")
        public List<LocationKerII> GetNextTrainsII(String SNama)
         {
             List<LocationKerII> locations = null;
             LocationKerII location;
             try
             {
                 Calendar c1 = Calendar.getInstance();
                 // Both hours have two digits: at 08:05 the bounds are "08:05:00" and
                 // "09:05:00".
                 SimpleDateFormat sdf1 = new SimpleDateFormat( "HH" );
                 // "HH" formatting already gives two digits, so NHour is used as is. Parsing it
                 // back to an int lets the code add one for the upper bound, which is then padded
                 // with %02d.
                 String NHour = sdf1.format(c1.getTime());
                 int CHour = Integer.parseInt(NHour);
                 int NHour1= CHour + 1;
                 // The minute comes from a second Calendar instance taken just after the first.
                 Calendar c = Calendar.getInstance();
                 int NMin = c.get(Calendar.MINUTE);
                 String VHour , VHour1;
                 if (NMin < 10)
                 {
                     VHour = String.valueOf(NHour) + ":0" + String.valueOf(NMin) + ":00";
                     VHour1 = String.format("%02d", NHour1) + ":0" + String.valueOf(NMin) + ":00";
                 }
                 else
                 {
                     VHour = String.valueOf(NHour) + ":" + String.valueOf(NMin) + ":00";
                     VHour1 = String.format("%02d", NHour1) + ":" + String.valueOf(NMin) + ":00";
                 }
                 // Returns up to two departures. Staker only needs to start with SNama, so "Bogor"
                 // also matches any Staker that begins with "Bogor". SQLite's LIKE ignores ASCII
                 // case.
                 String query = "SELECT Noker,Tujker,Staker,JamKer FROM MasterJadwalMini where JamKer between ? and ? and Staker LIKE ? order by Jamker ASC limit 2" ;
                 String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                 SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                 // The "%" appended to SNama is what makes this a prefix match. A '%' or '_'
                 // inside SNama also acts as a wildcard.
                 Cursor cursor = db.rawQuery(query, new String[]{VHour, VHour1, SNama + "%"});
                 locations = new LinkedList<>();
                 if (cursor.moveToFirst())
                 {
                     do {
                         location = new LocationKerII();
                         location.KerName = cursor.getString(0);
                         location.TujKer = cursor.getString(1);
                         location.StaKer = cursor.getString(2);
                         location.WaKer = cursor.getString(3);
                         locations.add(location);
                     } while (cursor.moveToNext());
                 }
                 cursor.close();
                 db.close();
             }
             catch (Exception ignored) {}
             // Returns null on early failure, or up to two entries whose columns are Noker,
             // Tujker, Staker and JamKer.
             return locations;
         }


        @SuppressLint("SimpleDateFormat")
        public List<LocationKerII> GetTrainSchedule(String SNama,String VHour)
        {
     	    List<LocationKerII> locations = null;
     	   LocationKerII location;
            try
            {
                // The caller's VHour is the lower bound, and the upper bound is fixed at 23:59:00.
                // With no limit, every remaining departure for that day from stations matching the
                // prefix is returned in time order.
                String query = "SELECT Noker,Tujker,Staker,JamKer FROM MasterJadwalMini where JamKer between ? and '23:59:00' and Staker LIKE ? order by Jamker ASC" ;
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                // VHour must be in the same HH:MM:SS text form as JamKer for the between
                // comparison to hold. For example, "07:30:00" includes 07:30 and everything later
                // up to 23:59.
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(VHour), SNama + "%"});
                locations = new LinkedList<>();
                if (cursor.moveToFirst())
                {
                    do {
                        location = new LocationKerII();
                        location.KerName = cursor.getString(0);
                        location.TujKer = cursor.getString(1);
                        location.StaKer = cursor.getString(2);
                        location.WaKer = cursor.getString(3);
                        locations.add(location);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            catch (Exception ignored) {}
         return locations;
        }

        public List<StasiunDataDB> getLocationsForService()
        {
     	    List<StasiunDataDB> locations = null;
     	   StasiunDataDB location;
            try
            {
                // Reads every station, with no ordering, for callers that need coordinates.
                String query = "SELECT nm_stat,lat_stat,long_stat FROM Master_Stat" ;
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.rawQuery(query, null);
                locations = new LinkedList<>();
                if (cursor.moveToFirst())
                {
                    do {
                        location = new StasiunDataDB();
                        location.NamaStat = cursor.getString(0);
                        // The coordinates are stored as text and parsed here. A null or
                        // non-numeric value throws, and because the list already exists, the
                        // stations read before that row are returned.
                        location.LatStat = Double.parseDouble(cursor.getString(1));
                        location.LongStat = Double.parseDouble(cursor.getString(2));
                        locations.add(location);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            catch (Exception ignored) {}
         return locations;
        }

        public List<StasiunDekatDB> get10Locations()
        {
     	    List<StasiunDekatDB> locations = null;
     	   StasiunDekatDB location;
            try
            {
                // The ten nearest stations by jrk1_stat, every distance in metres (jrk_stat, the
                // number shown, is metres under 1 km and kilometres above).
                String query = "SELECT nm_stat,jrk_stat,info_stat,waktu_stat FROM Master_Stat order by jrk1_stat asc limit 10" ;
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.rawQuery(query, null);
                locations = new LinkedList<>();
                if (cursor.moveToFirst())
                {
                    do {
                        location = new StasiunDekatDB();
                        // Columns map as follows: jrk_stat to Jarak2, info_stat to Extension, and
                        // waktu_stat to jaraktmpuh. These are the same values that
                        // UpdateMasterStat1 wrote from getJarak2, getExtension and getjrktempuh.
                        location.NamaStasiun = cursor.getString(0);
                        location.Jarak2 = cursor.getString(1);
                        location.Extension = cursor.getString(2);
                        location.jaraktmpuh = cursor.getString(3);
                        locations.add(location);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            catch (Exception ignored) {}
         return locations;
    }

        public List<StasiunDekatDB> getAllLocations()
        {
     	    List<StasiunDekatDB> locations = null;
     	    StasiunDekatDB location;
            try
            {
                // Same columns and order as get10Locations but with no row limit. The sort is
                // ascending by default.
                String query = "SELECT nm_stat,jrk_stat,info_stat,waktu_stat FROM Master_Stat order by jrk1_stat" ;
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.rawQuery(query, null);
                locations = new LinkedList<>();
                if (cursor.moveToFirst())
                {
                    do {
                        location = new StasiunDekatDB();
                        location.NamaStasiun = cursor.getString(0);
                        location.Jarak2 = cursor.getString(1);
                        location.Extension = cursor.getString(2);
                        location.jaraktmpuh = cursor.getString(3);
                        locations.add(location);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            catch (Exception ignored) {}
         return locations;
    }

        public List<DetailsKer> GetDetailsKer(String NKer,String TKer)
        {
     	   List<DetailsKer> locations = null;
     	   DetailsKer location;
            try
            {
                // Both the train number and the destination must match exactly. The rows come back
                // in Jamker order, one DetailsKer per row.
                String query = "SELECT DetailsKer FROM MasterJadwalDetails where NoKer=? and Tujker=? Order By Jamker ASC";
                // Logs only the statement text with its placeholders, not the bound NKer and TKer
                // values.
                Log.i("d",query);
                String DATABASE_PATH = "data/data/" + myContext.getPackageName() + "/databases/" + DATABASE_NAME;
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(NKer), String.valueOf(TKer)});
                locations = new LinkedList<>();
                if (cursor.moveToFirst())
                {
                    do {
                        location = new DetailsKer();
                        location.name = cursor.getString(0);
                        locations.add(location);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            catch (Exception ignored) {}
    			// Returns null if opening or the query failed, and an empty list when nothing
    			// matches.
    			return locations;
    	  }
    

}
