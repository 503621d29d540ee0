/*
 * Adapts a ParcelableCompatCreatorCallbacks into a Parcelable.ClassLoaderCreator. The callbacks
 * decide how each object is read from a Parcel and how typed arrays are built. CreatorWrapper adds
 * no logic of its own beyond this forwarding.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Helper for accessing features in {@link android.os.Parcelable}.
 */
@Deprecated
public final class ParcelableCompat {

    @Deprecated
    public static <T> Parcelable.Creator<T> createCreator(ParcelableCompatCreatorCallbacks<T> cb) {
        return new CreatorWrapper<T>(cb);
    }

    public static class CreatorWrapper<T> implements Parcelable.ClassLoaderCreator<T> {

        /**
         * Every creator call is passed on to this callback with its arguments unchanged.
         */
        public final ParcelableCompatCreatorCallbacks<T> cb;
        public CreatorWrapper(ParcelableCompatCreatorCallbacks<T> cb) {
            this.cb = cb;
        }

        @Override
        public T createFromParcel(Parcel source) {
            // When no loader is given, the callbacks receive null as the ClassLoader.
            return cb.createFromParcel(source, null);
        }

        @Override
        public T[] newArray(int size) {
            return cb.newArray(size);
        }

        @Override
        public T createFromParcel(Parcel source, ClassLoader loader) {
            return cb.createFromParcel(source, loader);
        }
    }
}
