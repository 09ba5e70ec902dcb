// Stand-in for b3nedikt's Restring (the library is not served here): strings put for a locale
// replace the app's string resources of the same name, in contexts made by wrapContext, while the
// context's locale has that language. Until any string is put, the wrapped context's resources are
// the base ones. Views inflated in such a context take their text and hint through those resources.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Strings put here live only in this in-memory map until the process ends, unlike the library,
 * whose default repository saves them on the device; this stub has no init step, so putStrings and
 * wrapContext work without one.
 */
public final class Restring {
    private static final Map<Locale, Map<String, CharSequence>> STRINGS = new ConcurrentHashMap<>();
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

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
        private LayoutInflater inflater;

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

        @Override
        public Object getSystemService(String name) {
            if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                return super.getSystemService(name);
            }
            if (inflater == null) {
                inflater = new RestringInflater((LayoutInflater) super.getSystemService(name), this);
            }
            return inflater;
        }
    }

    /** An inflater whose view factory (the one the screen installs) is followed by the restrung text. */
    private static final class RestringInflater extends LayoutInflater {
        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        RestringInflater(LayoutInflater original, Context context) {
            super(original, context);
        }

        @Override
        public LayoutInflater cloneInContext(Context context) {
            return new RestringInflater(this, context);
        }

        @Override
        public void setFactory2(Factory2 factory) {
            super.setFactory2(new Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    return reword(factory.onCreateView(parent, name, context, attrs), context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return reword(factory.onCreateView(name, context, attrs), context, attrs);
                }
            });
        }

        /** As the platform's inflater: a bare name is a framework widget. */
        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : PREFIXES) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // the next prefix
                }
            }
            return super.onCreateView(name, attrs);
        }

        private static View reword(View view, Context context, AttributeSet attrs) {
            // Only a TextView's text and hint are reworded here; the library's reworders also
            // reach other views, such as toolbar titles.
            if (view instanceof TextView && !STRINGS.isEmpty()) {
                int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
                int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
                if (text != 0) {
                    ((TextView) view).setText(context.getResources().getText(text));
                }
                if (hint != 0) {
                    ((TextView) view).setHint(context.getResources().getText(hint));
                }
            }
            return view;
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
