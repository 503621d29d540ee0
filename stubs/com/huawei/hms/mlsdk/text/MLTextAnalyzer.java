// Stands in for Huawei ML Kit's on-device text analyzer (com.huawei.hms.mlsdk, not served). analyseFrame
// saves the frame's bitmap as a PNG and runs Debian's `tesseract <png> stdout tsv`; its block, line and word
// rows (levels 2, 4, 5) become MLText blocks, lines and words with their boxes.
package com.huawei.hms.mlsdk.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MLTextAnalyzer {

    private final File mCacheDir;
    private final String mLanguages;
    private boolean mStopped;

    private MLTextAnalyzer(Context context, String language) {
        mCacheDir = context.getCacheDir();
        // tesseract's models: Chinese reading also takes the Latin text found beside it
        mLanguages = "zh".equals(language) ? "chi_sim+eng" : "eng";
    }

    public SparseArray<MLText.Block> analyseFrame(MLFrame frame) throws IOException, InterruptedException {
        if (mStopped) {
            throw new IllegalStateException("analyzer stopped");
        }
        File png = File.createTempFile("mltext", ".png", mCacheDir);
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", mLanguages, "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            List<MLText.Block> blocks = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                reader.readLine(); // header
                for (String row; (row = reader.readLine()) != null; ) {
                    addRow(blocks, row.split("\t", -1));
                }
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            SparseArray<MLText.Block> result = new SparseArray<>();
            for (MLText.Block block : blocks) {
                block.getContents().removeIf(line -> line.getContents().isEmpty());
                if (!block.getContents().isEmpty()) {
                    result.append(result.size(), block);
                }
            }
            return result;
        } finally {
            png.delete();
        }
    }

    /** One TSV row: level page block par line word left top width height conf text. */
    private static void addRow(List<MLText.Block> blocks, String[] cells) {
        if (cells.length < 12) {
            return;
        }
        int left = Integer.parseInt(cells[6]);
        int top = Integer.parseInt(cells[7]);
        Rect box = new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9]));
        switch (cells[0]) {
            case "2":
                blocks.add(new MLText.Block(box));
                break;
            case "4":
                blocks.get(blocks.size() - 1).getContents().add(new MLText.TextLine(box));
                break;
            case "5":
                String text = cells[11].trim();
                if (!text.isEmpty()) {
                    List<MLText.TextLine> lines = blocks.get(blocks.size() - 1).getContents();
                    lines.get(lines.size() - 1).getContents().add(new MLText.Word(box, text));
                }
                break;
            default:
                break;
        }
    }

    public void stop() {
        mStopped = true;
    }

    public static class Factory {

        private final Context mContext;
        private String mLanguage;

        public Factory(Context context) {
            mContext = context;
        }

        /** Only on-device recognition exists here, so every mode reads locally. */
        public Factory setLocalOCRMode(int mode) {
            return this;
        }

        public Factory setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        public MLTextAnalyzer create() {
            return new MLTextAnalyzer(mContext, mLanguage);
        }
    }
}
