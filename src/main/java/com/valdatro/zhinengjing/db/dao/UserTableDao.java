/*
 * Stores one UserTable row in SQLite using reflection: a static block collects UserTable's
 * non-static String fields once, onCreate turns them into TEXT columns, and add and getUserTable
 * copy values between those fields and columns by name. getInstance must run first because it
 * creates the shared SQLiteOpenHelper that every static method uses; before that, sHelper is null
 * and calls fail with NullPointerException.
 */
package com.valdatro.zhinengjing.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdatro.zhinengjing.db.table.UserTable;
import com.valdatro.zhinengjing.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * UserTable 的存取。表中最多一行：还没有上传成功的那次测量。表名取自 UserTable 的 @DatabaseTable，
 * 列为 UserTable 的字符串字段。先调用 getInstance(Context)，之后的静态方法都用它打开的数据库。
 */
public class UserTableDao {

    private static final String DATABASE_NAME = "zhinengjing.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = UserTable.class.getAnnotation(DatabaseTable.class).tableName();
    private static final List<Field> COLUMNS = new ArrayList<>();

    static {
        for (Field field : UserTable.class.getDeclaredFields()) {
            // Only instance String fields become columns; a field of another type in UserTable is
            // neither saved nor restored.
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                COLUMNS.add(field);
            }
        }
    }

    private static UserTableDao sInstance;
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private UserTableDao() {
    }

    public static synchronized UserTableDao getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the helper; the same one returns the existing
        // instance.
        if (sInstance == null || sContext != appContext) {
            sContext = appContext;
            sHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // For fields weight and bmi alone this builds CREATE TABLE user_table (weight
                    // TEXT, bmi TEXT); onCreate runs only when the database file does not yet
                    // exist.
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " (");
                    for (int i = 0; i < COLUMNS.size(); i++) {
                        sql.append(i == 0 ? "" : ", ").append(COLUMNS.get(i).getName()).append(" TEXT");
                    }
                    db.execSQL(sql.append(")").toString());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sInstance = new UserTableDao();
        }
        return sInstance;
    }

    /**
     * 保存这条测量，替换原有的一行
     */
    public static synchronized void add(UserTable userTable) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : COLUMNS) {
                values.put(field.getName(), (String) field.get(userTable));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting and inserting in one transaction keeps the table at one row, and if the
            // insert throws, the delete is rolled back with it.
            db.delete(TABLE_NAME, null, null);
            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除保存的测量
     */
    public static synchronized void delete() {
        sHelper.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * 保存的测量，没有时返回 null
     */
    public static synchronized UserTable getUserTable() {
        // Limit 1 reads a single row; getColumnIndexOrThrow throws if a UserTable field has no
        // column in the existing database file.
        Cursor cursor = sHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserTable userTable = new UserTable();
            for (Field field : COLUMNS) {
                field.set(userTable, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
            }
            return userTable;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }
}
