/*
 * Response data pairing OCR regions with two flags read from the keys from_speak and to_speak. The
 * regions sit one level down in the nested OcrResult, read from ocr_result, and reuse the Region
 * type of OcrYDRespone.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;
import com.quavavo.pztranslate.ocr.model.OcrYDRespone;

import java.util.List;

public class ImageOcrBean extends HttpData {

    @SerializedName("from_speak")
    private boolean fromSpeak;

    @SerializedName("ocr_result")
    private OcrResult ocrResult;

    @SerializedName("to_speak")
    private boolean toSpeak;

    public static class OcrResult {
        private List<OcrYDRespone.Region> regions;

        public List<OcrYDRespone.Region> getRegions() {
            return regions;
        }

        public void setRegions(List<OcrYDRespone.Region> regions) {
            this.regions = regions;
        }
    }

    public OcrResult getOcrResult() {
        return ocrResult;
    }

    /**
     * The boolean getters use the get prefix instead of is, and the flags read false when their
     * keys are absent.
     */
    public boolean getFromSpeak() {
        return fromSpeak;
    }

    public boolean getToSpeak() {
        return toSpeak;
    }

    public void setFromSpeak(boolean fromSpeak) {
        this.fromSpeak = fromSpeak;
    }

    public void setOcrResult(OcrResult ocrResult) {
        this.ocrResult = ocrResult;
    }

    public void setToSpeak(boolean toSpeak) {
        this.toSpeak = toSpeak;
    }
}
