/*
 * Carries one recognition and translation result through the app: the recognised and translated
 * text, per-line word data, timings, engine names, a status code and message, and flags for stream
 * position and speech. Every constructor stamps createTime with the current time. Constructors
 * without a code argument leave code at 0, which isSuccess reads as success. toTransRecord copies
 * the text pair and the timestamp into a DBTransRecord; dbId, transId and the other values are
 * plain slots set through their setters.
 */
package com.quavavo.pztranslate.ocr.model;

import android.text.TextUtils;

import com.quavavo.pztranslate.database.entity.DBTransRecord;
import com.quavavo.pztranslate.database.entity.HomeDataType;

import java.util.ArrayList;
import java.util.List;

public class OcrKdRespone {

    private String ocrText;
    private String transText;

    /**
     * Durations are stored as given; this class never measures them.
     */
    private long ocrDuration;

    private long translateDuration;
    private long createTime;

    private int tokenNums;
    private int charNum;

    private long dbId;

    private int code;
    private String msg;

    private String ocrEngine;

    private String translateEngine;

    private boolean isFirst;

    private boolean isEnd;

    private boolean toSpeak;

    private boolean fromSpeak;

    /**
     * These are ints, unlike the long createTime, and are set only by the three-argument
     * constructor or their setters.
     */
    private int startTime;
    private int endTime;

    private int transId;

    private List<LineWordsOcrBean> wordsLineBeans;

    /**
     * 0 is also the int field default, so a response built without a code counts as a success.
     */
    public static final int CODE_SUCCESS = 0;

    public static final int CODE_ERROR = -1;

    /**
     * isSuccess treats this code as a failure, like any non-zero code.
     */
    public static final int CODE_ERROR_NOTEXT = -10080120;

    /**
     * Keeps the caller's list reference as passed and stamps the creation time.
     */
    public OcrKdRespone(List<LineWordsOcrBean> wordsLineBeans, int code, String msg) {
        this.wordsLineBeans = wordsLineBeans;
        this.code = code;
        this.msg = msg;
        this.createTime = System.currentTimeMillis();
    }

    public OcrKdRespone(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.createTime = System.currentTimeMillis();
    }

    public OcrKdRespone(String ocrText, int code, String msg) {
        this.ocrText = ocrText;
        this.code = code;
        this.msg = msg;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Leaves code at 0, so this text-only response counts as a success and msg stays null.
     */
    public OcrKdRespone(String ocrText) {
        this.ocrText = ocrText;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Like the single-text constructor but with start and end times; it is also a success by
     * default.
     */
    public OcrKdRespone(String ocrText, int startTime, int endTime) {
        this.ocrText = ocrText;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = System.currentTimeMillis();
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFromSpeak(boolean fromSpeak) {
        this.fromSpeak = fromSpeak;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOcrDuration(long ocrDuration) {
        this.ocrDuration = ocrDuration;
    }

    public void setOcrEngine(String ocrEngine) {
        this.ocrEngine = ocrEngine;
    }

    public void setOcrText(String ocrText) {
        this.ocrText = ocrText;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setToSpeak(boolean toSpeak) {
        this.toSpeak = toSpeak;
    }

    public void setTokenNums(int tokenNums) {
        this.tokenNums = tokenNums;
    }

    public void setTransId(int transId) {
        this.transId = transId;
    }

    public void setTransText(String transText) {
        this.transText = transText;
    }

    public void setTranslateDuration(long translateDuration) {
        this.translateDuration = translateDuration;
    }

    public void setTranslateEngine(String translateEngine) {
        this.translateEngine = translateEngine;
    }

    public void setWordsLineBeans(List<LineWordsOcrBean> wordsLineBeans) {
        this.wordsLineBeans = wordsLineBeans;
    }

    /**
     * Only createTime, ocrText and transText are copied, and the data type is always the
     * real-voice type from HomeDataType. Durations, engines, ids and word lines are not carried
     * into the record.
     */
    public DBTransRecord toTransRecord(){
        DBTransRecord record = new DBTransRecord();
        record.setCreateTime(createTime);
        record.setOriginal(ocrText);
        record.setResult(transText);
        record.setDataType(HomeDataType.INSTANCE.getRealVoiceType());
        return record;
    }

    public int getCharNum() {
        return charNum;
    }

    public int getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDbId() {
        return dbId;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getMsg() {
        return msg;
    }

    public long getOcrDuration() {
        return ocrDuration;
    }

    public String getOcrEngine() {
        return ocrEngine;
    }

    public String getOcrText() {
        return ocrText;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTokenNums() {
        return tokenNums;
    }

    public int getTransId() {
        return transId;
    }

    public String getTransText() {
        return transText;
    }

    public long getTranslateDuration() {
        return translateDuration;
    }

    public String getTranslateEngine() {
        return translateEngine;
    }

    public List<LineWordsOcrBean> getWordsLineBeans() {
        return wordsLineBeans;
    }

    /**
     * Casts rather than copies, so the stored list must be an ArrayList or null; a list of another
     * type throws ClassCastException here.
     */
    public ArrayList<LineWordsOcrBean> getWordsLineBeanList(){
        return (ArrayList<LineWordsOcrBean>)wordsLineBeans;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isFromSpeak() {
        return fromSpeak;
    }

    public boolean isSuccess(){
        return code == CODE_SUCCESS;
    }

    public boolean isToSpeak() {
        return toSpeak;
    }

    /**
     * 识别文本去掉首尾空白后是否非空
     */
    public boolean hasOcrText(){
        // Text made only of spaces or newlines trims to empty and yields false; the null check
        // guards the trim call.
        return ocrText != null && !TextUtils.isEmpty(ocrText.trim());
    }

    public void setCharNum(int charNum) {
        this.charNum = charNum;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Replaces the construction-time stamp, which is the value toTransRecord copies.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
