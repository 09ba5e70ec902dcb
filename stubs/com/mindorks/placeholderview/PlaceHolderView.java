// Stand-in for the PlaceHolderView library (not served): a RecyclerView whose rows are "view resolvers",
// plain objects whose class carries @Layout, @View, @Position, @Click and @Resolve. Binding a row inflates
// the @Layout, sets the @View fields and the @Position field, wires the @Click methods, then calls @Resolve.
// Annotations are read at run time from the class and its superclasses.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaceHolderView extends RecyclerView {
    private List<Object> resolvers;
    /** The view resolvers bound to a row at least once. */
    private final Set<Object> bound = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private ResolverAdapter adapter;
    private boolean changingLayoutManager;

    public PlaceHolderView(Context context) {
        super(context);
        init(context);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** Runs after the RecyclerView constructor, which may already call setLayoutManager while resolvers is null. */
    private void init(Context context) {
        resolvers = new ArrayList<>();
        adapter = new ResolverAdapter();
        setAdapter(adapter);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /** Adds a view resolver as the last row. */
    public void addView(Object resolver) {
        resolvers.add(resolver);
        adapter.notifyItemInserted(resolvers.size() - 1);
    }

    /** Removes this view resolver (compared by identity); later rows get their new positions. */
    public void removeView(Object resolver) {
        for (int i = 0; i < resolvers.size(); i++) {
            if (resolvers.get(i) == resolver) {
                removeView(i);
                return;
            }
        }
    }

    /** Removes the view resolver at this position; later rows get their new positions. */
    public void removeView(int position) {
        resolvers.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, resolvers.size() - position);
    }

    /** Removes every view resolver. */
    @Override
    public void removeAllViews() {
        if (changingLayoutManager || resolvers == null) {
            // RecyclerView clears its own children this way when the layout manager is replaced.
            super.removeAllViews();
            return;
        }
        resolvers.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        changingLayoutManager = true;
        try {
            super.setLayoutManager(layout);
        } finally {
            changingLayoutManager = false;
        }
    }

    /** Binds every row again. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public RecyclerView.Adapter<?> getViewAdapter() {
        return adapter;
    }

    public Object getViewResolverAtPosition(int position) {
        return resolvers.get(position);
    }

    /**
     * Every view resolver, each with its views: a row the list has not shown (the list is hidden
     * or not laid out yet) gets the views of a row inflated for it, as callers walking all rows
     * read them; it is bound (clicks, @Resolve) when the list shows it.
     */
    public List<Object> getAllViewResolvers() {
        for (int i = 0; i < resolvers.size(); i++) {
            if (!bound.contains(resolvers.get(i))) {
                Object resolver = resolvers.get(i);
                setViews(resolver, LayoutInflater.from(getContext()).inflate(layoutId(resolver.getClass()), this, false), i);
            }
        }
        return Collections.unmodifiableList(resolvers);
    }

    public int getViewResolverCount() {
        return resolvers.size();
    }

    private class ResolverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return resolvers.size();
        }

        /** The view type is the @Layout id, so recycled rows always have the right layout. */
        @Override
        public int getItemViewType(int position) {
            return layoutId(resolvers.get(position).getClass());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View row = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bind(resolvers.get(position), holder.itemView, position);
        }
    }

    private static int layoutId(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            com.mindorks.placeholderview.annotations.Layout mindorks =
                    c.getAnnotation(com.mindorks.placeholderview.annotations.Layout.class);
            if (mindorks != null) {
                return mindorks.value();
            }
        }
        throw new IllegalStateException(type.getName() + " has no @Layout");
    }

    /** Sets the @View and @Position fields, wires the @Click methods, then calls the @Resolve methods. */
    private void bind(Object resolver, android.view.View row, int position) {
        List<Class<?>> classes = setViews(resolver, row, position);
        List<Method> resolveMethods = new ArrayList<>();
        Set<String> seenMethods = new HashSet<>();
        // Subclass methods first, so an overriding method is only wired or called once.
        for (int i = classes.size() - 1; i >= 0; i--) {
            for (Method method : classes.get(i).getDeclaredMethods()) {
                boolean resolve = method.isAnnotationPresent(com.mindorks.placeholderview.annotations.Resolve.class);
                int[] clickIds = clickIds(method);
                if ((!resolve && clickIds == null) || !seenMethods.add(method.getName())) {
                    continue;
                }
                method.setAccessible(true);
                if (clickIds != null) {
                    for (int id : clickIds) {
                        android.view.View target = row.findViewById(id);
                        if (target != null) {
                            target.setOnClickListener(v -> invoke(resolver, method));
                        }
                    }
                }
                if (resolve) {
                    resolveMethods.add(0, method);
                }
            }
        }
        for (Method method : resolveMethods) {
            invoke(resolver, method);
        }
    }

    /** Sets the @View and @Position fields; answers the resolver's classes, superclasses first. */
    private List<Class<?>> setViews(Object resolver, android.view.View row, int position) {
        bound.add(resolver);
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = resolver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int viewId = viewId(field);
                if (viewId != 0) {
                    setField(resolver, field, row.findViewById(viewId));
                } else if (field.isAnnotationPresent(com.mindorks.placeholderview.annotations.Position.class)) {
                    setField(resolver, field, position);
                }
            }
        }
        return classes;
    }

    private static int viewId(Field field) {
        com.mindorks.placeholderview.annotations.View mindorks =
                field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
        return mindorks != null ? mindorks.value() : 0;
    }

    @Nullable
    private static int[] clickIds(Method method) {
        com.mindorks.placeholderview.annotations.Click mindorks =
                method.getAnnotation(com.mindorks.placeholderview.annotations.Click.class);
        return mindorks != null ? mindorks.value() : null;
    }

    private static void setField(Object resolver, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(resolver, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set " + field, e);
        }
    }

    private static void invoke(Object resolver, Method method) {
        try {
            method.invoke(resolver);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call " + method, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
