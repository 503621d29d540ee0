/*
 * Builds a minimal PDF by hand. wrap splits the text into lines, createPdf groups them into pages
 * and emits numbered objects, and hex encodes each line for the font. Objects 1 to 5 are the
 * catalog, the page tree and three font objects; each page then takes two numbers, its page object
 * and its content stream. Each object's byte offset is recorded as it is written, so the
 * cross-reference table at the end can point to it.
 */
package unnamed

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Writes text into an A4 PDF file, wrapped and paged, in Adobe's Chinese font STSong-Light
 * (a standard CJK font PDF readers supply, so nothing is embedded).
 */
object PdfGenerator {
    private const val PAGE_W = 595
    private const val PAGE_H = 842
    private const val MARGIN = 50
    private const val FONT_SIZE = 12
    private const val LEADING = 18

    @JvmStatic
    fun createPdf(context: Context, text: String): File {
        val lines = wrap(text)
        // (842 − 100) / 18 = 41 lines per page; the first baseline sits at y = 792 and the 41st at
        // 792 − 40 × 18 = 72, still above the 50-point margin.
        val perPage = (PAGE_H - 2 * MARGIN) / LEADING
        val pages = lines.chunked(perPage).ifEmpty { listOf(emptyList()) }
        val objects = ArrayList<String>()
        // Page i is object 6 + 2i and its content stream is 7 + 2i, e.g. the second page is 8 and
        // its stream 9; this holds because the objects are appended in that order below.
        val pageIds = pages.indices.map { 6 + it * 2 }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>")
        objects.add("<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>")
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>")
        // /W [1 95 500] gives CIDs 1 to 95 half width against the default of 1000, matching the
        // half unit that wrap counts for ASCII.
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light " +
                "/CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>")
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] " +
                "/ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>")
        for ((i, page) in pages.withIndex()) {
            val content = StringBuilder("BT /F1 $FONT_SIZE Tf $LEADING TL $MARGIN ${PAGE_H - MARGIN} Td\n")
            for (line in page) content.append('<').append(hex(line)).append("> Tj T*\n")
            content.append("ET")
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $PAGE_W $PAGE_H] " +
                    "/Resources << /Font << /F1 3 0 R >> >> /Contents ${pageIds[i] + 1} 0 R >>")
            objects.add("<< /Length ${content.length} >>\nstream\n$content\nendstream")
        }
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = ArrayList<Int>()
        for ((i, body) in objects.withIndex()) {
            offsets.add(out.size())
            out.write("${i + 1} 0 obj\n$body\nendobj\n".toByteArray(Charsets.US_ASCII))
        }
        val xref = out.size()
        val sb = StringBuilder("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each xref entry is exactly 20 bytes (a 10-digit offset, a space, a 5-digit generation, a
        // space, a flag, a space and a newline), as the format requires.
        for (o in offsets) sb.append(String.format("%010d 00000 n \n", o))
        sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(sb.toString().toByteArray(Charsets.US_ASCII))
        val file = File(AppFileDirs.getDocumentDir(), "${System.currentTimeMillis()}.pdf")
        file.writeBytes(out.toByteArray())
        return file
    }

    /** Breaks text into lines that fit the page; a CJK character is one em wide, ASCII half. */
    private fun wrap(text: String): List<String> {
        // (595 − 100) / 12 = 41 ems of width, counted in half-em units: 82 ASCII or 41 CJK
        // characters per line.
        val maxUnits = (PAGE_W - 2 * MARGIN) / FONT_SIZE * 2
        val lines = ArrayList<String>()
        for (para in text.split("\n")) {
            var line = StringBuilder()
            var units = 0
            for (c in para) {
                val w = if (c.code < 128) 1 else 2
                if (units + w > maxUnits) {
                    lines.add(line.toString())
                    line = StringBuilder()
                    units = 0
                }
                line.append(c)
                units += w
            }
            // An empty paragraph still adds an empty line, so blank lines in the text keep their
            // vertical space.
            lines.add(line.toString())
        }
        return lines
    }

    /** UCS-2 big-endian hex, as the UniGB-UCS2-H encoding reads it. */
    private fun hex(s: String): String {
        val sb = StringBuilder()
        // A surrogate half becomes '?', so a character outside the BMP, such as an emoji, prints
        // as two question marks.
        for (c in s) sb.append(String.format("%04X", if (Character.isSurrogate(c)) '?'.code else c.code))
        return sb.toString()
    }
}
