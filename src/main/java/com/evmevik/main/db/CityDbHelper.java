/*
 * Reads city rows from the SQLite file city.db through one lazily created shared helper. onCreate
 * and onUpgrade create nothing, so both queries rely on a region table already in the file; each
 * query opens the database, reads, then closes the cursor and the database.
 */
package com.evmevik.main.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmevik.main.data.CityData;

import java.util.ArrayList;
import java.util.List;

public class CityDbHelper extends SQLiteOpenHelper
{
	public static CityDbHelper instance;
	public static CityDbHelper getInstance(Context context)
	{
		// The first context passed is kept; later calls return the same helper whatever context
		// they pass.
		if (instance == null)
			instance = new CityDbHelper(context);
		return instance;
	}
	
	private CityDbHelper(Context context)
	{
		super(context, "city.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	public List getCities()
	{
		List cities = new ArrayList();
		
		SQLiteDatabase db = getReadableDatabase();
		
		String sql = "SELECT * FROM region";
		
		Cursor c = db.rawQuery(sql, null);
		while(c.moveToNext())
		{
			CityData city = new CityData();
			city.cityID = c.getInt(c.getColumnIndex("region_id"));
			city.cityName = c.getString(c.getColumnIndex("name"));
			city.firstName = c.getString(c.getColumnIndex("brand_first"));
			
			cities.add(city);
		}
		c.close();
		
		db.close();
		
		return cities;
	}
	
	public int getRegionId(String name)
	{
		// Stays 0 when no row matches; if several rows share the name, the last row read wins.
		int regionId = 0;
		
		SQLiteDatabase db = getReadableDatabase();
		
		String sql = "SELECT * FROM region WHERE name = ?";
		
		// String.valueOf turns a null name into the text "null", which is then searched for.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(name) });
		while(c.moveToNext())
		{
			regionId = c.getInt(c.getColumnIndex("region_id"));
		}
		c.close();
		
		db.close();
		
		return regionId;
	}
	
}
