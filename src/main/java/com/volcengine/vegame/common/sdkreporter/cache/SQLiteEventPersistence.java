/*
 * Stores CacheEvent objects as rows of a SQLite table reached through EventDatabaseHelper, keyed
 * by a numeric id and found by a "msb_lsb" uuid string. Every write goes through changedValues,
 * which binds column getters to the event, picks the columns to write and adds the id. insert then
 * inserts or updates one row, and insertAll replaces a batch inside one transaction. readEvent
 * maps cursor rows back to events and deletes rows it cannot rebuild. init must run before writing
 * any event whose localId is -1, because the id counter is created only there. Database errors are
 * caught and become -1, null or empty results.
 */
package com.volcengine.vegame.common.sdkreporter.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.volcengine.vegame.common.sdkreporter.EventTransmissionResult;
import com.volcengine.vegame.common.sdkreporter.LogUtils;
import com.volcengine.vegame.common.sdkreporter.persistence.EventDatabaseHelper;
import com.volcengine.vegame.common.sdkreporter.persistence.EventStore;
import com.volcengine.vegame.common.sdkreporter.persistence.Uuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

class SQLiteEventPersistence implements EventStore<Uuid> {
    private static final String TAG = "SQLiteEventPersistence";
    public final Context context;
    /**
     * Next id to hand out, set in init to one past the largest stored id.
     */
    public AtomicLong idCounter;
    /**
     * Column name to a getter over the event last passed to bindColumnGetters; instance state that
     * is rebuilt on every call.
     */
    public final Map<String, ColumnGetter> columnGetters = new HashMap<>();

    public interface ColumnGetter {
        Object getValue();
    }

    public SQLiteEventPersistence(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        // Example: a largest stored id of 41 starts the counter at 42, so the next new row gets 42
        // and the counter moves to 43.
        long max = queryMaxId();
        LogUtils.info(TAG, "the latest primary key is " + max);
        idCounter = new AtomicLong(max);
    }

