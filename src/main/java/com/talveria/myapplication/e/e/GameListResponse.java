/*
 * Adds the main_game_list entries, each with a name and a result string, to the common answer
 * fields; Gson fills them by field name.
 */
package com.talveria.myapplication.e.e;

import java.util.ArrayList;

/** The main_game_list answer: the games with their latest results. */
public class GameListResponse extends ApiResponse {

    /**
     * Null when the answer carries no data field.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String result;

        public String getName() {
            return name;
        }

        public String getResult() {
            return result;
        }
    }
}
