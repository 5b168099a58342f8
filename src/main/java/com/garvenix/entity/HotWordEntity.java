/*
 * Wraps a list of word entries whose equality rests only on the words string.
 */
package com.garvenix.entity;

import java.util.List;

public class HotWordEntity {

    private List<DataEntity> data;

    public HotWordEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String words;

        public DataEntity() {
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataEntity)) return false;
            DataEntity that = (DataEntity) o;
            return words != null ? words.equals(that.words) : that.words == null;
        }

        @Override
        public int hashCode() {
            return words != null ? words.hashCode() : 0;
        }
    }
}
