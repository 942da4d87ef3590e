package com.valtetor.dm78.bean;

/**
 * The score the item page reports after it has loaded.
 */
public class ScoreEntity {
    private String fen;

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }
}
