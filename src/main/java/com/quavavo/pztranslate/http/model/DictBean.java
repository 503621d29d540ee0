/*
 * Response data wrapping one dictionary entry in the nested Dict class. Dict holds the word with
 * its phonetic, translation, exchange and tag list as received. Its toDbRecord method turns the
 * entry into a DBDictRecord for the database entity layer and serializes the tag list to JSON text
 * on the way.
 */
package com.quavavo.pztranslate.http.model;

import com.quavavo.pztranslate.database.entity.DBDictRecord;

import java.util.List;

import unnamed.JsonUtils;

public class DictBean extends HttpData {
    private Dict dict;

    public Dict getDict() {
        return dict;
    }

    public void setDict(Dict dict) {
        this.dict = dict;
    }

    public static class Dict {
        private String exchange;
        private String phonetic;
        private List<String> tags;
        private String translation;
        private String word;

        public String getExchange() {
            return exchange;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTranslation() {
            return translation;
        }

        public String getWord() {
            return word;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }

        public void setPhonetic(String phonetic) {
            this.phonetic = phonetic;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public void setWord(String word) {
            this.word = word;
        }

        /**
         * Builds a new record on each call. Tags is the only field that is converted, through
         * JsonUtils.toJson, and the others are copied as they are. The create time is stamped with
         * the current wall-clock milliseconds, so two calls on the same Dict give records that
         * differ in createTime.
         */
        public DBDictRecord toDbRecord() {
            DBDictRecord record = new DBDictRecord();
            record.setWord(word);
            record.setExchange(exchange);
            record.setTags(JsonUtils.toJson(tags));
            record.setTranslation(translation);
            record.setPhonetic(phonetic);
            record.setCreateTime(System.currentTimeMillis());
            return record;
        }
    }
}
