/*
 * Keeps alarm PushMessage objects in one SQLite table and tells registered listeners when a
 * device's messages are deleted. One instance is built lazily on the application context, and the
 * database methods are synchronized on it, so saves, queries, updates and deletes from different
 * threads run one at a time. Rows mirror the PushMessage fields: the read flag is stored as 1 or
 * 0, and save writes the row id back into the message. Only deleteDevicePushMsg informs listeners:
 * it deletes the rows first, then posts a DataResult to the main thread, where each listener's
 * onDataEvent runs.
 */
package com.zaldefen.ulifeplus.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.zaldefen.ulifeplus.UlifeplusApp;
import com.zaldefen.ulifeplus.core.data.event.DataEventListener;
import com.zaldefen.ulifeplus.core.data.event.DataResult;
import com.zaldefen.ulifeplus.entity.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The alarm messages received on this phone, kept in a local database. getInstance() returns null
 * while the app is not up. Listeners hear of changes on the main thread.
 */
public class PushStore extends SQLiteOpenHelper {
    private static final String TABLE = "push_msg";
    private static PushStore instance;

    /**
     * Copy-on-write, so the main-thread loop can iterate while addListener or removeListener run
     * on other threads without a ConcurrentModificationException.
     */
    private final List<DataEventListener> listeners = new CopyOnWriteArrayList<DataEventListener>();
    /**
     * Bound to the main looper, so posted notifications run on the UI thread whichever thread did
     * the delete.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushStore(Context context) {
        // Database file push_msg.db at schema version 1; onCreate runs only when the file is first
        // created.
        super(context, "push_msg.db", null, 1);
    }

    public static synchronized PushStore getInstance() {
        // Stays null until UlifeplusApp.instance exists, so callers must check for null. Once
        // built, the instance is reused for every later call.
        if (instance == null && UlifeplusApp.instance != null) {
            instance = new PushStore(UlifeplusApp.instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names are the ones that save, query, updateMessage and remove use. With
        // AUTOINCREMENT, ids start at 1 and a deleted id is never reused, so an unsaved message
        // with id 0 matches no row.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, sub_id TEXT,"
                + " name TEXT, url TEXT, detail TEXT, alarm_type INTEGER, channel INTEGER, humiture REAL,"
                + " ts_display INTEGER, ts_arrived INTEGER, is_read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the message and gives it its row id. */
    public synchronized void save(PushMessage msg) {
        ContentValues v = new ContentValues();
        v.put("uid", msg.uid);
        v.put("sub_id", msg.subId);
        v.put("name", msg.name);
        v.put("url", msg.url);
        v.put("detail", msg.detail);
        v.put("alarm_type", msg.alarmType);
        v.put("channel", msg.channel);
        v.put("humiture", msg.humitureValue);
        v.put("ts_display", msg.tsDisplay);
        v.put("ts_arrived", msg.tsArrived);
        v.put("is_read", msg.isRead ? 1 : 0);
        // insert returns the new row id, or -1 when the insert fails, so msg.id is -1 after a
        // failed save.
        msg.id = getWritableDatabase().insert(TABLE, null, v);
    }

    /** The messages of device uid with alarm time tsDisplay (ms), newest first. */
    public synchronized List<PushMessage> query(String uid, long tsDisplay) {
        List<PushMessage> list = new ArrayList<PushMessage>();
        // Both values are bound as strings. The match on ts_display is exact, so an alarm time
        // that is off by one millisecond gives an empty list.
        Cursor c = getReadableDatabase().query(TABLE, null, "uid = ? AND ts_display = ?",
                new String[]{uid, String.valueOf(tsDisplay)}, null, null, "id DESC");
        try {
            while (c.moveToNext()) {
                PushMessage m = new PushMessage();
                m.id = c.getLong(c.getColumnIndexOrThrow("id"));
                m.uid = c.getString(c.getColumnIndexOrThrow("uid"));
                m.subId = c.getString(c.getColumnIndexOrThrow("sub_id"));
                m.name = c.getString(c.getColumnIndexOrThrow("name"));
                m.url = c.getString(c.getColumnIndexOrThrow("url"));
                m.detail = c.getString(c.getColumnIndexOrThrow("detail"));
                m.alarmType = c.getInt(c.getColumnIndexOrThrow("alarm_type"));
                m.channel = c.getInt(c.getColumnIndexOrThrow("channel"));
                m.humitureValue = c.getDouble(c.getColumnIndexOrThrow("humiture"));
                m.tsDisplay = c.getLong(c.getColumnIndexOrThrow("ts_display"));
                m.tsArrived = c.getLong(c.getColumnIndexOrThrow("ts_arrived"));
                // Any non-zero value reads as read, which matches the 1 or 0 that save writes.
                m.isRead = c.getInt(c.getColumnIndexOrThrow("is_read")) != 0;
                list.add(m);
            }
        } finally {
            // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws
            // on a missing column.
            c.close();
        }
        return list;
    }

    /**
     * Writes the message's read state back. With allOfDevice every message of the same device
     * takes that state.
     */
    public synchronized void updateMessage(PushMessage msg, boolean allOfDevice) {
        ContentValues v = new ContentValues();
        v.put("is_read", msg.isRead ? 1 : 0);
        if (allOfDevice) {
            // Every row with msg.uid takes msg.isRead, whatever msg.id is. For example, marking
            // one message read with allOfDevice true also marks all the device's other messages
            // read.
            getWritableDatabase().update(TABLE, v, "uid = ?", new String[]{msg.uid});
        } else {
            getWritableDatabase().update(TABLE, v, "id = ?", new String[]{String.valueOf(msg.id)});
        }
    }

    public synchronized void deleteMessage(PushMessage msg) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(msg.id)});
    }

    /** Deletes every message of device uid. */
    public synchronized void remove(String uid) {
        getWritableDatabase().delete(TABLE, "uid = ?", new String[]{uid});
    }

    /** Deletes every message of device uid, then tells the listeners. */
    public void deleteDevicePushMsg(String uid) {
        // remove holds the lock only while it deletes. The notification is posted after it
        // returns, so listeners run later on the main thread and find the rows already gone.
        remove(uid);
        final DataResult result = new DataResult(DataResult.DataCmd.deleteDevicePushMsg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataEventListener l : listeners) {
                    l.onDataEvent(result);
                }
            }
        });
    }

    public void addListener(DataEventListener listener) {
        // A null listener and one already registered are both ignored, so each listener hears an
        // event once.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DataEventListener listener) {
        listeners.remove(listener);
    }
}
