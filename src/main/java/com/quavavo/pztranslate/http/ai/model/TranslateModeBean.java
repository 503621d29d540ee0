/*
 * Describes one translation mode as a title, content and url, plus a model, channel, supplier, key
 * list and prompt, on top of HttpData. It is Parcelable so it can be put in Intents or Bundles.
 * writeToParcel and the Parcel constructor must handle the same eight fields in the same order, or
 * values shift into the wrong fields.
 */
package com.quavavo.pztranslate.http.ai.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavavo.pztranslate.http.model.HttpData;

import java.util.List;

/**
 * @Package: com.quavavo.pztranslate.http.ai.model
 * @ClassName: TranslateModeBean
 * @Description: 模式
 */
public class TranslateModeBean extends HttpData implements Parcelable {
    private String url;

    private String content;

    private String title;

    private String model;

    private String channel;

    private String supplier;

    /**
     * Possibly null; it is written with writeStringList, so a null list is read back as null after
     * parceling.
     */
    private List<String> key;

    private String prompt;

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public List<String> getKey() {
        return key;
    }

    public String getModel() {
        return model;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getSupplier() {
        return supplier;
    }

    /**
     * Writes the fields declared in this class, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(model);
        dest.writeString(channel);
        dest.writeString(supplier);
        // Pairs with createStringArrayList in the Parcel constructor; the two must stay matched.
        dest.writeStringList(key);
        dest.writeString(prompt);
    }

    /**
     * Static factory that Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<TranslateModeBean> CREATOR = new Creator<TranslateModeBean>() {
        @Override
        public TranslateModeBean createFromParcel(Parcel in) {
            return new TranslateModeBean(in);
        }

        @Override
        public TranslateModeBean[] newArray(int size) {
            return new TranslateModeBean[size];
        }
    };

    /**
     * Empty instance to be filled through the setters.
     */
    public TranslateModeBean() {

    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: url, content, title, model, channel,
     * supplier, key, prompt. A new field must be added at the same position in both methods.
     */
    public TranslateModeBean(Parcel in) {
        url = in.readString();
        content = in.readString();
        title = in.readString();
        model = in.readString();
        channel = in.readString();
        supplier = in.readString();
        key = in.createStringArrayList();
        prompt = in.readString();
    }
}
