/*
 * The outer class has no fields and only groups two nested types. CompanyOdd pairs a company name
 * with an OddsModel, which holds first and last CompanyOddsItem snapshots, and it also carries
 * three int odds fields. CompanyOddsItem stores the home, draw and away values as Strings.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class LotteryCaseDetailEntity implements Serializable {


    /**
     * LotteryCaseDetailEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class CompanyOdd implements Serializable {
        public String name;
        /**
         * odds holds the structured first and last snapshots, while the int fields below hold a
         * separate set of values on the same object.
         */
        public LotteryCaseDetailEntity.CompanyOdd.OddsModel odds;
        /**
         * These three are ints and read 0 when absent, unlike the String values held in
         * CompanyOddsItem.
         */
        public int odds_home;
        public int odds_draw;
        public int odds_away;

        public String getName() {
            return name;
        }

        public LotteryCaseDetailEntity.CompanyOdd.OddsModel getOdds() {
            return odds;
        }

        public int getOdds_home() {
            return odds_home;
        }

        public int getOdds_draw() {
            return odds_draw;
        }

        public int getOdds_away() {
            return odds_away;
        }

        /**
         * CompanyOdd 的一部分, 字段名即 JSON 键名.
         */
        public static class OddsModel implements Serializable {
            /**
             * first and last each point to a CompanyOddsItem; either one can be null if its key is
             * missing.
             */
            public LotteryCaseDetailEntity.CompanyOddsItem first;
            public LotteryCaseDetailEntity.CompanyOddsItem last;

            public LotteryCaseDetailEntity.CompanyOddsItem getFirst() {
                return first;
            }

            public LotteryCaseDetailEntity.CompanyOddsItem getLast() {
                return last;
            }

        }

    }

    /**
     * LotteryCaseDetailEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class CompanyOddsItem implements Serializable {
        /**
         * All three values are Strings, so comparing or computing with them requires parsing.
         */
        public String away;
        public String draw;
        public String home;

        public String getAway() {
            return away;
        }

        public String getDraw() {
            return draw;
        }

        public String getHome() {
            return home;
        }

    }

}
