package com.valtetor.dm78.bean;

/**
 * The v1 series list of a zone. Only its series type is named, by AssembleDetailSeeMoreEntity; no code reads its
 * fields.
 */
public class InfoDetailEntity {

    public static class DataBean {

        public static class SeriesCateBean {

            public static class SeriesBean {
            }
        }
    }
}
