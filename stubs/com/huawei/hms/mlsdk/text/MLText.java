// Stands in for Huawei ML Kit's MLText (com.huawei.hms.mlsdk, not served): recognised text as blocks of
// lines of words, each with its text, bounding box (border), corner points (vertexes) and language.
package com.huawei.hms.mlsdk.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class MLText {

    private MLText() {
    }

    public abstract static class Base {

        private final Rect mBorder;

        Base(Rect border) {
            mBorder = border;
        }

        public abstract String getStringValue();

        public Rect getBorder() {
            return mBorder;
        }

        /** Corners clockwise from the top left. */
        public Point[] getVertexes() {
            return new Point[]{new Point(mBorder.left, mBorder.top), new Point(mBorder.right, mBorder.top),
                    new Point(mBorder.right, mBorder.bottom), new Point(mBorder.left, mBorder.bottom)};
        }

        /** "zh" when the text holds CJK ideographs, else "en". */
        public String getLanguage() {
            return getStringValue().codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                    ? "zh" : "en";
        }
    }

    public static final class Word extends Base {

        private final String mValue;

        Word(Rect border, String value) {
            super(border);
            mValue = value;
        }

        @Override
        public String getStringValue() {
            return mValue;
        }
    }

    public static final class TextLine extends Base {

        private final List<Word> mWords = new ArrayList<>();

        TextLine(Rect border) {
            super(border);
        }

        public List<Word> getContents() {
            return mWords;
        }

        @Override
        public String getStringValue() {
            StringBuilder text = new StringBuilder();
            for (Word word : mWords) {
                text.append(text.length() == 0 ? "" : " ").append(word.getStringValue());
            }
            return text.toString();
        }
    }

    public static final class Block extends Base {

        private final List<TextLine> mLines = new ArrayList<>();

        Block(Rect border) {
            super(border);
        }

        public List<TextLine> getContents() {
            return mLines;
        }

        @Override
        public String getStringValue() {
            StringBuilder text = new StringBuilder();
            for (TextLine line : mLines) {
                text.append(text.length() == 0 ? "" : "\n").append(line.getStringValue());
            }
            return text.toString();
        }
    }
}
