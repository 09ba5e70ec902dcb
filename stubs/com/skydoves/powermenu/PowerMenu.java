// Stand-in for skydoves' PowerMenu (the PowerMenu library is not served here): a PopupWindow with
// a scrolling column of text rows, one per item, on a rounded background in the menu colour.
// A tap on a row calls the item click listener with its position and item.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {
    private final Context context;
    private final Builder settings;
    private final List<PowerMenuItem> items = new ArrayList<>();
    private final LinearLayout column;
    private final PopupWindow popup;

    private PowerMenu(Builder builder) {
        context = builder.context;
        settings = builder;
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.menuColor);
        background.setCornerRadius(builder.menuRadius);
        scroll.setBackground(background);
        scroll.setElevation(builder.menuShadow);
        popup = new PopupWindow(scroll, builder.width, builder.height, true);
        popup.setElevation(builder.menuShadow);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void clearItems() {
        items.clear();
        column.removeAllViews();
    }

    public void addItemList(List<PowerMenuItem> list) {
        for (PowerMenuItem item : list) {
            addRow(item);
        }
    }

    private void addRow(PowerMenuItem item) {
        int position = items.size();
        items.add(item);
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setGravity(settings.textGravity | Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.textSize);
        row.setTypeface(settings.typeface);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        paint(row, item);
        row.setOnClickListener(v -> {
            if (settings.selectedEffect) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(i == position);
                    paint((TextView) column.getChildAt(i), items.get(i));
                }
            }
            if (settings.listener != null) {
                settings.listener.onItemClick(position, item);
            }
        });
        column.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void paint(TextView row, PowerMenuItem item) {
        boolean selected = settings.selectedEffect && item.isSelected();
        row.setTextColor(selected ? settings.selectedTextColor : settings.textColor);
    }

    public static class Builder {
        private final Context context;
        private MenuAnimation animation = MenuAnimation.SHOWUP_BOTTOM_RIGHT;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int menuColor = Color.WHITE;
        private float menuRadius;
        private float menuShadow;
        private int textColor = Color.BLACK;
        private int selectedTextColor = Color.BLACK;
        private int textGravity = Gravity.START;
        private int textSize = 14;
        private boolean selectedEffect;
        private Typeface typeface = Typeface.DEFAULT;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The animation passed here is stored but never read, so the popup appears without
         * animation, whereas PowerMenu animates the menu with it when it is shown.
         */
        public Builder setAnimation(MenuAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setMenuColor(int color) {
            this.menuColor = color;
            return this;
        }

        public Builder setMenuRadius(float radius) {
            this.menuRadius = radius;
            return this;
        }

        public Builder setMenuShadow(float shadow) {
            this.menuShadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setSelectedEffect(boolean effect) {
            this.selectedEffect = effect;
            return this;
        }

        public Builder setTextTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
