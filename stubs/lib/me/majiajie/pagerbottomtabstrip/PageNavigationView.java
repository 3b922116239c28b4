// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), which Maven Central does not serve.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: material() adds items, build() lays them out in a row and returns the controller.
 */
public class PageNavigationView extends FrameLayout {

    /**
     * Checked and unchecked titles always take these two colours. The library's builder instead
     * accepts a checked colour per item and a settable default colour.
     */
    private static final int CHECKED_COLOR = 0xFF1E88E5;
    private static final int DEFAULT_COLOR = 0xFF757575;

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private final List<int[]> icons = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MaterialBuilder addItem(int drawable, int checkedDrawable, String title) {
            icons.add(new int[]{drawable, checkedDrawable});
            titles.add(title);
            return this;
        }

        /**
         * The drawables are shown with their own colours: the stand-in never tints them.
         */
        public MaterialBuilder dontTintIcon() {
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final NavigationController controller = new NavigationController();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < titles.size(); i++) {
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(getContext());
                item.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
                TextView title = new TextView(getContext());
                title.setText(titles.get(i));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                item.addView(title);
                row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.select(index);
                    }
                });
                controller.addTab(new Tab(icon, title, icons.get(i)[0], icons.get(i)[1]));
            }
            controller.select(0);
            return controller;
        }
    }

    /**
     * One item of the row; checking it swaps its drawable and its title's colour.
     */
    static class Tab {
        private final ImageView icon;
        private final TextView title;
        private final int drawable;
        private final int checkedDrawable;

        Tab(ImageView icon, TextView title, int drawable, int checkedDrawable) {
            this.icon = icon;
            this.title = title;
            this.drawable = drawable;
            this.checkedDrawable = checkedDrawable;
        }

        void setChecked(boolean checked) {
            int color = checked ? CHECKED_COLOR : DEFAULT_COLOR;
            icon.setImageResource(checked ? checkedDrawable : drawable);
            title.setTextColor(color);
        }
    }
}
