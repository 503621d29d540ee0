/*
 * Converts OCR responses of several shapes into flat lists of LineWordsOcrBean, each carrying
 * corner points, an axis-aligned Rect, a line height, an angle and source or translated text. Most
 * builders go through createLineBean, which parses an eight-number comma list and appends to the
 * caller's list; buildBeansFromHuoShan fills beans straight from parallel arrays. Bean texts are
 * then sent out by joinFiltered, toJsonQuery or appendSentenceEnd, and replies are written back by
 * position through applyJsonTranslations or applyLineTranslations. Because of that, bean order
 * must stay the same between building the query and applying the reply. padBoxes and
 * resolveOverlaps change left, top, width and height in place.
 */
package unnamed

import android.graphics.Rect
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.quavavo.pztranslate.http.model.AiTransItem
import com.quavavo.pztranslate.http.model.ImageOcrBean
import com.quavavo.pztranslate.http.model.TransImageOcrBean
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ocr.model.HuoShanOcrResp
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.ocr.model.OcrYDRespone
import java.util.Collections
import kotlin.math.abs
import kotlin.math.atan2

/**
 * OCR 行数据转换器
 * 将各种 OCR 响应格式统一转换为 LineWordsOcrBean
 */
object OcrLineConverter {

    // 换行标识
    const val lineBreakTag = "<br>"

    // 句尾标识
    const val sentenceEndMark = "。"

    /**
     * Subclassing TypeToken keeps the element type List<AiTransItem> past erasure, so
     * applyJsonTranslations gets typed items rather than maps.
     */
    class AiTransItemListType : TypeToken<List<AiTransItem>>()

    /**
     * 行数据排序（按 top 升序）
     */
    fun compareByTop(o1: LineWordsOcrBean, o2: LineWordsOcrBean): Int {
        /**
         * Only the sign of the top difference is returned, so the result is always -1, 0 or 1, and
         * beans with equal tops compare as equal.
         */
        val diffYAxis = o1.top - o2.top
        return when {
            diffYAxis > 0 -> 1
            diffYAxis < 0 -> -1
            else -> 0
        }
    }

    /**
     * 分割翻译结果行
     */
    fun splitLines(channel: String, result: String): List<String> {
        return when (channel) {
            // For the OCR channel each "\n1." separator becomes a plain newline before splitting.
            // For example "a\n1.b" becomes "a\nb" and then ["a", "b"], which lines up with the
            // separator joinFiltered appends.
            ChannelConfig.getOcrChannel() -> result.replace(separatorFor(channel), "\n").split("\n")
            else -> result.split("\n")
        }
    }

    /**
     * 创建 LineWordsOcrBean
     */
    fun createLineBean(
            wordsBeans: ArrayList<LineWordsOcrBean>,
            text: String?,
            transText: String?,
            boundingBox: String,
            textHeight: Int,
            color: String?,
            lineBox: String?,
            rotation: Int,
            fromLang: String?,
            toLang: String?
    ): LineWordsOcrBean {
        // boundingBox needs at least eight comma-separated integers, read as x,y pairs for point1
        // to point4. Fewer entries throw an index error and non-numeric entries throw
        // NumberFormatException. For example "10,20,110,20,110,50,10,50" with rotation 0 gives
        // Rect(10,20,110,50).
        val coordinates = boundingBox.split(",")
        val wordsBean = LineWordsOcrBean().apply {
            this.texts = text
            this.fromLang = fromLang
            this.toLang = toLang
            this.point1 = intArrayOf(coordinates[0].toInt(), coordinates[1].toInt())
            this.point2 = intArrayOf(coordinates[2].toInt(), coordinates[3].toInt())
            this.point3 = intArrayOf(coordinates[4].toInt(), coordinates[5].toInt())
            this.point4 = intArrayOf(coordinates[6].toInt(), coordinates[7].toInt())
            this.rect = toRect(point1, point2, point3, point4,rotation)
            this.lineHeight = textHeight
            this.rotation = rotation
            this.trans = transText
            // The angle is that of the edge from point1 to point2. A left-to-right edge gives 0,
            // and (0,0) to (0,10) gives 90 because image y grows downward.
            this.rotateAngle = angleDegrees(
                    point1[0].toDouble(), point1[1].toDouble(),
                    point2[0].toDouble(), point2[1].toDouble()
            ).toFloat()
        }
        // wordRect is built only when a word box is given, using the same rotation rule as the
        // line rect; otherwise it keeps the bean's default.
        if (!TextUtils.isEmpty(lineBox)) {
            val wordBox = lineBox!!.split(",")
            wordsBean.wordRect = toRect(
                    intArrayOf(wordBox[0].toInt(), wordBox[1].toInt()),
                    intArrayOf(wordBox[2].toInt(), wordBox[3].toInt()),
                    intArrayOf(wordBox[4].toInt(), wordBox[5].toInt()),
                    intArrayOf(wordBox[6].toInt(), wordBox[7].toInt()),
                    rotation

            )
        }
        if (!TextUtils.isEmpty(color)) {
            // Color is parsed only when present, so an empty color leaves the bean's default.
            wordsBean.color = ColorParser.parseColor(color)
        }
        // The bean is added to the caller's list and also returned, so callers can set more
        // fields, as buildBeansFromOcr does with words.
        wordsBeans.add(wordsBean)
        return wordsBean
    }

