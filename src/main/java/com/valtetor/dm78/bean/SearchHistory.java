package com.valtetor.dm78.bean;

import java.util.Objects;

/**
 * One search keyword (greenDAO entity of SEARCH_HISTORY; also kept as JSON in the history cache).
 * id is the time of the search. Two entries are equal when their text is, so a keyword is kept once.
 */
public class SearchHistory {
    private long id;
    private String text;

    public SearchHistory() {
    }

    public SearchHistory(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(text, ((SearchHistory) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }

    @Override
    public String toString() {
        return "SearchHistory{" + "id=" + id + ", text='" + text + '\'' + '}';
    }
}
