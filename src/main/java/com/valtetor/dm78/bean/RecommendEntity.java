package com.valtetor.dm78.bean;

/**
 * The v1 recommend lists. Only its item types are named, by the v1 beans AllNewsEntity, NewsEntity and
 * NoteReviewEntity; no code reads their fields.
 */
public class RecommendEntity {

    public static class DataBean {

        public static class NewsBean {
        }

        public static class TieziBean {
        }
    }
}