    /**
     * 填充框
     */
    fun padBoxes(wordsBeans: List<LineWordsOcrBean>, imgW: Int, imgH: Int) {
        // Padding is 1.5 divided by the screen scale, truncated to an Int. A scale of 0.5 gives 3,
        // and any scale above 1.5 gives 0, so no padding is added.
        val pad = 1.5 / ConfigManager.getInstance().computeScreenScale()
        val padX = pad.toInt()
        val padY = pad.toInt()
        for (b in wordsBeans) {
            var left = b.left
            var top = b.top
            var width = b.width
            var height = b.height
            // If moving left by padX would go below 0, left is clamped to 0 and width is
            // unchanged. Otherwise left moves by padX and width grows by padX, so the right edge
            // stays where it was.
            if (left - padX < 0) {
                left = 0
                width += 0
            } else {
                left -= padX
                width += padX
            }
            if (top - padY < 0) {
                top = 0
                height += 0
            } else {
                top -= padY
                height += padY
            }
            // The right side grows by padX unless that passes imgW; then width becomes exactly
            // imgW - left. For example, with imgW 100, left 10, width 89 and padX 3, 102 > 100, so
            // width becomes 90 and the box ends at 100.
            width += if ((left + width) + padX > imgW) {
                imgW - (left + width)
            } else {
                padX
            }
            // Height follows the same rule against imgH, so the bottom edge never goes past the
            // image.
            height += if (top + height + padY > imgH) {
                imgH - (top + height)
            } else {
                padY
            }
            b.left = left
            b.top = top
            b.width = width
            b.height = height
        }
    }

    /**
     * 计算角度
     */
    fun angleDegrees(x1: Double, y1: Double, x2: Double, y2: Double): Double {
        // atan2 gives a result in the range -180 to 180 degrees, and it is correct in every
        // quadrant.
        val radians = atan2(y2 - y1, x2 - x1)
        return Math.toDegrees(radians)
    }

    /**
     * 判断是否包含英文字母
     */
    fun containsLetter(input: String): Boolean {
        // Only ASCII letters count, so accented or non-Latin letters alone give false.
        return Regex("[A-Za-z]").containsMatchIn(input)
    }

    /**
     * 提取包含英文字母的单词
     */
    fun extractWords(regions: List<LineWordsOcrBean>): List<LineWordsOcrBean> {
        val wordsBeans = arrayListOf<LineWordsOcrBean>()
        for (region in regions) {
            val words = region.words
            if (words != null) {
                for (word in words) {
                    // The word's own word field is used when set, else its text. Each qualifying
                    // word gets its own bean, with its box used as both the line box and the word
                    // box, a fixed height of 10 and an empty toLang.
                    val   wordText = word.word?:word.text
                    if (containsLetter(wordText)) {
                        createLineBean(
                                wordsBeans,
                                wordText,
                                word.text,
                                word.boundingBox,
                                10,
                                region.color,
                                word.boundingBox,
                                region.rotation,
                                region.fromLang,
                                ""
                        )
                    }
                }
            }
        }
        return wordsBeans
    }

