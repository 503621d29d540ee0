/*
 * Runs the Huawei text analyzer under Robolectric on a bundled "HELLO WORLD" picture. It checks
 * the recognized words, their language tag and their boxes. The analyzer is built with local OCR
 * mode 1 and language "zh", yet the first word is expected to be tagged "en".
 */
package com.huawei.hms.mlsdk.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.SparseArray;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text analyzer reads a picture of "HELLO WORLD" (as HuaweiOcrRecognizer sets it up) into words with boxes. */
@RunWith(RobolectricTestRunner.class)
public class MLTextAnalyzerTest {

    @Test
    public void readsWordsAndTheirBoxes() throws Exception {
        MLTextAnalyzer analyzer = new MLTextAnalyzer.Factory(RuntimeEnvironment.getApplication())
                .setLocalOCRMode(1).setLanguage("zh").create();
        SparseArray<MLText.Block> blocks;
        try (InputStream png = getClass().getResourceAsStream("/ocr/hello_world.png")) {
            blocks = analyzer.analyseFrame(MLFrame.fromBitmap(BitmapFactory.decodeStream(png)));
        }

        assertEquals(1, blocks.size());
        // Takes the only block, then its first line, whose contents are the words in left-to-right
        // order.
        List<MLText.Word> words = blocks.valueAt(0).getContents().get(0).getContents();
        assertEquals("HELLO", words.get(0).getStringValue());
        assertEquals("WORLD", words.get(1).getStringValue());
        assertEquals("en", words.get(0).getLanguage());
        Rect hello = words.get(0).getBorder();
        Rect world = words.get(1).getBorder();
        // HELLO's box must end before WORLD's begins. Both boxes must lie within a 0–420 by 0–100
        // area.
        assertTrue(hello.right < world.left);
        assertTrue(hello.left >= 0 && world.right <= 420 && hello.top >= 0 && hello.bottom <= 100);
        // The third vertex must share its x with the border's right edge.
        assertEquals(hello.right, words.get(0).getVertexes()[2].x);
    }
}
