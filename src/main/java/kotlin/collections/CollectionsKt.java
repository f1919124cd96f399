/*
 * Static entry points, each of which forwards its arguments to one Kotlin standard-library
 * collection helper and returns that helper's result unchanged. None adds checks or state of its
 * own.
 */
package kotlin.collections;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    public static List d(Object... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    public static List e(List list) {
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    public static void f() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    /**
     * value is passed through as the fallback size the helper uses when the iterable is not a
     * Collection.
     */
    public static int g(Iterable iterable, int value) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, value);
    }

    /**
     * The returned Boolean is the helper's report of whether the collection changed.
     */
    public static boolean h(Collection collection, Iterable iterable) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, iterable);
    }

    public static List j(Iterable iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    public static Set m(Iterable iterable) {
        return CollectionsKt___CollectionsKt.toSet(iterable);
    }

    public static List n(Iterable iterable, Iterable other) {
        return CollectionsKt___CollectionsKt.plus(iterable, other);
    }
}