    /**
     * 从普通 OCR 转换
     */
    fun buildBeansFromOcr(ocrResult: ImageOcrBean, toLang: String): List<LineWordsOcrBean> {
        val wordsBeans = arrayListOf<LineWordsOcrBean>()
         // When regions are null, the result is an empty list.
         val regions = ocrResult.ocrResult.regions
        if (regions != null) {
            for (region in regions) {
                val lines = region.lines
                val words = ArrayList<OcrYDRespone.Word>()
                val builder = StringBuilder()
                var totalHeight = 0

                for (line in lines) {
                    // Each line's text is followed by one space, so the joined text ends with a
                    // trailing space. All lines' words are gathered into the bean's words list.
                    builder.append("${line.text} ")
                    totalHeight += line.textHeight
                    words.addAll(line.words)
                }

                // The first word of the first line supplies the word box. It is null when there
                // are no lines or no words, and then wordRect is not set.
                val firstWord = if (lines.isNotEmpty() && lines[0].words.isNotEmpty()) lines[0].words[0] else null

                // Height is the truncated mean of the line heights. With zero lines, 0f/0 is NaN,
                // and Kotlin's toInt turns that into 0. fromLang uses detectedSourceLanguage and
                // falls back to lang.
                createLineBean(
                        wordsBeans,
                        builder.toString(),
                        region.text,
                        region.boundingBox,
                        (totalHeight.toFloat() / lines.size).toInt(),
                        region.color,
                        firstWord?.boundingBox,
                        region.rotation,
                        region.detectedSourceLanguage ?: region.lang,
                        toLang
                ).words = words
            }
        }
        return wordsBeans
    }

    /**
     * 从翻译 OCR 转换
     */
    fun buildBeansFromTransOcr(ocrResult: TransImageOcrBean, toLang: String): List<LineWordsOcrBean> {
        val wordsBeans = arrayListOf<LineWordsOcrBean>()
         val regions = ocrResult.ocrResult.regions
        if (regions != null) {
            for (region in regions) {
                val lines = region.lines
                // An empty region text means the region has no translation of its own. Those
                // regions get one bean per translated line, while the others get one bean with the
                // lines joined with no separator.
                val addLines = TextUtils.isEmpty(region.text)
                if (!addLines) {
                    val builder = StringBuilder()
                    var totalHeight = 0
                    for (line in lines) {
                        builder.append(line.text)
                        totalHeight += line.textHeight
                    }

                    val firstWord = if (lines.isNotEmpty() && lines[0].words.isNotEmpty()) lines[0].words[0] else null
                    createLineBean(
                            wordsBeans,
                            builder.toString(),
                            region.text,
                            region.boundingBox,
                            (totalHeight.toFloat() / lines.size).toInt(),
                            region.color,
                            firstWord?.boundingBox,
                            region.rotation,
                            region.detectedSourceLanguage,
                            toLang
                    )
                } else {
                    for (line in lines) {
                        // Lines with no transText are skipped, so there can be fewer beans than
                        // lines.
                        if (!TextUtils.isEmpty(line.transText)) {
                            val firstWord = if (line.words.isNotEmpty()) line.words[0] else null
                            createLineBean(
                                    wordsBeans,
                                    line.text,
                                    line.transText,
                                    line.boundingBox,
                                    line.textHeight,
                                    region.color,
                                    firstWord?.boundingBox,
                                    region.rotation,
                                    region.detectedSourceLanguage,
                                    toLang
                            )
                        }
                    }
                }
            }
        }
        return wordsBeans
    }

