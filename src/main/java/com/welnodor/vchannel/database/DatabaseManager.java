/*
 * Reads and writes the tables that DatabaseHelper creates. Each load, save and delete method opens
 * the writable database through openWritable, runs its statement, and closes the helper again, so
 * the database field is only usable between those calls. Cursor rows map to model objects by
 * column position, which relies on the column order requested in each query. History is read
 * newest first and kept bounded: saveHistory deletes the oldest entry before inserting once 100
 * are stored.
 */
package com.welnodor.vchannel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnodor.vchannel.StringUtil;
import com.welnodor.vchannel.model.Channel;
import com.welnodor.vchannel.model.Favorites;
import com.welnodor.vchannel.model.History;
import com.welnodor.vchannel.model.Settings;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseManager
{
  public SQLiteDatabase database;
  public DatabaseHelper helper;

  public DatabaseManager(Context context)
  {
    this.helper = new DatabaseHelper(context);
  }

  /**
   * Positions must follow the favorites table order: id, title, description, image, link,
   * linkType, type. The cursor must already be on a row.
   */
  public static Favorites favoritesFromCursor(Cursor cursor)
  {
    Favorites favorites = new Favorites();
    favorites.id = cursor.getLong(0);
    favorites.title = cursor.getString(1);
    favorites.description = cursor.getString(2);
    favorites.image = cursor.getString(3);
    favorites.link = cursor.getString(4);
    favorites.linkType = cursor.getString(5);
    favorites.type = cursor.getInt(6);
    return favorites;
  }

  private static Channel channelFromCursor(Cursor cursor)
  {
    Channel channel = new Channel();
    // The image column goes into imageUrl and the link column into subtitle.
    channel.rowId = cursor.getLong(0);
    channel.title = cursor.getString(1);
    channel.imageUrl = cursor.getString(2);
    channel.subtitle = cursor.getString(3);
    return channel;
  }

  public final History saveHistory(History history)
  {
    List<History> historyList = loadHistory();
    // keep the history bounded: drop the oldest entry once 100 are stored
    if ((!StringUtil.isEmptyList(historyList)) && (historyList.size() >= 100))
    {
      // loadHistory sorts by id descending, so the last element has the lowest id. With ids 1 to
      // 100 stored, id 1 is deleted and the insert brings the count back to 100.
      History oldest = historyList.get(historyList.size() - 1);
      if (oldest != null)
        deleteHistory(oldest);
    }
    ContentValues values = new ContentValues();
    values.put("title", history.title);
    values.put("description", history.description);
    values.put("image", history.image);
    values.put("link", history.link);
    values.put("linkType", history.linkType);
    values.put("type", Integer.valueOf(history.type));
    values.put("date", Long.valueOf(history.date));
    // loadHistory and deleteHistory each opened and closed the helper already, so the database is
    // opened again for the insert.
    this.openWritable();
    // insert returns -1 on failure, and that value is stored as the id.
    history.id = this.database.insert("history", null, values);
    this.helper.close();
    return history;
  }

  public final void openWritable()
  {
    this.database = this.helper.getWritableDatabase();
  }

  public final void saveSettings(Settings settings)
  {
    ContentValues values = new ContentValues();
    values.put("autoPlay", Integer.valueOf(settings.autoPlay));
    values.put("wifiOnly", Integer.valueOf(settings.wifiOnly));
    openWritable();
    // "1=1" matches every row, so all settings rows get the same values.
    String whereClause = "1=1";
    this.database.update("settings", values, whereClause, null);
    this.helper.close();
  }

  public final List<Channel> loadChannels()
  {
    ArrayList<Channel> channels = new ArrayList<Channel>();
    openWritable();
    String[] columns = { "id", "title", "image", "link" };
    Cursor cursor = this.database.query("channel", columns, null, null, null, null, null);
    // On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and an
    // empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast())
    {
      Channel channel = channelFromCursor(cursor);
      channels.add(channel);
      cursor.moveToNext();
    }
    cursor.close();
    this.helper.close();
    return channels;
  }

  public final void deleteHistory(History history)
  {
    openWritable();
    // The numeric id is concatenated straight into the where clause.
    this.database.delete("history", "id=" + history.id, null);
    this.helper.close();
  }

  public final List<History> loadHistory()
  {
    ArrayList<History> historyList = new ArrayList<History>();
    openWritable();
    String[] columns = { "id", "title", "description", "image", "link", "linkType", "type", "date" };
    // Because ids autoincrement, "id desc" lists the newest entries first.
    Cursor cursor = this.database.query("history", columns, null, null, null, null, "id desc");
    cursor.moveToFirst();
    while (!cursor.isAfterLast())
    {
      History history = new History();
      history.id = cursor.getLong(0);
      history.title = cursor.getString(1);
      history.description = cursor.getString(2);
      history.image = cursor.getString(3);
      history.link = cursor.getString(4);
      history.linkType = cursor.getString(5);
      history.type = cursor.getInt(6);
      history.date = cursor.getLong(7);
      historyList.add(history);
      cursor.moveToNext();
    }
    cursor.close();
    this.helper.close();
    return historyList;
  }
}
