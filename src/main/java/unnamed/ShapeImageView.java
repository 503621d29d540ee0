package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {
    public static final ShapeFactory DEFAULT_FACTORY = new ShapeFactory();
    public final ShapeHelper helper;

    public ShapeHelper getHelper() {
        return this.helper;
    }

    public ShapeImageView(Context context) {
        this(context, null, 0);
    }

    public ShapeImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShapeImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The TypedArray is recycled before setup runs, so the helper must read every attribute in
        // its constructor and keep no reference to the array.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ShapeImageView);
        this.helper = new ShapeHelper(this, obtainStyledAttributes, DEFAULT_FACTORY);
        obtainStyledAttributes.recycle();
        this.helper.setup();
    }
}
