/*
 * Creates the SQLite schema, version 1, on first open. channel, favorites and history rows use
 * autoincrement ids. favorites and history share their columns, and history adds a date. There is
 * also a settings table. onUpgrade has no steps.
 */
package com.welnodor.vchannel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{
  public DatabaseHelper(Context context)
  {
    super(context, "vchannel.db", null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table channel(id integer primary key autoincrement, title text not null, image text, link text not null);");
    db.execSQL("create table favorites(id integer primary key autoincrement, title text not null, description text, image text, link text not null, linkType text, type integer not null );");
    db.execSQL("create table history(id integer primary key autoincrement, title text not null, description text, image text, link text not null, linkType text, type integer not null, date integer not null );");
    // No settings row is inserted here. DatabaseManager.saveSettings only updates rows that
    // already exist.
    db.execSQL("create table settings(id integer primary key autoincrement, autoPlay integer not null, wifiOnly integer not null );");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
