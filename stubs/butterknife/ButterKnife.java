// Stand-in for ButterKnife (7.x and 8.x are both used and no one served version has both APIs).
// bind() uses the checked-in Target$$ViewBinder where there is one; otherwise it reads the
// @Bind / @BindView fields and @OnClick methods of the target and its superclasses at run time.
package butterknife;

import android.app.Activity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ButterKnife {
    private ButterKnife() {
    }

    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Finds views in the source that bind() was given: an Activity or a View. */
    public static class Finder {
        public View findRequiredView(Object source, int id, String who) {
            View root = source instanceof Activity ? ((Activity) source).getWindow().getDecorView() : (View) source;
            View view = root.findViewById(id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            // Unlike ButterKnife, whose castView throws IllegalStateException naming the view when
            // the type is wrong, this unchecked cast lets a wrong type fail later as a
            // ClassCastException where the result is assigned.
            return (T) view;
        }
    }

    private static final Finder FINDER = new Finder();

    public static void bind(Activity target) {
        bind(target, (Object) target);
    }

    public static void bind(Object target, View source) {
        bind(target, (Object) source);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void unbind(Object target) {
        ViewBinder binder = binderFor(target.getClass());
        if (binder != null) {
            binder.unbind(target);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Object target, Object source) {
        ViewBinder binder = binderFor(target.getClass());
        if (binder != null) {
            binder.bind(FINDER, target, source);
            return;
        }
        // ButterKnife binds nothing when no generated binder exists; this stub reads the
        // annotations by reflection instead.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                BindView bindView = field.getAnnotation(BindView.class);
                // Only the first id of @Bind is used here; ButterKnife binds several ids into a
                // list or array field.
                int id = bind != null ? bind.value()[0] : bindView != null ? bindView.value() : 0;
                if (id != 0) {
                    set(field, target, FINDER.findRequiredView(source, id, "field '" + field.getName() + "'"));
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    method.setAccessible(true);
                    for (int id : onClick.value()) {
                        FINDER.findRequiredView(source, id, "method '" + method.getName() + "'")
                                .setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        invoke(method, target, v);
                                    }
                                });
                    }
                }
            }
        }
    }

    private static ViewBinder<?> binderFor(Class<?> type) {
        try {
            return (ViewBinder<?>) Class.forName(type.getName() + "$$ViewBinder", true, type.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, View view) {
        try {
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void invoke(Method method, Object target, View view) {
        try {
            if (method.getParameterCount() == 1) {
                method.invoke(target, view);
            } else {
                method.invoke(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