    /**
     * 从火山 OCR 转换
     */
    fun buildBeansFromHuoShan(
            ocrResult: HuoShanOcrResp.Result?,
            xStart: Int,
            yStart: Int
    ): List<LineWordsOcrBean> {
        val wordsBeans = arrayListOf<LineWordsOcrBean>()
        // A null result gives an empty list.
        if (ocrResult == null) return wordsBeans

        // lineRects, lineTexts and polygons are read at the same index, so the other two need at
        // least as many entries as lineRects. Only left and top get the xStart/yStart offset;
        // polygon points are copied without it. rect, lineHeight and the languages are not set
        // here.
        val rects = ocrResult.lineRects
        for (index in 0 until rects.size) {
            val area = rects[index]
            val item = LineWordsOcrBean().apply {
                this.left = area.x + xStart
                this.top = area.y + yStart
                this.width = area.width
                this.height = area.height
                this.texts = ocrResult.lineTexts[index]

                val pointArray = ocrResult.polygons[index]
                this.point1 = pointArray[0].toIntArray()
                this.point2 = pointArray[1].toIntArray()
                this.point3 = pointArray[2].toIntArray()
                this.point4 = pointArray[3].toIntArray()
            }
            wordsBeans.add(item)
        }

        return wordsBeans
    }

    /**
     * 从翻译 OCR 合并转换
     */
    fun buildBeansMerged(ocrResult: TransImageOcrBean, toLang: String): List<LineWordsOcrBean> {
        val wordsBeans = arrayListOf<LineWordsOcrBean>()
         val regions = ocrResult.ocrResult.regions
        if (regions != null) {
            for (region in regions) {
                val lines = region.lines
                val builder = StringBuilder()
                var index = 0
                var totalHeight = 0

                for (line in lines) {
                    // "<br>" goes between lines but not after the last one, so "a" and "b" give
                    // "a<br>b". trans and fromLang are empty strings.
                    if (index > 0) {
                        builder.append(lineBreakTag)
                    }
                    builder.append(line.text)
                    index++
                    totalHeight += line.textHeight
                }

                val firstWord = if (lines.isNotEmpty() && lines[0].words.isNotEmpty()) lines[0].words[0] else null
                createLineBean(
                        wordsBeans,
                        builder.toString(),
                        "",
                        region.boundingBox,
                        (totalHeight.toFloat() / lines.size).toInt(),
                        region.color,
                        firstWord?.boundingBox,
                        region.rotation,
                        "",
                        toLang
                )
            }
        }
        return wordsBeans
    }

    /**
     * 应用 JSON 格式的翻译结果
     */
    fun applyJsonTranslations(channel: String, wordsBeans: List<LineWordsOcrBean>, result: String): Boolean {
        try {
            // Parsing happens before any assignment, so malformed JSON is logged, returns false
            // and leaves every bean's trans unchanged. Item i goes to bean i. Extra items are
            // ignored, and when there are fewer items, the remaining beans keep their old trans.
            val json = repairJsonEnding(result)
            val translations = JsonUtils.fromJson<List<AiTransItem>>(json, AiTransItemListType().type)
            for ((index, item) in translations.withIndex()) {
                if (index < wordsBeans.size) {
                    wordsBeans[index].trans = item.query
                }
            }
            return true
        } catch (e: Exception) {
            LogUtils.error(e)
            return false
        }
    }

    /**
     * 应用行格式的翻译结果
     */
    fun applyLineTranslations(channel: String, wordsBeans: List<LineWordsOcrBean>, result: String): Boolean {
        // Line i goes to bean i. Extra lines are dropped, and when there are too few lines, later
        // beans keep their old trans. This method always returns true.
        for ((index, line) in splitLines(channel, result).withIndex()) {
            if (index < wordsBeans.size) {
                wordsBeans[index].trans = line
            }
        }
        return true
    }

    /**
     * 修复 JSON 结尾
     */
    fun repairJsonEnding(result: String): String {
        // If the text does not already end with "\"}]", a quote is put before every "}]". For
        // example [{"query":"abc}] becomes [{"query":"abc"}]; text with no "}]" comes back
        // unchanged.
        return if (result.endsWith("\"}]")) {
            result
        } else {
            result.replace("}]", "\"}]")
        }
    }

