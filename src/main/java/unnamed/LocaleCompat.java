/*
 * Looks up the script subtag of a locale. getLikelyScript converts the Locale to an ICU ULocale,
 * fills in likely subtags and reads the script; calls needing API 24 or 21 sit in nested classes
 * marked for those levels. The two reflective helpers invoke a static Method field with the
 * language tag string. When that field is null or the call throws, addLikelySubtags falls back to
 * locale.toString() and getScriptOfTag to null, and both log the exception under TAG.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.icu.util.ULocale;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class LocaleCompat {
    public static final String TAG = "ICUCompat";
    public static Method sAddLikelySubtagsMethod;
    public static Method sGetScriptMethod;

    @SuppressLint("BanUncheckedReflection")
    public static String addLikelySubtags(Locale locale) {
        String languageTag = locale.toString();
        try {
            if (sAddLikelySubtagsMethod != null) {
                return (String) sAddLikelySubtagsMethod.invoke(null, languageTag);
            }
            return languageTag;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.w(TAG, e);
            return languageTag;
        }
    }

    @Nullable
    public static String getLikelyScript(@NonNull Locale locale) {
        // Adding likely subtags before reading the script lets a locale that names only a language
        // still yield a script.
        return LocaleApi24.getScript(LocaleApi24.addLikelySubtags(LocaleApi24.forLocale(locale)));
    }

    @SuppressLint("BanUncheckedReflection")
    public static String getScriptOfTag(String languageTag) {
        try {
            if (sGetScriptMethod != null) {
                return (String) sGetScriptMethod.invoke(null, languageTag);
            }
            return null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.w(TAG, e);
            return null;
        }
    }

    @RequiresApi(24)
    public static class LocaleApi24 {
        @DoNotInline
        public static ULocale forLocale(Locale locale) {
            return ULocale.forLocale(locale);
        }

        @DoNotInline
        public static ULocale addLikelySubtags(Object obj) {
            return ULocale.addLikelySubtags((ULocale) obj);
        }

        @DoNotInline
        public static String getScript(Object obj) {
            return ((ULocale) obj).getScript();
        }
    }

    @RequiresApi(21)
    public static class LocaleApi21 {
        @DoNotInline
        public static String getScript(Locale locale) {
            return locale.getScript();
        }
    }
}
