package android.support.v7.recyclerview;

/**
 * The recycler view library's R class as the merged build gives it: the same attribute ids as the app's own
 * R.styleable.RecyclerView, which RecyclerView reads when it is inflated from a layout.
 */
public final class R {
public static final class styleable {
    public static final int[] RecyclerView = {16842948, 16842993, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968718, 2130968783, 2130968826, 2130968828};
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
}
}