    /**
     * 将四个点转换为 Rect
     */
     fun toRect(
             p1: IntArray,
             p2: IntArray,
             p3: IntArray ,
             p4: IntArray,
         rotation:Int
     ): Rect {
        // Each point must be exactly [x, y], or IllegalArgumentException is thrown.
        require(listOf(p1, p2, p3, p4).all { it.size == 2 }) {
            "每个点必须是 IntArray[2]，表示 [x, y]"
        }
 // Rotation picks which corner becomes left/top; the size comes from differences between other
 // corners. For 90 with p1=(10,100), p2=(10,10) and p4=(40,100), the result is Rect(10,10,40,100).
 // Rect does not reorder its sides, so corners in another order can give right < left.
 when (rotation){
     90->{
         return Rect(
             p2[0],           // left (minX)
             p2[1],           // top (minY)
             p2[0] + (p4[0] - p1[0] ), // right (maxX)
             p2[1] + (p1[1] - p2[1])  // bottom (maxY)
         )
     }
     180->{
         return Rect(
             p3[0],           // left (minX)
             p3[1],           // top (minY)
             p3[0] + (p1[0] - p2[0]), // right (maxX)
             p3[1] + (p1[1] - p4[1] )// bottom (maxY)
         )
     }
     270->{
         return Rect(
             p4[0],           // left (minX)
             p4[1],           // top (minY)
             p4[0] + (p1[0] - p4[0]), // right (maxX)
             p4[1] + (p2[1] - p1[1]) // bottom (maxY)
         )
     }
     else->{
         // With no rotation p3 is ignored, and the Rect spans from p1 to p2's x and p4's y.
         return Rect(
             p1[0],           // left (minX)
             p1[1],           // top (minY)
             p2[0], // right (maxX)
             p4[1] // bottom (maxY)
         )
     }
 }
    }

    /**
     * 检查重叠
     */
    fun overlapOffset(item1: LineWordsOcrBean, item2: LineWordsOcrBean): Int {
        // Only horizontal overlap is measured. If item2 starts inside item1 the result is
        // positive: item1 at 0 with width 100 and item2 at 80 give 20. If item1 starts inside
        // item2 it is negative: item1 at 80 and item2 at 0 with width 100 give -20. Equal lefts
        // take the positive branch, and no overlap gives 0.
        var overlap = 0
        if (item2.left >= item1.left && item2.left < item1.left + item1.width) {
            overlap = item1.left + item1.width - item2.left
        } else if (item1.left >= item2.left && item1.left < item2.left + item2.width) {
            overlap = item1.left - (item2.left + item2.width)
        }
        return overlap
    }

    /**
     * 获取换行标识
     */
    fun getLineBreakTag(): String = lineBreakTag

    /**
     * 获取句尾标识
     */
    fun getSentenceEndMark(): String = sentenceEndMark

    /**
     * 拼接翻译结果并换行
     */
    fun joinWithNewlines(wordsBeans: List<LineWordsOcrBean>): String {
        val builder = StringBuilder()
        for (bean in wordsBeans) {
            builder.append(bean.trans).append("\n")
        }
        return builder.toString()
    }

    /**
     * The OCR channel's separator is what splitLines turns back into newlines.
     */
    fun separatorFor(channel: String): String = when (channel) {
        ChannelConfig.getOcrChannel() -> "\n1."
        else -> "\n"
    }

    /**
     * 按渠道过滤并拼接原文
     */
    fun joinFiltered(
            channel: String,
            wordsBeans: List<LineWordsOcrBean>,
              from: String? ,
              to: String?
    ): String {
        val builder = StringBuilder()
        // For the OCR channel with both languages set, newlines in each text become spaces, and
        // the change stays on the bean. Beans that match the target language but not the source
        // are then removed from the caller's list. That list must therefore support removal, and
        // the shorter list is the one the positional reply later maps onto.
        if (channel == ChannelConfig.getOcrChannel() && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(
                        to
                )
        ) {
            val iterator = wordsBeans.iterator() as MutableIterator<LineWordsOcrBean>
            while (iterator.hasNext()) {
                val bean: LineWordsOcrBean = iterator.next()
                bean.texts = bean.texts?.replace("\n", " ")
                val isFrom = TextMatcher.matches(from, bean.texts)
                val isTo = TextMatcher.matches(to, bean.texts)
                if (!isFrom && isTo) {
                    iterator.remove()
                }
            }
        }
        // Every text, including the last, is followed by the separator. A null text is appended as
        // "null".
        for (bean in wordsBeans) {
            builder.append(bean.texts)
                    .append(separatorFor(channel))
        }
        return builder.toString()
    }

