package com.talveria.myapplication.e.e;

import java.util.ArrayList;

/** The main_game_list answer: the games with their latest results. */
public class GameListResponse {

    private String code;
    private String status;
    private String message;
    private ArrayList<Data> data;

    public String getCode_rrrrr() {
        return code;
    }

    public String getStatus_rrrrr() {
        return status;
    }

    public String getMessage_rrrrr() {
        return message;
    }

    public ArrayList<Data> getData_rrrrr() {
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
