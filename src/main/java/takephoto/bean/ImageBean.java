package takephoto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the album grid. Returned to the caller as the "images" extra, so it is Parcelable.
 */
public class ImageBean implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    /**
     * Position of the image in the selection, shown on its badge (1 for the first pick).
     */
    public int selectOrder;

    public ImageBean(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected ImageBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        isSelected = in.readByte() != 0;
        selectOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(selectOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
