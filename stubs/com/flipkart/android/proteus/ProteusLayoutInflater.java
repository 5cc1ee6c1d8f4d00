// Stand-in for the Proteus layout renderer (not served here): inflates a layout document into
// plain Android views. Supported: the view types Proteus was built with (see ProteusBuilder),
// named layouts (a type naming one), "children", "style", data bindings "@{path}" (dot path with
// [n] indexes into the data), the common view attributes (layout_width/height, layout_weight,
// layout_gravity, margins, paddings, visibility, background, alpha, id, focusable, enabled,
// minWidth/minHeight, contentDescription), LinearLayout orientation/gravity/weightSum, TextView
// text/textSize/textColor/textStyle/gravity/maxLines/singleLine/hint, ImageView src/scaleType,
// and "onClick", which sends the attribute's value to the Callback's onEvent. Other attributes
// are ignored. A type that is neither known nor a named layout goes to onUnknownViewType.
package com.flipkart.android.proteus;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipkart.android.proteus.exceptions.ProteusInflateException;
import com.flipkart.android.proteus.value.Array;
import com.flipkart.android.proteus.value.Layout;
import com.flipkart.android.proteus.value.ObjectValue;
import com.flipkart.android.proteus.value.Primitive;
import com.flipkart.android.proteus.value.Value;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProteusLayoutInflater {
    private static final String TAG = "ProteusStandIn";
    private static final Pattern BINDING = Pattern.compile("@\\{([^}]*)\\}");

    /** Receives the events of inflated views, and makes views of types Proteus does not know. */
    public interface Callback {
        void onEvent(String event, Value value, ProteusView view);

        ProteusView onUnknownViewType(ProteusContext context, String type, Layout layout,
                ObjectValue data, int index);
    }

    /** Loads images that a layout names by URL; the stand-in loads none unless told how. */
    public interface ImageLoader {
        default void getBitmap(final ProteusView view, final String url, final ImageView target) {
            Log.i(TAG, "no image loader for " + url);
        }
    }

    private static final class SimpleView implements ProteusView {
        private final View mView;

        SimpleView(final View view) {
            mView = view;
        }

        @Override
        public View getAsView() {
            return mView;
        }
    }

    private final ProteusContext mContext;

    ProteusLayoutInflater(final ProteusContext context) {
        mContext = context;
    }

    public ProteusView inflate(final Layout layout, final ObjectValue data, final ViewGroup parent,
            final int dataIndex) {
        if (layout == null || layout.type == null) {
            throw new ProteusInflateException("A layout needs a type");
        }
        final ObjectValue scope = layout.data != null ? layout.data : data;
        final ProteusResources resources = mContext.getProteusResources();

        final Class<? extends View> viewClass = resources.getViewClass(layout.type);
        if (viewClass == null) {
            final Layout named = resources.getLayout(layout.type);
            if (named != null) {
                // The named layout, with this layout's own attributes taking precedence.
                final Map<String, Value> merged = new LinkedHashMap<>(named.attributes);
                merged.putAll(layout.attributes);
                return inflate(new Layout(named.type, merged, layout.data != null ? layout.data : named.data),
                        data, parent, dataIndex);
            }
            return mContext.getCallback().onUnknownViewType(mContext, layout.type, layout, scope, dataIndex);
        }

        final View view;
        try {
            view = viewClass.getConstructor(android.content.Context.class).newInstance(mContext);
        } catch (ReflectiveOperationException e) {
            throw new ProteusInflateException("Cannot make a view of type '" + layout.type + "': " + e);
        }
        final ProteusView proteusView = new SimpleView(view);
        view.setLayoutParams(newLayoutParams(parent));

        final Map<String, Value> attributes = new LinkedHashMap<>();
        final Value style = layout.attributes.get("style");
        if (style != null) {
            final Map<String, Value> styleAttributes = resources.getStyle(resolveString(style, scope));
            if (styleAttributes != null) {
                attributes.putAll(styleAttributes);
            }
        }
        attributes.putAll(layout.attributes);

        for (Map.Entry<String, Value> entry : attributes.entrySet()) {
            final String name = entry.getKey();
            if ("style".equals(name) || "children".equals(name)) {
                continue;
            }
            final Value value = resolve(entry.getValue(), scope);
            if (value == null) {
                continue;
            }
            try {
                apply(view, proteusView, name, value);
            } catch (RuntimeException e) {
                if (e instanceof ProteusInflateException) {
                    throw e;
                }
                Log.w(TAG, "ignored attribute " + name + "=" + value + ": " + e);
            }
        }

        final Value children = layout.attributes.get("children");
        if (children instanceof Array) {
            if (!(view instanceof ViewGroup)) {
                throw new ProteusInflateException("'" + layout.type + "' cannot hold children");
            }
            final ViewGroup group = (ViewGroup) view;
            int index = 0;
            for (Value child : ((Array) children).values()) {
                if (!(child instanceof Layout)) {
                    throw new ProteusInflateException("A child of '" + layout.type + "' is not a layout");
                }
                final ProteusView childView = inflate((Layout) child, scope, group, index++);
                group.addView(childView.getAsView());
            }
        }
        return proteusView;
    }

    private ViewGroup.LayoutParams newLayoutParams(final ViewGroup parent) {
        final int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, w);
        }
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(w, w);
        }
        return new ViewGroup.MarginLayoutParams(w, w);
    }

    private void apply(final View view, final ProteusView proteusView, final String name, final Value value) {
        final String s = value instanceof Primitive ? ((Primitive) value).getAsString() : value.toString();
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        switch (name) {
            case "layout_width":
                lp.width = size(s);
                return;
            case "layout_height":
                lp.height = size(s);
                return;
            case "layout_weight":
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).weight = Float.parseFloat(s);
                }
                return;
            case "layout_gravity":
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = gravity(s);
                } else if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = gravity(s);
                }
                return;
            case "layout_margin":
            case "layout_marginLeft":
            case "layout_marginStart":
            case "layout_marginTop":
            case "layout_marginRight":
            case "layout_marginEnd":
            case "layout_marginBottom":
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                    final int d = dimension(s);
                    final boolean all = "layout_margin".equals(name);
                    if (all || name.endsWith("Left") || name.endsWith("Start")) {
                        m.leftMargin = d;
                    }
                    if (all || name.endsWith("Top")) {
                        m.topMargin = d;
                    }
                    if (all || name.endsWith("Right") || name.endsWith("End")) {
                        m.rightMargin = d;
                    }
                    if (all || name.endsWith("Bottom")) {
                        m.bottomMargin = d;
                    }
                }
                return;
            case "padding":
                final int p = dimension(s);
                view.setPadding(p, p, p, p);
                return;
            case "paddingLeft":
            case "paddingStart":
                view.setPadding(dimension(s), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return;
            case "paddingTop":
                view.setPadding(view.getPaddingLeft(), dimension(s), view.getPaddingRight(), view.getPaddingBottom());
                return;
            case "paddingRight":
            case "paddingEnd":
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), dimension(s), view.getPaddingBottom());
                return;
            case "paddingBottom":
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), dimension(s));
                return;
            case "visibility":
                view.setVisibility("gone".equals(s) ? View.GONE : "invisible".equals(s) ? View.INVISIBLE : View.VISIBLE);
                return;
            case "background":
                final int drawable = resourceId(s, "drawable");
                if (drawable != 0) {
                    view.setBackgroundResource(drawable);
                } else {
                    view.setBackgroundColor(color(s));
                }
                return;
            case "alpha":
                view.setAlpha(Float.parseFloat(s));
                return;
            case "id":
                // An "id" only becomes the view's tag in this stub, unlike Proteus, which turns it
                // into a generated view id through the inflater's getUniqueViewId.
                view.setTag(s);
                return;
            case "focusable":
                view.setFocusable(Boolean.parseBoolean(s));
                return;
            case "enabled":
                view.setEnabled(Boolean.parseBoolean(s));
                return;
            case "minWidth":
                view.setMinimumWidth(dimension(s));
                return;
            case "minHeight":
                view.setMinimumHeight(dimension(s));
                return;
            case "contentDescription":
                view.setContentDescription(s);
                return;
            case "onClick":
                view.setFocusable(true);
                view.setOnClickListener(v -> mContext.getCallback().onEvent("onClick", value, proteusView));
                return;
            default:
                break;
        }
        if (view instanceof LinearLayout) {
            final LinearLayout ll = (LinearLayout) view;
            switch (name) {
                case "orientation":
                    ll.setOrientation("vertical".equals(s) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                    return;
                case "gravity":
                    ll.setGravity(gravity(s));
                    return;
                case "weightSum":
                    ll.setWeightSum(Float.parseFloat(s));
                    return;
                default:
                    break;
            }
        }
        if (view instanceof TextView) {
            final TextView tv = (TextView) view;
            switch (name) {
                case "text":
                    final int text = resourceId(s, "string");
                    tv.setText(text != 0 ? mContext.getString(text) : s);
                    return;
                case "hint":
                    tv.setHint(s);
                    return;
                case "textSize":
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension(s.matches("[0-9.]+") ? s + "sp" : s));
                    return;
                case "textColor":
                    tv.setTextColor(color(s));
                    return;
                case "textStyle":
                    final int st = s.contains("bold") && s.contains("italic") ? Typeface.BOLD_ITALIC
                            : s.contains("bold") ? Typeface.BOLD : s.contains("italic") ? Typeface.ITALIC : Typeface.NORMAL;
                    tv.setTypeface(tv.getTypeface(), st);
                    return;
                case "gravity":
                    tv.setGravity(gravity(s));
                    return;
                case "maxLines":
                    tv.setMaxLines((int) Double.parseDouble(s));
                    return;
                case "singleLine":
                    tv.setSingleLine(Boolean.parseBoolean(s));
                    return;
                default:
                    break;
            }
        }
        if (view instanceof ImageView) {
            final ImageView iv = (ImageView) view;
            switch (name) {
                case "src":
                    final int src = resourceId(s, "drawable");
                    if (src != 0) {
                        iv.setImageResource(src);
                    } else {
                        mContext.getLoader().getBitmap(proteusView, s, iv);
                    }
                    return;
                case "scaleType":
                    iv.setScaleType(ImageView.ScaleType.valueOf(s.toUpperCase(Locale.ROOT)));
                    return;
                default:
                    break;
            }
        }
        Log.d(TAG, "attribute not supported here: " + name);
    }

    /** The value with its "@{path}" bindings filled from the data; null when a lone binding finds nothing. */
    private Value resolve(final Value value, final ObjectValue data) {
        if (!(value instanceof Primitive) || !((Primitive) value).isString()) {
            return value;
        }
        final String s = ((Primitive) value).getAsString();
        final Matcher m = BINDING.matcher(s);
        if (!m.find()) {
            return value;
        }
        if (m.start() == 0 && m.end() == s.length()) {
            return lookUp(data, m.group(1).trim());
        }
        final StringBuffer sb = new StringBuffer();
        m.reset();
        while (m.find()) {
            final Value found = lookUp(data, m.group(1).trim());
            m.appendReplacement(sb, Matcher.quoteReplacement(found == null ? "" : found.toString()));
        }
        m.appendTail(sb);
        return new Primitive(sb.toString());
    }

    private String resolveString(final Value value, final ObjectValue data) {
        final Value v = resolve(value, data);
        return v == null ? null : v.toString();
    }

    private static Value lookUp(final ObjectValue data, final String path) {
        Value current = data;
        for (String part : path.split("\\.")) {
            String key = part;
            int index = -1;
            final int bracket = part.indexOf('[');
            if (bracket >= 0 && part.endsWith("]")) {
                key = part.substring(0, bracket);
                index = Integer.parseInt(part.substring(bracket + 1, part.length() - 1).trim());
            }
            if (!key.isEmpty()) {
                if (!(current instanceof ObjectValue)) {
                    return null;
                }
                current = ((ObjectValue) current).get(key);
            }
            if (index >= 0) {
                if (!(current instanceof Array)) {
                    return null;
                }
                current = ((Array) current).get(index);
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private int size(final String s) {
        if ("match_parent".equals(s) || "fill_parent".equals(s)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equals(s)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return dimension(s);
    }

    private int dimension(final String s) {
        final Resources res = mContext.getResources();
        final int dimen = resourceId(s, "dimen");
        if (dimen != 0) {
            return res.getDimensionPixelSize(dimen);
        }
        final String t = s.trim();
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = t;
        if (t.endsWith("dp") || t.endsWith("sp") || t.endsWith("px")) {
            unit = t.endsWith("dp") ? TypedValue.COMPLEX_UNIT_DIP
                    : t.endsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
            number = t.substring(0, t.length() - 2);
        } else if (t.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            number = t.substring(0, t.length() - 3);
        }
        return Math.round(TypedValue.applyDimension(unit, Float.parseFloat(number.trim()), res.getDisplayMetrics()));
    }

    private int color(final String s) {
        final int id = resourceId(s, "color");
        if (id != 0) {
            return mContext.getColor(id);
        }
        return Color.parseColor(s.trim());
    }

    private int resourceId(final String s, final String type) {
        final String prefix = "@" + type + "/";
        if (s == null || !s.startsWith(prefix)) {
            return 0;
        }
        return mContext.getResources().getIdentifier(s.substring(prefix.length()), type, mContext.getPackageName());
    }

    private static int gravity(final String s) {
        int g = 0;
        for (String part : s.split("\\|")) {
            switch (part.trim()) {
                case "left": g |= Gravity.LEFT; break;
                case "right": g |= Gravity.RIGHT; break;
                case "top": g |= Gravity.TOP; break;
                case "bottom": g |= Gravity.BOTTOM; break;
                case "start": g |= Gravity.START; break;
                case "end": g |= Gravity.END; break;
                case "center": g |= Gravity.CENTER; break;
                case "center_vertical": g |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": g |= Gravity.CENTER_HORIZONTAL; break;
                default: break;
            }
        }
        return g;
    }
}
