// Stand-in for ActiveAndroid's Model (com.activeandroid, not served): a row of the table named by @Table. Fields with
// @Column map to columns of the same name (int and boolean as INTEGER, others as TEXT); the row id is column "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    private Long mId;

    /**
     * Inserts the row, or updates it if it was loaded or saved before.
     */
    public final void save() {
        // save returns nothing here, while ActiveAndroid's save returns the row id. Only Integer
        // and Boolean values keep their type, and every other value is stored as its toString
        // text, whereas ActiveAndroid maps each supported field type through its type serializers.
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else {
                    values.put(name, value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(tableName(getClass()), null, values);
        } else {
            ActiveAndroid.getDatabase().update(tableName(getClass()), values, "Id = ?",
                    new String[]{mId.toString()});
        }
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Reads every row of the cursor into a new instance of the type.
     */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                ((Model) row).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                    // Reading back mirrors save: int and boolean fields come from integer columns,
                    // and any other field is given the column's string as it stands, with no
                    // conversion by field type as ActiveAndroid does.
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(row, cursor.getInt(index) != 0);
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    static String createTableSql(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Column column = field.getAnnotation(Column.class);
            boolean integer = field.getType() == int.class || field.getType() == boolean.class;
            sql.append(", ").append(column.name()).append(integer ? " INTEGER" : " TEXT")
                    .append(column.unique() ? " UNIQUE" : "");
        }
        return sql.append(")").toString();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
