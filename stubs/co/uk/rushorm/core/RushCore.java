// Stand-in for RushORM's co.uk.rushorm.core.RushCore (not served here): opens the app's SQLite
// database "rush.db" and keeps one table per registered RushObject class, one column per stored
// field (int, long, boolean, float, double, String, and android.graphics.Point as "x,y"; other
// field types, such as a Typeface, are not stored). Rows are read back in the order saved.
package co.uk.rushorm.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;

import co.uk.rushorm.android.AndroidInitializeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class RushCore {
    static final String ID = "rush_id";
    private static RushCore instance;
    private final SQLiteDatabase db;

    private RushCore(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens the database and creates the tables of the registered classes that are missing. */
    public static synchronized void initialize(AndroidInitializeConfig config) {
        if (instance != null) instance.db.close();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(config.getContext().getApplicationContext(), "rush.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Class<?> c : config.getClasses()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
        instance = new RushCore(db);
    }

    static synchronized RushCore getInstance() {
        if (instance == null) throw new IllegalStateException("RushCore.initialize was not called");
        return instance;
    }

    static String table(Class<?> c) {
        return "\"rush_" + c.getName().replace('.', '_').replace('$', '_') + "\"";
    }

    // The stored fields of c and its superclasses up to RushObject: neither static nor transient,
    // of a type with a column.
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != RushObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class) return "INTEGER";
        if (t == float.class || t == double.class) return "REAL";
        if (t == String.class || t == Point.class) return "TEXT";
        return null;
    }

    long save(RushObject object) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(object.getClass())) {
                Object v = f.get(object);
                String name = f.getName();
                if (v == null) values.putNull(name);
                else if (v instanceof Point) values.put(name, ((Point) v).x + "," + ((Point) v).y);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(name, ((Number) v).longValue());
                else values.put(name, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = table(object.getClass());
        if (object.rushId > 0 && db.update(table, values, ID + "=?", new String[]{String.valueOf(object.rushId)}) > 0) {
            return object.rushId;
        }
        long id = db.insert(table, null, values);
        if (id == -1) throw new IllegalStateException("insert into " + table + " failed");
        return id;
    }

    void delete(RushObject object) {
        if (object.rushId > 0) {
            db.delete(table(object.getClass()), ID + "=?", new String[]{String.valueOf(object.rushId)});
        }
    }

    <T extends RushObject> List<T> load(Class<T> type) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(type);
        Cursor cursor = db.query(table(type), null, null, null, null, null, ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                T object = type.getDeclaredConstructor().newInstance();
                object.rushId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    // only String and Point columns hold NULL
                    if (i >= 0) f.set(object, cursor.isNull(i) ? null : read(cursor, i, f.getType()));
                }
                list.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == int.class) return cursor.getInt(i);
        if (t == long.class) return cursor.getLong(i);
        if (t == short.class) return cursor.getShort(i);
        if (t == byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class) return cursor.getFloat(i);
        if (t == double.class) return cursor.getDouble(i);
        String s = cursor.getString(i);
        if (t == Point.class) {
            String[] xy = s.split(",");
            return new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        return s;
    }
}
