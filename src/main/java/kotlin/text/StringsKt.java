package kotlin.text;

/**
 * Each method passes every argument, including mask and marker, straight to the named part class
 * and returns its result unchanged. Nothing is checked or altered here.
 */
public final class StringsKt extends StringsKt___StringsKt {
    public static Long a(String text) {
        return StringsKt__StringNumberConversionsKt.a(text);
    }

    public static boolean e(String text, String other, boolean flag, int mask, Object marker) {
        return StringsKt__StringsJVMKt.e(text, other, flag, mask, marker);
    }

    public static String s(String text, String first, String second, int mask, Object marker) {
        return StringsKt__StringsKt.s(text, first, second, mask, marker);
    }

    public static String u(String text, char ch, String other, int mask, Object marker) {
        return StringsKt__StringsKt.u(text, ch, other, mask, marker);
    }

    public static String x(String text, char ch, String other, int mask, Object marker) {
        return StringsKt__StringsKt.x(text, ch, other, mask, marker);
    }

    public static String y(String text, String first, String second, int mask, Object marker) {
        return StringsKt__StringsKt.y(text, first, second, mask, marker);
    }

    public static CharSequence z(CharSequence sequence) {
        return StringsKt__StringsKt.z(sequence);
    }
}