    public final long queryMaxId() {
        // Stays 1 when the database, cursor or row is unavailable or the query throws.
        long result = 1;
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getReadableDatabase();
            if (db == null) {
                return result;
            }
            String sql = "select max(id) as id from " + EventDatabaseHelper.tableName(EventDatabaseHelper
                    .getInstance(context).databaseVersion);
            Cursor cursor = db.rawQuery(sql, new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    int column = cursor.getColumnIndex("id");
                    // One past the maximum, so it can be handed out directly as the next free id.
                    result = cursor.getLong(column) + 1;
                }
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            result = 1;
        } finally {
            // Runs on every path, including the early return for a null database.
            EventDatabaseHelper.getInstance(context).release();
        }
        return result;
    }

    /**
     * Getters read the event lazily, so buildValues sees the event's state when it runs, not when
     * it was bound.
     */
    public final void bindColumnGetters(final CacheEvent event) {
        this.columnGetters.clear();
        this.columnGetters.put("uuid", new ColumnGetter() {
            @Override
            public Object getValue() {
                return event.getUuid();
            }
        });
        this.columnGetters.put("eventName", new ColumnGetter() {
            @Override
            public Object getValue() {
                return event.getEventName();
            }
        });
        this.columnGetters.put("content", new ColumnGetter() {
            @Override
            public Object getValue() {
                return event.getContent();
            }
        });
        this.columnGetters.put("priority", new ColumnGetter() {
            @Override
            public Object getValue() {
                return event.getPriority();
            }
        });
        this.columnGetters.put("transmissionCount", new ColumnGetter() {
            @Override
            public Object getValue() {
                return event.getTransmissionCount();
            }
        });
        this.columnGetters.put("failedCodes", new ColumnGetter() {
            @Override
            public Object getValue() {
                return event.getFailedCodes();
            }
        });
        this.columnGetters.put("typeId", new ColumnGetter() {
            @Override
            public Object getValue() {
                // The enum constant itself is returned; buildValues stores its ordinal, not its
                // code field.
                return event.getType();
            }
        });
    }

    /**
     * Columns with no getter or a null value become SQL NULL. A value of any type not tested below
     * is left out of the result entirely.
     */
    public final ContentValues buildValues(Set<String> columns) {
        ContentValues values = new ContentValues();
        for (String column : columns) {
            ColumnGetter getter = columnGetters.get(column);
            if (getter == null) {
                values.putNull(column);
                continue;
            }
            Object value = getter.getValue();
            if (value == null) {
                values.putNull(column);
                continue;
            }
            if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else if (value instanceof Uuid) {
                // Stored in text form so parseUuid can read it back.
                values.put(column, formatUuid((Uuid) value));
            } else if (value instanceof Enum) {
                values.put(column, ((Enum) value).ordinal());
            }
        }
        return values;
    }

    /**
     * Example: mostSigBits 12 and leastSigBits -7 give "12_-7"; an invalid uuid gives an empty
     * string.
     */
    public static String formatUuid(Uuid uuid) {
        if (Uuid.isInvalid(uuid)) {
            return "";
        }
        return uuid.mostSigBits + "_" + uuid.leastSigBits;
    }

    @Override
    public long insert(CacheEvent event) {
        if (event == null) {
            return -1;
        }
        Uuid uuid = event.getUuid();
        boolean insert = true;
        CacheEvent currentRecord = null;
        // With localId -1 there is no lookup and the event is written as a new row with a counter
        // id. Otherwise a stored row with the same uuid decides between update and insert.
        if (event.localId != -1) {
            currentRecord = toRecord(uuid);
            if (currentRecord == null) {
                insert = true;
            } else {
                insert = false;
            }
        }
        // With no stored record every column is written; with one, only the compared columns that
        // changed.
        ContentValues values = changedValues(currentRecord, event);
        if (values == null) {
            // Nothing differs from the stored row, so nothing is written.
            return event.localId;
        }
        long result = -1;
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getWritableDatabase();
            if (db == null) {
                return event.localId;
            }
            if (insert) {
                result = db.insert(EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context)
                        .databaseVersion), null, values);
                if (result != -1) {
                    // db.insert returns the SQLite rowid; the id placed in values is returned
                    // instead.
                    result = values.getAsLong("id");
                }
            } else {
                // The update targets the row by localId, while the existence check above matched
                // by uuid.
                db.update(EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context)
                                .databaseVersion), values, "id=?",
                        new String[]{"" + event.localId});
                // The update's row count is not checked; localId is returned whenever no exception
                // occurs.
                result = event.localId;
            }
        } catch (Throwable e) {
            result = -1;
        } finally {
            EventDatabaseHelper.getInstance(context).release();
        }
        return result;
    }

    @Override
    public long[] insertAll(CacheEvent[] records) {
        if (records == null) {
            return null;
        }
        if (records.length == 0) {
            return new long[0];
        }
        long[] result = null;
        SQLiteDatabase db = null;
        try {
            db = EventDatabaseHelper.getInstance(context).getWritableDatabase();
            if (db == null) {
                return null;
            }
            // All rows share one transaction, so an exception before setTransactionSuccessful
            // rolls back the whole batch and the method returns null.
            db.beginTransaction();
            result = new long[records.length];
            for (int i = 0; i < records.length; i++) {
                CacheEvent event = records[i];
                if (event == null) {
                    result[i] = -1;
                    continue;
                }
                // A null current record writes every column; replace overwrites a conflicting row
                // instead of failing.
                ContentValues values = changedValues(null, event);
                if (values == null) {
                    result[i] = -1;
                } else {
                    result[i] = db.replace(EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance
                            (context).databaseVersion), null, values);
                    if (result[i] != -1) {
                        // As in insert, the id that was written replaces the returned rowid.
                        result[i] = values.getAsLong("id");
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            result = null;
        } finally {
            try {
                if (db != null) {
                    // endTransaction commits or rolls back; a failure here is ignored so release
                    // still runs.
                    db.endTransaction();
                }
            } catch (Throwable e) {
            }
            EventDatabaseHelper.getInstance(context).release();
        }
        return result;
    }

    // Only the columns that differ from the stored record are written; a new record writes all of them.
    public final ContentValues changedValues(CacheEvent currentEvent, CacheEvent newEvent) {
        bindColumnGetters(newEvent);
        Set<String> set = new HashSet<>();
        if (currentEvent == null) {
            set.addAll(columnGetters.keySet());
        } else {
            Set<String> keys = columnGetters.keySet();
            for (String key : keys) {
                // Only these three columns are compared against the stored record; differences in
                // other columns produce no write.
                switch (key) {
                    case "transmissionCount":
                        if (currentEvent.getTransmissionCount() != newEvent.getTransmissionCount()) {
                            set.add(key);
                        }
                        break;
                    case "failedCodes":
                        if (!TextUtils.equals(currentEvent.getFailedCodes(), newEvent.getFailedCodes())) {
                            set.add(key);
                        }
                        break;
                    case "content":
                        boolean equals = true;
                        // The same array reference counts as equal; otherwise null checks, length
                        // and a byte-by-byte scan decide.
                        if (currentEvent.content != newEvent.content) {
                            if (currentEvent.content == null || newEvent.content == null ||
                                    currentEvent.content.length != newEvent.content.length) {
                                equals = false;
                            } else {
                                for (int i = 0; i < currentEvent.content.length; i++) {
                                    if (currentEvent.content[i] != newEvent.content[i]) {
                                        equals = false;
                                        break;
                                    }
                                }
                            }
                            if (!equals) {
                                set.add(key);
                            }
                        }
                    default:
                        break;
                }
            }
        }
        // Null tells callers there is nothing to write.
        if (set.isEmpty()) {
            return null;
        }
        ContentValues values = buildValues(set);
        // Every result carries the id. An event without a localId uses up a counter value here,
        // even if the write later fails.
        values.put("id", newEvent.localId != -1 ? newEvent.localId : idCounter.getAndIncrement());
        return values;
    }

    @Override
    public void delete(long key) {
        // -1 marks an event with no stored row, so there is nothing to delete.
        if (key == -1) {
            return;
        }
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getWritableDatabase();
            if (db == null) {
                return;
            }
            db.delete(EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context).databaseVersion),
                    "id=?", new String[]{"" + key});
        } catch (Throwable e) {
        }
        EventDatabaseHelper.getInstance(context).release();
    }

    @Override
    public void deleteAll(Uuid[] ids) {
        // Ids that are all invalid give an empty clause, which also returns early.
        if (ids.length == 0) {
            return;
        }
        String uuids = buildUuidInClause(ids);
        if (uuids.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getWritableDatabase();
            if (db == null) {
                return;
            }
            db.delete(EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context).databaseVersion),
                    "uuid IN " + uuids, null);
        } catch (Throwable e) {
        }
        EventDatabaseHelper.getInstance(context).release();
    }

    /**
     * Example: ids 1_2, one invalid id and 3_4 give ("1_2","3_4"); the trailing comma is cut
     * before the closing parenthesis. An empty string comes back when no id is valid.
     */
    public final String buildUuidInClause(Uuid[] ids) {
        StringBuffer clause = new StringBuffer("(");
        boolean hasValidUUid = false;
        for (Uuid id : ids) {
            if (!Uuid.isInvalid(id)) {
                clause.append("\"");
                clause.append(formatUuid(id));
                clause.append("\"");
                clause.append(",");
                hasValidUUid = true;
            }
        }
        if (!hasValidUUid) {
            return "";
        }
        int len = clause.length();
        clause.delete(len - 1, len);
        clause.append(")");
        return clause.toString();
    }

    @Override
    public CacheEvent toRecord(Uuid id) {
        // Returns null for an invalid id, no matching row or any database error.
        if (Uuid.isInvalid(id)) {
            return null;
        }
        CacheEvent event = null;
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getReadableDatabase();
            if (db == null) {
                return null;
            }
            String sql =
                    "select * from " + EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context)
                                    .databaseVersion) +
                            " where uuid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{formatUuid(id)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read.
                cursor.moveToFirst();
                event = readEvent(cursor);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            event = null;
        } finally {
            EventDatabaseHelper.getInstance(context).release();
        }
        return event;
    }

    @Override
    public List<CacheEvent> queryAll() {
        // Rows that readEvent rejects are deleted and skipped; an empty table or any failure
        // yields an empty list, not null.
        List<CacheEvent> events = null;
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getReadableDatabase();
            if (db == null) {
                return new ArrayList<>();
            }
            String sql = "select * from " + EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context)
                    .databaseVersion);
            Cursor cursor = db.rawQuery(sql, new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                events = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CacheEvent event = readEvent(cursor);
                    if (event == null) {
                        continue;
                    }
                    events.add(event);
                }
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return new ArrayList<>();
            }
        } catch (Throwable e) {
            return new ArrayList<>();
        } finally {
            EventDatabaseHelper.getInstance(context).release();
        }
        return events;
    }

    @Override
    public List<CacheEvent> queryByIds(Uuid[] ids) {
        List<CacheEvent> events = new ArrayList<>();
        if (ids.length == 0) {
            return events;
        }
        String uuids = buildUuidInClause(ids);
        if (uuids.isEmpty()) {
            return events;
        }
        try {
            SQLiteDatabase db = EventDatabaseHelper.getInstance(context).getReadableDatabase();
            if (db == null) {
                return events;
            }
            String sql = "select * from " + EventDatabaseHelper.tableName(EventDatabaseHelper.getInstance(context)
                    .databaseVersion) + " where uuid IN " + uuids;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CacheEvent event = readEvent(cursor);
                    if (event == null) {
                        continue;
                    }
                    events.add(event);
                }
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
        } finally {
            EventDatabaseHelper.getInstance(context).release();
        }
        return events;
    }

    // A row that cannot be turned back into an event is deleted.
    public final CacheEvent readEvent(Cursor cursor) {
        Long id = readColumn(cursor, "id", Long.class);
        String uuid = readColumn(cursor, "uuid", String.class);
        String name = readColumn(cursor, "eventName", String.class);
        // typeId is the stored enum ordinal, so 1 maps to EventType_Report; an out-of-range index
        // leaves EventType_UnSupport.
        int typeId = readColumn(cursor, "typeId", Integer.class);
        CacheEvent.EventType eventType = CacheEvent.EventType.EventType_UnSupport;
        try {
            CacheEvent.EventType[] types = CacheEvent.EventType.values();
            eventType = types[typeId];
        } catch (Throwable e) {
        }
        byte[] content = readColumn(cursor, "content", byte[].class);
        Uuid uuid_obj = parseUuid(uuid);
        // A row with an unparseable uuid, empty name, empty content or unsupported type is deleted
        // by id and yields null.
        if (Uuid.isInvalid(uuid_obj) || TextUtils.isEmpty(name) || content == null ||
                content.length == 0 || eventType == CacheEvent.EventType.EventType_UnSupport) {
            delete(id);
            return null;
        }
        CacheEvent event = new CacheEvent(uuid_obj, name, content, eventType);
        if (id != null) {
            event.localId = id;
        }
        Integer count = readColumn(cursor, "transmissionCount", Integer.class);
        event.transmissionCount = count == null ? 0 : count;
        String failedCodes = readColumn(cursor, "failedCodes", String.class);
        if (TextUtils.isEmpty(failedCodes)) {
            event.failedCodes.clear();
        } else {
            // Reads the getFailedCodes format: "2,0," splits into "2" and "0", since String.split
            // drops the trailing empty piece, giving ResultCode ordinals 2 and 0. Entries that are
            // not numbers or are out of range are skipped.
            String[] codes = failedCodes.split(",");
            for (String code : codes) {
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                code = code.trim();
                try {
                    int codeIndex = Integer.parseInt(code);
                    EventTransmissionResult.ResultCode resultCode =
                            EventTransmissionResult.ResultCode.values()[codeIndex];
                    event.failedCodes.add(resultCode);
                } catch (Throwable e) {
                }
            }

        }
        // Replaces the stored count so that transmissionCount - failedCodes.size() is 0 after a
        // reload; applyResult then ignores results until a new transmission is counted.
        event.transmissionCount = event.failedCodes.size();
        event.priority = readColumn(cursor, "priority", Integer.class);
        return event;
    }

    /**
     * Returns null when the column is absent, the type is not Long, Integer, byte[] or String, or
     * the cursor read throws.
     */
    public final <T> T readColumn(Cursor cursor, String column, Class<T> type) {
        if (cursor == null || TextUtils.isEmpty(column) || type == null) {
            return null;
        }
        int index = cursor.getColumnIndex(column);
        if (index == -1) {
            return null;
        }
        try {
            if (type == Long.class) {
                // The primitive from getLong is boxed, so the cast to Long succeeds.
                return type.cast(cursor.getLong(index));
            } else if (type == Integer.class) {
                return type.cast(cursor.getInt(index));
            } else if (type == byte[].class) {
                return type.cast(cursor.getBlob(index));
            } else if (type == String.class) {
                return type.cast(cursor.getString(index));
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Reverses formatUuid: "12_-7" gives mostSigBits 12 and leastSigBits -7. Returns null for an
     * empty string, one with no underscore or a leading underscore (indexOf 0 or -1), or parts
     * that are not numbers.
     */
    public final Uuid parseUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        if (uuid.indexOf("_") <= 0) {
            return null;
        }
        String[] array = uuid.split("_");
        if (array.length < 2) {
            return null;
        }
        try {
            long msb = Long.parseLong(array[0]);
            long lsb = Long.parseLong(array[1]);
            return new Uuid(msb, lsb);
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void destroy() {
    }
}
