/* Stand-in for Realm's query (see Realm.java): all objects of a class, sorted by a field. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        for (final Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                Comparator<E> ascending = Comparator.comparing(row -> {
                    try {
                        return (Comparable) field.get(row);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }, Comparator.nullsFirst(Comparator.naturalOrder()));
                order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = new RealmResults<>();
        final Handler caller = new Handler(Looper.myLooper());
        realm.runAsync(() -> {
            final List<E> rows = realm.readAll(clazz);
            if (order != null) rows.sort(order);
            // Rows are sorted and handed over once, whereas Realm's async results stay live and
            // notify listeners again whenever the data changes.
            caller.post(() -> results.deliver(rows));
        });
        return results;
    }
}
