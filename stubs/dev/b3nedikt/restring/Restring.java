// Stand-in for b3nedikt's Restring (the library is not served here): strings put for a locale
// replace the app's string resources of the same name, in contexts made by wrapContext, while the
// context's locale has that language. Until any string is put, the wrapped context's resources are
// the base ones.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Restring {
    private static final Map<Locale, Map<String, CharSequence>> STRINGS = new ConcurrentHashMap<>();

    private Restring() {
    }

    public static Context wrapContext(Context base) {
        return new RestringContext(base);
    }

    public static void putStrings(Locale locale, Map<String, CharSequence> strings) {
        if (locale == null || strings == null) {
            return;
        }
        STRINGS.computeIfAbsent(locale, key -> new ConcurrentHashMap<>()).putAll(strings);
    }

    static CharSequence find(Resources resources, int id) {
        Locale locale = resources.getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        Map<String, CharSequence> strings = STRINGS.get(locale);
        if (strings == null) {
            strings = STRINGS.get(new Locale(locale.getLanguage()));
        }
        if (strings == null) {
            return null;
        }
        try {
            if (!"string".equals(resources.getResourceTypeName(id))) {
                return null;
            }
            return strings.get(resources.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static final class RestringContext extends ContextWrapper {
        private Resources wrapped;
        private Resources wrappedBase;

        RestringContext(Context base) {
            super(base);
        }

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (STRINGS.isEmpty()) {
                return base;
            }
            if (wrapped == null || wrappedBase != base) {
                try {
                    wrapped = new RestringResources(base);
                    wrappedBase = base;
                } catch (RuntimeException e) {
                    return base;
                }
            }
            return wrapped;
        }
    }

    private static final class RestringResources extends Resources {
        @SuppressWarnings("deprecation")
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            CharSequence text = find(this, id);
            return text != null ? text : super.getText(id);
        }

        @Override
        public CharSequence getText(int id, CharSequence def) {
            CharSequence text = find(this, id);
            return text != null ? text : super.getText(id, def);
        }

        @Override
        public String getString(int id) throws NotFoundException {
            return getText(id).toString();
        }
    }
}