    /**
     * 获取原始文本（不翻译）
     */
    fun joinOriginalText(wordsBeans: List<LineWordsOcrBean>): String {
        val builder = StringBuilder()
        for (bean in wordsBeans) {
            builder.append(bean.texts).append("\n")
        }
        return builder.toString()
    }

    /**
     * 转换为 JSON 格式查询
     */
    fun toJsonQuery(
            channel: String,
            wordsBeans: List<LineWordsOcrBean>,
            from: String?,
            to: String?
    ): String {

        if (channel == ChannelConfig.getOcrChannel() && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(
                        to
                )
        ) {
            // This applies the same filtering as joinFiltered, so the same beans are removed and
            // the same texts are rewritten.
            val iterator = wordsBeans.iterator() as MutableIterator<LineWordsOcrBean>
            while (iterator.hasNext()) {
                val bean: LineWordsOcrBean = iterator.next()
                bean.texts = bean.texts?.replace("\n", " ")
                val isFrom = TextMatcher.matches(from, bean.texts)
                val isTo = TextMatcher.matches(to, bean.texts)
                if (!isFrom && isTo) {
                    iterator.remove()
                }
            }
        }
        // Each bean becomes {"q": text} in bean order, and applyJsonTranslations relies on that
        // order to map items back.
        val items = ArrayList<Map<String,String?>>()
        for (bean in wordsBeans) {

            val item = mapOf(
                "q" to bean.texts
            )
            items.add(item)
        }

        return JsonUtils.toJson(items)
    }

    /**
     * 添加句尾标识
     */
    fun appendSentenceEnd(wordsBeans: List<LineWordsOcrBean>): MutableList<String> {
        val list = mutableListOf<String>()
        for (bean in wordsBeans) {
            // Plus on a nullable String turns a null text into "null。".
            list.add(bean.texts + sentenceEndMark)
        }
        return list
    }

    /**
     * 处理重叠的文本框
     */
    fun resolveOverlaps(lines: MutableList<LineWordsOcrBean>, imgW: Int, imgH: Int) {
        // Fewer than two lines need no change. Otherwise the caller's list is sorted by top in
        // place before the pairwise pass.
        if (lines.size < 2) return
        Collections.sort(lines) { o1, o2 -> compareByTop(o1, o2) }

        for (i in 0 until lines.size) {
            val item1 = lines[i]
            for (j in i + 1 until lines.size) {
                val item2 = lines[j]
                // Only pairs where item2 starts above item1's bottom are treated as vertically
                // overlapping. Moved boxes are not re-sorted.
                if (item2.top < item1.top + item1.height) {
                    val overlap = overlapOffset(item1, item2)
                    val diffY: Int = item1.top + item1.height - item2.top
                    if (overlap != 0) {
                        // When horizontal overlap is more than twice the vertical overlap, item2
                        // is pushed below item1. Otherwise the boxes are set side by side, with
                        // the direction given by the sign of the overlap. Each move happens only
                        // if the result fits in the image. For example, item1 at top 0 with height
                        // 20 and item2 at top 15 give diffY 5; an overlap of 20 moves item2 to top
                        // 20, while an overlap of 8 moves it right of item1.
                        if (abs(overlap) > diffY * 2) {
                            if (item1.top + item1.height + item2.height < imgH) {
                                item2.top = item1.top + item1.height
                            }
                        } else {
                            if (overlap > 0) {
                                if (item1.left + item1.width + item2.width < imgW) {
                                    item2.left = item1.left + item1.width
                                }
                            } else {
                                if (item2.left + item2.width + item1.width < imgW) {
                                    item1.left = item2.left + item2.width
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除空白行
     */
    fun removeBlankBeans(wordsBeans: List<LineWordsOcrBean>) {
        // A bean is removed when every character of its text is whitespace; "  " is removed when
        // index 1 is reached. Null or empty texts skip the loop and are kept. The list must
        // support removal.
        val iterator = wordsBeans.iterator() as MutableIterator<LineWordsOcrBean>
        while (iterator.hasNext()) {
            val bean = iterator.next()
            val chars = bean.texts?.toCharArray()
            val length = chars?.size?:0
            for (index in 0 until length) {
                if (!chars!![index].isWhitespace()) {
                    break
                } else if (index == length - 1) {
                    iterator.remove()
                }
            }
        }
    }
}
