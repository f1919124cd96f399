package kotlin.text;

/**
 * Each method passes its arguments straight to the named part class and returns its result
 * unchanged. Nothing is checked or altered here. The part classes' $default forms are synthetic,
 * which Java source cannot call, so their full forms are called and mask and marker stay here.
 */
public final class StringsKt extends StringsKt___StringsKt {
    public static Long a(String text) {
        return StringsKt__StringNumberConversionsKt.toLongOrNull(text);
    }

    public static boolean e(String text, String other, boolean flag, int mask, Object marker) {
        return StringsKt__StringsJVMKt.startsWith(text, other, flag);
    }

    public static String s(String text, String first, String second, int mask, Object marker) {
        return StringsKt__StringsKt.substringAfter(text, first, second);
    }

    public static String u(String text, char ch, String other, int mask, Object marker) {
        return StringsKt__StringsKt.substringAfter(text, ch, other);
    }

    public static String x(String text, char ch, String other, int mask, Object marker) {
        return StringsKt__StringsKt.substringBefore(text, ch, other);
    }

    public static String y(String text, String first, String second, int mask, Object marker) {
        return StringsKt__StringsKt.substringBefore(text, first, second);
    }

    public static CharSequence z(CharSequence sequence) {
        return StringsKt__StringsKt.trim(sequence);
    }
}
