package android.databinding;

/**
 * Unboxing helpers called by the generated bindings: a null value reads as the type's default.
 */
public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed.booleanValue();
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed.intValue();
    }

    public static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed.longValue();
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed.floatValue();
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed.doubleValue();
    }
}
